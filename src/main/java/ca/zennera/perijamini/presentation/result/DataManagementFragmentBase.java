/*
 * Base for the data-management fragment that wires in Hilt injection. On attach, it wraps the host
 * context in a component-aware ContextWrapper and injects the fields of DataManagementFragment
 * once, through the generated component cast to ResultInjector. The FragmentComponentManager is
 * created lazily under a lock. getContext and the layout inflater return the wrapped context, and
 * the default ViewModel factory goes through Hilt's fragment factory.
 */
package ca.zennera.perijamini.presentation.result;

import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class DataManagementFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /** Cached WrappingContext for DataManagementFragment */
  private ContextWrapper contextWrapper;

  /** Whether getContext() still hands out the wrapper while the base context is missing */
  private boolean disableGetContext;

  /** The component manager, created on first use. */
  private volatile FragmentComponentManager cachedComponentManager;

  /**
   * Guards the double-checked creation in componentManager(); the volatile field publishes the
   * created manager to other threads.
   */
  private final Object componentLock = new Object();

  /**
   * Keeps injectFragment to one injection even when both onAttach overloads run.
   */
  private boolean injected = false;

  DataManagementFragmentBase() {}

  /**
   * The wrapper and flag are derived once from the first attached context and then reused.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
    android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone carries a wrapped context, so layouts inflated for this fragment can reach the
    // component too.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /** Returns the component manager, creating it on first use. */
  public final FragmentComponentManager componentManager() {
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  /** Constructs the component manager. */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectFragment() {
    if (!injected) {
      // Setting the flag before the call prevents a second injection. The cast requires this
      // object to be a DataManagementFragment.
      injected = true;
      ((ResultInjector) generatedComponent()).inject(((DataManagementFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(android.app.Activity activity) {
    // On re-attach, the cached wrapper must point to the same activity, or the precondition fails
    // with this message.
    super.onAttach(activity);
    ContextWrapper module = contextWrapper;
    dagger.hilt.internal.Preconditions.checkState(module == null || FragmentComponentManager.findActivity(module) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public void onAttach(android.content.Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public android.content.Context getContext() {
    // Hands out the Hilt context wrapper instead of the plain context
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    // Past the null case above, the wrapper is built if needed and returned instead of the plain
    // context.
    ensureContextWrapper();
    return contextWrapper;
  }
}
