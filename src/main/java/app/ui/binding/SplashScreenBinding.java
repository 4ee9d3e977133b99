/*
 * Binds the splash screen activity layout, with its connection controls, status text and settings
 * widgets, to typed fields. inflate creates the tree from activity_splash_screen and passes it to
 * bind. bind casts the root to a ConstraintLayout and then resolves eleven children in a fixed
 * order. The first lookup that returns null ends the block, and its id's resource name goes into
 * the thrown exception, so no binding is built with gaps. The one-argument inflate passes no
 * parent and never attaches.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

public final class SplashScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same ConstraintLayout as rootView. bind takes it by casting the root, so it is never looked up
   * and never reported missing.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView bleStatus;

  @NonNull
  public final Button buttonGoToMain;

  @NonNull
  public final AppCompatImageView companyLogo;

  @NonNull
  public final Button disconnectButton;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final Spinner languageSpinner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView qualityControl;

  @NonNull
  public final ImageButton reportButton;

  @NonNull
  public final Button searchBleDevice;

  @NonNull
  public final TextView versionName;

  /**
   * The arguments must follow bind's order exactly. Several neighbours share a type (three
   * Buttons, two ImageButtons, three TextViews), so a swap would still compile.
   */
  private SplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView bleStatus,
      @NonNull Button buttonGoToMain, @NonNull AppCompatImageView companyLogo,
      @NonNull Button disconnectButton, @NonNull ImageButton helpButton,
      @NonNull Spinner languageSpinner, @NonNull ProgressBar progressBar,
      @NonNull TextView qualityControl, @NonNull ImageButton reportButton,
      @NonNull Button searchBleDevice, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.bleStatus = bleStatus;
    this.buttonGoToMain = buttonGoToMain;
    this.companyLogo = companyLogo;
    this.disconnectButton = disconnectButton;
    this.helpButton = helpButton;
    this.languageSpinner = languageSpinner;
    this.progressBar = progressBar;
    this.qualityControl = qualityControl;
    this.reportButton = reportButton;
    this.searchBleDevice = searchBleDevice;
    this.versionName = versionName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach skips the addView branch, so the null is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added below instead, so a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view exception.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ble_status;
      TextView bleStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bleStatus == null) {
        break missingId;
      }

      id = R.id.button_go_to_main;
      Button buttonGoToMain = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonGoToMain == null) {
        break missingId;
      }

      id = R.id.companyLogo;
      AppCompatImageView companyLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.disconnect_button;
      Button disconnectButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageButton helpButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.languageSpinner;
      Spinner languageSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      // progress_bar is also the id used by BleConnectionManagerBinding. Each binding searches
      // only under its own root, so the two do not clash.
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quality_control;
      TextView qualityControl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qualityControl == null) {
        break missingId;
      }

      id = R.id.reportButton;
      ImageButton reportButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.search_ble_device;
      Button searchBleDevice = (Button) ViewBindings.findChildViewById(rootView, id);
      if (searchBleDevice == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      return new SplashScreenBinding((ConstraintLayout) rootView, contentLayout, bleStatus,
          buttonGoToMain, companyLogo, disconnectButton, helpButton, languageSpinner, progressBar,
          qualityControl, reportButton, searchBleDevice, versionName);
    }
    // Reached only when a lookup breaks out, and id then holds that lookup. For example, a layout
    // lacking version_name passes ten checks and throws with a name ending in id/version_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
