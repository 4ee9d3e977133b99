package ca.zennera.perijamini.presentation.report;

import alj.AljProcessor;

import database.SignalDataDao;

import device.Firmware;

import storage.PerijaStorage;

/**
 * ReportActivity's property field injector
 */
public final class ReportActivityFieldInjector {

    /**
     * Injects the signal data DAO
     */
    public static void injectSignalDataDao(ReportActivity activity, SignalDataDao dataSource) {
        // Each method is a plain field assignment. Calling it again replaces the earlier value.
        activity.signalDataDao = dataSource;
    }

    /**
     * Injects the signal data storage
     */
    public static void injectPerijaStorage(ReportActivity activity, PerijaStorage perijaStorage) {
        // The fields written here must stay visible to this package, or these assignments stop
        // compiling.
        activity.perijaStorage = perijaStorage;
    }

    /**
     * Injects the Firmware instance
     */
    public static void injectFirmware(ReportActivity activity, Firmware firmware) {
        activity.firmware = firmware;
    }

    /**
     * Injects {@link AljProcessor}
     */
    public static void injectAljProcessor(ReportActivity activity, AljProcessor aljProcessor) {
        activity.aljProcessor = aljProcessor;
    }
}
