package apps.soonfu.abnMaGh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What the tests share: starting screens as the app starts them, letting the main looper and the
 * app's worker threads run, and reading toasts, popups and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
    }

    static DB_Mange db() {
        return new DB_Mange(app());
    }

    /** Runs what is due on the main looper, giving the app's threads time to post. */
    static void settle() {
        for (int i = 0; i < 8; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Turns the screen: the system rebuilds the activity, and the dialogs it shows, from their saved state. */
    static <T extends Activity> T rotate(ActivityController<T> controller) {
        controller.recreate();
        settle();
        return controller.get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /** Starts the screen the activity opened last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast)).getText().toString();
    }

    static PopupMenu popup() {
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void clickPopup(int itemId) {
        PopupMenu popup = popup();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        settle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first text shown inside a view, such as a button built of an icon and a text. */
    static String text(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = text(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Writes a note in one of the note dialogs and saves it from its toolbar. */
    static void save(DialogFragment dialog, String text) {
        idleFor(250); // the dialog asks for the keyboard first
        ((EditText) dialog.getView().findViewById(R.id.text)).setText(text);
        ((Toolbar) dialog.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save, 0);
        settle();
    }
}
