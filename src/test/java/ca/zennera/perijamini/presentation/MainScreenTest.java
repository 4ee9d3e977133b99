package ca.zennera.perijamini.presentation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.perija_screen.MainActivity;

import java.util.List;

import model.NotchFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private DeviceStandIn device;
    private MainActivity main;

    private static void idle() {
        Idle.run(30);
    }

    @Before
    public void connectAndOpen() {
        DataTransferService service = Robolectric.buildService(DataTransferService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataTransferService.class), service.onBind(new Intent()));
        device = DeviceStandIn.switchOn(app, "00:11:22:33:44:55", "PM000123", "10");
        service.connect(device.getDevice());
        idle();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private byte[] lastFrame() {
        List<byte[]> frames = device.controlFrames();
        return frames.get(frames.size() - 1);
    }

    @Test
    public void aValueFrameShowsAsText() {
        device.sendFrames(0xFA, 1, 0xFA, 2, 0xFA, 77);
        idle();
        assertEquals("77", ((TextView) main.findViewById(R.id.signal_strength)).getText().toString());
    }

    @Test
    public void controlsSendTheFrameWithTheChangedByte() {
        SeekBar seekBar = main.findViewById(R.id.volume_seek_bar);
        seekBar.setProgress(47);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals((byte) 0xD5, lastFrame()[3]);

        main.onNotchSelected(NotchFilter.ON_50_HZ);
        assertEquals((byte) 0xF1, lastFrame()[5]);

        main.onFilterSelected(2);
        assertEquals((byte) 0xC2, lastFrame()[2]);

        android.widget.ToggleButton mode = main.findViewById(R.id.swapToggleButton);
        mode.setChecked(!mode.isChecked());
        idle();
        assertEquals(mode.isChecked() ? 0x00 : 0x01, lastFrame()[7]);
        mode.setChecked(!mode.isChecked());
        idle();
        assertEquals(mode.isChecked() ? 0x00 : 0x01, lastFrame()[7]);

        Button push = main.findViewById(R.id.manual_push_button);
        long now = SystemClock.uptimeMillis();
        push.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals((byte) 0xA1, lastFrame()[0]);
        push.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals((byte) 0xA2, lastFrame()[0]);
    }

    @Test
    public void aLowBatteryReturnsToTheSplashScreen() {
        device.sendFrames(0xBA, 30);
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ca.zennera.perijamini.presentation.splash_screen.SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, main.isFinishing());
    }
}
