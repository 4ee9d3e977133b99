/*
 * Fixed defaults reached through static getters: a log tag taken from DataTransferService's simple
 * class name, NORMAL as the default LeakageMode and OFF as the default NotchFilter.
 */
package ca.zennera.perijamini.presentation;

import model.LeakageMode;
import model.NotchFilter;

public final class ServiceConstants {
    private static final String TAG = DataTransferService.class.getSimpleName();
    private static final LeakageMode DEFAULT_OPERATION_MODE = LeakageMode.NORMAL;
    private static final NotchFilter DEFAULT_STATE = NotchFilter.OFF;

    public static final String getTag() {
        return TAG;
    }

    public static final NotchFilter getDefaultState() {
        return DEFAULT_STATE;
    }

    public static final LeakageMode getDefaultOperationMode() {
        return DEFAULT_OPERATION_MODE;
    }
}
