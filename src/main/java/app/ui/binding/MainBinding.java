/*
 * Binds the main activity layout to typed fields for its controls, readouts, chart and containers,
 * with one nested layout held as its own binding. inflate creates the tree from activity_main and
 * passes it to bind. bind runs twenty lookups in a fixed order, stops at the first that returns
 * null and throws with that id's resource name, so no binding is built with gaps. contentLayout is
 * the root itself, and sensitivityView is not a widget but the binding built from the
 * sensitivity_view subtree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

import com.github.mikephil.charting.charts.LineChart;

public final class MainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken by casting the root in bind rather than by lookup, so it has no
   * id that could go missing.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout autoModeSection;

  @NonNull
  public final ToggleButton filterotToggleButton;

  @NonNull
  public final TextView firmwareVersion;

  @NonNull
  public final ToggleButton gpsToggle;

  @NonNull
  public final Button irSenseButton;

  @NonNull
  public final SwitchCompat isAutoSwitch;

  @NonNull
  public final Button manualPushButton;

  @NonNull
  public final Button notchFilterButton;

  @NonNull
  public final LinearLayout primaryBackground;

  @NonNull
  public final FrameLayout resultFrameContainer;

  /**
   * Holds the binding that VolumeSeekBarBinding.bind built from the sensitivity_view subtree, not
   * the view itself.
   */
  @NonNull
  public final VolumeSeekBarBinding sensitivityView;

  @NonNull
  public final TextView serialNumber;

  @NonNull
  public final Button showCalibrationButton;

  @NonNull
  public final LineChart signalChartView;

  @NonNull
  public final TextView signalStrength;

  @NonNull
  public final ToggleButton swapToggleButton;

  @NonNull
  public final RelativeLayout swapToggleButtonLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout tools;

  @NonNull
  public final FrameLayout waitingContainer;

  /**
   * The argument order must match bind's call. Several neighbouring parameters share a type
   * (ToggleButton, Button, LinearLayout, FrameLayout), so a swap would compile and wire the wrong
   * view.
   */
  private MainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout autoModeSection, @NonNull ToggleButton filterotToggleButton,
      @NonNull TextView firmwareVersion, @NonNull ToggleButton gpsToggle,
      @NonNull Button irSenseButton, @NonNull SwitchCompat isAutoSwitch,
      @NonNull Button manualPushButton, @NonNull Button notchFilterButton,
      @NonNull LinearLayout primaryBackground, @NonNull FrameLayout resultFrameContainer,
      @NonNull VolumeSeekBarBinding sensitivityView, @NonNull TextView serialNumber,
      @NonNull Button showCalibrationButton, @NonNull LineChart signalChartView,
      @NonNull TextView signalStrength, @NonNull ToggleButton swapToggleButton,
      @NonNull RelativeLayout swapToggleButtonLayout, @NonNull Toolbar toolbar,
      @NonNull LinearLayout tools, @NonNull FrameLayout waitingContainer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.autoModeSection = autoModeSection;
    this.filterotToggleButton = filterotToggleButton;
    this.firmwareVersion = firmwareVersion;
    this.gpsToggle = gpsToggle;
    this.irSenseButton = irSenseButton;
    this.isAutoSwitch = isAutoSwitch;
    this.manualPushButton = manualPushButton;
    this.notchFilterButton = notchFilterButton;
    this.primaryBackground = primaryBackground;
    this.resultFrameContainer = resultFrameContainer;
    this.sensitivityView = sensitivityView;
    this.serialNumber = serialNumber;
    this.showCalibrationButton = showCalibrationButton;
    this.signalChartView = signalChartView;
    this.signalStrength = signalStrength;
    this.swapToggleButton = swapToggleButton;
    this.swapToggleButtonLayout = swapToggleButtonLayout;
    this.toolbar = toolbar;
    this.tools = tools;
    this.waitingContainer = waitingContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that contentLayout holds.
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: a null parent and no attach, so the addView branch never runs and the
    // root is left without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment happens in the branch below rather than in the inflater, so the view passed to
    // bind is always the layout root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Every break follows an assignment to id, and that is what makes id definitely assigned for
    // the code after the block.
    missingId: {
      // This cast comes before any lookup: a root that is not a ConstraintLayout throws
      // ClassCastException here, before the missing-view path can run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.auto_mode_section;
      LinearLayout autoModeSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoModeSection == null) {
        break missingId;
      }

      id = R.id.filterot_toggle_button;
      ToggleButton filterotToggleButton = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (filterotToggleButton == null) {
        break missingId;
      }

      id = R.id.firmware_version;
      TextView firmwareVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersion == null) {
        break missingId;
      }

      id = R.id.gps_toggle;
      ToggleButton gpsToggle = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (gpsToggle == null) {
        break missingId;
      }

      id = R.id.ir_sense_btn;
      Button irSenseButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (irSenseButton == null) {
        break missingId;
      }

      id = R.id.is_auto_switch;
      SwitchCompat isAutoSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (isAutoSwitch == null) {
        break missingId;
      }

      id = R.id.manual_push_button;
      Button manualPushButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (manualPushButton == null) {
        break missingId;
      }

      id = R.id.notch_filter;
      Button notchFilterButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (notchFilterButton == null) {
        break missingId;
      }

      id = R.id.primaryBackground;
      LinearLayout primaryBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (primaryBackground == null) {
        break missingId;
      }

      id = R.id.resultFrameContainer;
      FrameLayout resultFrameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (resultFrameContainer == null) {
        break missingId;
      }

      id = R.id.sensitivity_view;
      // No cast here, because the raw view is only handed to the nested binding's bind below.
      View sensitivityView = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityView == null) {
        break missingId;
      }
      // This call runs only after the null check above and before the remaining lookups, so an
      // exception from it surfaces before serial_number and the later ids are checked.
      VolumeSeekBarBinding binding_sensitivityView = VolumeSeekBarBinding.bind(sensitivityView);

      id = R.id.serial_number;
      TextView serialNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (serialNumber == null) {
        break missingId;
      }

      id = R.id.show_calibration;
      Button showCalibrationButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (showCalibrationButton == null) {
        break missingId;
      }

      id = R.id.signal_chart_view;
      LineChart signalChartView = (LineChart) ViewBindings.findChildViewById(rootView, id);
      if (signalChartView == null) {
        break missingId;
      }

      id = R.id.signal_strength;
      TextView signalStrength = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signalStrength == null) {
        break missingId;
      }

      id = R.id.swapToggleButton;
      ToggleButton swapToggleButton = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (swapToggleButton == null) {
        break missingId;
      }

      id = R.id.swap_toggle_button_layout;
      RelativeLayout swapToggleButtonLayout =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (swapToggleButtonLayout == null) {
        break missingId;
      }

      // Looked up as toolbarView; the field name drops the suffix.
      id = R.id.toolbarView;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The id carries a _1 suffix while the field is plain tools.
      id = R.id.tools_1;
      LinearLayout tools = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      id = R.id.waitingContainer;
      FrameLayout waitingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (waitingContainer == null) {
        break missingId;
      }

      return new MainBinding((ConstraintLayout) rootView, contentLayout, autoModeSection,
          filterotToggleButton, firmwareVersion, gpsToggle, irSenseButton, isAutoSwitch,
          manualPushButton, notchFilterButton, primaryBackground, resultFrameContainer,
          binding_sensitivityView, serialNumber, showCalibrationButton, signalChartView,
          signalStrength, swapToggleButton, swapToggleButtonLayout, toolbar, tools,
          waitingContainer);
    }
    // Reached only by a break, with id holding the lookup that failed. For example, a layout
    // without waitingContainer passes nineteen checks and throws with a name ending in
    // id/waitingContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
