/*
 * Drives the vendor side through its screens, mostly by calling the methods that layouts bind with
 * android:onClick, which tapOnClick finds by reflection. Tests walk login and sign-up, the
 * new-listing chain VendorPosting, Vendorcontact, MapActivity and VendorTag, the My Listings view
 * and edit chain, queries, the drawer and feedback. They read results from toasts, dialogs,
 * started intents and Config statics. Spinners and dialogs fill after replies off the main thread,
 * so pick() and dialog() poll with until(), and settle() runs posted work on the looper's clock.
 * Listings get nanoTime names and pictures() writes new PNGs, so runs do not collide with earlier
 * data.
 */
package com.solrelix.eptins10.myeventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class VendorJobsTest extends ScreenTest {
    /**
     * The tests expect this number to be a registered vendor who logs in with secret1 and whose
     * listings already include one hotel.
     */
    static final String VENDOR = "9876543210";

    /**
     * Advances the looper clock by 300 ms with no real waiting, so delayed posts such as spinner
     * selection callbacks run.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Clicks the view whose android:onClick names the method. */
    static void tapOnClick(Activity a, String method) {
        findOnClick(a.getWindow().getDecorView(), method).performClick();
        idle();
    }

    static View findOnClick(View v, String method) {
        // Reads View's private listener fields by reflection; a view that never had a listener has
        // no mListenerInfo.
        Object info = ReflectionHelpers.getField(v, "mListenerInfo");
        Object l = info == null ? null : ReflectionHelpers.getField(info, "mOnClickListener");
        // A listener set by android:onClick is the framework's DeclaredOnClickListener, which
        // keeps the bound method's name in mMethodName.
        if (l != null && l.getClass().getName().endsWith("DeclaredOnClickListener")
                && method.equals(ReflectionHelpers.getField(l, "mMethodName"))) return v;
        View f = null;
        // The search is depth first and stops at the first match; it returns null when nothing in
        // the tree binds the method, and tapOnClick then throws NullPointerException.
        for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            f = findOnClick(((ViewGroup) v).getChildAt(i), method);
        return f;
    }

    static String toast(Activity a, String method) {
        return toastAfter(() -> tapOnClick(a, method));
    }

    static int indexOf(Adapter a, String item) {
        // Items are compared by their String.valueOf form; a null adapter gives -1, so callers can
        // poll before the adapter exists.
        for (int i = 0; a != null && i < a.getCount(); i++) if (String.valueOf(a.getItem(i)).equals(item)) return i;
        return -1;
    }

    static void pick(Activity a, int id, String item) {
        Spinner s = a.findViewById(id);
        // Spinner items arrive after the screen opens, so the item is awaited before it is
        // selected.
        until(() -> indexOf(s.getAdapter(), item) >= 0);
        s.setSelection(indexOf(s.getAdapter(), item));
        settle();
    }

    /** Waits for a shown dialog with this message (framework or support AlertDialog). */
    static Dialog dialog(String message) {
        Dialog[] d = {null};
        // Polls for the latest dialog that is showing with exactly this message; text() returns ""
        // until the message view exists.
        until(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && message.equals(text(d[0], android.R.id.message)));
        return d[0];
    }

    static void ok(Dialog d) {
        // button1 is the dialog's positive button.
        d.findViewById(android.R.id.button1).performClick();
        idle();
    }

    static Home home() {
        // Home reads the vendor number from this pref.
        prefs().edit().putString("number", VENDOR).apply();
        return open(Home.class);
    }

    static <T extends Activity> T go(Activity a, String method) throws Exception {
        tapOnClick(a, method);
        // Only screens reached through a started intent can be followed this way.
        return follow(next(a));
    }

    /** Home -> VendorPosting -> Vendorcontact -> MapActivity (tap) -> VendorTag. */
    static VendorTag postUntilTag(String name, String email) throws Exception {
        // Each step gets valid values; the returned VendorTag still needs its facilities, tags,
        // description and pictures.
        VendorPosting p = go(home(), "goPost");
        fill(p, R.id.vendorNameInfo, name, R.id.vendorPriceLow, "1000", R.id.vendorPriceHigh, "5000");
        pick(p, R.id.spCity, "Jaipur");
        pick(p, R.id.spLocation, "Malviya Nagar");
        pick(p, R.id.spcategories, "Caterers");
        pick(p, R.id.spsubcategories, "Veg");
        Vendorcontact c = go(p, "goNext");
        fill(c, R.id.contactPerson, "Test Person", R.id.contactPhone, "9811111111",
                R.id.contactEmail, email, R.id.contactWebsite, site(name));
        MapActivity m = go(c, "goMap");
        // The posting path opens the map with num "4"; the edit path passes "2".
        assertEquals("4", m.getIntent().getStringExtra("num"));
        String lat = tapMap(m);
        // Going back from the map is expected to continue to VendorTag and to keep the tapped
        // latitude in Config.vendorlocationlat.
        VendorTag t = go(m, "goBack");
        assertEquals(lat, Config.vendorlocationlat);
        return t;
    }

    static String site(String name) {
        // For example, "Test Caterer 5" becomes "Test-Caterer-5.example".
        return name.replace(' ', '-') + ".example";
    }

    static String tapMap(Activity m) {
        // Settling first lets the map finish its setup, so the click is handled.
        settle();
        String before = Config.latlong;
        m.findViewById(R.id.map).performClick();
        assertFalse(Config.latlong.equals(before));
        // Config.latlong reads "lat,lng", and the part before the first comma is the latitude.
        return Config.latlong.split(",")[0];
    }

    /** Picks two new PNGs in CustomGalleryActivity and hands the result back to the screen. */
    static void pictures(Activity screen) throws Exception {
        // The files go in the public pictures folder, where the gallery lists them.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String[] mine = {png(dir, 0xFF0000), png(dir, 0x0000FF)};
        // The read permission is granted before the image button is tapped.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.imageView).performClick();
        ShadowActivity.IntentForResult req = shadowOf(screen).getNextStartedActivityForResult();
        // The for-result start is also queued as a plain start; taking it here keeps a later
        // next() from returning the gallery intent.
        shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(),
                screen.getPackageManager().resolveActivity(req.intent, 0).activityInfo.name);
        // A copy made explicit, since follow() needs a component name and the request was only
        // matched through the package manager above.
        CustomGalleryActivity g = follow(new Intent(req.intent).setClass(screen, CustomGalleryActivity.class));
        GridView grid = g.findViewById(R.id.gridGallery);
        // Only the two new files are selected, found by path, in the order they appear in mine.
        for (String path : mine)
            for (int i = 0; i < grid.getAdapter().getCount(); i++)
                if (((CustomGallery) grid.getAdapter().getItem(i)).sdcardPath.equals(path)) clickItem(grid, i);
        tapOnClick(g, "goDone");
        // The gallery must answer with the selected paths in click order.
        assertEquals(Arrays.asList(mine), Arrays.asList(shadowOf(g).getResultIntent().getStringArrayExtra("all_path")));
        LinearLayout shown = screen.findViewById(R.id.imageLayout);
        int before = shown.getChildCount();
        // Feeding the gallery's result back must add one image view for each picked path.
        shadowOf(screen).receiveResult(req.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertEquals(before + 2, shown.getChildCount());
    }

    static String png(File dir, int rgb) throws Exception {
        BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Paints the 8x8 image pixel by pixel, with i % 8 as the column and i / 8 as the row.
        for (int i = 0; i < 64; i++) im.setRGB(i % 8, i / 8, rgb);
        // A nanoTime name keeps each file new, so only this run's files match the gallery paths.
        File f = new File(dir, "p" + System.nanoTime() + ".png");
        ImageIO.write(im, "png", f);
        return f.getAbsolutePath();
    }

    static String shown(Spinner s) {
        // Item 0 is what the facilities spinner shows as its summary; "" while nothing is loaded.
        return s.getAdapter() != null && s.getAdapter().getCount() > 0 ? String.valueOf(s.getAdapter().getItem(0)) : "";
    }

    /** The whole new-listing job; returns after VendorTag opens Home. */
    static void createListing(String name, String about) throws Exception {
        // The contact form accepts an empty email.
        VendorTag t = postUntilTag(name, "");
        Spinner fac = t.findViewById(R.id.mySpinner);
        until(() -> shown(fac).equals("Select Facilities"));
        fac.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the spinner opens a multi-choice AlertDialog; checking items 1 and 2 and
        // pressing OK should add their names after item 0 and put their ids in facilityIds.
        shadowOf(d).clickOnItem(1);
        shadowOf(d).clickOnItem(2);
        ok(d);
        assertEquals("Select Facilities, Parking, Wi-Fi", shown(fac));
        assertEquals(Arrays.asList("1", "2"), t.facilityIds);
        fill(t, R.id.tagsEditText, "wedding, garden", R.id.edtAbout, about);
        pictures(t);
        tapOnClick(t, "goFinish");
        // Finishing shows an approval notice, and accepting it leads to Home.
        ok(dialog("Thank You For Listing\nWait For Approval!"));
        assertEquals("Home", nextScreen(t));
    }

    static View row(Activity w, String name) {
        ListView l = w.findViewById(R.id.list);
        // Rows are found by the string form of the adapter's items, which must equal the listing
        // name.
        until(() -> indexOf(l.getAdapter(), name) >= 0);
        return l.getAdapter().getView(indexOf(l.getAdapter(), name), null, l);
    }

    static <T extends Activity> T press(Activity w, View row, int button) throws Exception {
        // The button sits in a detached row view from the adapter, and its click still starts the
        // listing's screen.
        row.findViewById(button).performClick();
        return follow(next(w));
    }

    static Menu menu(Activity a) {
        return a.<NavigationView>findViewById(R.id.nav_view).getMenu();
    }

    static String drawer(Activity a, int item) {
        // Runs the drawer item's action as if it had been picked, without opening the drawer.
        menu(a).performIdentifierAction(item, 0);
        idle();
        return nextScreen(a);
    }

    @Test
    public void loginSavesPrefsAndForgotPasswordLeadsHome() throws Exception {
        // Cleared prefs keep VenderLogin on its form.
        prefs().edit().clear().apply();
        VenderLogin a = open(VenderLogin.class);
        tapOnClick(a, "goForgetPassword");
        // Forgot password opens a dialog for the number, and its button starts ForgetPassword.
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.edtForgetNumber, VENDOR);
        d.findViewById(R.id.button).performClick();
        ForgetPassword f = follow(next(a));
        // The OTP is verified, then matching new passwords are submitted, ending at Home.
        fill(f, R.id.edtOtp, "1234", R.id.edtPassword, "newpass1", R.id.edtConfirmPassword, "newpass1");
        tapOnClick(f, "goVerify");
        tapOnClick(f, "goSubmit");
        assertEquals("Home", nextScreen(f));
        // Back on the first login screen, this time with the vendor's password.
        fill(a, R.id.vendornumber, VENDOR, R.id.vendorpass, "secret1");
        tapOnClick(a, "goLogin");
        assertEquals("Home", nextScreen(a));
        // A login stores first_time and the number, so opening VenderLogin again should go
        // straight to Home.
        assertTrue(prefs().getBoolean("first_time", false));
        assertEquals(VENDOR, prefs().getString("number", null));
        assertEquals("Home", nextScreen(open(VenderLogin.class)));
    }

    @Test
    public void signUpWaitsForApprovalAndLoginSaysSo() throws Exception {
        prefs().edit().clear().apply();
        VenderLogin a = open(VenderLogin.class);
        VendorSigup s = go(a, "goSignUp");
        // A fresh number, so the server treats the sign-up as new.
        String mobile = fresh();
        fill(s, R.id.edtName, "New Vendor", R.id.edtMobile, mobile, R.id.edtEmail, "new@mail.example", R.id.edtPassword, "newpass1");
        tapOnClick(s, "goRegister");
        // New accounts wait for approval, and accepting the notice closes the sign-up screen.
        ok(dialog("Wait For Admin approval!"));
        assertTrue(s.isFinishing());
        fill(a, R.id.vendornumber, mobile, R.id.vendorpass, "newpass1");
        tapOnClick(a, "goLogin");
        ok(dialog("Wait For Admin approval!"));
        // A login before approval clears the number field and saves no login flag.
        assertEquals("", text(a, R.id.vendornumber));
        assertFalse(prefs().getBoolean("first_time", false));
    }

    @Test
    public void homeLoadsNumberAndOpensItsThreeScreens() {
        // Nulled so the assert shows that Home copied the pref into it.
        Config.vendornumber = null;
        Home h = home();
        assertEquals(VENDOR, Config.vendornumber);
        // Each entry is an onClick method name and the screen it should open.
        for (String x : new String[] {"goPost VendorPosting", "goListings Vendorvewall", "goQueries VendorQuery"}) {
            tapOnClick(h, x.split(" ")[0]);
            assertEquals(x.split(" ")[1], nextScreen(h));
        }
    }

    @Test
    public void newListingIsPendingInMyListings() throws Exception {
        // A nanoTime name makes each listing new.
        String name = "Test Caterer " + System.nanoTime();
        createListing(name, "Veg food for weddings.");
        Vendorvewall w = open(Vendorvewall.class);
        View r = row(w, name);
        assertEquals("Malviya Nagar", text(r, R.id.txtViewAdress));
        // The new listing's status strip uses the orange colour, while the vendor's existing hotel
        // uses green.
        assertEquals(w.getColor(R.color.orange), ((ColorDrawable) r.findViewById(R.id.viewStatus).getBackground()).getColor());
        assertEquals(w.getColor(R.color.green),
                ((ColorDrawable) row(w, "Royal Palace Hotel").findViewById(R.id.viewStatus).getBackground()).getColor());
    }

    @Test
    public void myListingsViewAndEdit() throws Exception {
        String name = "Test Caterer " + System.nanoTime(), edited = name + " B";
        createListing(name, "Before edit.");
        // The latitude saved for the listing just created; the edit checks compare against it.
        String lat = Config.vendorlocationlat;
        Vendorvewall w = open(Vendorvewall.class);
        assertEquals("About", drawer(w, R.id.nav_about));
        // This drawer offers no logout item.
        assertNull(menu(w).findItem(R.id.nav_logout));
        VendorViewAllDescription v = press(w, row(w, "Royal Palace Hotel"), R.id.buttonView);
        until(() -> "Royal Palace Hotel".equals(text(v, R.id.tvName)));
        assertEquals("A heritage hotel with gardens and a grand hall.", text(v, R.id.txtAbout));
        ListView q = v.findViewById(R.id.expandable_listview);
        // The first query under the listing starts with the asker's name.
        assertTrue(text(q.getAdapter().getView(0, null, q), R.id.tvNamePhone).startsWith("Ravi Mehta"));

        // The existing hotel is edited only as far as the map, so nothing is saved for it.
        VendorViewAllPostListing h = press(w, row(w, "Royal Palace Hotel"), R.id.buttonEdit);
        until(() -> "Royal Palace Hotel".equals(text(h, R.id.vendorname)));
        settle();
        ViewPostListingHotel hc = go(h, "goNext");
        // Email cleared and a new website: the contact step accepts the empty email and should put
        // the website in Config.vendorwebsite on the way to the map.
        fill(hc, R.id.contactEmail1, "", R.id.contactWebsite1, site(edited));
        // A fresh map tap gives a latitude different from the one saved earlier.
        assertNotEquals(lat, tapMap(go(hc, "goMap")));
        assertEquals(site(edited), Config.vendorwebsite);

        VendorViewAllPostListing e = press(w, row(w, name), R.id.buttonEdit);
        until(() -> name.equals(text(e, R.id.vendorname)));
        // The edit form loads the listing's stored values, the location included.
        assertEquals("5000", text(e, R.id.vendorpriceHigh));
        assertEquals(lat, Config.vendorlocationlat);
        settle();
        fill(e, R.id.vendorname, edited);
        VendorViewAllContactPerson c = go(e, "goNext");
        assertEquals("Test Person", text(c, R.id.contactPerson1));
        assertEquals(site(name), text(c, R.id.contactWebsite1));
        fill(c, R.id.contactWebsite1, site(edited));
        MapActivity m = go(c, "goMap");
        // The edit path opens the map with num "2".
        assertEquals("2", m.getIntent().getStringExtra("num"));
        // There is no map tap here, so the stored location should stay.
        settle();
        VendorViewAllTag t = go(m, "goBack");
        // The saved facilities come back as the spinner summary.
        until(() -> shown(t.findViewById(R.id.mySpinner)).equals("Parking, Wi-Fi"));
        assertEquals("wedding, garden", text(t, R.id.tagsEditText));
        assertEquals("Before edit.", text(t, R.id.edtAbout));
        LinearLayout imgs = t.findViewById(R.id.imageLayout);
        // Both pictures from creation are listed.
        assertEquals(2, imgs.getChildCount());
        // Tapping an image asks to delete it, and OK removes it.
        imgs.getChildAt(0).performClick();
        ok(dialog("Sure You Want To Delete This Image!"));
        fill(t, R.id.edtAbout, "After edit.");
        // The exact text, trailing space included.
        assertEquals("Data Updated ", toast(t, "goFinish"));
        assertEquals("Home", nextScreen(t));

        Vendorvewall w2 = open(Vendorvewall.class);
        VendorViewAllDescription v2 = press(w2, row(w2, edited), R.id.buttonView);
        until(() -> edited.equals(text(v2, R.id.tvName)));
        assertEquals("After edit.", text(v2, R.id.txtAbout));
        VendorViewAllPostListing e2 = press(w2, row(w2, edited), R.id.buttonEdit);
        until(() -> edited.equals(text(e2, R.id.vendorname)));
        // One image is left after the delete, and the location is unchanged.
        assertEquals(1, Config.vendorImages.size());
        assertEquals(lat, Config.vendorlocationlat);
        settle();
        assertEquals(site(edited), text(go(e2, "goNext"), R.id.contactWebsite1));
    }

    // Editing Green Garden (no website): a new category needs its sub-category, the website placeholder
    // is not saved as a website, and a save that fails is not reported as done.
    @Test
    public void editChecksAndAFailedSave() throws Exception {
        // The edit screen's reads need the vendor number in Config.
        Config.vendornumber = VENDOR;
        VendorViewAllPostListing g = open(VendorViewAllPostListing.class, "list_id", "2");
        until(() -> "Green Garden Banquet".equals(text(g, R.id.vendorname)));
        settle();
        // A bare ACTION_UP reaches the spinner before the pick, so the screen gets a touch on it
        // as well as the new selection.
        g.findViewById(R.id.spcategories).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        pick(g, R.id.spcategories, "Caterers");
        // A category picked without a sub-category is refused.
        assertEquals("Select Category & SubCategory", toast(g, "goNext"));

        VendorViewAllPostListing e = open(VendorViewAllPostListing.class, "list_id", "2");
        until(() -> "Green Garden Banquet".equals(text(e, R.id.vendorname)));
        settle();
        VendorViewAllContactPerson c = go(e, "goNext");
        // A listing without a website shows this placeholder.
        assertEquals("No Website", text(c, R.id.contactWebsite1));
        fill(c, R.id.contactEmail1, "green@mail.example");
        MapActivity m = go(c, "goMap");
        // The placeholder is not kept as the website: Config.vendorwebsite holds the text "null".
        assertEquals("null", Config.vendorwebsite);
        settle();
        VendorViewAllTag t = go(m, "goBack");
        pictures(t);
        // Deleting a picked file makes the upload fail.
        new File((String) t.imagePaths.get(0)).delete(); // the picked photo is gone before the save
        assertEquals("Error Try Again", toast(t, "goFinish"));
        // A failed save keeps the screen open.
        assertFalse(t.isFinishing());
    }

    @Test
    public void queriesDrawerFeedbackAndLogout() throws Exception {
        // Set so the logout at the end can be seen to clear it.
        prefs().edit().putBoolean("first_time", true).apply();
        Config.vendornumber = VENDOR;
        VendorQuery q = open(VendorQuery.class);
        ExpandableListView lv = q.findViewById(R.id.lvExp);
        until(() -> lv.getExpandableListAdapter() != null);
        // The first group's header shows the asker's name.
        assertEquals("Ravi Mehta", text(lv.getExpandableListAdapter().getGroupView(0, false, null, lv), R.id.qName));
        int[] items = {R.id.nav_about, R.id.nav_privacy_policy, R.id.nav_terms_and_conditions, R.id.nav_rate_us};
        String[] screens = {"About", "PrivacyPolicy", "TermsAndConditions", "RateUs"};
        // Each drawer item opens its own screen.
        for (int i = 0; i < items.length; i++) assertEquals(screens[i], drawer(q, items[i]));
        String phone = fresh();
        // The same phone twice: the first feedback is accepted and the second refused, and both
        // return to Home.
        for (String reply : new String[] {"Feedback Submitted", "Feedback Already Submitted"}) {
            menu(q).performIdentifierAction(R.id.nav_feedback, 0);
            Feedback f = follow(next(q));
            // The feedback form is expected to prefill the vendor's number.
            assertEquals(VENDOR, text(f, R.id.etPhone));
            fill(f, R.id.etName, "Tester", R.id.etPhone, phone, R.id.etFeedback, "Good leads.");
            f.<RatingBar>findViewById(R.id.ratingBar1).setRating(4);
            assertEquals(reply, toast(f, "goSend"));
            assertEquals("Home", nextScreen(f));
        }
        assertEquals("WelcomeActivity", drawer(q, R.id.nav_logout));
        // Logout clears first_time and returns to WelcomeActivity.
        assertFalse(prefs().getBoolean("first_time", true));
    }

    @Test
    public void vendorWithoutQueriesSeesNoQuery() {
        // A new number, so it has no queries.
        Config.vendornumber = fresh();
        VendorQuery q = open(VendorQuery.class);
        View layout = q.findViewById(R.id.layout1);
        until(() -> layout.getBackground() != null);
        // With no queries, the layout gets the no_query picture and the list gets no adapter.
        assertEquals(R.drawable.no_query, shadowOf(layout.getBackground()).getCreatedFromResId());
        assertEquals(null, q.<ExpandableListView>findViewById(R.id.lvExp).getExpandableListAdapter());
    }

    @Test
    public void vendorFormChecks() throws Exception {
        prefs().edit().clear().apply();
        VenderLogin a = open(VenderLogin.class);
        // Empty fields first, then a 5-digit number, each refused with its own toast.
        assertEquals("Number or password can't be empty", toast(a, "goLogin"));
        fill(a, R.id.vendornumber, "98765", R.id.vendorpass, "secret1");
        assertEquals("Number is incorrect", toast(a, "goLogin"));
        tapOnClick(a, "goForgetPassword");
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.edtForgetNumber, "98765");
        // The forgot-password dialog refuses a short number too.
        assertEquals("Enter 10 digit Number", toastAfter(() -> d.findViewById(R.id.button).performClick()));

        VendorSigup s = open(VendorSigup.class);
        // Cases: all blank, a 5-digit number, an email without a domain, and a 3-character
        // password; the same screen is refilled for each.
        String[][] sign = {{"", "", "", "", "Fields Vaccant"}, {"A", "98765", "", "secret1", "Number is incorrect"},
                {"A", "9876512345", "bad@", "secret1", "Invalid Email Id"}, {"A", "9876512345", "", "abc", "Password Should be Minimum 6 Character"}};
        for (String[] x : sign) {
            fill(s, R.id.edtName, x[0], R.id.edtMobile, x[1], R.id.edtEmail, x[2], R.id.edtPassword, x[3]);
            assertEquals(x[4], toast(s, "goRegister"));
        }

        ForgetPassword f = open(ForgetPassword.class);
        // Verifying without an OTP is refused.
        assertEquals("Enter Otp", toast(f, "goVerify"));
        // Cases: empty, mismatched, then too short.
        String[][] pw = {{"", "", "Fields Vaccant"}, {"secret1", "secret2", "Password and confirm password must be same"},
                {"abc", "abc", "Password Should be Minimum 6 Character"}};
        for (String[] x : pw) {
            fill(f, R.id.edtPassword, x[0], R.id.edtConfirmPassword, x[1]);
            assertEquals(x[2], toast(f, "goSubmit"));
        }

        VendorPosting p = open(VendorPosting.class);
        // Each step fixes one more field, so each goNext names the next missing one.
        assertEquals(" Enter Name", toast(p, "goNext"));
        fill(p, R.id.vendorNameInfo, "Name");
        // The placeholder item counts as no city.
        pick(p, R.id.spCity, "Select City");
        assertEquals("Select City & Location", toast(p, "goNext"));
        pick(p, R.id.spCity, "Jaipur");
        pick(p, R.id.spLocation, "Vaishali Nagar");
        assertEquals("Enter Lower Price Range", toast(p, "goNext"));
        fill(p, R.id.vendorPriceLow, "100");
        assertEquals("Enter Higher Price Range", toast(p, "goNext"));
        fill(p, R.id.vendorPriceHigh, "200");
        pick(p, R.id.spcategories, "Caterers");
        // A category without a sub-category.
        assertEquals(" Select Category & SubCategory", toast(p, "goNext"));

        Vendorcontact c = open(Vendorcontact.class);
        // Contact name and number are still empty.
        assertEquals(" Pls Select Name & Number", toast(c, "goMap"));
        fill(c, R.id.contactPerson, "P", R.id.contactPhone, "9811111111", R.id.contactEmail, "bad@");
        assertEquals("Invalid Email Id", toast(c, "goMap"));

        VendorTag t = open(VendorTag.class);
        // Images are checked before the description.
        assertEquals("Select Images", toast(t, "goFinish"));
        pictures(t);
        assertEquals("Provide Information about You", toast(t, "goFinish"));
    }

    @Test
    public void serverRefusals() throws Exception {
        // Refusals that come from the server: a wrong password, a number already signed up, and a
        // listing name already used.
        prefs().edit().clear().apply();
        VenderLogin a = open(VenderLogin.class);
        fill(a, R.id.vendornumber, VENDOR, R.id.vendorpass, "wrong1");
        assertEquals("Incorrect Number or password", toast(a, "goLogin"));

        VendorSigup s = open(VendorSigup.class);
        fill(s, R.id.edtName, "Dup", R.id.edtMobile, VENDOR, R.id.edtPassword, "secret9");
        assertEquals("Already Registered", toast(s, "goRegister"));

        VendorTag t = postUntilTag("Royal Palace Hotel", "test@mail.example");
        fill(t, R.id.edtAbout, "Same name.");
        pictures(t);
        assertEquals("Already Exist", toast(t, "goFinish"));
        // A refused listing keeps VendorTag open.
        assertFalse(t.isFinishing());
    }
}
