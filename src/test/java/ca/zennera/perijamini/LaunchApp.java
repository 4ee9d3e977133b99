/*
 * Launches the app the way the launcher would, under Robolectric with native graphics and a 360 by
 * 640 dp xxhdpi screen. The service is created by hand and registered for bindService before the
 * activity is set up. The test then checks that the first screen draws into a non-empty PNG file.
 */
package ca.zennera.perijamini;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import ca.zennera.perijamini.presentation.DataTransferService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the manifest declares it (its application and launcher activity), with the
 * device stand-in switched on nearby, and writes
 * a screenshot of the first screen, at a phone's size, to target/screenshot-start.png. Run: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchApp {
    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        // 1080 by 1920 pixels is 360 by 640 dp at xxhdpi's factor of 3, matching the Config
        // qualifiers. Measure and layout give the decor view its size before it is drawn.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes under target, relative to the working directory, and that folder must
        // already exist, since FileOutputStream does not create directories.
        File file = new File("target", "screenshot-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Called before the service and the activity are built.
        standin.DeviceStandIn.switchOn(app, "00:11:22:33:44:55", "PM000123", "10");
        DataTransferService service = Robolectric.buildService(DataTransferService.class).create().get();
        // Maps the service's component name to this instance's binder, so a bindService call from
        // the app reaches the service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataTransferService.class), service.onBind(new Intent()));
        // The activity class is read from the package's launcher intent, so the test starts
        // whatever the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Idling the main looper runs the work posted during setup, so the screenshot shows the
        // screen after that work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screenshot(activity, "start").length() > 0);
    }
}
