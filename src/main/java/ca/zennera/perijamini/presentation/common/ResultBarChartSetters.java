/*
 * Static setters that write the firmware and signal DAO fields of a given ResultBarChartFragment
 * directly, with no checks.
 */
package ca.zennera.perijamini.presentation.common;

import database.SignalDataDao;

import device.Firmware;

public final class ResultBarChartSetters {
  public static void setFirmware(ResultBarChartFragment instance, Firmware firmware) {
    instance.firmware = firmware;
  }

  public static void setSignalDataDao(ResultBarChartFragment instance, SignalDataDao signalDataDao) {
    instance.signalDataDao = signalDataDao;
  }
}
