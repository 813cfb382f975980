/*
 * Drives the main book screen under Robolectric and checks what each action changes: the title,
 * the chapter list, the database, toasts and started intents. Before each test, open() marks the
 * app as already started and then starts MainActivity. The tests click drawer rows, the search
 * fields, the floating buttons and the menus. Chapter rows are read by binding a fresh view
 * holder, so any position can be checked whether or not it has been laid out. Several tests write
 * preferences before starting a second activity, or rotate one through a controller, to check what
 * a relaunch, an intent extra or a recreation brings back.
 */
package apps.soonfu.abnMaGh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import apps.soonfu.abnMaGh.views.DuoDrawerLayout;

import com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3, 4 and 14: browsing books and chapters, the book's favourite and note, the rating prompt. */
public class MainScreenTest extends AppTestBase {
    /**
     * Set again by open() before every test; tests that need another launch keep their own
     * reference to it.
     */
    private MainActivity main;

    @Before
    public void open() {
        // Written before start because the activity reads it while being created; commit() writes
        // synchronously, so the new activity cannot miss the value.
        prefs().edit().putBoolean("start_app", true).commit();
        main = start(MainActivity.class);
    }

    private RecyclerView chapters() {
        return main.findViewById(R.id.recycleView);
    }

    /**
     * Creates a holder of view type 0 and binds the given position into it, so rows the list has
     * not laid out can still be read; this relies on every row using that type and holding a
     * TextView with id text.
     */
    private String chapter(int position) {
        RecyclerView list = chapters();
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void drawerListsBooksAndATappedBookShowsItsChapters() {
        LinearLayout books = main.findViewById(R.id.list_notic);
        // The drawer holds five book rows; each row shows its own number, and the first book is
        // the one open at launch.
        assertEquals(5, books.getChildCount());
        View second = books.getChildAt(1);
        assertEquals("2", ((TextView) second.findViewById(R.id.number)).getText().toString());
        assertEquals("كتاب المواقيت", ((TextView) second.findViewById(R.id.text_list)).getText().toString());
        assertEquals("كتاب الطهارة", main.getTitle().toString());
        assertEquals(5, chapters().getAdapter().getItemCount());
        // chapters come in the order of their keys k<book>b<chapter>
        assertEquals("باب فضل النظافة", chapter(0));
        assertEquals("باب صفة الوضوء", chapter(4));

        // Clicking a row switches the shown book; settle() lets the posted update run before the
        // title and count are read, and the count goes from 5 to 6.
        second.performClick();
        settle();
        assertEquals("كتاب المواقيت", main.getTitle().toString());
        assertEquals(6, chapters().getAdapter().getItemCount());
        assertEquals("باب أوقات النهار", chapter(0));
    }

    @Test
    public void drawerSearchFiltersBooksAndCountsThem() {
        SearchView search = main.findViewById(R.id.search_);
        // Submit is false, so the filter runs on the text change alone; only one book matches.
        search.setQuery("الصيام", false);
        settle();
        LinearLayout books = main.findViewById(R.id.list_notic);
        assertEquals(1, books.getChildCount());
        // rows are numbered within the result; the tap still opens the third book
        assertEquals("1", ((TextView) books.getChildAt(0).findViewById(R.id.number)).getText().toString());
        // The result label is the result string with the match count appended directly, here 1.
        assertEquals(main.getString(R.string.result) + "1", ((TextView) main.findViewById(R.id.result_search)).getText().toString());
        books.getChildAt(0).performClick();
        settle();
        assertEquals("كتاب الصيام", main.getTitle().toString());
    }

    @Test
    public void toolbarSearchFiltersChaptersAndPanelOpensAboutDialogs() {
        // The toolbar search is the framework SearchView, not the appcompat one in the drawer, so
        // the cast differs; submitting narrows the chapters to one row.
        Menu menu = shadowOf(main).getOptionsMenu();
        ((android.widget.SearchView) menu.findItem(R.id.search).getActionView()).setQuery("الماء", true);
        assertEquals(1, chapters().getAdapter().getItemCount());
        assertEquals("باب آداب الماء", chapter(0));

        // The about panel opens as a fragment tagged "1"; only its type is checked here.
        main.findViewById(R.id.about_emam).performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof Fragment_Acrivity);
    }

    @Test
    public void backClosesTheApp() {
        // Back finishes the screen and starts it again with exit=1; the captured intent is then
        // started on its own, and that launch must finish at once.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(1, restart.getIntExtra("exit", 0));
        assertTrue(start(MainActivity.class, restart).isFinishing());
    }

    @Test
    public void favouriteButtonTogglesTheBook() {
        // Each click flips book 1's favourite row and reports the new state in a toast, so two
        // clicks end where they began.
        FloatingActionButtonExpandable favourite = main.findViewById(R.id.fab2);
        favourite.performClick();
        assertTrue(db().checkInBest_Kitab("1"));
        assertEquals(main.getString(R.string.add_book), toastText());
        favourite.performClick();
        assertFalse(db().checkInBest_Kitab("1"));
        assertEquals(main.getString(R.string.delte_book), toastText());
    }

