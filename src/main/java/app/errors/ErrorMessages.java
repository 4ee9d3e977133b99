/*
 * Turns a Play services ConnectionResult status into the message and button label to show the
 * user. The two switches cover the same three statuses, so the message and the label for one
 * status always match. Each message has the app's visible label filled in.
 */
package app.errors;

import android.content.Context;

import com.google.android.gms.base.R;
import com.google.android.gms.common.ConnectionResult;

/** The text and button label that tell a user what to do about a Play services status. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String getMessage(Context context, int status) {
        // Any status outside the three cases, SUCCESS included, gets the unknown-issue text.
        switch (status) {
            case ConnectionResult.SERVICE_MISSING:
                return context.getString(R.string.common_google_play_services_install_text, appName(context));
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return context.getString(R.string.common_google_play_services_update_text, appName(context));
            case ConnectionResult.SERVICE_DISABLED:
                return context.getString(R.string.common_google_play_services_enable_text, appName(context));
            default:
                return context.getString(R.string.common_google_play_services_unknown_issue, appName(context));
        }
    }

    public static String getButtonText(Context context, int status) {
        switch (status) {
            case ConnectionResult.SERVICE_MISSING:
                return context.getString(R.string.common_google_play_services_install_button);
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return context.getString(R.string.common_google_play_services_update_button);
            case ConnectionResult.SERVICE_DISABLED:
                return context.getString(R.string.common_google_play_services_enable_button);
            // Statuses with no resolving action get the platform's plain OK label.
            default:
                return context.getString(android.R.string.ok);
        }
    }

    /**
     * The label comes from the manifest through the package manager, so it follows the app's
     * current locale.
     */
    private static CharSequence appName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }
}
