/*
 * Checks that the Splash screen, once created, goes on to start WelcomeActivity, with until()
 * waiting out its delay.
 */
package com.solrelix.eptins10.myeventapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** U1, and the app's start here: Splash shows for about 3 s, then the User/Vendor chooser. */
public class SplashTest extends ScreenTest {
    @Test
    public void splashOpensWelcome() {
        Splash splash = open(Splash.class);
        String shown = nextScreen(splash);
        System.out.println("Shown after the splash: " + shown);
        assertEquals("WelcomeActivity", shown);
    }
}
