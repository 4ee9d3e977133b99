/*
 * Robolectric tests that drive SplashScreenActivity through its main paths: the first-start screen
 * and one-time intro, a language change that rebuilds the screen, the permission requests before
 * the Bluetooth search dialog, picking a scanned device, and the text shown for each link state.
 * Before each test a DataTransferService instance is created and its binder is registered with the
 * application, so the activity binds to that same instance and the tests can read its connection
 * state directly. started() drains the intents an activity has fired, so each call sees only the
 * ones sent since the last call.
 */
package ca.zennera.perijamini.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.introSlider.IntroSliderActivity;
import ca.zennera.perijamini.presentation.perija_screen.MainActivity;
import ca.zennera.perijamini.presentation.splash_screen.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Robolectric gives each test a fresh application, so stored values such as the first-run flag
     * and the language start over in every test.
     */
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private DataTransferService service;

    @Before
    public void bindable() {
        service = Robolectric.buildService(DataTransferService.class).create().get();
        // Without this registration a bindService to DataTransferService would get no binder, and
        // the activity and the test would not share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataTransferService.class), service.onBind(new Intent()));
    }

    private static void idle() {
        Idle.run(30);
    }

    /** The activities the screen started, by class name (a permission request has none). */
    private static java.util.List<String> started(android.app.Activity activity) {
        // getNextStartedActivity removes each intent as it returns it, so a second call returns
        // only later intents; an intent without a component is recorded by its action string.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            names.add(next.getComponent() == null ? String.valueOf(next.getAction()) : next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void firstStartShowsVersionLanguageAndTheIntroOnce() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The shown version must contain 1.2.16, and a fresh install selects the first language
        // entry.
        assertTrue(((TextView) splash.findViewById(R.id.version_name)).getText().toString().contains("1.2.16"));
        assertEquals(0, ((Spinner) splash.findViewById(R.id.languageSpinner)).getSelectedItemPosition());
        assertTrue(started(splash).contains(IntroSliderActivity.class.getName()));

        // The first build stored that the intro was shown, so a second build in the same test must
        // not start it again.
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(!started(again).contains(IntroSliderActivity.class.getName()));
    }

    @Test
    public void aPickedLanguageIsStoredAndTheRebuiltScreenUsesIt() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A user interaction is reported before the selection changes, in the order a real tap
        // would give.
        splash.onUserInteraction();
        Spinner spinner = splash.findViewById(R.id.languageSpinner);
        // Entry 1 is expected to store de, finish this screen, and make a newly built screen use
        // the German locale and German text.
        spinner.setSelection(1);
        idle();
        assertEquals("de", splash.perijaStorage.getLanguage());
        assertTrue(splash.isFinishing());
        SplashScreenActivity rebuilt = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("de", rebuilt.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Nach dem Gerät suchen", ((TextView) rebuilt.findViewById(R.id.search_ble_device)).getText().toString());
    }

    @Test
    public void grantedPermissionsLeadToTheScanAndADenialShowsTheRationale() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // On creation the first request is for notifications; answer returns the requested
        // permissions, and index 0 is the first one.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, PermissionRequests.answer(splash, true)[0]);
        splash.findViewById(R.id.search_ble_device).performClick();
        // The search click asks for Bluetooth scanning first and location second; only after both
        // are granted does the search dialog appear.
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, PermissionRequests.answer(splash, true)[0]);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, PermissionRequests.answer(splash, true)[0]);
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("TAG_BLE_SEARCH_DIALOG") != null);

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This screen is built with location denied, and that request is refused, so the rationale
        // dialog must show and the search dialog must stay absent.
        SplashScreenActivity denied = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        denied.findViewById(R.id.search_ble_device).performClick();
        PermissionRequests.answer(denied, false);
        android.app.Dialog rationale = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(denied.getString(R.string.enable_location_permissin_message),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        assertNull(denied.getSupportFragmentManager().findFragmentByTag("TAG_BLE_SEARCH_DIALOG"));
    }

    @Test
    public void theScanListsTheDeviceAndAPickConnectsAndOpensTheMainScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // Two devices are switched on with different serials; only the one at address ending 66 is
        // picked, so only it may receive requests.
        DeviceStandIn other = DeviceStandIn.switchOn(app, "00:11:22:33:44:55", "PM000122", "10");
        DeviceStandIn device = DeviceStandIn.switchOn(app, "00:11:22:33:44:66", "PM000123", "10");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Drains the intents sent during setup so that the check after the pick sees only what the
        // pick started.
        started(splash);
        splash.findViewById(R.id.search_ble_device).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("TAG_BLE_SEARCH_DIALOG");
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // two devices of one name are told apart by their addresses
        java.util.List<Object> entries = java.util.Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1));
        assertTrue(entries.toString(), entries.contains("Perija Mini\n00:11:22:33:44:55"));
        // The list position is looked up by text, so the test does not depend on the order in
        // which the scan reports the two devices.
        shadowOf(list).performItemClick(entries.indexOf("Perija Mini\n00:11:22:33:44:66"));
        idle();
        assertTrue(started(splash).contains(MainActivity.class.getName()));
        // Connecting to the picked device must send SN? as its first request and leave the other
        // device untouched.
        assertEquals(device.requests().get(0), "SN?");
        assertTrue(other.requests().isEmpty());
    }

    @Test
    public void eachLinkStateShowsItsTextAndTheDisconnectButtonClosesTheLink() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TextView status = splash.findViewById(R.id.ble_status);
        DeviceStandIn unknown = DeviceStandIn.switchOn(app, "00:11:22:33:44:77", "XX000001", "10");
        // A device switched on with serial XX000001 must produce the not-recognised text.
        splash.onDeviceFound(unknown.getDevice());
        idle();
        assertEquals(splash.getString(R.string.device_not_recognised), status.getText().toString());

        DeviceStandIn silent = DeviceStandIn.switchOn(app, "00:11:22:33:44:88", "PM000002", "10");
        // This device stops answering, so the screen shows the wait text until main-looper time
        // runs on.
        silent.stopAnswering();
        splash.onDeviceFound(silent.getDevice());
        idle();
        assertEquals(splash.getString(R.string.please_wait), status.getText().toString());
        // Moving the main looper clock 6 s ahead must be enough for the unanswered link to end in
        // DISCONNECTED.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(connection.DeviceConnection.ConnectionState.DISCONNECTED, service.getConnectionState().getValue());

        DeviceStandIn device = DeviceStandIn.switchOn(app, "00:11:22:33:44:99", "PM000003", "10");
        splash.onDeviceFound(device.getDevice());
        idle();
        assertEquals(connection.DeviceConnection.ConnectionState.CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION, service.getConnectionState().getValue());
        // The click is not followed by idling, so the disconnect must reach DISCONNECTED
        // synchronously.
        splash.findViewById(R.id.disconnect_button).performClick();
        assertEquals(connection.DeviceConnection.ConnectionState.DISCONNECTED, service.getConnectionState().getValue());
    }
}
