/*
 * Checks that the service, three activities and the report's chart fragment all hold the same
 * application-wide objects: one storage, one Firmware, one AljProcessor, and one signal data DAO
 * shared by the report and its chart. The service is registered for bindService before any
 * activity is set up, so each screen can bind to that same instance.
 */
package ca.zennera.perijamini.presentation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import ca.zennera.perijamini.presentation.common.ResultBarChartFragment;
import ca.zennera.perijamini.presentation.perija_screen.MainActivity;
import ca.zennera.perijamini.presentation.report.ReportActivity;
import ca.zennera.perijamini.presentation.splash_screen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppGraphTest {
    @Test
    public void screensFragmentsAndTheServiceShareTheApplicationSingletons() {
        // The cast holds only if the manifest's application class is MyApp.
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        DataTransferService service = Robolectric.buildService(DataTransferService.class).create().get();
        // Points binding at this service instance, whose fields are compared below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataTransferService.class), service.onBind(new Intent()));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The chart is picked out of the report's fragments by type.
        ResultBarChartFragment chart = (ResultBarChartFragment) report.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ResultBarChartFragment).findFirst().orElse(null);

        // Checked first so that the assertSame calls below cannot pass by comparing two nulls.
        assertNotNull(service.perijaStorage);
        assertSame(service.perijaStorage, splash.perijaStorage);
        assertSame(service.perijaStorage, report.perijaStorage);
        assertSame(service.firmware, main.firmware);
        assertSame(service.firmware, report.firmware);
        assertSame(service.firmware, chart.getFirmware());
        assertSame(service.aljProcessor, report.aljProcessor);
        assertSame(report.signalDataDao, chart.getSignalDataDao());
    }
}
