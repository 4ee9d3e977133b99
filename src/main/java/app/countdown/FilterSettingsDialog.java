/*
 * Edits a MeasurementSettings object held in an observable value on a view model that belongs to
 * the host activity. When the view is created, it reads the current settings, fills three integer
 * fields and two toggles, and attaches listeners. Each listener changes that same settings object
 * in place and sets it back on the observable value, so every accepted edit is published at once.
 * The nested supplier classes give the lazy view model lookup the activity's store, creation
 * extras and factory.
 */
package app.countdown;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.ui.binding.MeasurementSettingsBinding;

import ca.zennera.perijamini.presentation.perija_screen.PerijaViewModel;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import model.MeasurementSettings;

/**
 * Takes no arguments; all state it shows comes from the view model when the view is created.
 */
public final class FilterSettingsDialog extends DialogFragment {
   /**
    * Static holder whose newInstance builds the dialog; the launcher uses it for its measurement
    * tag.
    */
   public static final FilterSettingsDialog.Companion companion = new FilterSettingsDialog.Companion((DefaultConstructorMarker)null);
   /**
    * Assigned in onCreateView; getBinding returns it unchecked, so use before inflation sees null.
    */
   private MeasurementSettingsBinding binding;
   /**
    * Resolved on the first getValue, not in the constructor, so the activity only has to be
    * attached by the time the view is built.
    */
   private final Lazy viewModel;

