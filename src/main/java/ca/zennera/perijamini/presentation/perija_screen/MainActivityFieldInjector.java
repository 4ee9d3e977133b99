/*
 * Static setter that assigns a Firmware instance to MainActivity's firmware field.
 */
package ca.zennera.perijamini.presentation.perija_screen;

import device.Firmware;

public final class MainActivityFieldInjector {

    /**
     * Writes the field directly, so MainActivity.firmware must be visible within this package.
     */
    public static void injectFirmware(MainActivity instance, Firmware firmware) {
        instance.firmware = firmware;
    }
}
