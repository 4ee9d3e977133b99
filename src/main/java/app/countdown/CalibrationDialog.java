/*
 * A dialog fragment that shows an integer calibration value and tells the host activity about
 * either a newly entered value or a reset. The companion's newInstance stores the value in the
 * arguments under the "value" key, and onCreateDialog reads it back from there. A dialog made any
 * other way has no arguments, so requireArguments throws. Both buttons call the listener first and
 * then dismiss.
 */
package app.countdown;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.binding.CalibrationSettingsBinding;

/** Shows the device's calibration value; its host hears a new value or a reset. */
public class CalibrationDialog extends DialogFragment {
    public static final Companion companion = new Companion();

    /** What the host activity hears from this dialog. */
    public interface CalibrationDialogListener {
        void onCalibrationReset();

        void onCalibrationChanged(int value);
    }

    public static final class Companion {
        private Companion() {
        }

        public CalibrationDialog newInstance(int value) {
            CalibrationDialog dialog = new CalibrationDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("value", value);
            dialog.setArguments(arguments);
            return dialog;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CalibrationSettingsBinding binding = CalibrationSettingsBinding.inflate(getLayoutInflater(), null, false);
        binding.calibrationValue.setText(String.valueOf(requireArguments().getInt("value")));
        // The host is cast once each time the dialog is built, so an activity that does not
        // implement the listener fails here with ClassCastException.
        CalibrationDialogListener listener = (CalibrationDialogListener) requireActivity();
        binding.calibrateButton.setOnClickListener(v -> {
            String text = binding.calibrationValue.getText().toString().trim();
            // Blank text sends nothing but still closes the dialog, while text that is not an
            // integer makes parseInt throw NumberFormatException.
            if (!text.isEmpty()) {
                listener.onCalibrationChanged(Integer.parseInt(text));
            }
            dismiss();
        });
        binding.calibrationResetButton.setOnClickListener(v -> {
            listener.onCalibrationReset();
            dismiss();
        });
        return new AlertDialog.Builder(requireContext()).setView(binding.getRoot()).create();
    }
}