    @Test
    public void noteButtonWritesTheBookNote() {
        // The note dialog is a fragment tagged note_book; after save() writes through it, the
        // button's label changes to the edit text.
        main.findViewById(R.id.fab).performClick();
        settle();
        save((Fragment_note_book) main.getSupportFragmentManager().findFragmentByTag("note_book"), "ملاحظة الكتاب");
        assertEquals("ملاحظة الكتاب", db().get_note_book(1));
        assertEquals(main.getString(R.string.repair_note), text(main.findViewById(R.id.fab)));
    }

    @Test
    public void ratingPromptComesAfterTwoDaysAndTwoLaunchesAndOpensTheStorePage() {
        // No prompt on a first launch; the next start counts as the second launch, with
        // first_launch set 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms earlier.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        app().getSharedPreferences("apprater", 0).edit().putLong("launch_count", 1)
                .putLong("first_launch", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit();
        MainActivity again = start(MainActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The positive button starts an ACTION_VIEW intent on a market: URI carrying the package
        // name.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=apps.soonfu.abnMaGh", store.getData().toString());
    }

    /** Runs the drawer's slide frame by frame, as drawing the screen would. */
    private static void slide(DuoDrawerLayout drawer) {
        // Forty frames of 16 ms, about 640 ms of simulated time; computeScroll() is called by hand
        // each frame because nothing draws the view in the test, so the slide would not advance
        // otherwise.
        for (int i = 0; i < 40; i++) {
            idleFor(16);
            drawer.computeScroll();
        }
        settle();
    }

    @Test
    @Config(qualifiers = "h300dp") // a short screen: the chapters scroll, so the favourite button stays hidden
    public void toolbarButtonOpensTheDrawerAndTheButtonsFollowIt() {
        // Child 1 of the expandable button is its text, hidden while the drawer is closed and
        // shown while it is open.
        FloatingActionButtonExpandable note = main.findViewById(R.id.fab);
        View noteText = ((android.view.ViewGroup) note).getChildAt(1);
        assertEquals(View.GONE, noteText.getVisibility());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The navigation icon has no id, so every ImageButton in the toolbar is clicked to reach
        // it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DuoDrawerLayout drawer = main.findViewById(R.id.drawer);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, noteText.getVisibility());
        ((LinearLayout) main.findViewById(R.id.list_notic)).getChildAt(0).performClick();
        // Picking a book closes the drawer; the slide must run again before the drawer state and
        // the button text are read.
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.GONE, noteText.getVisibility());
        // collapsed, the button toggles the book's favourite
        note.performClick();
        assertTrue(db().checkInBest_Kitab("1"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("note_book"));
    }

    @Test
    public void bookNumberExtraShowsThatBook() {
        // The key extra selects book 3 instead of the first, and the favourite button then acts on
        // that book's id.
        MainActivity third = start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("key", 3));
        assertEquals("كتاب الصيام", third.getTitle().toString());
        third.findViewById(R.id.fab2).performClick();
        assertTrue(db().checkInBest_Kitab("3"));
    }

    @Test
    public void dialogsComeBackAfterRotation() {
        // Built through a controller rather than start() so that rotate() can recreate this
        // activity; each rotation returns the new instance, whose fragment manager has restored
        // the open dialogs by tag.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        controller.get().findViewById(R.id.fab).performClick();
        // Time moves on 250 ms so the dialog is in place before the configuration change.
        idleFor(250);
        MainActivity rotated = rotate(controller);
        save((DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("note_book"), "ملاحظة الكتاب");
        assertEquals("ملاحظة الكتاب", db().get_note_book(1));

        rotated.findViewById(R.id.about_emam).performClick();
        settle();
        rotated = rotate(controller);
        DialogFragment about = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(about.getDialog().isShowing());
        // The restored dialog's web view must have loaded a whole page again, which is checked by
        // its closing body tag.
        assertTrue(shadowOf((WebView) about.getView().findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("</body>"));
        about.dismiss();

        shadowOf(rotated).clickMenuItem(R.id.menu_pop);
        clickPopup(R.id.search_by_numb);
        rotated = rotate(controller);
        DialogFragment number = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("serch_number");
        Toolbar toolbar = number.getView().findViewById(R.id.toolbar);
        ((android.widget.SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("4486", true);
        // 4486, the highest accepted number, still opens the reader at index 108 after rotation.
        assertEquals(108, shadowOf(rotated).getNextStartedActivity().getIntExtra("index", -1));
    }

    @Test
    public void arabicNumbersTheBooksInArabicDigits() {
        // The language preference stores a radio button id; type_2 gives Arabic-Indic digits, so
        // the fifth row shows ٥.
        prefs().edit().putInt("language", R.id.type_2).commit();
        MainActivity arabic = start(MainActivity.class);
        LinearLayout books = arabic.findViewById(R.id.list_notic);
        assertEquals("٥", ((TextView) books.getChildAt(4).findViewById(R.id.number)).getText().toString());
        // Puts the locale back to English so that later tests in the same process see English
        // strings.
        StaticClass.setLocale("en", arabic);
    }

    @Test
    public void ratingPromptNeverAsksAgainOnceRefused() {
        android.content.SharedPreferences rater = app().getSharedPreferences("apprater", 0);
        // Five launches and a first launch at time 0 pass both limits, so the prompt shows; after
        // a refusal the next start must not show it, and nothing is launched.
        rater.edit().putLong("launch_count", 5).putLong("first_launch", 0).commit();
        MainActivity again = start(MainActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        ShadowAlertDialog.reset();
        start(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
