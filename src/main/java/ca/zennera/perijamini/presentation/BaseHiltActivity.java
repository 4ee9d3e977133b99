/*
 * Application base class that builds the app-wide dependency component from DaggerAppComponent,
 * with itself as the application context, and injects itself once in onCreate.
 * generatedComponent() delegates to an ApplicationComponentManager, which creates the component on
 * first request and returns that same instance afterwards.
 */
package ca.zennera.perijamini.presentation;

import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHiltActivity extends MultiDexApplication implements GeneratedComponentManager<Object> {
    /**
     * Set by the first inject() call, so later calls return without touching the component.
     */
    private boolean injected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    // Builds the application component with this application as context
                    return DaggerAppComponent.builder().applicationModule(new ApplicationContextModule(BaseHiltActivity.this)).build();
                }
            });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The running instance must be a MyApp, or this checked cast throws
            // ClassCastException.
            MyApp app = (MyApp) UnsafeCasts.unsafeCast(this);
            ((AppInjector) generatedComponent()).inject(app);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so the component exists before the rest of
        // application startup.
        inject();
        super.onCreate();
    }
}
