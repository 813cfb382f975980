/*
 * Checks text search in SearchByText and number search in the main screen's dialog. Text search
 * finishes asynchronously, so waitForResult sleeps and settles in turns until the expected result
 * toast appears, then checks that the progress bar is gone. Number search answers at once: each
 * submitted number either starts the reader with book, chapter and index extras or, above 4486,
 * shows a toast. Both searches keep a history menu, and picking an entry from it repeats that
 * search.
 */
package apps.soonfu.abnMaGh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: search by text and search by number. */
public class SearchTest extends AppTestBase {

    /** Lets the search's workers and its once-a-second progress poll run to the end. */
    private static void waitForResult(SearchByText search, String expectedToast) throws InterruptedException {
        // Up to 300 rounds of 50 ms, about 15 s of real time; the loop stops as soon as the toast
        // matches, and the asserts below fail with the last toast seen.
        for (int i = 0; i < 300 && !expectedToast.equals(toastText()); i++) {
            Thread.sleep(50);
            settle();
        }
        assertEquals(expectedToast, toastText());
        assertEquals(View.GONE, search.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void textSearchListsEveryHadithHoldingTheWordAndRepeatsFromHistory() throws Exception {
        SearchByText search = start(SearchByText.class);
        SearchView query = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.search).getActionView();
        query.setQuery("الصلاة", true);
        // The result toast is the result_search string, a colon and the count, here 46 matches.
        String result = search.getString(R.string.result_search) + ": 46";
        waitForResult(search, result);
        LinearLayout list = search.findViewById(R.id.list);
        assertEquals(46, list.getChildCount());
        // The number on a row is not its position: the first match shows 3.
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.number)).getText().toString());
        String card = shadowOf((android.webkit.WebView) list.getChildAt(0).findViewById(R.id.text_b)).getLastLoadDataWithBaseURL().data;
        // The card's HTML wraps the matched word in a FONT tag.
        assertTrue(card.contains(">الصلاة</FONT>"));

        // The second match opens chapter 2 at index 1 and passes the query as the search extra.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals("الصلاة", open.getStringExtra("search"));
        assertEquals(2, open.getIntExtra("key_bab", 0));
        assertEquals(1, open.getIntExtra("index", -1));

        // This shorter query yields only the alt toast.
        query.setQuery("ملا", true);
        assertEquals(search.getString(R.string.alt), toastText());

        // Accepted queries go into the history; picking the first entry runs the same search
        // again.
        shadowOf(search).clickMenuItem(R.id.hostry);
        assertEquals("الصلاة", popup().getMenu().getItem(0).getTitle().toString());
        clickPopup(0);
        waitForResult(search, result);
        assertEquals(46, list.getChildCount());
    }

    @Test
    public void aQueryStoppedBeforeItsEndIsScannedWholeWhenRepeated() throws Exception {
        SearchByText search = start(SearchByText.class);
        SearchView query = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.search).getActionView();
        query.setQuery("الصلاة", true);
        // The second query is submitted before the first finishes; repeating the first afterwards
        // must scan the whole text again and find all 46 matches.
        query.setQuery("الزكاة", true);
        waitForResult(search, search.getString(R.string.result_search) + ": 0");
        // Clearing the toasts keeps the earlier result from satisfying the next wait.
        ShadowToast.reset();
        query.setQuery("الصلاة", true);
        waitForResult(search, search.getString(R.string.result_search) + ": 46");
        assertEquals(46, ((LinearLayout) search.findViewById(R.id.list)).getChildCount());
    }

    @Test
    public void numberSearchOpensTheHadithAndRefusesNumbersAbove4486() {
        prefs().edit().putBoolean("start_app", true).commit();
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_pop);
        clickPopup(R.id.search_by_numb);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("serch_number");
        Toolbar toolbar = dialog.getView().findViewById(R.id.toolbar);
        SearchView number = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

        // 4487 is one above the limit, so it gives a toast and starts no activity.
        number.setQuery("4487", true);
        assertEquals(main.getString(R.string.number_more), toastText());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ShadowToast.reset();
        // An 11-digit number is beyond the int range and must give the same toast instead of
        // failing.
        number.setQuery("99999999999", true);
        assertEquals(main.getString(R.string.number_more), toastText());

        number.setQuery("4486", true);
        Intent open = shadowOf(main).getNextStartedActivity();
        // 4486 maps to book 5, chapter 6, index 108.
        assertEquals(5, open.getIntExtra("key_kitab", 0));
        assertEquals(6, open.getIntExtra("key_bab", 0));
        assertEquals(108, open.getIntExtra("index", -1));

        // The history lists only the one accepted number, and picking it opens the same hadith.
        toolbar.getMenu().performIdentifierAction(R.id.hostry, 0);
        assertEquals(1, popup().getMenu().size());
        clickPopup(0);
        assertEquals(108, shadowOf(main).getNextStartedActivity().getIntExtra("index", -1));
    }
}
