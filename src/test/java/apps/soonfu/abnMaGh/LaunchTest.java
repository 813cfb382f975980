/*
 * Checks the launcher and the intro under Robolectric. With "start_app" set, the splash colours
 * itself from preferences, opens MainActivity and finishes once that screen clears
 * StaticClass.isFirst. On a first run the splash finishes in onCreate and opens the intro. The
 * intro's start button appears only on the seventh page, records the start and opens the main
 * screen. Opened again after that, the intro keeps its page through a rotation, steps back a page
 * on back, and its start button only closes it.
 */
package apps.soonfu.abnMaGh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 and 2: the launcher's splash and the intro. */
public class LaunchTest extends AppTestBase {

    @Test
    public void splashOpensMainScreenAndFinishesOnceItHasStarted() throws Exception {
        // start_app marks a run after the first, and the stored colour is expected as the splash
        // background.
        prefs().edit().putBoolean("start_app", true).putInt("color_actionBar", 0xff206697).commit();
        // Set explicitly, so the test does not depend on what ran before.
        StaticClass.isFirst = true;
        Start_Page splash = Robolectric.buildActivity(Start_Page.class).setup().get();
        assertEquals(0xff206697, ((ColorDrawable) splash.findViewById(R.id.layout).getBackground()).getColor());
        // Advancing 500 ms brings the splash's delayed start of MainActivity due.
        idleFor(500);
        follow(splash, MainActivity.class);
        assertFalse(StaticClass.isFirst);
        // The splash finishes from another thread, so this polls in real time for up to 100 × 20
        // ms = 2 s.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunOpensTheIntroThatRecordsTheStartAndOpensTheMainScreen() {
        // Only create runs, because a first run finishes the splash inside onCreate.
        ActivityController<Start_Page> controller = Robolectric.buildActivity(Start_Page.class).create();
        assertTrue(controller.get().isFinishing());
        Help help = follow(controller.get(), Help.class);
        ViewPager pager = help.findViewById(R.id.viewpager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, ((ViewPagerIndicator) help.findViewById(R.id.view_pager_indicator)).getTabCount());
        View startButton = help.findViewById(R.id.but_start_en);
        // The start button stays hidden until the last page, index 6.
        assertEquals(View.GONE, startButton.getVisibility());
        pager.setCurrentItem(6);
        settle();
        assertEquals(View.VISIBLE, startButton.getVisibility());
        assertEquals(6, ((ViewPagerIndicator) help.findViewById(R.id.view_pager_indicator)).getSelectedTabPosition());
        startButton.performClick();
        idleFor(10);
        assertTrue(prefs().getBoolean("start_app", false));
        assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        // Set by hand, since MainActivity never starts in this test to clear it.
        StaticClass.isFirst = false;
    }

    @Test
    public void introBackStepsAPageBackAndLaterStartJustGoesBack() {
        // With start_app already true, the intro behaves as when it is reopened later.
        prefs().edit().putBoolean("start_app", true).commit();
        ActivityController<Help> controller = Robolectric.buildActivity(Help.class).setup();
        settle();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(3);
        // a rotation keeps the page and its image
        Help help = rotate(controller);
        ViewPager pager = help.findViewById(R.id.viewpager);
        assertEquals(3, pager.getCurrentItem());
        // The tag that FragmentPagerAdapter gives page 3; the restored page must still have its
        // image.
        Fragment page = help.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3");
        assertNotNull(page.getView().findViewById(R.id.tvLabel).getBackground());
        // Back steps from page 3 to page 2 instead of leaving the screen.
        help.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(help.isFinishing());
        pager.setCurrentItem(6);
        settle();
        help.findViewById(R.id.but_start_en).performClick();
        assertTrue(help.isFinishing());
        // After the first start, the start button finishes the intro and opens nothing.
        assertEquals(null, shadowOf(help).getNextStartedActivity());
    }
}
