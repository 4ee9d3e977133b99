/*
 * Base for the report activity that wires in Hilt injection. One ActivityComponentManager is
 * created lazily and thread-safely. When the activity's context first becomes available, the
 * generated component, cast to ReportActivityInjector, fills the fields of the ReportActivity
 * subclass once. The default ViewModel factory is wrapped with Hilt's activity factory.
 */
package ca.zennera.perijamini.presentation.report;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import ca.zennera.perijamini.presentation.LocalizedActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class ReportActivityBase extends LocalizedActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // Component manager, created on first use by componentManager().
  private volatile ActivityComponentManager cachedComponentManager;

  /**
   * Guards the double-checked creation in componentManager(); the volatile field makes the created
   * manager visible to other threads.
   */
  private final Object componentLock = new Object();

  /** Whether or not the Activity has been injected by Hilt. */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it. The listener is registered
   * during construction so that it is in place before any context is attached.
   */
  ReportActivityBase() {
    initInjection();
  }

  private void initInjection() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  /** Returns the component manager, creating it on first use. */
  public final ActivityComponentManager componentManager() {
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  /** Constructs the component manager for this activity. */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Setting the flag first makes any later listener call a no-op. The unchecked cast requires this
   * object to actually be a ReportActivity.
   */
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((ReportActivityInjector) generatedComponent())
          .injectActivity(((ReportActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}
