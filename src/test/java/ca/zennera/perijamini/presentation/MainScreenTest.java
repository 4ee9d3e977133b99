/*
 * Exercises MainActivity on a phone-sized screen, bound to a DataTransferService that is already
 * connected to a device from DeviceStandIn. The setup method creates the service and registers its
 * binder with Robolectric, so the activity's bindService reaches this very instance; it then
 * connects the device and only then builds the activity. Each test either pushes device frames and
 * checks views, or acts on views and dialogs and checks the last control frame the device got.
 * lastFrame, dialog and resultPanel all read this shared state, and each step that crosses threads
 * is followed by idle.
 */
package ca.zennera.perijamini.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.perija_screen.MainActivity;

import java.time.Duration;
import java.util.List;

import model.NotchFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceStandIn;

/**
 * A 360 by 640 dp screen at xxhdpi, so size checks such as the report button's position run at
 * phone dimensions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so the layout is measured as on a phone
public class MainScreenTest {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private DeviceStandIn device;
    private DataTransferService service;
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private MainActivity main;

    private static void idle() {
        Idle.run(30);
    }

    @Before
    public void connectAndOpen() {
        service = Robolectric.buildService(DataTransferService.class).create().get();
        // Robolectric hands this binder to any bindService call for the service's component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataTransferService.class), service.onBind(new Intent()));
        device = DeviceStandIn.switchOn(app, "00:11:22:33:44:55", "PM000123", "10");
        service.connect(device.getDevice());
        // The device is connected and verified before the activity exists, so the screen opens
        // onto a live connection.
        idle();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Lets the activity's binding connect and its observers receive the current values.
        idle();
    }

    private byte[] lastFrame() {
        // Every frame written to the device, in order; the last one is the most recent, and the
        // lookup fails when none was sent.
        List<byte[]> frames = device.controlFrames();
        return frames.get(frames.size() - 1);
    }

    private android.app.Dialog dialog(String tag) {
        // The fragment is looked up by tag, so call this only after idling has shown it; a missing
        // fragment fails with a NullPointerException.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).requireDialog();
    }

    /** The panel shown on top: the last one added to the result container. */
    private View resultPanel() {
        // Stays null when no fragment sits in the result container.
        View panel = null;
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Each match overwrites panel, so the last fragment in getFragments order wins.
            if (fragment.getId() == R.id.resultFrameContainer) {
                panel = fragment.requireView();
            }
        }
        return panel;
    }

    @Test
    public void aValueFrameShowsAsText() {
        device.sendFrames(0xFA, 1, 0xFA, 2, 0xFA, 77);
        idle();
        // The text view shows the last value sent.
        assertEquals("77", ((TextView) main.findViewById(R.id.signal_strength)).getText().toString());
        com.github.mikephil.charting.data.LineData chart = ((com.github.mikephil.charting.charts.LineChart) main.findViewById(R.id.signal_chart_view)).getData();
        // The newest chart entry of the first data set holds the same value.
        assertEquals(77f, chart.getDataSets().get(0).getEntries().get(chart.getEntryCount() - 1).getY(), 0f);
    }

    @Test
    public void controlsSendTheFrameWithTheChangedByte() {
        SeekBar seekBar = main.findViewById(R.id.volume_seek_bar);
        // setProgress does not call onStopTrackingTouch, so the test calls it by hand before
        // checking the frame.
        seekBar.setProgress(47);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // At progress 47, byte 3 of the frame reads 0xD5.
        assertEquals((byte) 0xD5, lastFrame()[3]);

        main.onNotchSelected(NotchFilter.ON_50_HZ);
        assertEquals((byte) 0xF1, lastFrame()[5]);

        main.onFilterSelected(2);
        assertEquals((byte) 0xC2, lastFrame()[2]);

        android.widget.ToggleButton mode = main.findViewById(R.id.swapToggleButton);
        mode.setChecked(!mode.isChecked());
        idle();
        // The expected byte follows the toggle's new state, so the check holds whatever the start
        // state was; flipping twice covers both values.
        assertEquals(mode.isChecked() ? 0x00 : 0x01, lastFrame()[7]);
        mode.setChecked(!mode.isChecked());
        idle();
        assertEquals(mode.isChecked() ? 0x00 : 0x01, lastFrame()[7]);

        // the keys step the level from where the seek bar stands, and the seek bar follows them
        for (int press = 0; press < 3; press++) {
            // Volume keys sent straight to the activity.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        // Three presses move byte 3 from 0xD5 to 0xD8, one step per press, and byte 1 is sent as
        // 0xB8.
        assertEquals((byte) 0xD8, lastFrame()[3]);
        assertEquals((byte) 0xB8, lastFrame()[1]);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals((byte) 0xD7, lastFrame()[3]);
        // One step down gives 0xD7, and the seek bar has followed the keys to 70.
        assertEquals(70, seekBar.getProgress());

        main.findViewById(R.id.show_calibration).performClick();
        idle();
        // The calibration dialog is found by its fragment tag.
        android.app.Dialog calibration = dialog("TAG_CALIBRATION_DIALOG");
        ((TextView) calibration.findViewById(R.id.calibration_value)).setText("12");
        calibration.findViewById(R.id.calibrate).performClick();
        // The value 12 is sent as 0xEC in byte 4, that is 0xE0 plus 12; the reset button sends
        // 0xE0 again.
        assertEquals((byte) 0xEC, lastFrame()[4]);
        main.findViewById(R.id.show_calibration).performClick();
        idle();
        dialog("TAG_CALIBRATION_DIALOG").findViewById(R.id.calibration_reset).performClick();
        assertEquals((byte) 0xE0, lastFrame()[4]);

        Button push = main.findViewById(R.id.manual_push_button);
        long now = SystemClock.uptimeMillis();
        // A press and a release each send a frame, 0xA1 then 0xA2 in byte 0.
        push.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals((byte) 0xA1, lastFrame()[0]);
        push.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals((byte) 0xA2, lastFrame()[0]);
    }

    @Test
    public void theDeviceInAutomaticShowsTheAutoSwitchAndTheIrSenseButtonOpensTheProximityRange() {
        CompoundButton auto = main.findViewById(R.id.is_auto_switch);
        View irSense = main.findViewById(R.id.ir_sense_btn);
        // The IR sense button stays hidden until the device reports the mode shown below.
        assertEquals(View.GONE, irSense.getVisibility());
        device.sendFrames(0xDF, 2);
        idle();
        // This frame checks the auto switch, disables manual push and shows the IR sense button
        // and auto section.
        assertTrue(auto.isChecked());
        assertFalse(main.findViewById(R.id.manual_push_button).isEnabled());
        assertEquals(View.VISIBLE, irSense.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.auto_mode_section).getVisibility());

        irSense.performClick();
        idle();
        SeekBar proximity = dialog("TAG_PROXIMITY_RANGE_DIALOG").findViewById(R.id.proximitySeekbar);
        proximity.setProgress(7);
        // Called by hand, as for the volume seek bar.
        shadowOf(proximity).getOnSeekBarChangeListener().onStopTrackingTouch(proximity);
        // Proximity 7 is sent as 0xB7 in byte 1, in a frame starting with 0xA0.
        assertEquals((byte) 0xB7, lastFrame()[1]);
        assertEquals((byte) 0xA0, lastFrame()[0]);
        assertEquals(70, ((SeekBar) main.findViewById(R.id.volume_seek_bar)).getProgress());

        device.sendFrames(0xDF, 1);
        idle();
        assertFalse(auto.isChecked());
        // The other mode value unchecks the switch and hides the button again.
        assertEquals(View.GONE, irSense.getVisibility());
    }

    @Test
    public void aLowBatteryReturnsToTheSplashScreen() {
        device.sendFrames(0xBA, 30);
        idle();
        // A low battery opens the splash screen and finishes the main screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ca.zennera.perijamini.presentation.splash_screen.SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, main.isFinishing());
    }
    @Test
    public void filterRotationStepsToTheNextBandEveryFourSeconds() {
        ((CompoundButton) main.findViewById(R.id.filterot_toggle_button)).setChecked(true);
        ((CompoundButton) main.findViewById(R.id.is_auto_switch)).setChecked(true);
        idle();
        // Read before the wait and masked with 0xff, so the band compares as an unsigned value.
        int band = lastFrame()[2] & 0xff;
        // Advancing the looper clock four seconds runs the rotation's delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // 0xC3 wraps to 0xC0, and any other band steps up by one, as 0xC1 to 0xC2.
        assertEquals(band == 0xC3 ? 0xC0 : band + 1, lastFrame()[2] & 0xff);
    }

    @Test
    public void measurementSettingsTypedInTheDialogChangeHowValuesAreProcessed() {
        device.sendFrames(0xFA, 1, 0xFA, 2, 0xFA, 100, 0xFA, 200);
        idle();
        // Before the settings change the screen shows the last raw value.
        assertEquals("200", ((TextView) main.findViewById(R.id.signal_strength)).getText().toString());

        // The calibration button is only the view argument for opening the measurement dialog.
        main.showMeasurementDialog(main.findViewById(R.id.show_calibration));
        idle();
        View settings = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_MEASUREMENT_DIALOG")).requireView();
        ((CompoundButton) settings.findViewById(R.id.diff_toggle)).setChecked(true);
        ((TextView) settings.findViewById(R.id.diff_limit)).setText("10");
        ((TextView) settings.findViewById(R.id.diff_correction_factor)).setText("2");
        // a number past the int range is ignored: each setting keeps its last value
        for (int field : new int[] {R.id.diff_limit, R.id.diff_correction_factor, R.id.filter_delay}) {
            ((TextView) settings.findViewById(field)).setText("99999999999");
        }
        // Lets the fields' listeners apply the typed settings.
        idle();
        device.sendFrames(0xFA, 100, 0xFA, 200);
        idle();
        // With the diff toggle on, limit 10 and factor 2, the values 100 and 200 now show 150.
        assertEquals("150", ((TextView) main.findViewById(R.id.signal_strength)).getText().toString());
    }

    @Test
    public void automaticModeCountsDownThenShowsTheJudgement() {
        ((CompoundButton) main.findViewById(R.id.swapToggleButton)).setChecked(false);
        // The device reports the mode and a value for the countdown run.
        device.sendFrames(0xCF, 1, 0xDF, 1);
        idle();
        // leaving the screen and coming back starts the countdown again
        controller.pause().resume();
        idle();
        TextView prompt = main.findViewById(R.id.waitingPrompt);
        assertEquals(main.getString(R.string.device_placement_notice), prompt.getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.secondsView)).getText().toString());
        // until returns quietly when the 6000 ms run out, so the next assertion is what fails.
        Idle.until(() -> prompt.getText().toString().equals(main.getString(R.string.analyzing)), 6000);
        assertEquals((byte) 0xA1, lastFrame()[0]);
        // Waits up to 12 s of real time for the release frame.
        Idle.until(() -> lastFrame()[0] == (byte) 0xA2, 12000);

        device.sendFrames(0xFA, 1, 0xFA, 2);
        // Ninety frames of 250, the sample count and average the report test stores for automatic
        // mode.
        for (int i = 0; i < 90; i++) {
            device.sendFrames(0xFA, 250);
        }
        // The reset frame ends the measurement, and the mode frame follows it.
        device.sendFrames(0xB5, 0, 0xDF, 0);
        idle();
        View panel = resultPanel();
        // The judgement shows five drops.
        assertEquals(5, ((LinearLayout) panel.findViewById(R.id.drops_layout)).getChildCount());
        String text = ((TextView) panel.findViewById(R.id.leak_description)).getText().toString();
        // The text is passed as the failure message, so a mismatch shows what was displayed.
        assertTrue(text, text.startsWith(main.getString(R.string.possible_leakage) + ": " + main.getString(R.string.alj_leakage_medium)));
        assertTrue(text, text.endsWith(main.getString(R.string.alj_quality_1)));
    }

    @Test
    public void normalModeShowsTheResultPanelAndClearDataAsksFirst() {
        ((CompoundButton) main.findViewById(R.id.swapToggleButton)).setChecked(true);
        // A whole measurement in normal mode, from mode frame through a reset, in one call.
        device.sendFrames(0xDF, 1, 0xFA, 1, 0xFA, 2, 0xFA, 40, 0xB5, 0, 0xDF, 0);
        idle();
        View clear = resultPanel().findViewById(R.id.clearDataButton);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        // Clear data asks in an AlertDialog before deleting.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.delete_data_question), ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming, the clear button is hidden.
        assertEquals(View.GONE, clear.getVisibility());
        // on a phone the report button lies inside the window
        View report = resultPanel().findViewById(R.id.reportButton);
        int[] at = new int[2];
        report.getLocationInWindow(at);
        // The button has height, and its top and bottom lie inside the decor view.
        assertTrue(report.getHeight() > 0 && at[1] >= 0 && at[1] + report.getHeight() <= main.getWindow().getDecorView().getHeight());
        report.performClick();
        assertEquals(ca.zennera.perijamini.presentation.report.ReportActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuDisconnectReturnsToTheSplashScreen() {
        // The options-menu disconnect item.
        shadowOf(main).clickMenuItem(R.id.disconnect_device);
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ca.zennera.perijamini.presentation.splash_screen.SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
    @Test
    public void gpsToggleAsksForLocationShowsTheDenialSnackbarAndTracksOnceGranted() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        CompoundButton gps = main.findViewById(R.id.gps_toggle);
        // The session's first connection switched GPS on, which asked for the permission.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, PermissionRequests.answer(main, false)[0]);
        assertEquals(main.getString(R.string.permission_denied_explanation),
                ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // after a denial the platform asks for the rationale, which the next switch-on shows
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // setChecked to the current value fires no listener, so the switch goes off first and then
        // on.
        gps.setChecked(false);
        gps.setChecked(true);
        idle();
        assertEquals(main.getString(R.string.location_permission_rationale),
                ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps.setChecked(false);
        gps.setChecked(true);
        idle();
        assertTrue(gps.isChecked());
        // Once granted, the switch stays on and nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // With location off, turning the switch on reverts it and asks the user to turn location
        // on.
        shadowOf(locationManager).setLocationEnabled(false);
        gps.setChecked(false);
        gps.setChecked(true);
        idle();
        assertFalse(gps.isChecked());
        assertEquals(main.getString(R.string.request_turn_on_location),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void eachConnectionToTheServiceIsObservedOnce() {
        // a new session's first connection switches GPS on: with location off it asks once to turn it on
        ((CompoundButton) main.findViewById(R.id.gps_toggle)).setChecked(false);
        // Session marked inactive, so the next connection counts as a session's first.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        service.setSessionActive(false);
        // Two stop and start cycles, each one able to reconnect to the service.
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            idle();
            controller.start().resume();
            idle();
        }
        int asked = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // Counts only dialogs whose message is the turn-on-location request.
            asked += message != null && message.getText().toString().equals(main.getString(R.string.request_turn_on_location)) ? 1 : 0;
        }
        // One request over both cycles.
        assertEquals(1, asked);
        // one location collector for the service and one for the screen
        assertEquals(Integer.valueOf(2), ((kotlinx.coroutines.flow.MutableStateFlow<?>) service.locationTracker.observeLocation()).getSubscriptionCount().getValue());
        // a disconnect opens the splash screen once
        shadowOf(main).clickMenuItem(R.id.disconnect_device);
        idle();
        int splash = 0;
        // Drains every started activity and counts the splash screens among them.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            splash += next.getComponent() != null && next.getComponent().getClassName().endsWith(".SplashScreenActivity") ? 1 : 0;
        }
        // The disconnect opened the splash screen once.
        assertEquals(1, splash);
    }
}
