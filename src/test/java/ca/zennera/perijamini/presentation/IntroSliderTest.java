/*
 * Opens the intro slider activity and checks paging and closing. The next button moves the pager
 * and the selected dot; done replaces skip only on the last of the 14 pages; done or skip finishes
 * the activity.
 */
package ca.zennera.perijamini.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.introSlider.IntroSliderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroSliderTest {
    @Test
    public void nextMovesDoneShowsOnTheLastPageAndClosesIt() {
        IntroSliderActivity intro = Robolectric.buildActivity(IntroSliderActivity.class).setup().get();
        ViewPager2 pager = intro.findViewById(R.id.view_pager);
        assertEquals(14, pager.getAdapter().getItemCount());
        // The dots row is the container's first child, and it holds one dot per page.
        LinearLayout dots = (LinearLayout) ((FrameLayout) intro.findViewById(R.id.indicator_container)).getChildAt(0);
        assertEquals(14, dots.getChildCount());
        intro.findViewById(R.id.next).performClick();
        // Idling lets the page-change callback update the dots and buttons.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        assertEquals(View.GONE, intro.findViewById(R.id.done).getVisibility());
        // Index 13 is the last of 14 pages; passing false jumps there without scrolling.
        pager.setCurrentItem(13, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.done).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.skip).getVisibility());
        intro.findViewById(R.id.done).performClick();
        // Done finishes the activity.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skipClosesIt() {
        IntroSliderActivity intro = Robolectric.buildActivity(IntroSliderActivity.class).setup().get();
        intro.findViewById(R.id.skip).performClick();
        assertTrue(intro.isFinishing());
    }
}
