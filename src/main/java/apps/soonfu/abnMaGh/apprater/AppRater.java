/*
 * Counts app launches and, once the thresholds passed to app_launched are met, shows a
 * three-button dialog: rate now, later or never. The counters, the first launch's time, the remind
 * flag and the last seen version live in the "apprater" preferences. Each call to app_launched
 * reads them, updates them and checks the thresholds. The dialog's buttons are the only code that
 * resets the counters or stops further prompts. The static setters change how the next
 * app_launched call behaves, so they have to run before it.
 */
package apps.soonfu.abnMaGh.apprater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import apps.soonfu.abnMaGh.BuildConfig;
import apps.soonfu.abnMaGh.R;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days. The
 * launches and the first launch's time are kept in the "apprater" preferences.
 */
public class AppRater {
    /**
     * Milliseconds in one day, 86,400,000; the 1000L turns the product into a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Static options shared by every call; the setters below are the only way they change.
     */
    private static boolean darkTheme = false;
    private static boolean versionCodeCheck = false;
    private static boolean versionNameCheck = false;
    private static String packageName;
    private static GoogleMarket market = new GoogleMarket();

    /**
     * Counts this launch. The prompt shows once both the launches and the days since the first
     * launch reach the first two numbers; after "later" the last two numbers apply instead.
     */
    public static void app_launched(Context context, int daysUntilPrompt, int launchesUntilPrompt,
                                    int daysForRemind, int launchesForRemind) {
        // Kept apart from the app's own preferences, so these keys cannot clash with them.
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once "rate now" or "never" has been pressed, launches are no longer counted at all.
        if (prefs.getBoolean("dont_show_again", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        // A new version code or name starts the counting over, when those checks are on.
        boolean newVersion = (versionCodeCheck && prefs.getInt("version_code", BuildConfig.VERSION_CODE) != BuildConfig.VERSION_CODE)
                || (versionNameCheck && !BuildConfig.VERSION_NAME.equals(prefs.getString("version_name", BuildConfig.VERSION_NAME)));
        // For example, a stored count of 4 becomes 5, while a version change restarts the count at
        // 1.
        long launches = newVersion ? 1 : prefs.getLong("launch_count", 0) + 1;
        // With no stored time, this launch becomes the first one and the clock starts now.
        long firstLaunch = newVersion ? now : prefs.getLong("first_launch", now);
        // A new version drops a pending "later", so the first-time thresholds apply again.
        boolean remind = !newVersion && prefs.getBoolean("remind", false);
        // The current version is stored on every launch, so the next call compares against it.
        prefs.edit().putLong("launch_count", launches).putLong("first_launch", firstLaunch)
                .putBoolean("remind", remind).putInt("version_code", BuildConfig.VERSION_CODE)
                .putString("version_name", BuildConfig.VERSION_NAME).apply();
        // For example, with thresholds of 3 days and 7 launches, the 7th launch at least 3 days
        // after the first shows the dialog. Because days * DAY is a long, large day counts do not
        // overflow.
        int days = remind ? daysForRemind : daysUntilPrompt;
        int launchesNeeded = remind ? launchesForRemind : launchesUntilPrompt;
        // Closing the dialog without a button writes nothing, so it shows again on every later
        // launch until one is pressed.
        if (launches >= launchesNeeded && now >= firstLaunch + days * DAY) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(Context context, SharedPreferences prefs) {
        // The theme is chosen when the dialog is built, so setDarkTheme must come first.
        new AlertDialog.Builder(context, darkTheme ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.Rate_t)
                .setMessage(R.string.Rate_d)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before the store opens, so it stays set even if
                        // starting the store throws.
                        prefs.edit().putBoolean("dont_show_again", true).apply();
                        openStore(context);
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets the count and the clock and sets "remind", so the next prompt
                        // waits for the remind thresholds instead.
                        prefs.edit().putLong("launch_count", 0).putLong("first_launch", System.currentTimeMillis())
                                .putBoolean("remind", true).apply();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dont_show_again", true).apply();
                    }
                })
                .show();
    }

    private static void openStore(Context context) {
        // Uses the name given to setPackageName, or the app's own package while that is null.
        String name = packageName != null ? packageName : context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, market.getMarketURI(name)));
    }

    /**
     * Opens the store page at once.
     */
    public static void rateNow(Activity activity) {
        // Leaves the stored counters and flags untouched, so the launch prompt can still appear
        // later.
        openStore(activity);
    }

    /**
     * There is no call that turns the dark theme off again.
     */
    public static void setDarkTheme() {
        darkTheme = true;
    }

    /**
     * While off, a changed version code does not restart the counting.
     */
    public static void setVersionCodeCheckEnabled(boolean enabled) {
        versionCodeCheck = enabled;
    }

    public static void setVersionNameCheckEnabled(boolean enabled) {
        versionNameCheck = enabled;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    /**
     * Replaces the object that builds the store URI for every later openStore call.
     */
    public static void setMarket(GoogleMarket googleMarket) {
        market = googleMarket;
    }
}
