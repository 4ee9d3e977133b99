/*
 * Binds the intro slider activity layout, a ConstraintLayout holding a ViewPager2 with its paging
 * controls, to typed fields. The one-argument inflate passes a null parent and asks for no attach.
 * The three-argument form inflates and then defers to bind, which resolves six children in order
 * and throws on the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

public final class IntroSliderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up without a cast, so a view of any type with the id bottom is accepted.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final ImageButton done;

  @NonNull
  public final FrameLayout indicatorContainer;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final Button skip;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * doneButton, nextButton and skipButton are stored as done, next and skip. bind must pass them
   * in this order, because two of them share the ImageButton type and a swap would still compile.
   */
  private IntroSliderBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
      @NonNull ImageButton doneButton, @NonNull FrameLayout indicatorContainer,
      @NonNull ImageButton nextButton, @NonNull Button skipButton,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.done = doneButton;
    this.indicatorContainer = indicatorContainer;
    this.next = nextButton;
    this.skip = skipButton;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the attach branch is skipped, so the null parent is never
    // touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_intro_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroSliderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.bottom;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.done;
      ImageButton doneButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.indicator_container;
      FrameLayout indicatorContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton nextButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.skip;
      Button skipButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new IntroSliderBinding((ConstraintLayout) rootView, bottomView, doneButton,
          indicatorContainer, nextButton, skipButton, viewPager);
    }
    // For an id such as R.id.view_pager, getResourceName returns a full name ending in
    // id/view_pager, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
