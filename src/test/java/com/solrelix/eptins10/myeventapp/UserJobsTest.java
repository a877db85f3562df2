/*
 * Drives the user side of the app through its screens: login and its OTP step, city pick, home
 * grid, venue categories, search, the discover feed with its drawer, and feedback. Each test opens
 * a screen with the ScreenTest helpers, acts on it, then reads the started intent or the Config
 * static fields the screen sets. It waits with until() for replies that arrive off the main
 * thread. Tests share Config fields and the default preferences, so each test clears or sets the
 * ones it reads before acting, and it uses fresh() numbers where the server keeps state between
 * runs.
 */
package com.solrelix.eptins10.myeventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import org.junit.Test;
import org.robolectric.Robolectric;

/** U2-U6, U9-U11: the user's jobs from login to feedback, and the checks they rest on. */
public class UserJobsTest extends ScreenTest {

    /**
     * Builds a detached row view from the adapter, enough to read its texts or click its children.
     */
    static View row(AdapterView<?> list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /** Waits for the list to fill, then returns the position of the row whose view id shows the text (-1 if none). */
    static int rowOf(AdapterView<?> list, int id, String label) {
        // The search starts once the list has at least one row and compares the exact text under
        // id in each row, so rowOf(grid, R.id.textView, "Hotel") gives that cell's position.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (text(row(list, i), id).equals(label)) return i;
        return -1;
    }

    // U2: registration saves the prefs and opens UserSendOtp; the server holds the user (drawer header); then login is skipped.
    @Test
    public void userLoginRegistersThenGoesStraightToLocation() {
        // Cleared prefs make UserLogin show its form instead of skipping ahead.
        prefs().edit().clear().commit();
        String mobile = fresh(), name = "User " + mobile;
        UserLogin login = open(UserLogin.class);
        fill(login, R.id.username, name);
        fill(login, R.id.usermobile, mobile);
        fill(login, R.id.useremail, "u" + mobile + "@mail.example");
        // Continue is the form's button, found by its label.
        tap(login, "Continue");
        Intent otp = next(login);
        assertEquals(UserSendOtp.class.getName(), otp.getComponent().getClassName());
        assertEquals("2", otp.getStringExtra("unique"));
        assertEquals(mobile, otp.getStringExtra("number"));
        assertTrue(login.isFinishing());
        // The first_time1 flag and the saved name and number are what later openings of UserLogin
        // and UserLocation are expected to read.
        assertTrue(prefs().getBoolean("first_time1", false));
        assertEquals(name, prefs().getString("username", null));
        assertEquals(mobile, prefs().getString("usermobile", null));

        // Nulled first, so the assert shows that UserLocation itself fills Config.usernumber from
        // the saved prefs.
        Config.username = Config.usernumber = null;
        open(UserLocation.class);
        assertEquals(mobile, Config.usernumber);
        Discover discover = open(Discover.class);
        // The drawer header shows the server's record for this number, so the test polls until the
        // name appears.
        View header = ((NavigationView) discover.findViewById(R.id.nav_view)).getHeaderView(0);
        until(() -> text(header, R.id.txtNameUser).equals(name));
        assertEquals(mobile, text(header, R.id.txtNumberUser));

        // With first_time1 now set, a new UserLogin is expected to go straight to UserLocation and
        // finish itself.
        UserLogin again = open(UserLogin.class);
        assertEquals("UserLocation", nextScreen(again));
        assertTrue(again.isFinishing());
    }

    // U3
    @Test
    public void userSendOtpShowsUniqueAndOpensLocation() {
        // The "unique" extra is shown in the OTP field; "number" is passed but not checked here.
        UserSendOtp otp = open(UserSendOtp.class, "unique", "2", "number", "9000000001");
        assertEquals("2", text(otp, R.id.euserotp));
        tap(otp, "Continue");
        assertEquals("UserLocation", nextScreen(otp));
    }

    // U4
    @Test
    public void userLocationFiltersCitiesAndStoresThePick() {
        // This instance is created, started and resumed but not made visible, and the filter text
        // goes in at once; waiting for exactly one row shows that the filter also applies to
        // cities loaded afterwards.
        UserLocation early = Robolectric.buildActivity(UserLocation.class).create().start().resume().get();
        fill(early, R.id.inputserach, "Udai"); // typed before the cities arrive
        ListView shown = early.findViewById(R.id.lstlocation);
        until(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
        assertEquals("Udaipur", text(row(shown, 0), android.R.id.text1));

        UserLocation loc = open(UserLocation.class);
        ListView list = loc.findViewById(R.id.lstlocation);
        // Both cities must be listed before the filter narrows the rows to one.
        assertTrue(rowOf(list, android.R.id.text1, "Jaipur") >= 0);
        assertTrue(rowOf(list, android.R.id.text1, "Udaipur") >= 0);
        fill(loc, R.id.inputserach, "Udai");
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals("Udaipur", text(row(list, 0), android.R.id.text1));
        // Nulled so the asserts show the click itself set the city name and its id.
        Config.userlocation = Config.userLocatioId = null;
        clickItem(list, 0);
        assertEquals("Udaipur", Config.userlocation);
        assertEquals("2", Config.userLocatioId);
        assertEquals("UserHome", nextScreen(loc));
        assertTrue(loc.isFinishing());

        UserLocation other = open(UserLocation.class);
        // Home is a labelled button that leaves without picking a city.
        tap(other, "Home");
        assertEquals("UserHome", nextScreen(other));
    }

    // U5
    @Test
    public void userHomeOpensVenuesHotelOrSearch() {
        UserHome home = open(UserHome.class);
        AdapterView<?> grid = home.findViewById(R.id.gridview);
        // Positions come from the grid's labels, not from fixed indexes.
        int venues = rowOf(grid, R.id.textView, "Venues"), decor = rowOf(grid, R.id.textView, "Decorators");
        assertTrue(venues >= 0 && decor >= 0);
        clickItem(grid, venues);
        Intent in = next(home);
        assertEquals(Venues.class.getName(), in.getComponent().getClassName());
        assertEquals("Venues", in.getStringExtra("cname"));
        // Choosing Venues stores category id "1" in Config and passes the name as the cname extra.
        assertEquals("1", Config.cat_id);

        // Cleared so the next assert shows that Decorators sets subcat_id to "0" on its way
        // straight to Hotel.
        Config.subcat_id = null;
        clickItem(grid, decor);
        in = next(home);
        assertEquals(Hotel.class.getName(), in.getComponent().getClassName());
        assertEquals("1", in.getStringExtra("from"));
        assertEquals("0", Config.subcat_id);
        assertEquals("3", Config.cat_id);
        assertEquals("Decorators", Config.vendorCategoryName);

        // The typed term travels as the search_tag extra.
        fill(home, R.id.edtSearch, "hotel");
        tap(home, "Search");
        in = next(home);
        assertEquals(SearchList.class.getName(), in.getComponent().getClassName());
        assertEquals("hotel", in.getStringExtra("search_tag"));
    }

    // U6: Jaipur has approved Venues listings under Hotel and Banquet Hall, none under Resort.
    @Test
    public void venuesListsSubCategoriesOfTheCityAndOpensHotel() {
        // The city and category ids are set before the screen opens; the grid checked below is the
        // one expected for these ids.
        Config.userLocatioId = "1";
        Config.cat_id = "1";
        Venues venues = open(Venues.class, "cname", "Venues");
        // The heading is the cname extra followed by " Categories", so "Venues" gives "Venues
        // Categories".
        assertEquals("Venues Categories", text(venues, R.id.txtCategoryName));
        AdapterView<?> grid = venues.findViewById(R.id.gridview);
        int hotel = rowOf(grid, R.id.textView, "Hotel");
        assertTrue(hotel >= 0 && rowOf(grid, R.id.textView, "Banquet Hall") >= 0);
        // An absent row gives -1; rowOf has already waited for the grid to fill, so this cannot
        // pass on an empty grid.
        assertEquals(-1, rowOf(grid, R.id.textView, "Resort"));
        Config.subcat_id = null;
        clickItem(grid, hotel);
        Intent in = next(venues);
        assertEquals(Hotel.class.getName(), in.getComponent().getClassName());
        assertEquals("1", in.getStringExtra("from"));
        // Picking a sub-category records its id and name in Config before Hotel opens with from =
        // "1".
        assertEquals("1", Config.subcat_id);
        assertEquals("Hotel", Config.subcategoryname);
    }

    // U9: a result opens hotel_info1, which shows that listing.
    @Test
    public void searchListOpensTheListing() throws Exception {
        SearchList search = open(SearchList.class, "search_tag", "hotel");
        ListView list = search.findViewById(R.id.list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first result's name is read before the click and then awaited on the info screen,
        // which loads the listing asynchronously.
        String name = text(row(list, 0), R.id.tvName);
        Config.list_id = null;
        clickItem(list, 0);
        // The click is expected to store the chosen listing's id in Config.list_id.
        assertNotNull(Config.list_id);
        Activity info = follow(next(search));
        assertEquals(hotel_info1.class, info.getClass());
        until(() -> text(info, R.id.listname1).equals(name));
    }

    // U9: nothing found -> NoResult -> UserHome.
    @Test
    public void searchNothingFoundLeadsHome() throws Exception {
        // A nanoTime suffix makes a term that matches no listing, so SearchList hands off to
        // NoResult and finishes.
        SearchList search = open(SearchList.class, "search_tag", "zq" + System.nanoTime());
        Intent in = next(search);
        assertEquals(NoResult.class.getName(), in.getComponent().getClassName());
        assertTrue(search.isFinishing());
        Activity none = follow(in);
        tap(none, "Home");
        assertEquals("UserHome", nextScreen(none));
    }

    // U10: posts open DiscoverDescription; the drawer shows the user and opens each of its screens.
    @Test
    public void discoverShowsPostsAndDrawer() throws Exception {
        // The drawer header is looked up by this number.
        Config.usernumber = "9000000001";
        Discover discover = open(Discover.class);
        ListView list = discover.findViewById(R.id.listViewDiscover);
        int pos = rowOf(list, R.id.textViewTitle, "Choosing a caterer");
        assertTrue(pos >= 0);
        View r = row(list, pos);
        assertEquals("Ravi Mehta", text(r, R.id.textViewNames));
        // The click goes to the detail link inside the row, not to the row itself.
        r.findViewById(R.id.textViewNext).performClick();
        Activity post = follow(next(discover));
        assertEquals("Ravi Mehta", text(post, R.id.textViewNames));
        assertEquals("Choosing a caterer", text(post, R.id.textViewTitle));
        assertEquals("Ask for a tasting and compare menus per plate.", text(post, R.id.tvDescription));

        NavigationView nav = discover.findViewById(R.id.nav_view);
        DrawerLayout drawer = discover.findViewById(R.id.drawer_layout);
        View header = nav.getHeaderView(0);
        until(() -> text(header, R.id.txtNameUser).equals("Asha Verma"));
        assertEquals("9000000001", text(header, R.id.txtNumberUser));
        // Each pair is a drawer label and the screen it should open; null marks Rate us, which
        // starts a view intent instead.
        String[][] items = {{"Discover", "Discover"}, {"About", "UserAbout"}, {"Privacy policy", "UserPrivacyPolicy"},
                {"Terms and conditions", "UserTermsAndConditions"}, {"Feedback", "UserFeedback"}, {"Rate us", null}};
        for (String[] item : items) {
            // Opening the drawer without animation and then idling lays out its items, so tap()
            // can find them by label.
            drawer.openDrawer(nav, false);
            idle();
            tap(nav, item[0]);
            Intent in = next(discover);
            // The label is the failure message, naming the item that opened the wrong screen.
            if (item[1] != null) assertEquals(item[0], item[1], in.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
            else {
                assertEquals(Intent.ACTION_VIEW, in.getAction());
                // The view intent's data must begin with Config.RateApp.
                assertTrue(in.getDataString().startsWith(Config.RateApp));
            }
        }
    }

    /**
     * Config name and number are set before opening because the form is expected to prefill its
     * name and phone fields from them.
     */
    static UserFeedback sendFeedback(String name, String phone, String feedback, float rating) {
        Config.username = name;
        Config.usernumber = phone;
        UserFeedback f = open(UserFeedback.class);
        fill(f, R.id.etFeedback, feedback);
        ((RatingBar) f.findViewById(R.id.ratingBar1)).setRating(rating);
        return f;
    }

    // U11 and its code 2: a phone's first feedback is stored, a second one is refused; both lead to UserHome.
    @Test
    public void userFeedbackIsSentOnceThenAlreadySubmitted() {
        String phone = fresh();
        UserFeedback f = sendFeedback("Feed " + phone, phone, "Great app", 4f);
        assertEquals("Feed " + phone, text(f, R.id.etName));
        assertEquals(phone, text(f, R.id.etPhone));
        // The server's answer comes back as a toast, and "Send" is the form's labelled button.
        assertEquals("Feedback Submitted", toastAfter(() -> tap(f, "Send")));
        assertEquals("UserHome", nextScreen(f));
        assertTrue(f.isFinishing());

        // The same phone again: the server refuses, and the screen still moves on to UserHome.
        UserFeedback again = sendFeedback("Feed " + phone, phone, "Still great", 5f);
        assertEquals("Feedback Already Submitted", toastAfter(() -> tap(again, "Send")));
        assertEquals("UserHome", nextScreen(again));
    }

    // The user forms' checks: each bad entry shows its toast and opens nothing.
    @Test
    public void userFormsRejectBadEntries() {
        // Cleared so that each UserLogin shows its form.
        prefs().edit().clear().commit();
        // Cases: empty name, empty number, 5 digits, 11 digits, and an email with no dot in its
        // domain, each with the toast it should raise.
        String[][] logins = {{"", "9123456789", "", "Name or number can't be empty"},
                {"Asha", "", "", "Name or number can't be empty"}, {"Asha", "12345", "", "Number is incorrect"},
                {"Asha", "91234567890", "", "Number is incorrect"}, {"Asha", "9123456789", "asha@mail", "Invalid Email Id"}};
        for (String[] c : logins) {
            UserLogin login = open(UserLogin.class);
            fill(login, R.id.username, c[0]);
            fill(login, R.id.usermobile, c[1]);
            fill(login, R.id.useremail, c[2]);
            // The assert message names the case by its three inputs.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], toastAfter(() -> tap(login, "Continue")));
            // An empty started-activity queue shows that the check stopped the form.
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        // A rating of 0 counts as a missing field, like the blank texts; a 9-digit phone gets the
        // digit-count message instead.
        Object[][] feedbacks = {{"", "9123456789", "Nice", 3f, "Fields Vaccant"}, {"Asha", "", "Nice", 3f, "Fields Vaccant"},
                {"Asha", "9123456789", "", 3f, "Fields Vaccant"}, {"Asha", "9123456789", "Nice", 0f, "Fields Vaccant"},
                {"Asha", "912345678", "Nice", 3f, "Enter 10 digit Number"}};
        for (Object[] c : feedbacks) {
            UserFeedback f = sendFeedback((String) c[0], (String) c[1], (String) c[2], (Float) c[3]);
            assertEquals(c[4], toastAfter(() -> tap(f, "Send")));
            assertNull(shadowOf(f).getNextStartedActivity());
        }
        UserHome home = open(UserHome.class);
        // Searching with the box left empty is refused with a toast.
        assertEquals("Enter Something To Search", toastAfter(() -> tap(home, "Search")));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
