/*
 * Activity showing a fixed deck of fourteen intro slides in a ViewPager2, each built from a
 * drawable and two string resources. The page-change callback keeps currentPage and the dot
 * indicator in step with the pager. It also swaps the Next and Skip buttons for Done when the last
 * slide is reached. The skip, done and next handlers finish the activity or advance the pager.
 * Slides are built before the adapter and indicator need them, and the indicator manager must
 * exist before the callback first runs.
 */
package ca.zennera.perijamini.presentation.introSlider;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.LocalizedActivity;

import app.ui.binding.IntroSliderBinding;
import indicator.IndicatorManager;
import slider.SlideAdapter;
import slider.SlideItem;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Intro Slider Activity.
 */
public final class IntroSliderActivity extends LocalizedActivity {
    /**
     * Holds the inflated layout; the page callback and button handlers reach the views only
     * through it.
     */
    private IntroSliderBinding binding;
    /**
     * The slide list is fixed after onCreate; its size drives the indicator count, the last-page
     * test and the wrap-around in onSliderNext.
     */
    private List<SlideItem> slides;
    /**
     * Index of the shown slide, starting at 0; written both by the page callback and by
     * onSliderNext.
     */
    private int currentPage;
    private IndicatorManager indicatorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = IntroSliderBinding.inflate(this.getLayoutInflater());

        this.setContentView(this.binding.getRoot());
        // The order here is the order the pages appear in; adding or removing an entry changes the
        // indicator count and which slide counts as last.
        this.slides = CollectionsKt.listOf(new SlideItem(
                        R.drawable.slider_bluetooth,
                        this.getString(R.string.intro_slider_title_bluetooth),
                        this.getString(R.string.intro_slider_description_bluetooth)
                ),
                new SlideItem(
                        R.drawable.slider_battery,
                        this.getString(R.string.intro_slider_title_battery),
                        this.getString(R.string.intro_slider_description_battery)
                ),
                new SlideItem(
                        R.drawable.slider_nmss,
                        this.getString(R.string.intro_slider_title_nmss),
                        this.getString(R.string.intro_slider_description_nmss)
                ),
                new SlideItem(
                        R.drawable.slider_stream_button,
                        this.getString(R.string.intro_slider_title_stream_control),
                        this.getString(R.string.intro_slider_description_stream_control)
                ),
                new SlideItem(
                        R.drawable.slider_barchart,
                        this.getString(R.string.intro_slider_title_bar_chart),
                        this.getString(R.string.intro_slider_description_bar_chart)
                ),
                new SlideItem(
                        R.drawable.slider_volume,
                        this.getString(R.string.intro_slider_title_volume),
                        this.getString(R.string.intro_slider_description_volume)
                ),
                new SlideItem(
                        R.drawable.slider_filters,
                        this.getString(R.string.intro_slider_title_filters),
                        this.getString(R.string.intro_slider_description_filters)
                ),
                new SlideItem(
                        R.drawable.slider_filterot,
                        this.getString(R.string.intro_slider_title_filterot),
                        this.getString(R.string.intro_slider_description_filterot)
                ),
                new SlideItem(
                        R.drawable.slider_notch_filters,
                        this.getString(R.string.intro_slider_title_notch_filter),
                        this.getString(R.string.intro_slider_description_notch_filter)
                ),
                new SlideItem(
                        R.drawable.slider_location,
                        this.getString(R.string.intro_slider_title_gps),
                        this.getString(R.string.intro_slider_description_gps)
                ),
                new SlideItem(
                        R.drawable.slider_alj,
                        this.getString(R.string.intro_slider_title_alj),
                        this.getString(R.string.intro_slider_description_alj)
                ),
                new SlideItem(
                        R.drawable.slider_report,
                        this.getString(R.string.intro_slider_title_report),
                        this.getString(R.string.intro_slider_description_report)
                ),
                new SlideItem(
                        R.drawable.slider_delete,
                        this.getString(R.string.intro_slider_title_delete),
                        this.getString(R.string.intro_slider_description_delete)
                ),
                new SlideItem(
                        R.drawable.slider_disconnect,
                        this.getString(R.string.intro_slider_title_disconnect),
                        this.getString(R.string.intro_slider_description_disconnect))
        );
        this.binding.viewPager.setAdapter(new SlideAdapter(this.slides));
        // Runs for every page change, whether from a swipe or from setCurrentItem in onSliderNext.
        this.binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                IntroSliderActivity.this.currentPage = position;
                // Dereferences indicatorManager, so that field must be assigned before the pager
                // first reports a page.
                IntroSliderActivity.this.indicatorManager.setCurrent(position);
                // With 14 slides, position 13 gives isDone true, and positions 0 to 12 give false.
                final boolean isDone = IntroSliderActivity.this.isLastPosition(position, IntroSliderActivity.this.slides.size());
                IntroSliderActivity.this.binding.next.setVisibility(isDone ? View.GONE : View.VISIBLE);
                IntroSliderActivity.this.binding.done.setVisibility(isDone ? View.VISIBLE : View.GONE);
                IntroSliderActivity.this.binding.skip.setVisibility(isDone ? View.GONE : View.VISIBLE);
            }
        });
        // Created after the callback is registered but still inside onCreate, before
        // setupIndicators uses it.
        this.indicatorManager = new IndicatorManager(this);
        this.setupIndicators();
    }

    /**
     * Adds the indicator view to its container, sizes it to the slide count, and marks
     * currentPage, which is 0 on a fresh start.
     */
    private void setupIndicators() {
        this.binding.indicatorContainer.addView(this.indicatorManager.getView());
        this.indicatorManager.setCount(this.slides.size());
        this.indicatorManager.setCurrent(this.currentPage);
    }

    /**
     * True only when the zero-based page is the final index; for example, page 3 of 4 items gives
     * 3 + 1 == 4.
     */
    private boolean isLastPosition(final int currentPage, final int itemCount) {
        return (currentPage + 1) == itemCount;
    }

    /**
     * The view argument is ignored; skipping simply closes the activity from any slide.
     */
    public final void onSliderSkip(@SuppressWarnings("unused") final View view) {
        this.finish();
    }

    public final void onSliderDone(@SuppressWarnings("unused") final View view) {
        this.finish();
    }

    /**
     * Moves one slide forward and wraps with a modulo; with 14 slides, page 13 would go to 0,
     * though Next is hidden on the last slide.
     */
    public final void onSliderNext(@SuppressWarnings("unused") final View view) {
        final int nextPage = (this.currentPage + 1) % this.slides.size();
        this.binding.viewPager.setCurrentItem(nextPage);
        // Also set here, so the value is correct even before the callback reports the new page.
        this.currentPage = nextPage;
    }
}
