/*
 * Binds the measurement_settings layout: inflate creates the view tree, and bind looks up seven
 * required children by ID. The binding exposes those children as final fields next to the root
 * LinearLayout. Lookups run in a fixed order and stop at the first miss, so a layout lacking
 * several views reports only the earliest one in that order. Each field is set once in the private
 * constructor and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatToggleButton;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

/**
 * View binding for measurement_settings.xml
 */
public final class MeasurementSettingsBinding {
    @NonNull private final LinearLayout rootLayout;

    @NonNull public final EditText diffCorrectionFactor;
    @NonNull public final EditText diffLimit;
    @NonNull public final LinearLayout diffParameters;
    @NonNull public final AppCompatToggleButton diffToggle;
    @NonNull public final EditText filterDelay;
    @NonNull public final LinearLayout lowPassParameters;
    @NonNull public final AppCompatToggleButton lowPassToggle;

    private MeasurementSettingsBinding(@NonNull LinearLayout rootLayout,
            @NonNull EditText diffCorrectionFactor,
            @NonNull EditText diffLimit,
            @NonNull LinearLayout diffParameters,
            @NonNull AppCompatToggleButton diffToggle,
            @NonNull EditText filterDelay,
            @NonNull LinearLayout lowPassParameters,
            @NonNull AppCompatToggleButton lowPassToggle) {
        this.rootLayout = rootLayout;
        this.diffCorrectionFactor = diffCorrectionFactor;
        this.diffLimit = diffLimit;
        this.diffParameters = diffParameters;
        this.diffToggle = diffToggle;
        this.filterDelay = filterDelay;
        this.lowPassParameters = lowPassParameters;
        this.lowPassToggle = lowPassToggle;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static MeasurementSettingsBinding bind(@NonNull View view) {
        // id carries the most recently tried ID out of the labeled block, and every miss breaks
        // out with it still set. For example, if diff_correction_factor is found but diff_limit is
        // not, id equals R.id.diff_limit when the message is built.
        int id;
        missingId: {
            id = R.id.diff_correction_factor;
            EditText diffCorrectionFactor = (EditText) ViewBindings.findChildViewById(view, id);
            if (diffCorrectionFactor == null) {
                break missingId;
            }

            id = R.id.diff_limit;
            EditText diffLimit = (EditText) ViewBindings.findChildViewById(view, id);
            if (diffLimit == null) {
                break missingId;
            }

            id = R.id.diff_parameters;
            LinearLayout diffParameters = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (diffParameters == null) {
                break missingId;
            }

            id = R.id.diff_toggle;
            AppCompatToggleButton diffToggle =
                    (AppCompatToggleButton) ViewBindings.findChildViewById(view, id);
            if (diffToggle == null) {
                break missingId;
            }

            id = R.id.filter_delay;
            EditText filterDelay = (EditText) ViewBindings.findChildViewById(view, id);
            if (filterDelay == null) {
                break missingId;
            }

            id = R.id.low_pass_parameters;
            LinearLayout lowPassParameters = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lowPassParameters == null) {
                break missingId;
            }

            id = R.id.low_pass_toggle;
            AppCompatToggleButton lowPassToggle =
                    (AppCompatToggleButton) ViewBindings.findChildViewById(view, id);
            if (lowPassToggle != null) {
                // Reached only when all seven lookups return non-null; the cast throws
                // ClassCastException if the root given to bind is not a LinearLayout.
                return new MeasurementSettingsBinding((LinearLayout) view, diffCorrectionFactor,
                        diffLimit, diffParameters, diffToggle, filterDelay, lowPassParameters,
                        lowPassToggle);
            }
        }
        // getResourceName turns the numeric ID into its qualified resource name, so the message
        // reads "Missing required view with ID: " followed by, for example, the name of the
        // diff_limit entry.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MeasurementSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params suited to
        // parent while leaving attachment to the step below; bind then runs on the root whether or
        // not it was added.
        View root = inflater.inflate(R.layout.measurement_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
