/*
 * Binds the notch_filter_radio_buttons layout to a typed holder of its root LinearLayout, one
 * RadioGroup and three RadioButtons. inflate builds the tree, optionally adds it to parent, then
 * hands it to bind. bind resolves each child by ID in the order radio50, radio60, radioEmptyNotch,
 * radioGroupNotchFilters. Any absent child ends the lookups and raises a NullPointerException
 * naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

/**
 * View binding for notch_filter_radio_buttons.xml
 */
public final class NotchFilterRadioButtonsBinding {
    @NonNull private final LinearLayout rootLayout;

    @NonNull public final RadioButton radio50;
    @NonNull public final RadioButton radio60;
    @NonNull public final RadioButton radioEmptyNotch;
    @NonNull public final RadioGroup radioGroupNotchFilters;

    private NotchFilterRadioButtonsBinding(@NonNull LinearLayout rootLayout,
            @NonNull RadioButton radio50,
            @NonNull RadioButton radio60,
            @NonNull RadioButton radioEmptyNotch,
            @NonNull RadioGroup radioGroupNotchFilters) {
        this.rootLayout = rootLayout;
        this.radio50 = radio50;
        this.radio60 = radio60;
        this.radioEmptyNotch = radioEmptyNotch;
        this.radioGroupNotchFilters = radioGroupNotchFilters;
    }

    /**
     * Returns the same LinearLayout that bind received.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static NotchFilterRadioButtonsBinding bind(@NonNull View view) {
        // Updated before each lookup so that, after a break, it names the view that was not found.
        // For example, with both radio50 and radio60 present but radioEmptyNotch absent, the
        // thrown message names radioEmptyNotch.
        int id;
        missingId: {
            id = R.id.radio50;
            RadioButton radio50 = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (radio50 == null) {
                break missingId;
            }

            id = R.id.radio60;
            RadioButton radio60 = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (radio60 == null) {
                break missingId;
            }

            id = R.id.radioEmptyNotch;
            RadioButton radioEmptyNotch = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (radioEmptyNotch == null) {
                break missingId;
            }

            id = R.id.radioGroupNotchFilters;
            RadioGroup radioGroupNotchFilters = (RadioGroup) ViewBindings.findChildViewById(view, id);
            if (radioGroupNotchFilters != null) {
                // Built only after the fourth lookup succeeds; the root must be a LinearLayout or
                // the cast fails.
                return new NotchFilterRadioButtonsBinding((LinearLayout) view, radio50, radio60,
                        radioEmptyNotch, radioGroupNotchFilters);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static NotchFilterRadioButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notch_filter_radio_buttons, parent, false);
        // When attachToParent is false, the root is returned unattached and the caller must add it
        // to a hierarchy itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
