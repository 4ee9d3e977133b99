/*
 * Answers a screen's latest permission request by finding it among the activity's started intents
 * and returning the result through receiveResult. On a grant it first grants the names to the
 * application, so later permission checks pass. It returns the requested names.
 */
package ca.zennera.perijamini.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

/** Answers a screen's latest permission request as the user would, through the platform's result. */
final class PermissionRequests {
    /**
     * The result carries the names under the same extra key as the request.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private PermissionRequests() {
    }

    static String[] answer(Activity activity, boolean granted) {
        Intent request = null;
        // Drains all started intents and keeps the last permission request; the other intents are
        // dropped.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                request = next;
            }
        }
        // Fails with a NullPointerException when no request was started.
        String[] names = request.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        // Every requested name gets the same answer.
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Lets the result callback and anything it posts run before the caller asserts.
        Idle.run(30);
        return names;
    }
}
