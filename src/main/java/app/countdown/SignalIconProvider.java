/*
 * Maps a percentage reading to a battery-style drawable by checking descending thresholds, then
 * loads it through the stored context.
 */
package app.countdown;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import ca.zennera.perijamini.R;

public final class SignalIconProvider {
    private final Context context;

    public SignalIconProvider(Context context) {
        this.context = context;
    }

    public final Drawable getSignalIcon(int percentage) {
        // Each threshold selects a different drawable resource id
        int iconRes;
        // Each band is bounded by its own threshold and the one above: 93 to 108 gives
        // battery_100, 55 to 60 gives battery_60, 1 to 54 gives battery_low, zero or below gives
        // battery_unknown, and above 108 gives battery_charging.
        if (percentage > 108) {
            iconRes = R.drawable.battery_charging;
        } else if (percentage > 92) {
            iconRes = R.drawable.battery_100;
        } else if (percentage > 80) {
            iconRes = R.drawable.battery_90;
        } else if (percentage > 70) {
            iconRes = R.drawable.battery_80;
        } else if (percentage > 60) {
            iconRes = R.drawable.battery_70;
        } else if (percentage > 54) {
            iconRes = R.drawable.battery_60;
        } else if (percentage > 0) {
            iconRes = R.drawable.battery_low;
        } else {
            iconRes = R.drawable.battery_unknown;
        }

        return ContextCompat.getDrawable(context, iconRes);
    }
}
