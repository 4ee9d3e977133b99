package ca.zennera.perijamini.presentation.splash_screen;

import android.content.Context;

import androidx.lifecycle.o0_2;

import c.b_2;
import ca.zennera.perijamini.presentation.LocalizedActivity;

public abstract class InjectableSplashActivity extends LocalizedActivity implements g5.c_2 {

    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    InjectableSplashActivity() {
        setupInjection();
    }

    /**
     * Registration happens once per instance, from the constructor.
     */
    private void setupInjection() {
        Q(
                new b_2() {
                    @Override
                    public void a(Context context) {
                        InjectableSplashActivity.this.injectActivity();
                    }
                }
        );
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to other threads, so at most one is created.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    /**
     * The flag turns repeated calls into no-ops, so injection runs once per activity.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((SplashActivityInjector) h()).inject((SplashScreenActivity) g5.e_2.a(this));
        }
    }

    @Override
    public final Object h() {
        return getComponentManager().h();
    }

    /**
     * Wraps the superclass factory rather than replacing it.
     */
    @Override
    public o0_2.b_2 r() {
        return d5.a_2.a(this, super.r());
    }
}
