/*
 * Drives the listing screens end to end against server replies: the Hotel list and grid, the
 * price-range and area filters, opening a listing, and the Info, Reviews and Contact tabs of
 * hotel_info1 with their review and query forms. Rows are read as text by joining every TextView
 * with '|'. Each step waits on a condition because Volley replies arrive asynchronously. Screens
 * hand choices to each other through Config statics, so each test sets those before it opens a
 * screen.
 */
package com.solrelix.eptins10.myeventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import layout.HotelGridFragment;
import layout.HotelListFragment;
import layout.InfoFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** U7 Hotel / Filter and U8 hotel_info1 (Info, Reviews, Contact). */
public class ListingJobsTest extends ScreenTest {
    /**
     * Exact alert text after an accepted review; the newline splits it over two lines.
     */
    static final String THANKS = "Thank You For Review\nWait For Approval!";

    /** Hotel as Venues leaves it: Jaipur, Venues, sub-category Hotel. */
    static Hotel hotel(String from) {
        // Set before open so the screen starts with these values; they stay set after the test.
        Config.userLocatioId = "1"; Config.cat_id = "1"; Config.subcat_id = "1";
        Config.vendorCategoryName = "Venues"; Config.subcategoryname = "Hotel"; Config.usernumber = "9000000001";
        return open(Hotel.class, "from", from);
    }

    /**
     * Null while frmlayout hosts no fragment.
     */
    static Fragment shown(Hotel h) { return h.getSupportFragmentManager().findFragmentById(R.id.frmlayout); }

    /** Waits until frmlayout hosts a fragment other than old with its view; returns its list/grid. */
    static AdapterView<?> listed(Hotel h, Fragment old, int id) {
        // Comparing with old skips the fragment that a filter is replacing; passing null accepts
        // the first one shown.
        until(() -> shown(h) != null && shown(h) != old && shown(h).getView() != null);
        return (AdapterView<?>) shown(h).getView().findViewById(id);
    }

