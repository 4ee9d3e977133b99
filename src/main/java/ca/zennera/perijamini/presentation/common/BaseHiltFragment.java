/*
 * Connects a fragment to its Hilt fragment component. The component manager is created lazily
 * under a lock, and inject() asks it for the component. On attach, the host context is wrapped
 * once in a component context wrapper, and that wrapper is what getContext returns. Layout
 * inflaters are cloned around a wrapper so inflated views see the fragment's component. ViewModel
 * lookups go through Hilt's fragment factory, which wraps the default one.
 */
package ca.zennera.perijamini.presentation.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ResultBarChartFragment that sets up its Hilt component and injects it on attach.
 */
public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager<Object> {
  // Context wrapper handed out by getContext().
  private ContextWrapper componentContext;
  /**
   * True when FragmentGetContextFix reports the fix disabled; getContext then still returns the
   * wrapper even when the underlying context is null.
   */
  private boolean contextChecked;

  /**
   * Volatile, so the unlocked first read in getComponentManager sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();

  /**
   * Fragment.onAttach(Context) also invokes onAttach(Activity), so both overloads run during one
   * attach; this flag makes injection happen only once per instance.
   */
  private boolean injected = false;

  BaseHiltFragment() {}

  private void ensureComponentContext() {
    // The wrapper is built once and reused, so a later attach keeps the first wrapper instead of
    // replacing it.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(bundle);
    // Views inflated by this fragment get a context that resolves to the fragment's component
    // rather than only the activity's.
    return baseInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

  /**
   * Gets the component manager, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the unlocked check avoids taking the lock after creation, and the
    // second check stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ComponentManager that holds the component.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** This is called from {@link #onAttach(Context)}, and should not be called directly. */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FragmentInjector) generatedComponent()).inject((ResultBarChartFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes on first attach (no wrapper yet) or when the stored wrapper leads back to the same
    // activity; a reattach to a different activity fails this check.
    Preconditions.checkState(
        wrappedContext == null
            || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public Context getContext() {
    // Before attach there is no context, unless the get-context fix is disabled.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }
    // After attach, or with the fix disabled, the wrapper is returned, and it is created here if
    // it does not exist yet.
    ensureComponentContext();
    return componentContext;
  }
}
