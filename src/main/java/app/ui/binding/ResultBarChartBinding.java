/*
 * Binds the fragment_result_barchart layout, whose root is a FrameLayout holding a no-result
 * TextView and a chart. bind casts the root, then looks up noResultIndicator and resultsBarChart
 * in that order. It returns the binding once both exist, or throws with the first missing ID.
 * inflate builds the tree from the layout, optionally adds it to parent and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

import com.github.mikephil.charting.charts.BarChart;

/**
 * View binding for fragment_result_barchart.xml
 */
public final class ResultBarChartBinding {
    @NonNull private final FrameLayout rootLayout;

    /**
     * Refers to the same root FrameLayout as rootLayout, since bind passes the one view for both.
     */
    @NonNull public final FrameLayout layout;
    /**
     * Holds the view found under R.id.noResultIndicator.
     */
    @NonNull public final TextView emptyView;
    @NonNull public final BarChart resultsBarChart;

    private ResultBarChartBinding(@NonNull FrameLayout rootLayout,
            @NonNull FrameLayout layout,
            @NonNull TextView noResultIndicator,
            @NonNull BarChart resultsBarChart) {
        this.rootLayout = rootLayout;
        this.layout = layout;
        this.emptyView = noResultIndicator;
        this.resultsBarChart = resultsBarChart;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ResultBarChartBinding bind(@NonNull View view) {
        int id;
        missingId: {
            // The cast happens before any lookup, so a root that is not a FrameLayout fails with
            // ClassCastException before any child ID is checked.
            FrameLayout layout = (FrameLayout) view;
            id = R.id.noResultIndicator;
            TextView noResultIndicator = (TextView) ViewBindings.findChildViewById(view, id);
            if (noResultIndicator == null) {
                break missingId;
            }

            id = R.id.resultsBarChart;
            BarChart resultsBarChart = (BarChart) ViewBindings.findChildViewById(view, id);
            if (resultsBarChart != null) {
                return new ResultBarChartBinding((FrameLayout) view, layout, noResultIndicator,
                        resultsBarChart);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ResultBarChartBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_result_barchart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
