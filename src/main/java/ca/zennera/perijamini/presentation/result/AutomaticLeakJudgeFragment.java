/*
 * Shows the leak-judge result for a measurement. When the view is created, it reads leakage level,
 * strength and quality from the injected processor, draws three drop icons filled up to that
 * level, and writes a leakage line and a quality line. aljProcessor and firmware are dereferenced
 * directly, so both must be injected, which the base class does in onAttach, before onCreateView
 * runs. Firmware versions below 9 get an empty description.
 */
package ca.zennera.perijamini.presentation.result;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import alj.AljProcessor;

import ca.zennera.perijamini.R;

import device.Firmware;

import storage.PerijaStorage;

/**
 * Shows Automatic Leak Judge interpretation of the measurement
 */
public final class AutomaticLeakJudgeFragment extends AutomaticLeakJudgeFragmentBase {
    /**
     * The companion has only a private constructor and no other members.
     */
    public static final Companion Companion = new Companion();

    public PerijaStorage signalData;
    public Firmware firmware;
    public AljProcessor aljProcessor;

    public final AljProcessor getAljProcessor() {
        return aljProcessor;
    }
    public final Firmware getFirmware() {
        return firmware;
    }

    //region Setup view elements

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                               ViewGroup container,
                               Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_result_leak_judge, container, false);

        bindResults(view);

        return view;
    }

    /**
     * Binds views and data to UI
     */
    private void bindResults(@NonNull View view) {
        // The level is the enum ordinal, so the order of the leakage constants decides the numbers
        // used below: 0 is no leak, and 1 to 3 are low, medium and high.
        int leakageValue = aljProcessor.getLeakage().ordinal();
        AljProcessor.Strength strength = aljProcessor.getStrength();
        AljProcessor.Quality quality = aljProcessor.getQuality();

        // Show leakage level as drops
        addDrops(view, leakageValue, strength);
        // Show leak description text
        TextView leakDescriptionText = view.findViewById(ca.zennera.perijamini.R.id.leak_description);
        showLeakDescription(leakDescriptionText, leakageValue, strength, quality);
    }

    /**
     * The text is either empty or the leakage line and the quality line joined by a newline. For
     * example, firmware 9 with leakage 2 and quality NOISY gives the medium-leakage line, then the
     * noisy-quality line.
     */
    private void showLeakDescription(TextView view,
                                     int leakageValue,
                                     AljProcessor.Strength strength,
                                     AljProcessor.Quality quality) {
        // Older firmware versions show no description
        view.setText(firmware.getVersion() < 9
                ? ""
                : describeLeakage(leakageValue) + "\n" +
                        describeQuality(quality));
    }

    private String describeQuality(AljProcessor.Quality quality) {
        // For a null quality the second line is empty, but showLeakDescription still adds the
        // newline before it.
        if (quality == null) {
            return "";
        }

        int qualityRes;
        switch (quality) {
            case FINE:
                qualityRes = R.string.alj_quality_2;
                break;
            case NOISY:
                qualityRes = R.string.alj_quality_3;
                break;
            case TOO_NOISY:
                qualityRes = R.string.alj_quality_4;
                break;
            // PERFECT and any other constant not listed share the first quality string.
            case PERFECT:
            default:
                qualityRes = R.string.alj_quality_1;
        }
        return getString(R.string.alj_measurement_quality) + ": " + getString(qualityRes);
    }

    private String describeLeakage(int leakageValue) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.possible_leakage)).append(": ");
        if (leakageValue == 0) {
            sb.append(getString(R.string.alj_no_leak));

            return sb.toString();
        }
        // Values outside 0 to 3 append nothing, leaving only the label followed by ": ".
        switch (leakageValue) {
            case 1:
                sb.append(getString(R.string.alj_leakage_low));
                break;
            case 2:
                sb.append(getString(R.string.alj_leakage_medium));
                break;
            case 3:
                sb.append(getString(R.string.alj_leakage_high));
                break;
        }
        return sb.toString();
    }

    // Adds Drops to mark tier
    private void addDrops(@NonNull View view, int leakageValue, AljProcessor.Strength strength) {
        // Get parent layout
        LinearLayout dropsLayout = view.findViewById(R.id.drops_layout);
        // Clearing first stops a repeated bind from stacking extra drops onto the row.
        dropsLayout.removeAllViews();

        // Sizes are in dp, so at density 1.5 a drop is 48 px wide.
        float dp = Resources.getSystem().getDisplayMetrics().density;
        // Drop i is filled when i <= leakageValue. Leakage 2 with WEAK strength gives full, half,
        // off. Leakage 3 with any other strength gives three full drops, and leakage 0 gives three
        // off drops.
        for (int i = 1; i < 4; i++) {
            AppCompatImageView drop = new AppCompatImageView(requireContext());
            int resource = R.drawable.drop_off;
            if (i <= leakageValue) {
                resource = strength == AljProcessor.Strength.WEAK && i == leakageValue
                        ? R.drawable.drop_half
                        : R.drawable.drop_full;
                // The highest drop is only half filled when the strength is weak
            }
            // Spacers go only between drops, so the row is drop, space, drop, space, drop.
            boolean isLastDropInLayout = i == 3;

            drop.setImageResource(resource);
            // Density comes from the system display metrics, not from the fragment's context; the
            // cast to int truncates any fractional pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (32 * dp), LinearLayout.LayoutParams.WRAP_CONTENT);
            drop.setLayoutParams(params);
            dropsLayout.addView(drop);

            if (!isLastDropInLayout) { // Add space
                Space space = new Space(requireContext());
                // An 8 dp spacer, which is 12 px at density 1.5.
                params = new LinearLayout.LayoutParams((int) (8 * dp), LinearLayout.LayoutParams.WRAP_CONTENT);
                space.setLayoutParams(params);
                dropsLayout.addView(space);
            }
        }
    }
    //endregion

    public static final class Companion {
        private Companion() {
        }
    }
}