   public FilterSettingsDialog() {
      // The view model is shared with the hosting activity
      this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PerijaViewModel.class), new FilterSettingsDialog.OwnerStoreSupplier(this), new FilterSettingsDialog.CreationExtrasSupplier((Function0)null, this), new FilterSettingsDialog.FactorySupplier(this));
   }

   /**
    * Static accessor that lets the nested watchers reach the private view model getter.
    */
   public static final PerijaViewModel viewModelOf(FilterSettingsDialog dialog) {
      return dialog.getViewModel();
   }

   private final MeasurementSettingsBinding getBinding() {
      return this.binding;
   }

   private final PerijaViewModel getViewModel() {
      return (PerijaViewModel)this.viewModel.getValue();
   }

   /**
    * Shows or hides the low-pass parameter group (0 is View.VISIBLE, 8 is View.GONE), stores the
    * flag on the shared settings object and republishes that same object.
    */
   private static final void onLowPassChecked(FilterSettingsDialog dialog, MeasurementSettings settings, CompoundButton button, boolean isChecked) {
      dialog.getBinding().lowPassParameters.setVisibility(isChecked ? 0 : 8);
      settings.setLowPassEnabled(isChecked);
      dialog.getViewModel().getMeasurementSettings().setValue(settings);
   }

   /**
    * Same steps as onLowPassChecked, for the diff group and flag.
    */
   private static final void onDiffChecked(FilterSettingsDialog dialog, MeasurementSettings settings, CompoundButton button, boolean isChecked) {
      dialog.getBinding().diffParameters.setVisibility(isChecked ? 0 : 8);
      settings.setDiffEnabled(isChecked);
      dialog.getViewModel().getMeasurementSettings().setValue(settings);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Style 0 is DialogFragment.STYLE_NORMAL; passing the current theme leaves the theme as it
      // is.
      this.setStyle(0, this.getTheme());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToParent is false because the dialog fragment attaches the returned root itself.
      this.binding = MeasurementSettingsBinding.inflate(inflater, container, false);
      LinearLayout rootView = this.getBinding().getRootLayout();
      // If the value is null, all field setup is skipped, so the layout shows with no values and
      // no listeners.
      MeasurementSettings settings = (MeasurementSettings)this.getViewModel().getMeasurementSettings().getValue();
      if (settings != null) {
         // The text is set before the watcher is attached, so filling the field does not republish
         // the value.
         this.getBinding().filterDelay.setText(String.valueOf(settings.getFilterDelay()));
         TextView field = this.getBinding().filterDelay;
         field.addTextChangedListener(new FilterSettingsDialog.FilterDelayWatcher(settings, this));
         // The listener is attached before setChecked, so a change from the default state fires it
         // and republishes the flag. If the state does not change, no callback fires, and the
         // explicit visibility branch below sets the group.
         this.getBinding().lowPassToggle.setOnCheckedChangeListener((button, isChecked) -> onLowPassChecked(this, settings, button, isChecked));
         this.getBinding().lowPassToggle.setChecked(settings.isLowPassEnabled());
         if (settings.isLowPassEnabled()) {
            this.getBinding().lowPassParameters.setVisibility(View.VISIBLE);
         } else {
            this.getBinding().lowPassParameters.setVisibility(View.GONE);
         }

         this.getBinding().diffToggle.setOnCheckedChangeListener((button, isChecked) -> onDiffChecked(this, settings, button, isChecked));
         this.getBinding().diffToggle.setChecked(settings.isDiffEnabled());
         if (settings.isDiffEnabled()) {
            this.getBinding().diffParameters.setVisibility(View.VISIBLE);
         } else {
            this.getBinding().diffParameters.setVisibility(View.GONE);
         }

         // The same order applies: the text is filled first and the watcher attached after.
         this.getBinding().diffLimit.setText(String.valueOf(settings.getDiffLimit()));
         field = this.getBinding().diffLimit;
         field.addTextChangedListener(new FilterSettingsDialog.DiffLimitWatcher(settings, this));
         this.getBinding().diffCorrectionFactor.setText(String.valueOf(settings.getDiffCorrectionFactor()));
         field = this.getBinding().diffCorrectionFactor;
         field.addTextChangedListener(new FilterSettingsDialog.DiffCorrectionWatcher(settings, this));
      }

      // getDialog is null when the fragment is not shown as a dialog; the window background change
      // is then skipped.
      Dialog dialog = this.getDialog();
      Window window = dialog != null ? dialog.getWindow() : null;
      if (window != null) {
         window.setBackgroundDrawableResource(android.R.color.transparent);
      }

      return rootView;
   }

   /**
    * Companion holder; the marker constructor only forwards to the private one.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final FilterSettingsDialog newInstance() {
         return new FilterSettingsDialog();
      }
   }

   /**
    * Returns the producer's extras when a producer exists and yields non-null, and otherwise the
    * activity's default creation extras. The dialog passes a null producer, so it always gets the
    * activity's extras.
    */
   public static final class CreationExtrasSupplier extends Lambda<CreationExtras> implements Function0<CreationExtras> {
      final Function0 extrasProducer;
      final Fragment fragment;

      public CreationExtrasSupplier(Function0 extrasProducer, Fragment fragment) {
         super(0);
         this.extrasProducer = extrasProducer;
         this.fragment = fragment;
      }

      @Override
      public final CreationExtras invoke() {
         CreationExtras result;
         Function0 producer = this.extrasProducer;
         if (producer == null || (result = (CreationExtras)producer.invoke()) == null) {
            result = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
         }

         return result;
      }
   }

   /**
    * The factory comes from the activity, to match the activity's store that OwnerStoreSupplier
    * supplies.
    */
   public static final class FactorySupplier extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
      final Fragment fragment;

      public FactorySupplier(Fragment fragment) {
         super(0);
         this.fragment = fragment;
      }

      @Override
      public final ViewModelProvider.Factory invoke() {
         return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
      }
   }

   /**
    * Supplies the activity's ViewModelStore, so the lookup returns the instance the activity
    * holds. requireActivity throws if the fragment is not attached.
    */
   public static final class OwnerStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
      final Fragment fragment;

      public OwnerStoreSupplier(Fragment fragment) {
         super(0);
         this.fragment = fragment;
      }

      @Override
      public final ViewModelStore invoke() {
         return this.fragment.requireActivity().getViewModelStore();
      }
   }

   /**
    * Parses the correction-factor field on every text change and republishes the shared settings
    * object.
    */
   public static final class DiffCorrectionWatcher implements TextWatcher {
      final MeasurementSettings settings;
      final FilterSettingsDialog dialog;

      public DiffCorrectionWatcher(MeasurementSettings settings, FilterSettingsDialog dialog) {
         this.settings = settings;
         this.dialog = dialog;
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      /**
       * Empty text, or text that is no int (such as a number past the int range), is ignored, so
       * the setting keeps its last parsed value. Example: typing "25" publishes 2, then 25;
       * deleting both digits leaves 2.
       */
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
         // A null or zero-length text counts as empty and is skipped without parsing.
         boolean isEmpty;
         if (s != null && s.length() != 0) {
            isEmpty = false;
         } else {
            isEmpty = true;
         }

         if (!isEmpty) {
            try {
               this.settings.setDiffCorrectionFactor(Integer.parseInt(s.toString()));
            } catch (NumberFormatException e) {
               // Returning here also skips setValue, so rejected text republishes nothing.
               return;
            }
            // The same mutated object is set again each time, so observers see the current fields
            // even though the reference is unchanged.
            FilterSettingsDialog.viewModelOf(this.dialog).getMeasurementSettings().setValue(this.settings);
         }

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
   }

   /**
    * Watches the diff-limit field and writes parsed values to the shared settings.
    */
   public static final class DiffLimitWatcher implements TextWatcher {
      final MeasurementSettings settings;
      final FilterSettingsDialog dialog;

      public DiffLimitWatcher(MeasurementSettings settings, FilterSettingsDialog dialog) {
         this.settings = settings;
         this.dialog = dialog;
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      /**
       * Same rules as DiffCorrectionWatcher: every edit that parses is published, other text is
       * ignored.
       */
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
         boolean isEmpty;
         if (s != null && s.length() != 0) {
            isEmpty = false;
         } else {
            isEmpty = true;
         }

         if (!isEmpty) {
            try {
               this.settings.setDiffLimit(Integer.parseInt(s.toString()));
            } catch (NumberFormatException e) {
               return;
            }
            FilterSettingsDialog.viewModelOf(this.dialog).getMeasurementSettings().setValue(this.settings);
         }

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
   }

   /**
    * Watches the filter-delay field. For example, "-" fails to parse and is ignored, and "-5" then
    * stores -5.
    */
   public static final class FilterDelayWatcher implements TextWatcher {
      final MeasurementSettings settings;
      final FilterSettingsDialog dialog;

      public FilterDelayWatcher(MeasurementSettings settings, FilterSettingsDialog dialog) {
         this.settings = settings;
         this.dialog = dialog;
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
         boolean isEmpty;
         if (s != null && s.length() != 0) {
            isEmpty = false;
         } else {
            isEmpty = true;
         }

         if (!isEmpty) {
            try {
               // Integer.parseInt accepts a leading sign, so negative delays pass through
               // unchanged.
               this.settings.setFilterDelay(Integer.parseInt(s.toString()));
            } catch (NumberFormatException e) {
               return;
            }
            FilterSettingsDialog.viewModelOf(this.dialog).getMeasurementSettings().setValue(this.settings);
         }

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
   }
}
