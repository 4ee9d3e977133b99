/*
 * Shows dialog fragments through the given fragment manager, each in a fresh transaction that
 * first removes any fragment already holding the target tag and adds the change to the back stack.
 * One method always shows the calibration dialog for a position. The other maps three known tags
 * to their dialogs and shows nothing for any other tag.
 */
package app.countdown;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class CalibrationDialogLauncher {
    private final FragmentManager fragmentManager;

    public CalibrationDialogLauncher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public final void showCalibrationDialog(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing an earlier fragment with the same tag in this transaction keeps at most one
        // copy of the dialog on screen.
        Fragment existing = fragmentManager.findFragmentByTag("TAG_CALIBRATION_DIALOG");

        if (existing != null) {
            transaction.remove(existing);
        }

        // With the back stack entry, pressing back reverses the whole transaction: it closes the
        // new dialog and restores any removed one.
        transaction.addToBackStack(null);
        CalibrationDialog dialog = CalibrationDialog.companion.newInstance(position);
        // show adds the dialog under the tag and commits the transaction, so the staged removal is
        // applied at the same time.
        dialog.show(transaction, "TAG_CALIBRATION_DIALOG");
    }

    public final void showDialogByTag(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existing = fragmentManager.findFragmentByTag(tag);

        if (existing != null) {
            transaction.remove(existing);
        }

        transaction.addToBackStack(null);
        DialogFragment dialog = null;

        // Unknown tags leave the dialog unset, so nothing is shown
        switch (tag) {
            case "TAG_NOTCH_FILTER_DIALOG":
                dialog = NotchFilterDialog.companion.newInstance();
                break;
            case "TAG_PROXIMITY_RANGE_DIALOG":
                dialog = ProximityRangeDialog.companion.newInstance();
                break;
            case "TAG_MEASUREMENT_DIALOG":
                dialog = FilterSettingsDialog.companion.newInstance();
                break;
        }

        // Because only show commits, an unknown tag also leaves the staged removal and back stack
        // entry uncommitted.
        if (dialog != null) {
            dialog.show(transaction, tag);
        }
    }
}
