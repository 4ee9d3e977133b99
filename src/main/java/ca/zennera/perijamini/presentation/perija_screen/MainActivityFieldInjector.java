package ca.zennera.perijamini.presentation.perija_screen;

import device.Firmware;

public final class MainActivityFieldInjector {

    /**
     * This writes MainActivity's firmware field directly, so the field must stay accessible from
     * this package.
     */
    public static void setBinding(MainActivity instance, Firmware binding) {
        instance.firmware = binding;
    }
}
