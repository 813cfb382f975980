/*
 * Device build details, read once when the class loads and passed by View_Page into its version
 * page, plus two static ints starting at 0.
 */
package apps.soonfu.abnMaGh;

import android.os.Build;

public class Valuse {
    public static String manu = Build.MANUFACTURER;
    public static String device = Build.MODEL + "/" + Build.DEVICE;
    public static String boot = Build.BOOTLOADER;
    public static String cpu = Build.CPU_ABI;
    public static String sdk = Build.VERSION.SDK;
    public static String release = Build.VERSION.RELEASE;
    public static int sett = 0;
    public static int m = 0;
}
