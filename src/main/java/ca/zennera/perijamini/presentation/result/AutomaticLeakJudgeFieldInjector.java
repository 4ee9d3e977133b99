/*
 * Static setters that put a storage, a firmware object and a leak-judge processor into the public
 * fields of an AutomaticLeakJudgeFragment. Each setter overwrites its field as given, with no null
 * check.
 */
package ca.zennera.perijamini.presentation.result;

import alj.AljProcessor;

import device.Firmware;

import storage.PerijaStorage;

/**
 * {@link AutomaticLeakJudgeFragment}'s injector
 */
public final class AutomaticLeakJudgeFieldInjector {
    /**
     * Injects the signal data storage
     */
    public static void injectPerijaStorage(AutomaticLeakJudgeFragment fragment, PerijaStorage perijaStorage) {
        // The storage goes into the fragment field named signalData.
        fragment.signalData = perijaStorage;
    }

    /**
     * Injects the Firmware instance
     */
    public static void injectFirmware(AutomaticLeakJudgeFragment fragment, Firmware firmware) {
        fragment.firmware = firmware;
    }

    /**
     * Injects {@link AljProcessor}
     */
    public static void injectAljProcessor(AutomaticLeakJudgeFragment fragment, AljProcessor aljProcessor) {
        fragment.aljProcessor = aljProcessor;
    }
}
