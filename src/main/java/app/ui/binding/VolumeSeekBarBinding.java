/*
 * Binds a layout with a root LinearLayout and one SeekBar. bind is the only entry point and either
 * returns the binding or throws a NullPointerException naming volume_seek_bar when that child is
 * absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

/**
 * View binding for a layout holding the volume seek bar.
 */
public final class VolumeSeekBarBinding {
    @NonNull private final LinearLayout rootLayout;

    @NonNull public final SeekBar volumeSeekBar;

    private VolumeSeekBarBinding(@NonNull LinearLayout rootLayout,
            @NonNull SeekBar volumeSeekBar) {
        this.rootLayout = rootLayout;
        this.volumeSeekBar = volumeSeekBar;
    }

    @NonNull
    public static VolumeSeekBarBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.volume_seek_bar;
            SeekBar volumeSeekBar = (SeekBar) ViewBindings.findChildViewById(view, id);
            if (volumeSeekBar != null) {
                // The root passed to bind must be a LinearLayout, or this cast throws
                // ClassCastException.
                return new VolumeSeekBarBinding((LinearLayout) view, volumeSeekBar);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
