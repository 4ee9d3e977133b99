package ca.zennera.perijamini.presentation.splash_screen;

import androidx.lifecycle.y_2;

import app.util.j_2;
import app.util.n_2;

public final class SplashScreenTags {

    /**
     * Computed once from the simple class name, so renaming SplashScreenActivity changes the tag.
     */
    private static final String TAG = SplashScreenActivity.class.getSimpleName();

    public static final String getTag() {
        return TAG;
    }

    // Adapts a single-argument function to a lifecycle observer.
    static final class SplashFunctionObserver implements y_2, j_2 {
        private final t6.l_2 function;

        SplashFunctionObserver(t6.l_2 function) {
            n_2.e(function, "function");
            this.function = function;
        }

        @Override
        public final h6.c_2<?> a() {
            return this.function;
        }

        @Override
        public final void b(Object obj) {
            function.j(obj);
        }

        /**
         * Same equality rule as FunctionObserver, checked against this file's j_2 interface.
         */
        @Override
        public final boolean equals(Object o) {
            return o instanceof y_2 && o instanceof j_2
                    ? n_2.a(
                    a(), ((j_2) o).a())
                    : false;
        }

        @Override
        public final int hashCode() {
            return a().hashCode();
        }
    }
}
