/*
 * Binds the proximity_settings layout: inflate builds the view tree, and bind resolves its single
 * SeekBar and keeps it beside the root LinearLayout. If the SeekBar is absent, bind throws a
 * NullPointerException naming proximitySeekbar instead of returning a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

/**
 * View binding for proximity_settings.xml
 */
public final class ProximitySettingsBinding {
    @NonNull private final LinearLayout rootLayout;

    @NonNull public final SeekBar proximitySeekbar;

    private ProximitySettingsBinding(@NonNull LinearLayout rootLayout,
            @NonNull SeekBar proximitySeekbar) {
        this.rootLayout = rootLayout;
        this.proximitySeekbar = proximitySeekbar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ProximitySettingsBinding bind(@NonNull View view) {
        int id;
        // With one lookup, the labeled block only guards the success path; falling through means
        // the SeekBar lookup returned null, so id is always R.id.proximitySeekbar in the message.
        missingId: {
            id = R.id.proximitySeekbar;
            SeekBar proximitySeekbar = (SeekBar) ViewBindings.findChildViewById(view, id);
            if (proximitySeekbar != null) {
                return new ProximitySettingsBinding((LinearLayout) view, proximitySeekbar);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProximitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // parent supplies the layout params, and attaching is left to the next step.
        View root = inflater.inflate(R.layout.proximity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
