/*
 * Drives Item_best and NoticActivity under Robolectric over a seeded database. A spinner picks the
 * book, chapter or hadith tab, and rows are built straight from the list adapter to read their
 * text. The tests check the intents that rows and popups start, and deletions one by one or by
 * tab. They also check that each note dialog, restored after a rotation, still saves. Each check
 * reads the database again through a fresh DB_Mange.
 */
package apps.soonfu.abnMaGh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 8 and 9: the favourites and the notes screens. */
public class FavouritesAndNotesTest extends AppTestBase {

    /**
     * The spinner's position picks the tab; settle lets the list reload for it.
     */
    private static void tab(android.app.Activity screen, int index) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(index);
        settle();
    }

    private static ListView list(android.app.Activity screen) {
        return screen.findViewById(R.id.list_notic);
    }

    /**
     * Builds a fresh row view from the adapter and returns its first text.
     */
    private static String row(android.app.Activity screen, int position) {
        ListView list = list(screen);
        return text(list.getAdapter().getView(position, null, list));
    }

    private static Intent clickRow(android.app.Activity screen, int position) {
        shadowOf(list(screen)).performItemClick(position);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * In these confirm dialogs the neutral button carries out the delete.
     */
    private static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
    }

    @Test
    public void favouritesOpenWhereTheyLiveAndAreDeletedOneByOneOrByTab() {
        // The favourites are stored by id strings. The test expects "2" to open book number 1 and
        // "k1b3" to open chapter key 3.
        db().add_best_Kitab("2");
        db().add_best_bab("k1b3");
        db().add_best_hadis(3, "k1b1");
        db().add_best_hadis(7, "k1b2");
        Item_best best = start(Item_best.class);

        assertEquals("كتاب المواقيت", row(best, 0));
        assertEquals(1, clickRow(best, 0).getIntExtra("kitab_number", -1));

        tab(best, 1);
        assertEquals("باب ما يقال عند البدء", row(best, 0));
        Intent chapter = clickRow(best, 0);
        assertEquals(3, chapter.getIntExtra("key_bab", 0));

        tab(best, 2);
        // Hadith 7 is the second row, after hadith 3.
        assertEquals(best.getString(R.string.number_hadis) + "7", row(best, 1));
        Intent hadith = clickRow(best, 1);
        assertEquals(MainActivity2.class.getName(), hadith.getComponent().getClassName());
        assertEquals(2, hadith.getIntExtra("key_bab", 0));
        // Hadith 7 of "k1b2" is expected to open the reader at chapter key 2, position 1.
        assertEquals(1, hadith.getIntExtra("index", -1));

        ListView list = list(best);
        // The long-click listener is called directly, with a null view, for the first row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(((AlertDialog) dialog()).isShowing());
        confirm();
        // Only the long-pressed hadith is removed, and the other one stays.
        assertFalse(db().checkInBest_hadis(3, "k1b1"));
        assertTrue(db().checkInBest_hadis(7, "k1b2"));

        shadowOf(best).clickMenuItem(R.id.menu_pop);
        assertEquals(best.getString(R.string.delete_hadis), popup().getMenu().getItem(0).getTitle().toString());
        clickPopup(R.id.remove_best);
        confirm();
        // Clearing by tab empties only the hadith favourites and shows the empty view. The book
        // and chapter favourites stay.
        assertEquals(0, db().getNumberHadisBest().size());
        assertEquals(View.VISIBLE, best.findViewById(R.id.empty).getVisibility());
        assertTrue(db().checkInBest_Kitab("2"));
        assertTrue(db().checkInBest_bab("k1b3"));
    }

    @Test
    public void backToLastReadOpensTheReaderThere() {
        // Stored as position 4 in "k2b3", which is expected to open book 2, chapter 3, at index 4.
        db().setLast(4, "k2b3");
        Item_best best = start(Item_best.class);
        shadowOf(best).clickMenuItem(R.id.back_last);
        Intent last = shadowOf(best).getNextStartedActivity();
        assertEquals(2, last.getIntExtra("key_kitab", 0));
        assertEquals(3, last.getIntExtra("key_bab", 0));
        assertEquals(4, last.getIntExtra("index", -1));
    }

    @Test
    public void notesOpenAreEditedDeletedAndClearedByTab() {
        // One note per book and chapter tab and two in the hadith tab, so the deletion below
        // leaves one row.
        db().add_note_kitab(2, "ملاحظة أ");
        db().inser_note_bab("k1b2", "ملاحظة ب");
        db().SaveNotic("ملاحظة ج", 7, "k1b2");
        db().SaveNotic("ملاحظة د", 1, "k1b1");
        NoticActivity notes = start(NoticActivity.class);

        ListView list = list(notes);
        View book = list.getAdapter().getView(0, null, list);
        assertEquals("كتاب المواقيت", ((TextView) book.findViewById(R.id.kitab)).getText().toString());
        assertEquals("ملاحظة أ", ((TextView) book.findViewById(R.id.note)).getText().toString());
        // A book row opens its book with open_note set, so the note is shown there.
        book.performClick();
        Intent open = shadowOf(notes).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("kitab_number", -1));
        assertTrue(open.getBooleanExtra("open_note", false));

        tab(notes, 1);
        list.getAdapter().getView(0, null, list).performClick();
        Intent chapter = shadowOf(notes).getNextStartedActivity();
        assertEquals(2, chapter.getIntExtra("key_bab", 0));
        assertTrue(chapter.getBooleanExtra("open_note_bab", false));

        tab(notes, 2);
        View hadith = list.getAdapter().getView(0, null, list);
        assertEquals("7", ((TextView) hadith.findViewById(R.id.number)).getText().toString());
        // The image button opens a popup whose items open, edit or delete the note.
        hadith.findViewById(R.id.imageButton).performClick();
        clickPopup(R.id.open);
        assertEquals(1, shadowOf(notes).getNextStartedActivity().getIntExtra("index", -1));
        hadith.findViewById(R.id.imageButton).performClick();
        clickPopup(R.id.repair);
        // Editing shows the dialog tagged "notic", and the saved text replaces the stored note.
        save((DialogFragment) notes.getSupportFragmentManager().findFragmentByTag("notic"), "ملاحظة معدلة");
        assertEquals("ملاحظة معدلة", db().getNotic(7, "k1b2"));
        hadith.findViewById(R.id.imageButton).performClick();
        clickPopup(R.id.delete);
        assertFalse(db().check_note(7, "k1b2"));
        assertEquals(1, list.getAdapter().getCount());

        // Clearing acts on the current hadith tab only, so the chapter and book notes survive.
        shadowOf(notes).clickMenuItem(R.id.clear_notes);
        confirm();
        assertEquals(0, db().getNotes().size());
        assertTrue(db().check_Bab_note("k1b2"));
        assertTrue(db().check_note_kiatab(2));
    }

    @Test
    public void noteDialogsComeBackAfterRotation() {
        db().add_note_kitab(2, "ملاحظة أ");
        db().inser_note_bab("k1b2", "ملاحظة ب");
        db().SaveNotic("ملاحظة ج", 7, "k1b2");
        ActivityController<NoticActivity> controller = Robolectric.buildActivity(NoticActivity.class).setup();
        settle();
        // Dialog tags for the book, chapter and hadith tabs, in spinner order.
        String[] tags = {"note_book", "not_bab", "notic"};
        for (int index = 0; index < 3; index++) {
            tab(controller.get(), index);
            ListView list = list(controller.get());
            list.getAdapter().getView(0, null, list).findViewById(R.id.imageButton).performClick();
            clickPopup(R.id.repair);
            // Gives the dialog its keyboard request before the rotation, then saves in the
            // restored copy found by the same tag.
            idleFor(250);
            NoticActivity notes = rotate(controller);
            save((DialogFragment) notes.getSupportFragmentManager().findFragmentByTag(tags[index]), "بعد التدوير");
        }
        assertEquals("بعد التدوير", db().get_note_book(2));
        assertEquals("بعد التدوير", db().get_note_bab("k1b2"));
        assertEquals("بعد التدوير", db().getNotic(7, "k1b2"));
    }
}
