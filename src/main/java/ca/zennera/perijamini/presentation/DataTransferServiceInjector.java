package ca.zennera.perijamini.presentation;

import datasource.BleConnector;
import device.DeviceController;
import device.Firmware;
import alj.AljProcessor;
import storage.PerijaStorage;
import repository.SignalDataRepository;
import state.PerijaStateProvider;

/**
 * Plain field setters, each writing exactly one field of DataTransferService. None of them checks
 * for null, so a null argument is stored as is and overwrites any earlier value.
 */
public final class DataTransferServiceInjector {
    public static void injectDisconnectUseCase(DataTransferService instance,
            AljProcessor aljProcessor) {
        instance.aljProcessor = aljProcessor;
    }

    public static void injectSessionRepository(DataTransferService instance,
            Firmware firmware) {
        instance.firmware = firmware;
    }

    public static void injectDeviceManager(DataTransferService instance,
            BleConnector bleConnector) {
        instance.bleConnector = bleConnector;
    }

    public static void injectSessionStore(DataTransferService instance, DeviceController controller) {
        instance.locationTracker = controller;
    }

    public static void injectBluetoothController(DataTransferService instance,
            PerijaStateProvider perijaStateProvider) {
        instance.perijaStateProvider = perijaStateProvider;
    }

    public static void injectPreferences(DataTransferService instance,
            PerijaStorage perijaStorage) {
        instance.perijaStorage = perijaStorage;
    }

    public static void injectSettingsStore(DataTransferService instance,
            SignalDataRepository signalDataRepository) {
        instance.signalDataRepository = signalDataRepository;
    }
}
