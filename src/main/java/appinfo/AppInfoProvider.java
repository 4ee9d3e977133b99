package appinfo;

import android.content.Context;

/** The app's name and version for the report. */
public class AppInfoProvider {
    /** The manifest's versionName. */
    private static final String VERSION = "1.2.16";

    public String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAppVersion() {
        return VERSION;
    }
}
