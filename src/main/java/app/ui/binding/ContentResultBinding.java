/*
 * Binds the result content layout to typed fields, with bind as its only entry point. There is no
 * inflate and no getRoot, so a caller must already hold the inflated view, as ReportBinding does
 * with its content_result child. bind looks up ten children by id and casts each to its widget
 * type; the constructor stores them with the root. Several fields carry names that differ from
 * their ids, so find a view by the id shown in bind, not by the field name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

public final class ContentResultBinding {
  /**
   * Holds the view the binding was built from; no getter exposes it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final AppCompatImageView mapImage;

  @NonNull
  public final TextView signalValue;

  @NonNull
  public final EditText comment;

  @NonNull
  public final LinearLayout footerView;

  @NonNull
  public final TextView latitude;

  @NonNull
  public final TextView longitude;

  @NonNull
  public final FrameLayout resultFrameContainer;

  @NonNull
  public final TextView filter;

  @NonNull
  public final ToggleButton modeToggle;

  /**
   * The parameters keep names taken from the ids, but the fields do not: barcodeView lands in
   * mapImage, bestResultView in signalValue, selectedFilterView in filter and swapToggleButton in
   * modeToggle. Keep the argument order in bind in step with this list.
   */
  private ContentResultBinding(@NonNull LinearLayout rootView, @NonNull EditText addressView,
      @NonNull AppCompatImageView barcodeView, @NonNull TextView bestResultView,
      @NonNull EditText commentView, @NonNull LinearLayout footerView,
      @NonNull TextView latitudeView, @NonNull TextView longitudeView,
      @NonNull FrameLayout resultFrameContainer, @NonNull TextView selectedFilterView,
      @NonNull ToggleButton swapToggleButton) {
    this.rootView = rootView;
    this.address = addressView;
    this.mapImage = barcodeView;
    this.signalValue = bestResultView;
    this.comment = commentView;
    this.footerView = footerView;
    this.latitude = latitudeView;
    this.longitude = longitudeView;
    this.resultFrameContainer = resultFrameContainer;
    this.filter = selectedFilterView;
    this.modeToggle = swapToggleButton;
  }

  @NonNull
  public static ContentResultBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.address_view;
      // The cast depends on the layout: if address_view is not an EditText, this throws
      // ClassCastException instead of reaching the missing-view path.
      EditText addressView = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.barcodeView;
      AppCompatImageView barcodeView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = R.id.best_result_view;
      TextView bestResultView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bestResultView == null) {
        break missingId;
      }

      id = R.id.comment_view;
      EditText commentView = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.footerView;
      LinearLayout footerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.latitudeView;
      TextView latitudeView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (latitudeView == null) {
        break missingId;
      }

      id = R.id.longitudeView;
      TextView longitudeView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (longitudeView == null) {
        break missingId;
      }

      // resultFrameContainer is also an id in MainBinding. Here the search is limited to the view
      // passed in, so when ReportBinding binds its content_result child, the lookup stays inside
      // that subtree.
      id = R.id.resultFrameContainer;
      FrameLayout resultFrameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (resultFrameContainer == null) {
        break missingId;
      }

      id = R.id.selectedFilterView;
      TextView selectedFilterView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectedFilterView == null) {
        break missingId;
      }

      id = R.id.swapToggleButton;
      ToggleButton swapToggleButton = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (swapToggleButton == null) {
        break missingId;
      }

      return new ContentResultBinding((LinearLayout) rootView, addressView, barcodeView,
          bestResultView, commentView, footerView, latitudeView, longitudeView, resultFrameContainer,
          selectedFilterView, swapToggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
