/*
 * Static setters that write dependencies straight into DataTransferService's fields; the service
 * component's injectService calls each one once per injection. None of them checks for null, so a
 * null argument simply clears the field. injectLocationTracker stores a DeviceController in the
 * field named locationTracker.
 */
package ca.zennera.perijamini.presentation;

import datasource.BleConnector;
import device.DeviceController;
import device.Firmware;
import alj.AljProcessor;
import storage.PerijaStorage;
import repository.SignalDataRepository;
import state.PerijaStateProvider;

public final class DataTransferServiceInjector {
    public static void injectAljProcessor(DataTransferService instance,
            AljProcessor aljProcessor) {
        instance.aljProcessor = aljProcessor;
    }

    public static void injectFirmware(DataTransferService instance,
            Firmware firmware) {
        instance.firmware = firmware;
    }

    public static void injectBleConnector(DataTransferService instance,
            BleConnector bleConnector) {
        instance.bleConnector = bleConnector;
    }

    public static void injectLocationTracker(DataTransferService instance, DeviceController controller) {
        instance.locationTracker = controller;
    }

    public static void injectPerijaStateProvider(DataTransferService instance,
            PerijaStateProvider perijaStateProvider) {
        instance.perijaStateProvider = perijaStateProvider;
    }

    /**
     * Takes the PerijaStorage type, so the PerijaStorageImpl from the app component fits here.
     */
    public static void injectPerijaStorage(DataTransferService instance,
            PerijaStorage perijaStorage) {
        instance.perijaStorage = perijaStorage;
    }

    public static void injectSignalDataRepository(DataTransferService instance,
            SignalDataRepository signalDataRepository) {
        instance.signalDataRepository = signalDataRepository;
    }
}
