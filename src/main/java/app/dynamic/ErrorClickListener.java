/*
 * A click listener that starts a stored intent from a stored context, and logs instead of crashing
 * when no activity can handle the intent.
 */
package app.dynamic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

/** The error view's button: starts the intent that resolves the error. */
final class ErrorClickListener implements View.OnClickListener {
    private final Context context;
    private final Intent intent;

    ErrorClickListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("DynamicFragment", "Failed to start resolution intent", e);
        }
    }
}
