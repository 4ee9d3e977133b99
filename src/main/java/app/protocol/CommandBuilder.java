/*
 * Turns the view model's current settings into a fixed nine-byte command frame. fromModel reads
 * each observable value and substitutes a default where it is null. It passes everything to
 * buildFrame, which writes one setting per byte and ends with a carriage-return terminator. The
 * standby and active variants reuse fromModel, then overwrite only the first status byte.
 */
package app.protocol;

import android.util.Log;

import ca.zennera.perijamini.presentation.perija_screen.PerijaViewModel;

import model.FilterType;
import model.LeakageMode;
import model.NotchFilter;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class CommandBuilder {
    /**
     * Last byte of every frame, 0x0D (carriage return).
     */
    private final byte terminator;

    public CommandBuilder() {
        terminator = (byte) 0x0D;
    }

    /**
     * Adds the level to base 0xE0, so treble 3 becomes 0xE3; only levels 0 to 15 keep the 0xE high
     * nibble.
     */
    private final byte encodeTreble(int treble) {
        return (byte) (0xE0 + treble);
    }

    /**
     * Same scheme with base 0xD0, e.g. bass 2 gives 0xD2.
     */
    private final byte encodeBass(int bass) {
        return (byte) (0xD0 + bass);
    }

    /**
     * Base 0xB0, so volume 5 gives 0xB5.
     */
    private final byte encodeVolume(int volume) {
        return (byte) (0xB0 + volume);
    }

    public final byte[] fromModel(
            PerijaViewModel mModel,
            int treble) {
        Intrinsics.checkNotNullParameter(mModel, "mModel");

        // A null loading or enabled value counts as false, since only an exact true matches.
        boolean isLoading = Intrinsics.areEqual(mModel.getLoadingData().getValue(), true);
        boolean isOn = Intrinsics.areEqual(mModel.getEnabledData().getValue(), true);

        // Each missing value falls back to a default: volume and bass 0, filter FILTER_200_2400,
        // notch OFF, mode NORMAL.
        int volume = mModel.getLevelData().getValue() != null ? mModel.getLevelData().getValue() : 0;
        FilterType filterPosition = mModel.getSelectedFilter().getValue() != null ? mModel.getSelectedFilter().getValue() : FilterType.FILTER_200_2400;
        Intrinsics.checkNotNull(filterPosition);
        int bass = mModel.getCountData().getValue() != null ? mModel.getCountData().getValue() : 0;
        NotchFilter notchFilterMode = mModel.getNotchFilterData().getValue() != null ? mModel.getNotchFilterData().getValue() : NotchFilter.OFF;
        Intrinsics.checkNotNull(notchFilterMode);

        LeakageMode operationMode = mModel.getModeData().getValue() != null ? mModel.getModeData().getValue() : LeakageMode.NORMAL;
        Intrinsics.checkNotNull(operationMode);
        return buildFrame(
                isLoading,
                isOn,
                volume,
                filterPosition,
                bass,
                treble,
                notchFilterMode,
                operationMode);
    }

    public final byte[] buildFrame(
            boolean isLoading,
            boolean isOn,
            int volumeLevel,
            FilterType filterPosition,
            int bass,
            int treble,
            NotchFilter notchFilter,
            LeakageMode operationMode) {
        Intrinsics.checkNotNullParameter(filterPosition, "filterPosition");
        Intrinsics.checkNotNullParameter(notchFilter, "notchFilter");
        Intrinsics.checkNotNullParameter(operationMode, "operationMode");

        final byte[] response = new byte[9];
        // Offset: 0 (Signalgeber)
        response[0] = (byte) 0xA2;
        // Loading takes precedence over on: status is 0xA0 while loading, 0xA1 when on, otherwise
        // the 0xA2 set above.
        if (isLoading) {
            response[0] = (byte) 0xA0;
        } else if (isOn) {
            response[0] = (byte) 0xA1;
        }

        // Offset: 1 (Volumenanhebung)
        response[1] = encodeVolume(volumeLevel);

        // Offset: 2 (Frequenzbereich)
        response[2] = (byte) filterPosition.getCode();

        // Offset: 3 (Bässe)
        response[3] = encodeBass(bass);

        // Offset: 4 (Höhen)
        response[4] = encodeTreble(treble);
        // Byte 5 carries the notch filter: OFF 0xF0, 50 Hz 0xF1, 60 Hz 0xF2.
        switch (notchFilter) {
            case OFF -> response[5] = (byte) 0xF0;
            case ON_50_HZ -> response[5] = (byte) 0xF1;
            case ON_60_HZ -> response[5] = (byte) 0xF2;
            default -> throw new NoWhenBranchMatchedException();
        }


        // Byte 6 is always WITHOUT_AVC (0x90), because no AVC argument reaches this method.
        response[6] = (byte) AvcLevel.WITHOUT_AVC.getCode();

        response[7] = (byte) operationMode.getCode();

        response[8] = this.terminator;

        // Logs the finished frame as dash-separated hex at error level.
        Log.e("robin",HexUtils.toHex(response));


        return response;
    }

    public final byte[] buildStandbyFrame(
            PerijaViewModel mModel,
            int treble) {
        Intrinsics.checkNotNullParameter(mModel, "mModel");

        // fromModel builds and logs the full frame first; only the status byte is then forced to
        // 0xA1, whatever the loading and enabled values.
        byte[] bytes = fromModel(mModel, treble);
        bytes[0] = (byte) 0xA1;

        return bytes;
    }

    public final byte[] buildActiveFrame(
            PerijaViewModel mModel,
            int treble) {
        Intrinsics.checkNotNullParameter(mModel, "mModel");


        byte[] bytes = fromModel(mModel, treble);
        // Same as the standby variant, but forces status 0xA2.
        bytes[0] = (byte) 0xA2;

        return bytes;
    }
}
