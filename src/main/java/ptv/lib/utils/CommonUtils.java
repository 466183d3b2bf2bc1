package ptv.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers shared by the apps.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * @return the versionName of the app's manifest, or "" when it can't be read
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
