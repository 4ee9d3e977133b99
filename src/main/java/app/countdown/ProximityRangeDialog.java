/*
 * A dialog with a seek bar that picks a level from 0 to 15 and passes it to the MainActivity host.
 * The level is sent only when the user lifts a finger from the bar, and the dialog stays open
 * afterwards. The companion's newInstance only builds an empty instance.
 */
package app.countdown;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.binding.ProximitySettingsBinding;
import ca.zennera.perijamini.presentation.perija_screen.MainActivity;

/** The proximity range level (0 to 15): the level set goes to the main screen. */
public class ProximityRangeDialog extends DialogFragment {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public ProximityRangeDialog newInstance() {
            return new ProximityRangeDialog();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProximitySettingsBinding binding = ProximitySettingsBinding.inflate(getLayoutInflater(), null, false);
        // With the default minimum of 0, a maximum of 15 gives 16 levels.
        binding.proximitySeekbar.setMax(15);
        binding.proximitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Sending the value when tracking stops means a drag from 0 to 15 reports once, with
            // 15, rather than once for every step. A tap on the bar alone still starts and stops
            // tracking.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((MainActivity) requireActivity()).onLevelSelected(seekBar.getProgress());
            }
        });
        return new AlertDialog.Builder(requireContext()).setView(binding.getRootLayout()).create();
    }
}
