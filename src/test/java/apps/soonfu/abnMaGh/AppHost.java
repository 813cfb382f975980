/*
 * Runs the app as a launch would and prints what each screen shows, as a walkthrough rather than a
 * set of checks. Run 1 starts the splash and, if it leads to the intro, pages to the end and
 * presses start, which records the first start. Run 2 launches again to show the normal path. The
 * two runs share the "start_app" preference and StaticClass.isFirst.
 */
package apps.soonfu.abnMaGh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: launches the manifest's launcher activity, follows
 * where it leads and prints what each screen shows. A first run goes through the intro; the run
 * after it opens the main screen with its books. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Read before launching, only to label the printed output.
        boolean firstRun = !context.getSharedPreferences("abnMaGh", Context.MODE_PRIVATE).getBoolean("start_app", false);
        System.out.println("== run 1 (first run: " + firstRun + ")");
        Activity screen = follow(launch());
        if (screen instanceof Help) {
            Help help = (Help) screen;
            androidx.viewpager.widget.ViewPager pager = help.findViewById(R.id.viewpager);
            // Jumping to the last page is what makes the start button appear. idle(0) runs the
            // paging callbacks without moving the clock.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            idle(0);
            print(help);
            // Calls the start handler directly with a null view, then gives its posted step 10 ms.
            help.start(null);
            idle(10);
            follow(shadowOf(help).getNextStartedActivity());
        }
        System.out.println("== run 2");
        follow(launch());
    }

    private Intent launch() {
        // The splash waits on this flag, which an earlier main screen may have cleared, so it is
        // reset before each launch.
        StaticClass.isFirst = true;
        ActivityController<Start_Page> controller = Robolectric.buildActivity(Start_Page.class).create();
        Start_Page start = controller.get();
        // A first run finishes the splash in onCreate and opens the intro instead.
        if (!start.isFinishing()) {
            // The rest of the lifecycle runs only for a splash that is still alive. The 500 ms
            // advance brings its delayed step due.
            controller.start().postCreate(null).resume().visible();
            print(start);
            idle(500);
        }
        return shadowOf(start).getNextStartedActivity();
    }

    private Activity follow(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component and built with that same
        // intent, so its extras reach the screen.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Ten rounds of a real 50 ms sleep followed by a looper idle give the app's worker threads
        // time to post their results.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle(0);
        }
        print(activity);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void print(Activity activity) {
        StringBuilder text = new StringBuilder();
        if (activity instanceof Help) {
            androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager);
            // Pages are shown counted from 1, so the last of seven prints as "7 of 7".
            text.append("\n   intro page ").append(pager.getCurrentItem() + 1).append(" of ").append(pager.getAdapter().getCount())
                    .append(activity.findViewById(R.id.but_start_en).getVisibility() == View.VISIBLE ? ", start button shown" : "");
        }
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("-- " + activity.getClass().getSimpleName() + ": " + activity.getTitle() + text);
    }

    /**
     * Walks the tree depth first and skips whole GONE subtrees. INVISIBLE views are still read,
     * and empty texts are left out.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
