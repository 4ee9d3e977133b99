/*
 * Binds the report activity layout, which nests two sub-layouts, to typed fields. bind looks up
 * each child in order. For content_result and report_date_time it finds the top view of the
 * subtree and passes it to ContentResultBinding.bind and DateTimeBinding.bind, storing the
 * returned bindings in place of raw views. Those nested binds run in the middle of the sequence,
 * so an exception from them surfaces before later ids such as share_frame are checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

public final class ReportBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built by ContentResultBinding.bind over the content_result subtree, so its lookups are scoped
   * to that subtree rather than to the whole report.
   */
  @NonNull
  public final ContentResultBinding contentResult;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final RelativeLayout mapContainer;

  /**
   * Holds the binding that DateTimeBinding.bind returned for the report_date_time view.
   */
  @NonNull
  public final DateTimeBinding reportDateTime;

  @NonNull
  public final LinearLayout shareFrame;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView transparentImage;

  @NonNull
  public final FrameLayout userProfileDataSection;

  private ReportBinding(@NonNull LinearLayout rootView, @NonNull ContentResultBinding contentResult,
      @NonNull ScrollView mainScrollView, @NonNull RelativeLayout mapContainer,
      @NonNull DateTimeBinding reportDateTime, @NonNull LinearLayout shareFrame,
      @NonNull Toolbar toolbar, @NonNull ImageView transparentImage,
      @NonNull FrameLayout userProfileDataSection) {
    this.rootView = rootView;
    this.contentResult = contentResult;
    this.mainScrollView = mainScrollView;
    this.mapContainer = mapContainer;
    this.reportDateTime = reportDateTime;
    this.shareFrame = shareFrame;
    this.toolbar = toolbar;
    this.transparentImage = transparentImage;
    this.userProfileDataSection = userProfileDataSection;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root itself; the manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.content_result;
      // Kept as a plain View, because it only serves as the root passed to the nested bind two
      // lines down.
      View contentResult = ViewBindings.findChildViewById(rootView, id);
      if (contentResult == null) {
        break missingId;
      }
      // If a view inside content_result is missing, ContentResultBinding.bind throws with that
      // inner view's id, not with content_result.
      ContentResultBinding binding_contentResult = ContentResultBinding.bind(contentResult);

      id = R.id.mainScrollView;
      ScrollView mainScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      RelativeLayout mapContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.report_date_time;
      View reportDateTime = ViewBindings.findChildViewById(rootView, id);
      if (reportDateTime == null) {
        break missingId;
      }
      DateTimeBinding binding_reportDateTime = DateTimeBinding.bind(reportDateTime);

      id = R.id.share_frame;
      LinearLayout shareFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareFrame == null) {
        break missingId;
      }

      // This layout uses R.id.toolbar, while MainBinding looks its toolbar up as toolbarView.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transparent_image;
      ImageView transparentImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (transparentImage == null) {
        break missingId;
      }

      id = R.id.user_profile_data_section;
      FrameLayout userProfileDataSection = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (userProfileDataSection == null) {
        break missingId;
      }

      return new ReportBinding((LinearLayout) rootView, binding_contentResult, mainScrollView,
          mapContainer, binding_reportDateTime, shareFrame, toolbar, transparentImage,
          userProfileDataSection);
    }
    // Reached only through a break, with id naming the failed lookup; a missing share_frame, for
    // instance, gives a message ending in id/share_frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
