/*
 * Base for the leak-judge fragment that wires in Hilt injection. On attach, it wraps the host
 * context in a component-aware ContextWrapper and injects the fields of AutomaticLeakJudgeFragment
 * once, through the generated component cast to AutomaticLeakJudgeInjector. The
 * FragmentComponentManager is created lazily under a lock. getContext and the layout inflater both
 * return the wrapped context, and the default ViewModel factory goes through Hilt's fragment
 * factory.
 */
package ca.zennera.perijamini.presentation.result;

import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class AutomaticLeakJudgeFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /** Cached WrappingContext for AutomaticLeakJudgeFragment */
  private ContextWrapper contextWrapper;

  /** Whether getContext() still hands out the wrapper while the base context is missing */
  private boolean disableGetContext;

  /** The component manager, created on first use. */
  private volatile FragmentComponentManager cachedComponentManager;

  /**
   * Guards the double-checked creation in componentManager(); the volatile field publishes the
   * result to other threads.
   */
  private final Object componentLock = new Object();

  /**
   * Keeps injectFragment to a single injection even when onAttach runs more than once.
   */
  private boolean injected = false;

  AutomaticLeakJudgeFragmentBase() {}

  /**
   * The wrapper and flag are built only from the first context seen; later calls reuse them until
   * the instance is discarded.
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
    // The inflater is cloned with a wrapped context, so views inflated for this fragment can also
    // reach the component.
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
      // The flag is set before the call, so a re-entrant attach does not inject twice. The cast
      // requires this object to be an AutomaticLeakJudgeFragment.
      injected = true;
      ((AutomaticLeakJudgeInjector) generatedComponent()).injectFragment(((AutomaticLeakJudgeFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * When the instance is attached again, the cached wrapper must belong to the same activity;
   * otherwise the precondition fails with this message.
   */
  @Override
  public void onAttach(android.app.Activity activity) {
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
    // Outside the null case above, the wrapper is created on demand if needed and returned in
    // place of the plain context.
    ensureContextWrapper();
    return contextWrapper;
  }
}
