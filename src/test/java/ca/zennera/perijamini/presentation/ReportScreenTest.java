package ca.zennera.perijamini.presentation;

import static org.junit.Assert.assertEquals;

import android.view.View;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.report.ReportActivity;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import model.SignalSample;
import repository.SignalDataRepository;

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
    }

    @Test
    public void withNoResultsTheEmptyViewShows() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, report.findViewById(R.id.noResultIndicator).getVisibility());
    }
}
