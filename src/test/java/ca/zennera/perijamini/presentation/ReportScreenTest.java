package ca.zennera.perijamini.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.report.ReportActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.gms.maps.model.LatLng;

import datasource.PerijaStorageImpl;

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

import model.SignalSample;
import repository.SignalDataRepository;

import standin.PdfDocumentStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportScreenTest {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    private static void idle() {
        Idle.run(50);
    }

    @Test
    public void normalModeChartsTheStoredResultsWithTheBestLine() {
        ReportActivity first = Robolectric.buildActivity(ReportActivity.class).setup().get();
        SignalDataRepository repository = new SignalDataRepository(first.signalDataDao);
        repository.save(10, 1, "NORMAL", 120, new SignalSample(45.5, -73.6));
        repository.save(10, 1, "NORMAL", 300, new SignalSample(45.5, -73.6));
        repository.save(10, 1, "NORMAL", 200, null);

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        BarChart chart = report.findViewById(R.id.resultsBarChart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(3, chart.getData().getEntryCount());
        assertEquals(1, chart.getAxisLeft().getLimitLines().size());
        assertEquals("45.5", ((android.widget.TextView) report.findViewById(R.id.latitudeView)).getText().toString());
        assertEquals(ca.zennera.perijamini.presentation.perija_screen.components.signalFilter.FiltersFragment.labels()[1],
                ((TextView) report.findViewById(R.id.selectedFilterView)).getText().toString());
        assertTrue(((TextView) report.findViewById(R.id.best_result_view)).getText().length() > 0);
    }

    @Test
    public void automaticModeShowsTheJudgementAndTheSavedLocationWithItsQrCode() {
        PerijaStorageImpl storage = new PerijaStorageImpl(app);
        storage.setFirmwareVersion("10");
        storage.setSamples(90);
        storage.setAverage(250);
        storage.setLocation(new LatLng(45.5, -73.25));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((CompoundButton) report.findViewById(R.id.swapToggleButton)).setChecked(false);
        idle();
        assertEquals(5, ((LinearLayout) report.findViewById(R.id.drops_layout)).getChildCount());
        assertTrue(((TextView) report.findViewById(R.id.leak_description)).getText().toString().contains(report.getString(R.string.alj_leakage_medium)));
        assertEquals("45.5", ((TextView) report.findViewById(R.id.latitudeView)).getText().toString());
        assertEquals("-73.25", ((TextView) report.findViewById(R.id.longitudeView)).getText().toString());
        assertNotNull(((ImageView) report.findViewById(R.id.barcodeView)).getDrawable());
    }

    @Test
    public void theEditedProfileAndTheCommentAndAddressAreKept() {
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        ReportActivity report = controller.get();
        report.findViewById(R.id.editButton).performClick();
        idle();
        ((TextView) report.findViewById(R.id.profile_edit_name)).setText("Ada Lovelace");
        ((TextView) report.findViewById(R.id.profile_edit_email)).setText("ada@example.org");
        ((TextView) report.findViewById(R.id.profile_edit_phone)).setText("555 0100");
        report.findViewById(R.id.closeButton).performClick();
        idle();
        assertEquals("Ada Lovelace", ((TextView) report.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("ada@example.org", ((TextView) report.findViewById(R.id.profile_email)).getText().toString());
        assertEquals("555 0100", ((TextView) report.findViewById(R.id.profile_phone)).getText().toString());

        ((TextView) report.findViewById(R.id.comment_view)).setText("valve chamber");
        ((TextView) report.findViewById(R.id.address_view)).setText("1 Main St");
        controller.pause().stop().destroy();
        ReportActivity again = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        assertEquals("valve chamber", ((TextView) again.findViewById(R.id.comment_view)).getText().toString());
        assertEquals("1 Main St", ((TextView) again.findViewById(R.id.address_view)).getText().toString());
        assertEquals("Ada Lovelace", ((TextView) again.findViewById(R.id.profile_name)).getText().toString());
    }

    @Test
    public void withNoResultsTheEmptyViewShows() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, report.findViewById(R.id.noResultIndicator).getVisibility());
    }

    @Test
    @Config(shadows = PdfDocumentStandIn.class)
    public void shareWritesTheReportAsAPdfAndOffersIt() throws Exception {
        new PerijaStorageImpl(app).setName("Ada Lovelace");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        ((TextView) report.findViewById(R.id.comment_view)).setText("valve chamber");
        shadowOf(report).clickMenuItem(R.id.action_share);
        Idle.until(() -> shadowOf(report).peekNextStartedActivity() != null, 10000);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(report.getPackageName() + ".shareFileProvider", uri.getAuthority());
        // Left open: closing the provider's stream needs JDK internals that the test JVM keeps closed.
        InputStream in = report.getContentResolver().openInputStream(uri);
        String pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("(Ada Lovelace) Tj"));
        assertTrue(pdf.contains("(valve chamber) Tj"));
    }
}
