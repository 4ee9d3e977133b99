/*
 * Checks ReportActivity: its chart and location for results stored in normal mode, its judgement
 * and QR code for values saved for automatic mode, and the profile, comment and address kept
 * across instances. It also covers the profile photo from gallery or camera and the PDF it shares.
 * Data is written straight through SignalDataRepository or PerijaStorageImpl, then a fresh
 * activity is built so it reads that data. ImageReader and PdfDocumentStandIn are installed as
 * Robolectric shadows only in the tests that name them.
 */
package ca.zennera.perijamini.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.report.ReportActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.gms.maps.model.LatLng;

import datasource.PerijaStorageImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import model.SignalSample;
import repository.SignalDataRepository;

import standin.PdfDocumentStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportScreenTest {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    private static void idle() {
        // Fifty rounds, about half a second, giving Room and image loading time to post.
        Idle.run(50);
    }

    @Test
    public void normalModeChartsTheStoredResultsWithTheBestLine() {
        // This first activity only supplies the DAO used to store results.
        ReportActivity first = Robolectric.buildActivity(ReportActivity.class).setup().get();
        SignalDataRepository repository = new SignalDataRepository(first.signalDataDao);
        repository.save(10, 1, "NORMAL", 120, new SignalSample(45.5, -73.6));
        repository.save(10, 1, "NORMAL", 300, new SignalSample(45.5, -73.6));
        // The third result has no location.
        repository.save(10, 1, "NORMAL", 200, null);

        // Built after the saves, so it loads all three results.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        BarChart chart = report.findViewById(R.id.resultsBarChart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Three bars, and one limit line on the left axis.
        assertEquals(3, chart.getData().getEntryCount());
        assertEquals(1, chart.getAxisLeft().getLimitLines().size());
        assertEquals("45.5", ((android.widget.TextView) report.findViewById(R.id.latitudeView)).getText().toString());
        // The filter label shown is the one at index 1 of FiltersFragment.labels().
        assertEquals(ca.zennera.perijamini.presentation.perija_screen.components.signalFilter.FiltersFragment.labels()[1],
                ((TextView) report.findViewById(R.id.selectedFilterView)).getText().toString());
        // the value of the located result whose place the map shows
        String signal = ((TextView) report.findViewById(R.id.best_result_view)).getText().toString();
        // Either located value may be chosen, since both located results share one place.
        assertTrue(signal, signal.equals("120") || signal.equals("300"));
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void automaticModeShowsTheJudgementAndTheSavedLocationWithItsQrCode() {
        PerijaStorageImpl storage = new PerijaStorageImpl(app);
        storage.setFirmwareVersion("10");
        // Ninety samples of average 250, the same run the main-screen automatic test produces.
        storage.setSamples(90);
        storage.setAverage(250);
        storage.setLocation(new LatLng(45.5, -73.25));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((CompoundButton) report.findViewById(R.id.swapToggleButton)).setChecked(false);
        idle();
        LinearLayout drops = report.findViewById(R.id.drops_layout);
        assertEquals(5, drops.getChildCount());
        // 32 dp at density 0.75
        assertEquals(24, drops.getChildAt(0).getLayoutParams().width);
        assertTrue(((TextView) report.findViewById(R.id.leak_description)).getText().toString().contains(report.getString(R.string.alj_leakage_medium)));
        assertEquals("45.5", ((TextView) report.findViewById(R.id.latitudeView)).getText().toString());
        assertEquals("-73.25", ((TextView) report.findViewById(R.id.longitudeView)).getText().toString());
        // A QR code bitmap is set for the saved location.
        assertNotNull(((ImageView) report.findViewById(R.id.barcodeView)).getDrawable());
    }

    @Test
    public void theEditedProfileAndTheCommentAndAddressAreKept() {
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        ReportActivity report = controller.get();
        // Opens the profile editor.
        report.findViewById(R.id.editButton).performClick();
        idle();
        ((TextView) report.findViewById(R.id.profile_edit_name)).setText("Ada Lovelace");
        ((TextView) report.findViewById(R.id.profile_edit_email)).setText("ada@example.org");
        ((TextView) report.findViewById(R.id.profile_edit_phone)).setText("555 0100");
        // Closing the editor keeps what was typed.
        report.findViewById(R.id.closeButton).performClick();
        idle();
        assertEquals("Ada Lovelace", ((TextView) report.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("ada@example.org", ((TextView) report.findViewById(R.id.profile_email)).getText().toString());
        assertEquals("555 0100", ((TextView) report.findViewById(R.id.profile_phone)).getText().toString());

        // typed on the keyboard: both take letters and digits
        type(report.findViewById(R.id.comment_view), "Hiss at curb stop");
        type(report.findViewById(R.id.address_view), "4820 Rue Saint-Denis");
        // A full teardown, so the next instance must read the fields back from storage.
        controller.pause().stop().destroy();
        ReportActivity again = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        assertEquals("Hiss at curb stop", ((TextView) again.findViewById(R.id.comment_view)).getText().toString());
        assertEquals("4820 Rue Saint-Denis", ((TextView) again.findViewById(R.id.address_view)).getText().toString());
        assertEquals("Ada Lovelace", ((TextView) again.findViewById(R.id.profile_name)).getText().toString());
    }

    private static void type(View field, String text) {
        // Focus comes first, so the key events reach the field.
        field.requestFocus();
        // getEvents returns null for a character the keyboard map cannot type, which would fail
        // here.
        for (android.view.KeyEvent event : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(event);
        }
    }

    @Test
    public void withNoResultsTheEmptyViewShows() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, report.findViewById(R.id.noResultIndicator).getVisibility());
    }

    /** Picks a photo option (0 camera, 1 gallery, 2 delete) in the profile editor's dialog. */
    private static void choosePhoto(ReportActivity report, int option) {
        // Opens the photo-options dialog and clicks the option at the given index.
        report.findViewById(R.id.image_change_button).performClick();
        ListView options = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        shadowOf(options).performItemClick(option);
        idle();
    }

    /** Reads a picked image as the platform does, where Robolectric hands out a blank one for any address. */
    @Implements(MediaStore.Images.Media.class)
    public static class ImageReader {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // openInputStream throws for a missing file, and decodeStream returns null for data it
            // cannot read; the stream is closed either way.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = ImageReader.class)
    public void aPhotoFromTheGalleryOrTheCameraIsStoredAndShownAndDeleteRemovesIt() throws Exception {
        // Android starts the manifest's providers with the app; Robolectric only on first use.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.editButton).performClick();
        idle();
        // A 40 by 30 PNG written to the cache for the gallery pick to return.
        File picked = new File(report.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        choosePhoto(report, 1);
        Intent pick = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries the file URI as its data.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        // The stored path is read through a fresh PerijaStorageImpl.
        File gallery = new File(new PerijaStorageImpl(app).getProfilePhotoPath());
        assertTrue(gallery.isFile());
        ImageView photo = report.findViewById(R.id.profile_photo_image_view);
        // Picasso hands finished images on in batches after 200 ms of the looper clock.
        for (int i = 0; i < 50 && !(photo.getDrawable() instanceof BitmapDrawable); i++) {
            // Advances the looper clock 100 ms per round, for at most 50 rounds, with a real-time
            // round between.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Idle.run(1);
        }
        // The shown bitmap is 200 wide though the picked image is 40 wide.
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // a picked image that cannot be read leaves the stored photo
        choosePhoto(report, 1);
        // A file that does not exist is picked this time.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(report.getCacheDir(), "gone.png"))));
        idle();
        // The stored path is unchanged and its file is still there.
        assertEquals(gallery.getPath(), new PerijaStorageImpl(app).getProfilePhotoPath());
        assertTrue(gallery.isFile());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an activity for the capture intent, so it resolves and can be started.
        shadowOf(report.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        choosePhoto(report, 0);
        Intent capture = shadowOf(report).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output goes to a URI from the app's file provider.
        assertEquals(report.getPackageName() + ".fileprovider", output.getAuthority());
        // No data in the camera's result; the image is expected at the output URI.
        shadowOf(report).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        File taken = new File(new PerijaStorageImpl(app).getProfilePhotoPath());
        assertTrue(taken.isFile());
        // Replacing the photo deleted the gallery one.
        assertFalse(gallery.exists());

        choosePhoto(report, 2);
        // The delete option removes the stored file.
        assertFalse(taken.exists());
    }

    @Test
    @Config(shadows = PdfDocumentStandIn.class)
    public void shareWritesTheReportWithTheStoredResultsAsAPdfAndOffersIt() throws Exception {
        new PerijaStorageImpl(app).setName("Ada Lovelace");
        ReportActivity first = Robolectric.buildActivity(ReportActivity.class).setup().get();
        SignalDataRepository repository = new SignalDataRepository(first.signalDataDao);
        repository.save(10, 1, "NORMAL", 120, new SignalSample(45.5, -73.6));
        // One result is located and one is not.
        repository.save(10, 1, "NORMAL", 300, null);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        // The best result and filter label are read before sharing, to find them in the PDF.
        String best = ((TextView) report.findViewById(R.id.best_result_view)).getText().toString();
        String filter = ((TextView) report.findViewById(R.id.selectedFilterView)).getText().toString();
        ((TextView) report.findViewById(R.id.comment_view)).setText("valve chamber");
        shadowOf(report).clickMenuItem(R.id.action_share);
        // Waits up to 10 s of real time for the chooser to be started.
        Idle.until(() -> shadowOf(report).peekNextStartedActivity() != null, 10000);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped inside the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(report.getPackageName() + ".shareFileProvider", uri.getAuthority());
        // the written report is closed: no file descriptor of this process still points at it
        File[] descriptors = new File("/proc/self/fd").listFiles();
        assertTrue(descriptors.length > 0);
        for (File descriptor : descriptors) {
            assertFalse(descriptor.getCanonicalPath().endsWith(".pdf"));
        }
        // Left open: closing the provider's stream needs JDK internals that the test JVM keeps closed.
        InputStream in = report.getContentResolver().openInputStream(uri);
        // ISO-8859-1 maps each byte to one char, so binary parts of the PDF cannot break the text
        // search.
        String pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // The Tj operator shows text in PDF content, so this checks the name was drawn as a text
        // string.
        assertTrue(pdf.contains("(Ada Lovelace) Tj"));
        assertTrue(pdf.contains("(valve chamber) Tj"));
        assertTrue(best, pdf.contains("(" + best + ") Tj"));
        assertTrue(filter, pdf.contains("(" + filter + ") Tj"));
        // The latitude of the located result appears in the PDF.
        assertTrue(pdf.contains("(45.5"));
        assertTrue(pdf.contains("1.2.16"));
    }
}
