/*
 * A second Hilt layer on top of BaseProfileFragment injects the concrete fragment as a
 * ProfileViewFragment through ProfileComponent. Its context wrapper is built around the wrapper
 * HiltFragmentBase returns. HiltFragmentBase.onAttach calls inject virtually, so this override is
 * what runs inside super.onAttach, and the later call here does nothing.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Keeps its own wrapper and flags, separate from the base class's private ones, and injects a
 * ProfileViewFragment through ProfileComponent.
 */
public abstract class InjectedFragment extends BaseProfileFragment {

    private ContextWrapper componentContext;
    private boolean fallbackEnabled;
    private boolean injected = false;

    @Override
    public Context getContext() {
        // super.getContext here is HiltFragmentBase's, so null means the base class itself reports
        // no context.
        if (super.getContext() == null && !fallbackEnabled) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    private void ensureComponentContext() {
        if (componentContext == null) {
            // super.getContext returns the base class's wrapper, so this wrapper wraps that one.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            fallbackEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Injects this fragment through the component found for it, only once.
     */
    @Override
    protected void inject() {
        if (!injected) {
            // Casts the generated component to ProfileComponent and this to ProfileViewFragment,
            // so the concrete fragment must be a ProfileViewFragment.
            injected = true;
            ((ProfileComponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((ProfileViewFragment)
                            UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on a first attach, while this class's wrapper is still null; on a later attach,
        // the wrapper's activity must be the given activity.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // inject already ran inside super.onAttach through this override, so this call returns at
        // once.
        ensureComponentContext();
        inject();
    }

}
