/*
 * A dialog of radio buttons whose first selection is sent at once to the MainActivity host as a
 * NotchFilter value, and then the dialog closes. It keeps no state, and the companion's
 * newInstance only builds an empty instance.
 */
package app.countdown;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.binding.NotchFilterRadioButtonsBinding;
import ca.zennera.perijamini.presentation.perija_screen.MainActivity;
import model.NotchFilter;

/** Off, 50 Hz or 60 Hz: the choice goes to the main screen. */
public class NotchFilterDialog extends DialogFragment {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public NotchFilterDialog newInstance() {
            return new NotchFilterDialog();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        NotchFilterRadioButtonsBinding binding = NotchFilterRadioButtonsBinding.inflate(getLayoutInflater(), null, false);
        binding.radioGroupNotchFilters.setOnCheckedChangeListener((group, checkedId) -> {
            // Only the 50 Hz and 60 Hz buttons map to a filter. Any other checked id becomes OFF,
            // including -1 when the group's check is cleared.
            NotchFilter notch = checkedId == binding.radio50.getId() ? NotchFilter.ON_50_HZ
                    : checkedId == binding.radio60.getId() ? NotchFilter.ON_60_HZ : NotchFilter.OFF;
            ((MainActivity) requireActivity()).onNotchSelected(notch);
            dismiss();
        });
        return new AlertDialog.Builder(requireContext()).setView(binding.getRootLayout()).create();
    }
}
