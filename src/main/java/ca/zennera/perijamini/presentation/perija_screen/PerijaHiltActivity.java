/*
 * Abstract base activity that wires MainActivity into Hilt by hand. The component manager is
 * created lazily under a lock. Injection runs once, when the activity's context first becomes
 * available: the generated component is cast to MainActivityInjector and the activity to
 * MainActivity. The default view-model factory is replaced with Hilt's activity factory.
 */
package ca.zennera.perijamini.presentation.perija_screen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import ca.zennera.perijamini.presentation.LocalizedActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PerijaHiltActivity extends LocalizedActivity implements GeneratedComponentManager<Object> {
    /**
     * Monitor guarding the one-time creation of componentManager.
     */
    private final Object componentLock = new Object();

    /**
     * This is set lazily through {@link #componentManager}, so derived classes can override
     * {@link #createComponentManager}.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Guards injectIfNeeded so that injection happens at most once per activity instance.
     */
    private boolean injected = false;

    /**
     * The package-private constructor limits subclasses to this package. It registers the listener
     * here so it is in place before the context becomes available.
     */
    PerijaHiltActivity() {
        registerOnContextAvailableListener();
    }

    private void registerOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNeeded();
            }
        });
    }

    /**
     * Provides access to the {@link ActivityComponentManager}.
     */
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock stops two threads from each creating a manager.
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
     * Creates an instance of {@link ActivityComponentManager}, which is used by {@link
     * #componentManager} to provide access to the Hilt generated component.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so a nested call during injection does not inject
            // again. The cast assumes the concrete instance is a MainActivity.
            injected = true;
            ((MainActivityInjector) generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so that Hilt's activity factory can supply view models,
        // falling back to the wrapped default.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
