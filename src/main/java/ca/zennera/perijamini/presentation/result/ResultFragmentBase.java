package ca.zennera.perijamini.presentation.result;

import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class ResultFragmentBase extends Fragment implements g5.c_2 {
  /** Cached WrappingContext for ResultFragment */
  private ContextWrapper contextWrapper;

  /** Whether getContext() still hands out the wrapper while the base context is missing */
  private boolean disableGetContext;

  /** The component manager, created on first use. */
  private volatile FragmentComponentManager cachedComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  ResultFragmentBase() {}

  /**
   * The wrapper and disableGetContext are both taken from the first context seen and never
   * rebuilt.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = a5.a_2.a(super.getContext());
    }
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
    android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a wrapper tied to this fragment, so views inflated here resolve
    // against it.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /** Returns the component manager, creating it on first use. */
  public final FragmentComponentManager componentManager() {
    // Double-checked locking. The volatile field plus the inner check ensure a single manager
    // across threads.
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
      // The flag is set before injecting, so repeated attaches or re-entry return without
      // injecting again.
      injected = true;
      ((ResultFragment_GeneratedInjector) h()).inject(((ResultFragment) g5.e_2.a(this)));
    }
  }

  @Override
  public final Object h() {
    return componentManager().h();
  }

  @Override
  public void onAttach(android.app.Activity activity) {
    super.onAttach(activity);
    ContextWrapper module = contextWrapper;
    // The condition holds on a first attach, or when the activity matches the cached wrapper's.
    g5.d_2.c(module == null || FragmentComponentManager.findActivity(module) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public void onAttach(android.content.Context context) {
    super.onAttach(context);
    // AndroidX also routes onAttach(Context) through onAttach(Activity) for activity hosts. The
    // guards keep wrapper creation and injection to once.
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return d5.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public android.content.Context getContext() {
    // Hands out the Hilt context wrapper instead of the plain context
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }
}
