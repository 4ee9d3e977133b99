/*
 * Wraps a root LinearLayout and two TextViews found under it by ID, so callers reach them through
 * fields instead of repeated lookups. bind looks up each required child in turn, then either
 * builds the binding or throws naming the first absent ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

/**
 * View binding for a layout holding a date view and a time view.
 */
public final class DateTimeBinding {
    @NonNull private final LinearLayout rootLayout;

    /**
     * Holds the view found under R.id.date_view; appVersion holds the one found under
     * R.id.time_view.
     */
    @NonNull public final TextView appName;
    @NonNull public final TextView appVersion;

    private DateTimeBinding(@NonNull LinearLayout rootLayout,
            @NonNull TextView dateView,
            @NonNull TextView timeView) {
        this.rootLayout = rootLayout;
        this.appName = dateView;
        this.appVersion = timeView;
    }

    @NonNull
    public static DateTimeBinding bind(@NonNull View view) {
        // Keeps the last ID tried, so the message built after the labeled block names the view
        // that was missing.
        int id;
        missingId: {
            id = R.id.date_view;
            TextView dateView = (TextView) ViewBindings.findChildViewById(view, id);
            if (dateView == null) {
                break missingId;
            }

            id = R.id.time_view;
            TextView timeView = (TextView) ViewBindings.findChildViewById(view, id);
            if (timeView != null) {
                return new DateTimeBinding((LinearLayout) view, dateView, timeView);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
