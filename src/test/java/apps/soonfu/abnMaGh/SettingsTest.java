/*
 * Checks the settings screen, reached from the main screen's popup menu as a user would reach it.
 * Simple choices are checked in the shared preferences. Choices of language, theme colour or full
 * screen finish the screen and restart it with change=true, which restarted() follows; back from
 * such a restart returns through a new MainActivity. Clearing actions ask for confirmation in an
 * AlertDialog, which confirm() accepts with its neutral button, and are then checked against the
 * database.
 */
package apps.soonfu.abnMaGh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 12: the settings screen. */
public class SettingsTest extends AppTestBase {
    private MainActivity main;
    private Settings settings;

    @Before
    public void openFromMainScreen() {
        prefs().edit().putBoolean("start_app", true).commit();
        // Static, so it keeps its value between tests in one process; it is reset so that each
        // test starts from the same state.
        StaticClass.isSetLang = false;
        main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_pop);
        clickPopup(R.id.settings);
        settings = follow(main, Settings.class);
    }

    private void tap(int id) {
        settings.findViewById(id).performClick();
        settle();
    }

    /** Taps the row that holds the switch, as a user does. */
    private void tapRowOf(int id) {
        ((View) settings.findViewById(id).getParent()).performClick();
        settle();
    }

    /** The restarted screen, as refresh() starts it. */
    private Settings restarted() {
        // A restart finishes this instance and starts a new one marked change=true; the captured
        // intent is started to get the new screen.
        assertTrue(settings.isFinishing());
        Intent again = shadowOf(settings).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("change", false));
        return start(Settings.class, again);
    }

    /**
     * The clearing dialogs are confirmed with their neutral button, not the positive one.
     */
    private static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
    }

    /**
     * Collects clickable views of exactly the View class, depth first, skipping subclasses such as
     * buttons; in the colour picker these are the swatches, in layout order.
     */
    private static void clickable(View view, List<View> found) {
        if (view.getClass() == View.class && view.isClickable()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void readingChoicesAreSavedAndShown() {
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(40);
        // The seek bar writes its value straight to font_size and to the label beside it.
        assertEquals(40, prefs().getInt("font_size", 0));
        assertEquals("40", ((android.widget.TextView) settings.findViewById(R.id.value)).getText().toString());

        tap(R.id.type3);
        // Font, colour and button choices are stored as the id of the tapped view, and only the
        // tapped option stays selected.
        assertEquals(R.id.type3, prefs().getInt("fontType", 0));
        assertTrue(settings.findViewById(R.id.type3).isSelected());
        assertFalse(settings.findViewById(R.id.type2).isSelected());
        tap(R.id.type2_);
        assertEquals(R.id.type2_, prefs().getInt("font_color", 0));
        tap(R.id.type2_2);
        assertEquals(R.id.type2_2, prefs().getInt("but_move", 0));
        // The switch is reached through its parent row; the row's click sets clear to true.
        tapRowOf(R.id.full);
        assertTrue(prefs().getBoolean("clear", false));

        // Called with null, as a click handler would be called with a view; the colour row then
        // shows.
        settings.font_color(null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.color_font).getVisibility());

        // back, after no restart, simply returns
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void languageSwitchesTheStringsOfTheNextScreens() {
        // type_2 stores Arabic and restarts the screen, whose title is then Arabic.
        tap(R.id.type_2);
        assertEquals(R.id.type_2, prefs().getInt("language", 0));
        settings = restarted();
        assertEquals("الإعدادات", settings.getTitle().toString());
        settings.onBackPressed();
        // Back from a restarted screen starts MainActivity again instead of only finishing, so the
        // main screen is rebuilt in the new language.
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity rebuilt = start(MainActivity.class, back);
        assertEquals("الإعدادات", rebuilt.getString(R.string.settings));

        // type_3 restarts the screen again with English strings.
        tap(R.id.type_3);
        settings = restarted();
        assertEquals("Settings", settings.getTitle().toString());
    }

    @Test
    public void themeColourAndFullScreenApplyToTheNextScreens() {
        // Full screen also stores its flag and restarts the screen.
        tapRowOf(R.id.full_screan);
        assertTrue(prefs().getBoolean("full", false));
        settings = restarted();

        settings.change_textColor(null);
        Dialog picker = dialog();
        List<View> swatches = new ArrayList<>();
        clickable(picker.getWindow().getDecorView(), swatches);
        // Clicks the second swatch; the stored colour must differ from 0 and from the other value
        // ruled out below.
        swatches.get(1).performClick();
        settle();
        int colour = prefs().getInt("color_actionBar", 0);
        assertTrue(colour != 0 && colour != -7551917);
        settings = restarted();
        settings.onBackPressed();
        MainActivity rebuilt = start(MainActivity.class, shadowOf(settings).getNextStartedActivity());
        // The rebuilt main screen paints its status bar in the chosen colour.
        assertEquals(colour, rebuilt.getWindow().getStatusBarColor());
    }

    @Test
    public void clearingByKindHistoryAndReset() {
        // One entry of each kind is stored, so each clear can be seen to remove only its own kind.
        db().add_best_Kitab("1");
        db().add_best_bab("k1b1");
        db().add_best_hadis(1, "k1b1");
        db().inser_note_bab("k1b1", "ب");
        db().add_note_kitab(1, "ك");
        db().addHostry("الصلاة");
        prefs().edit().putInt("font_size", 44).commit();

        // type21_ clears favourite chapters, while the book and hadith favourites stay.
        tap(R.id.type21_);
        confirm();
        assertFalse(db().checkInBest_bab("k1b1"));
        assertTrue(db().checkInBest_Kitab("1"));
        assertTrue(db().checkInBest_hadis(1, "k1b1"));

        // type12_ clears chapter notes, while the book note stays.
        tap(R.id.type12_);
        confirm();
        assertFalse(db().check_Bab_note("k1b1"));
        assertTrue(db().check_note_kiatab(1));

        settings.delete_history(null);
        confirm();
        assertEquals(0, db().gethistriy().size());

        settings.reset_settings(null);
        confirm();
        // After reset, font_size reads 25 instead of 44, and start_app is true.
        assertEquals(25, prefs().getInt("font_size", 25));
        assertTrue(prefs().getBoolean("start_app", false));
    }
}
