package app.countdown;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class SignalIconProvider {
    private final Context context;

    public SignalIconProvider(Context context) {
        this.context = context;
    }

    /**
     * First matching branch wins, so thresholds must stay in descending order. Example: 95 skips
     * "> 108" and takes the "> 92" icon. Zero and negative values fall through to the last icon.
     */
    public final Drawable getSignalIcon(int percentage) {
        // Each threshold selects a different drawable resource id
        int iconRes;
        if (percentage > 108) {
            iconRes = 2131231092;
        } else if (percentage > 92) {
            iconRes = 2131231082;
        } else if (percentage > 80) {
            iconRes = 2131231077;
        } else if (percentage > 70) {
            iconRes = 2131231067;
        } else if (percentage > 60) {
            iconRes = 2131231062;
        } else if (percentage > 54) {
            iconRes = 2131231057;
        } else if (percentage > 0) {
            iconRes = 2131231087;
        } else {
            iconRes = 2131231097;
        }

        return ContextCompat.getDrawable(context, iconRes);
    }
}
