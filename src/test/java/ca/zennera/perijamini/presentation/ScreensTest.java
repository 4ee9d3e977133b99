package ca.zennera.perijamini.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import ca.zennera.perijamini.LaunchApp;
import ca.zennera.perijamini.presentation.perija_screen.MainActivity;
import ca.zennera.perijamini.presentation.report.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    @Test
    public void mainStarts() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        DataTransferService service = Robolectric.buildService(DataTransferService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataTransferService.class), service.onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LaunchApp.screenshot(main, "main");
    }

    @Test
    public void reportStarts() throws Exception {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LaunchApp.screenshot(report, "report");
    }
}
