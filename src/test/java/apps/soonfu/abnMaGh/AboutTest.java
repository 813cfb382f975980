/*
 * Drives About_app under Robolectric. One test clicks each of the ten rows and checks either the
 * asset page loaded in a tagged dialog fragment or the intent started outside the app. The other
 * test stores a language choice, checks that the pages load their _ar files, and checks that a
 * rotation brings the open page back.
 */
package apps.soonfu.abnMaGh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 13: the about screen. */
public class AboutTest extends AppTestBase {

    /**
     * Clicks the inner view with id layout rather than the row itself, then settles so any posted
     * work runs.
     */
    private static void row(About_app about, int index) {
        LinearLayout rows = about.findViewById(R.id.layout_ab);
        rows.getChildAt(index).findViewById(R.id.layout).performClick();
        settle();
    }

    /**
     * Throws a NullPointerException if no fragment carries the tag, so a missing page fails the
     * test here.
     */
    private static WebView page(About_app about, String tag) {
        DialogFragment page = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag(tag);
        return page.getView().findViewById(R.id.web);
    }

    @Test
    public void rowsOpenThePagesAndTheOutsideActions() {
        About_app about = start(About_app.class);
        assertEquals(10, ((LinearLayout) about.findViewById(R.id.layout_ab)).getChildCount());

        row(about, 0);
        WebView version = page(about, "frame4");
        assertEquals("file:///android_asset/file_html/version.html", shadowOf(version).getLastLoadedUrl());
        // The shadow WebView loads nothing, so onPageFinished is called by hand. The page then
        // receives a javascript:init call that carries the app details text.
        shadowOf(version).getWebViewClient().onPageFinished(version, shadowOf(version).getLastLoadedUrl());
        assertTrue(shadowOf(version).getLastLoadedUrl().startsWith("javascript:init('" + about.getString(R.string.app_details) + "'"));
        row(about, 1);
        assertEquals("file:///android_asset/file_html/change.html", shadowOf(page(about, "frame5")).getLastLoadedUrl());
        row(about, 3);
        assertEquals("file:///android_asset/file_html/sources.html", shadowOf(page(about, "frame6")).getLastLoadedUrl());
        row(about, 7);
        assertEquals("file:///android_asset/file_html/libraries.html", shadowOf(page(about, "frame8")).getLastLoadedUrl());

        row(about, 2);
        assertTrue(shadowOf(about).getNextStartedActivity().getData().toString().startsWith("mailto:"));
        row(about, 4);
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does, and its
        // text is the package name.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("apps.soonfu.abnMaGh", share.getStringExtra(Intent.EXTRA_TEXT));
        row(about, 5);
        assertEquals("market://details?id=apps.soonfu.abnMaGh", shadowOf(about).getNextStartedActivity().getData().toString());
        row(about, 8);
        assertTrue(shadowOf(about).getNextStartedActivity().getData().toString().startsWith("market://search"));
        // Rows are clicked out of order; row 6 answers with a toast instead of an intent.
        row(about, 6);
        assertEquals(about.getString(R.string.first_app), toastText());
        // The developed toast is expected only after five clicks on the last row.
        for (int i = 0; i < 5; i++) {
            row(about, 9);
        }
        assertEquals(about.getString(R.string.developed), toastText());

        shadowOf(about).clickMenuItem(R.id.action_settings);
        assertEquals("about", shadowOf(about).getNextStartedActivity().getStringExtra("activity"));
        about.findViewById(R.id.fab).performClick();
        assertEquals(Help.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesFollowTheChosenLanguage() {
        // The language is stored as the id of a radio button, and type_2 is expected to select the
        // _ar pages.
        prefs().edit().putInt("language", R.id.type_2).commit();
        // Built through a controller rather than start(), because rotate needs the controller.
        ActivityController<About_app> controller = Robolectric.buildActivity(About_app.class).setup();
        settle();
        About_app about = controller.get();
        row(about, 1);
        assertEquals("file:///android_asset/file_html/change_ar.html", shadowOf(page(about, "frame5")).getLastLoadedUrl());
        row(about, 3);
        assertEquals("file:///android_asset/file_html/sources_ar.html", shadowOf(page(about, "frame6")).getLastLoadedUrl());
        // a rotation brings the page back
        about = rotate(controller);
        assertEquals("file:///android_asset/file_html/sources_ar.html", shadowOf(page(about, "frame6")).getLastLoadedUrl());
    }
}