    static String rows(AdapterView<?> l) {
        StringBuilder b = new StringBuilder();
        // One '\n'-prefixed line per adapter position, each built from a fresh view, and an empty
        // string when there is no adapter. Two rows of one TextView each, A and B, give
        // "\nA|\nB|".
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) texts(l.getAdapter().getView(i, null, (ViewGroup) l), b.append('\n'));
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        // Depth-first in child order, each text followed by '|'.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    /** Volley's network threads now running: each new request queue starts four. */
    static long dispatchers() {
        // Comparing the count before and after a flow shows whether the flow created another
        // request queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    /**
     * idle runs after the selection so the tab's content can settle before it is read.
     */
    static void tab(Activity a, int i) { ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(i).select(); idle(); }

    static String price(Dialog d, String lo, String hi) {
        fill(d, R.id.etLower, lo, R.id.etHigher, hi);
        // Returns the toast that the submit button produces.
        return toastAfter(() -> d.findViewById(R.id.btnSubmit).performClick());
    }

    /** Opens the query dialog of the Contact tab. */
    static Dialog ask(Activity a) {
        click(a, R.id.buttonQuery);
        return ShadowDialog.getLatestDialog();
    }

    static String send(Dialog d, String... fields) {
        // Field order: name, phone, email, message.
        fill(d, R.id.dialogName, fields[0], R.id.dialogPhone, fields[1], R.id.dialogEmail, fields[2], R.id.dialogMessage, fields[3]);
        return toastAfter(() -> d.findViewById(R.id.dialogButton).performClick());
    }

    /** Submits a review; returns the toast or the message of the alert that follows. */
    static String review(Activity a, String text, float stars) {
        fill(a, R.id.edtTxtReview, text);
        ((RatingBar) a.findViewById(R.id.ratingBar)).setRating(stars);
        // Clearing toasts and recording the current dialog mean only a new toast or a new
        // AlertDialog ends the wait.
        ShadowToast.reset();
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.btnSubmit);
        until(() -> ShadowToast.getTextOfLatestToast() != null
                || ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before);
        // A toast wins over an alert when both appear.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // android.R.id.message is the alert's message TextView.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void hotelListsGridsFiltersByPriceAndAreaAndOpensAListing() throws Exception {
        Hotel h = hotel("1");
        assertEquals("Hotel", text(h, R.id.listingName));
        String list = rows(listed(h, null, R.id.listHotels));
        assertTrue(shown(h) instanceof HotelListFragment);
        // The listing shows with its city and price range; Sunrise Hotel must not appear for these
        // ids.
        assertTrue(list, list.contains("Royal Palace Hotel|") && list.contains("|Jaipur|") && list.contains("|5000-20000|"));
        assertFalse(list, list.contains("Sunrise Hotel"));
        // Thread count taken before the grid toggle, the price filter and the round trip through
        // Filter.
        long threads = dispatchers();
        // imgBtn toggles between the list and grid fragments; two clicks return to the list.
        click(h, R.id.imgBtn);
        assertTrue(shown(h) instanceof HotelGridFragment);
        assertTrue(rows(listed(h, null, R.id.gridHotels)).contains("Royal Palace Hotel|"));
        click(h, R.id.imgBtn);
        assertTrue(shown(h) instanceof HotelListFragment);

        // Recorded so that the wait below ends only once the filtered list replaces it.
        Fragment before = shown(h);
        tap(h, "Price range");
        Dialog d = ShadowDialog.getLatestDialog();
        // 4000–25000 keeps the listing priced 5000-20000, while 6000–20000 in the next test finds
        // nothing.
        fill(d, R.id.etLower, "4000", R.id.etHigher, "25000");
        d.findViewById(R.id.btnSubmit).performClick();
        AdapterView<?> filtered = listed(h, before, R.id.listHotels);
        // A successful filter closes the dialog.
        assertFalse(d.isShowing());
        assertTrue(rows(filtered).contains("Royal Palace Hotel|"));
        clickItem(filtered, 0);
        assertEquals("hotel_info1", nextScreen(h));
        // Tapping row 0 sets Config.list_id to that listing's id before hotel_info1 opens.
        assertEquals("1", Config.list_id);

        tap(h, "Filter");
        Intent toFilter = next(h);
        // Hotel finishes when it sends the user to Filter, so the area choice opens a new Hotel.
        assertTrue(h.isFinishing());
        Filter f = follow(toFilter);
        ListView areas = f.findViewById(R.id.lstArea);
        until(() -> areas.getAdapter() != null);
        // The areas of city id "1", in the reply's order.
        assertEquals("\nMalviya Nagar|\nVaishali Nagar|", rows(areas));
        clickItem(areas, 0);
        Intent byArea = next(f);
        // from "2" with Config.userLoc set is the by-area listing, the same pair the empty-area
        // case uses.
        assertEquals("2", byArea.getStringExtra("from"));
        assertTrue(f.isFinishing());
        Hotel h2 = follow(byArea);
        list = rows(listed(h2, null, R.id.listHotels));
        assertTrue(list, list.contains("Royal Palace Hotel|") && list.contains("|Jaipur|"));
        // An equal count means the filters and the second Hotel added no request queue.
        assertEquals(threads, dispatchers());
    }

