/*
 * Drives the chapter reader MainActivity2, whose ViewPager2 shows one hadith per page, each in a
 * WebView. Most tests open book 1, chapter 1 directly through the key_kitab and key_bab extras;
 * one reaches the reader by tapping a chapter on the main screen. A page's HTML is read from the
 * last loadDataWithBaseURL call on its WebView. Script-based copy and share are finished by
 * passing a JSON-string answer to the last evaluateJavascript callback, because no page script
 * runs under Robolectric. Favourites and notes are then checked in the database.
 */
package apps.soonfu.abnMaGh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.kelmer.android.fabmenu.linear.LinearFabMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 5, 6 and 7: reading a chapter, its favourites and notes, copy and share. */
public class ReaderTest extends AppTestBase {

    /**
     * Book and chapter numbers start at 1, so this opens the chapter stored under key k1b1.
     */
    private MainActivity2 openFirstChapter() {
        Intent intent = new Intent(app(), MainActivity2.class);
        intent.putExtra("key_kitab", 1);
        intent.putExtra("key_bab", 1);
        return start(MainActivity2.class, intent);
    }

    private static ViewPager2 pager(MainActivity2 reader) {
        return reader.findViewById(R.id.viewPager);
    }

    private static String page(MainActivity2 reader) {
        ViewPager2 pager = pager(reader);
        // The pager's child 0 is its internal RecyclerView; the holder for the current item gives
        // that page's WebView, and the lookup is null if the page has not been laid out.
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        WebView web = page.findViewById(R.id.web);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void tappedChapterOpensItsHadithsOnePageEach() {
        // A font size of 31 is stored before launch so that the page script later carries 31px.
        prefs().edit().putBoolean("start_app", true).putInt("font_size", 31).commit();
        MainActivity main = start(MainActivity.class);
        RecyclerView chapters = main.findViewById(R.id.recycleView);
        // Position 1 is the second chapter, so the reader opens k1b2 and records it as the last
        // one read.
        chapters.findViewHolderForAdapterPosition(1).itemView.performClick();
        MainActivity2 reader = follow(main, MainActivity2.class);

        assertEquals("باب آداب الماء", reader.getTitle().toString());
        assertEquals(8, pager(reader).getAdapter().getItemCount());
        assertEquals("k1b2", db().getLast().get(1));
        assertTrue(page(reader).contains("</div>"));
        WebView web = ((RecyclerView) pager(reader).getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.web);
        // the saved size reaches the page once it shows
        shadowOf(web).getWebViewClient().onPageCommitVisible(web, null);
        // onPageCommitVisible is called by hand because no page really loads; the client then
        // sends the saved size as script.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("31px"));

        // in English the arrow on the reading side moves to the next page
        reader.findViewById(R.id.left).performClick();
        settle();
        // The pager moves from item 0 to item 1 once settle() runs the posted scroll.
        assertEquals(1, pager(reader).getCurrentItem());
    }

    @Test
    public void clearButtonStripsDiacriticsAndPopupLeadsOn() {
        MainActivity2 reader = openFirstChapter();
        // U+064B to U+0652 are the Arabic diacritic marks; (?s) lets .* cross line breaks in the
        // HTML.
        assertTrue(page(reader).matches("(?s).*[\u064b-\u0652].*"));
        shadowOf(reader).clickMenuItem(R.id.clear);
        settle();
        // After the clear action, the same page is reloaded without any of those marks.
        assertFalse(page(reader).matches("(?s).*[\u064b-\u0652].*"));

        shadowOf(reader).clickMenuItem(R.id.menu_pop);
        // The popup holds nine entries; the best entry starts Item_best.
        assertEquals(9, popup().getMenu().size());
        clickPopup(R.id.best);
        assertEquals(Item_best.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chapterAndHadithFavourites() {
        MainActivity2 reader = openFirstChapter();
        // add_best stores chapter k1b1 as a favourite and confirms with a toast.
        shadowOf(reader).clickMenuItem(R.id.add_best);
        assertTrue(db().checkInBest_bab("k1b1"));
        assertEquals(reader.getString(R.string.add_bab_best), toastText());

        // Pager item 2 is the third hadith, so its favourite is stored as number 3, one more than
        // the position, together with the chapter key.
        pager(reader).setCurrentItem(2);
        settle();
        LinearFabMenu menu = reader.findViewById(R.id.menu_red);
        // The fab menu must be open before its fab3 action can be clicked.
        menu.menuButton.performClick();
        assertTrue(menu.isOpened());
        reader.findViewById(R.id.fab3).performClick();
        assertTrue(db().checkInBest_hadis(3, "k1b1"));
        assertEquals(reader.getString(R.string.add_hadis), toastText());
    }

    @Test
    public void hadithAndChapterNotes() {
        MainActivity2 reader = openFirstChapter();
        // fab1 opens the note dialog tagged notic for the current page, hadith 1.
        reader.findViewById(R.id.fab1).performClick();
        settle();
        save((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("notic"), "ملاحظة الحديث");
        assertEquals("ملاحظة الحديث", db().getNotic(1, "k1b1"));
        // a second save of the same hadith's note updates it
        reader.findViewById(R.id.fab1).performClick();
        settle();
        save((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("notic"), "ملاحظة ثانية");
        // One note remains after two saves: the second save updates the same hadith's row, and the
        // toast reports an edit.
        assertEquals(1, db().getNotes().size());
        assertEquals("ملاحظة ثانية", db().getNotic(1, "k1b1"));
        assertEquals(reader.getString(R.string.repair_note_hadis), toastText());

        shadowOf(reader).clickMenuItem(R.id.menu_pop);
        clickPopup(R.id.note_bab);
        // The chapter note uses its own dialog tag, not_bab, and is stored under the chapter key.
        save((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("not_bab"), "ملاحظة الباب");
        assertEquals("ملاحظة الباب", db().get_note_bab("k1b1"));
    }

    @Test
    public void copyAndShareTheChapterAndTheHadith() {
        // a stored text with a Latin word and an escaped line break
        db().getWritableDatabase().execSQL("update babs set text_b=? where num_b=1", new Object[]{"Ibn Majah\\nsunan"});
        // The stored text holds a literal backslash-n; copying drops it with no space in its
        // place, giving Ibn Majahsunan.
        MainActivity2 reader = openFirstChapter();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        shadowOf(reader).clickMenuItem(R.id.menu_pop);
        clickPopup(R.id.copy_bab);
        String first = "Ibn Majahsunan";
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(first));
        assertEquals(reader.getString(R.string.copy_bab), toastText());

        shadowOf(reader).clickMenuItem(R.id.menu_pop);
        clickPopup(R.id.share_bab);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        // Sharing goes through a chooser, so the real send intent is read from its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(first));

        // the current hadith goes through its page's script (not run here): its answer is copied
        reader.findViewById(R.id.fab4).performClick();
        WebView web = ((RecyclerView) pager(reader).getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.web);
        // fab4 asks the page for its text through a script that reads textContent.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("textContent"));
        // the script's answer comes as a JSON string
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"نص \\\"الحديث\\\"\"");
        // The JSON answer loses its outer quotes and its escaped quotes are restored before it is
        // copied.
        assertEquals("نص \"الحديث\"", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(reader.getString(R.string.copying), toastText());
        // fab5 works the same way for sharing; the answer becomes the send intent's text.
        reader.findViewById(R.id.fab5).performClick();
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"نص الحديث\"");
        send = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("نص الحديث", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readerPagesAndNoteDialogsComeBackAfterRotation() {
        Intent intent = new Intent(app(), MainActivity2.class).putExtra("key_kitab", 1).putExtra("key_bab", 1);
        // Built through a controller so that rotate() can recreate the same reader with its
        // intent.
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        settle();
        controller.get().findViewById(R.id.fab1).performClick();
        idleFor(250);
        DialogFragment note = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("notic");
        ((EditText) note.getView().findViewById(R.id.text)).setText("مسودة");
        // An unsaved draft in the note field must survive the rotation together with its dialog.
        MainActivity2 reader = rotate(controller);
        note = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("notic");
        assertTrue(note.getDialog().isShowing());
        assertEquals("مسودة", ((EditText) note.getView().findViewById(R.id.text)).getText().toString());
        save(note, "ملاحظة الحديث");
        assertEquals("ملاحظة الحديث", db().getNotic(1, "k1b1"));

        shadowOf(reader).clickMenuItem(R.id.menu_pop);
        clickPopup(R.id.note_bab);
        // Time moves on so the chapter note dialog is shown before rotating.
        idleFor(250);
        reader = rotate(controller);
        save((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("not_bab"), "ملاحظة الباب");
        assertEquals("ملاحظة الباب", db().get_note_bab("k1b1"));

        // the restored page shows its hadith and still copies it
        assertTrue(page(reader).contains(db().getHadis("k1b1").get(0).text));
        // After rotation the page still answers the copy request through its new WebView.
        reader.findViewById(R.id.fab4).performClick();
        WebView web = ((RecyclerView) pager(reader).getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.web);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"نص الحديث\"");
        assertEquals(reader.getString(R.string.copying), toastText());
    }
}
