package apps.soonfu.abnMaGh.apprater;

import android.net.Uri;

/**
 * Names the store page of a package.
 */
public class GoogleMarket {
    public Uri getMarketURI(String packageName) {
        return Uri.parse("market://details?id=" + packageName);
    }
}
