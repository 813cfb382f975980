package apps.soonfu.abnMaGh;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * State shared by the screens. isFirst stays true until the main screen's first start has
 * finished; Start_Page and Help wait on it from another thread, so it is volatile.
 */
public class StaticClass {
    public static volatile boolean isFirst = true;
    // Set by Settings once the user has picked a language, so MainActivity keeps that locale.
    public static boolean isSetLang = false;
    public static SharedPreferences sharedPreferences;
    public static Context context;

    /**
     * Applies the language to the activity's resources, as Settings' own setLocale does, but
     * without restarting the screen.
     */
    public static void setLocale(String language, Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(language);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