    @Test
    public void priceRangeChecksAndNothingFoundByPriceOrArea() {
        Hotel h = hotel("1");
        listed(h, null, R.id.listHotels);
        Fragment first = shown(h);
        tap(h, "Price range");
        Dialog d = ShadowDialog.getLatestDialog();
        // Both bounds are required, and the dialog stays open after these refusals.
        assertEquals("Fields Vaccant", price(d, "", ""));
        assertEquals("Fields Vaccant", price(d, "6000", ""));
        assertTrue(d.isShowing());
        assertEquals("No Data Found In Your Price Criteria", price(d, "6000", "20000"));
        // Even with nothing found, a list fragment replaces the first one and the listing is still
        // shown.
        assertTrue(rows(listed(h, first, R.id.listHotels)).contains("Royal Palace Hotel|"));

        // Area "2" has no listings: frmlayout gets a plain view with the no_found background and
        // no fragment.
        Config.userLoc = "2";
        Hotel empty = open(Hotel.class, "from", "2");
        FrameLayout frame = empty.findViewById(R.id.frmlayout);
        until(() -> frame.getChildCount() > 0);
        assertNull(shown(empty));
        assertEquals(R.drawable.no_found, shadowOf(frame.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void listingTabsShowInfoReviewsContactAndTakeAReviewAndAQuery() {
        String me = fresh();
        Config.usernumber = me;
        Config.list_id = "1";
        ActivityController<hotel_info1> left = Robolectric.buildActivity(hotel_info1.class).create().start();
        // commitNow attaches an Info fragment at once, so its request is in flight when the
        // activity is destroyed; the open that follows passes only if the late reply is handled.
        left.get().getSupportFragmentManager().beginTransaction().add(new InfoFragment(), "info").commitNow();
        left.stop().destroy(); // the user leaves before the Info tab's reply arrives
        hotel_info1 a = open(hotel_info1.class);
        // Waits for the Info tab's reply for list_id "1".
        until(() -> text(a, R.id.listname1).equals("Royal Palace Hotel"));
        assertEquals("A heritage hotel with gardens and a grand hall.", text(a, R.id.tv_fragment_info_about));
        // The horizontal strip must hold exactly three children for this listing.
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.linearLayoutHorizontal)).getChildCount());

        tab(a, 1);
        until(() -> text(a, R.id.txtReview).equals("RECENT REVIEWS"));
        String reviews = rows(a.findViewById(R.id.listReview));
        assertTrue(reviews, reviews.contains("Asha Verma|Lovely stay and great food.|") && reviews.contains("Ravi Mehta|Perfect for our wedding.|"));
        // The review text includes me, the number this test reviews as; THANKS means the review
        // was accepted.
        assertEquals(THANKS, review(a, "Grand hall " + me, 4));

        tab(a, 2);
        // The two phone numbers appear on separate lines.
        until(() -> text(a, R.id.listNumber).equals("9876543211\n9876543210"));
        assertEquals("royal@mail.example", text(a, R.id.listEmail));
        assertEquals("Malviya Nagar\nJaipur", text(a, R.id.listaddr));
        String who = "Guest " + me;
        Dialog q = ask(a);
        // A valid query is confirmed by a toast and closes the dialog.
        assertEquals("Query Submitted", send(q, who, me, "guest@mail.example", "Free on 1 June?"));
        assertFalse(q.isShowing());

        // The query must then appear in the vendor's query list for listing 1, found by the guest
        // name.
        VendorViewAllDescription v = open(VendorViewAllDescription.class, "list_id", "1");
        ListView queries = v.findViewById(R.id.expandable_listview);
        until(() -> queries.getAdapter() != null);
        assertTrue(rows(queries).contains(who));
    }

    @Test
    public void reviewWithoutReviewsTextStarsOrASecondTime() {
        Config.usernumber = fresh();
        Config.list_id = "6";
        hotel_info1 a = open(hotel_info1.class);
        // Listing 6 has no reviews, so the header says so and no adapter is set.
        until(() -> text(a, R.id.txtReview).startsWith("No Reviews Yet"));
        assertEquals("No Reviews Yet, Be The First... ", text(a, R.id.txtReview));
        assertNull(((ListView) a.findViewById(R.id.listReview)).getAdapter());
        // Empty text and zero stars get the same refusal.
        assertEquals("Please give your review and rating", review(a, "", 3));
        assertEquals("Please give your review and rating", review(a, "No stars given", 0));
        assertEquals(THANKS, review(a, "Lovely flowers", 5));
        // A second review from the same number is refused.
        assertEquals("Review already Submitted", review(a, "Lovely flowers again", 5));
    }

    @Test
    public void queryFormChecksAndASecondQuery() {
        String me = fresh();
        Config.usernumber = me;
        Config.list_id = "2";
        hotel_info1 a = open(hotel_info1.class);
        tab(a, 2);
        until(() -> text(a, R.id.listNumber).equals("9876543212\n9876543210"));
        // Listing 2 has no email and shows "No Email" instead.
        assertEquals("No Email", text(a, R.id.listEmail));
        Dialog q = ask(a);
        // The form checks run in order: an empty field, then a phone of 10 digits, then the email
        // format. The address without a top-level domain is refused; the one with a hyphenated
        // domain passes.
        assertEquals("Fields Vaccant", send(q, "Guest", me, "guest@mail.example", ""));
        assertEquals("Enter 10 digit Number", send(q, "Guest", "12345", "guest@mail.example", "Hi"));
        assertEquals("Enter Valid Email Id", send(q, "Guest", me, "guest@mail", "Hi"));
        // Refusals leave the dialog open for correction.
        assertTrue(q.isShowing());
        assertEquals("Query Submitted", send(q, "Guest", me, "guest@my-mail.example", "Hi"));
        // A newly opened dialog with the same phone number is refused as a repeat.
        assertEquals("Query Already Submitted", send(ask(a), "Guest", me, "guest@mail.example", "Hi again"));
    }
}
