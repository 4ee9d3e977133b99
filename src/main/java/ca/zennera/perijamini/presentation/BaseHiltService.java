package ca.zennera.perijamini.presentation;

import androidx.lifecycle.LifecycleService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for DataTransferService. inject() casts this object to DataTransferService, so any other
 * subclass fails with ClassCastException in onCreate.
 */
public abstract class BaseHiltService extends LifecycleService implements GeneratedComponentManager<Object> {
    private volatile ServiceComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Package-private, so only classes in this package can extend it.
     */
    BaseHiltService() {
    }

    /**
     * Returns the component managed by this Hilt Service, creating its manager lazily.
     *
     * @return the Hilt generated component managed by this Hilt Service
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public final ServiceComponentManager componentManager() {
        // Double-checked locking so the manager is created only once
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    private boolean injected = false;

    /**
     * Injects the Hilt Service once.
     */
    protected void inject() {
        // Repeated calls inject only once per instance.
        if (!injected) {
            injected = true;
            ((ServiceInjector) generatedComponent())
                    .inject((DataTransferService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so the fields are set before LifecycleService
        // dispatches its first lifecycle event.
        inject();
        super.onCreate();
    }
}
