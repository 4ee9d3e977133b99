/*
 * Holds the splash screen's log tag, which is the simple class name of SplashScreenActivity, read
 * once when the class loads. Also nests an adapter that lets a one-argument function serve as a
 * lifecycle Observer. Its equality follows the wrapped function, so observers wrapping the same
 * function compare equal.
 */
package ca.zennera.perijamini.presentation.splash_screen;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class SplashScreenTags {

    private static final String TAG = SplashScreenActivity.class.getSimpleName();

    public static final String getTag() {
        return TAG;
    }

    // Adapts a single-argument function to a lifecycle observer.
    static final class SplashFunctionObserver implements Observer, FunctionAdapter {
        /**
         * Never null; the constructor checks the argument.
         */
        private final kotlin.jvm.functions.Function1 function;

        SplashFunctionObserver(kotlin.jvm.functions.Function1 function) {
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        @Override
        public final kotlin.Function<?> getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object obj) {
            // The changed value is passed unchanged to the wrapped function, and its return value
            // is discarded.
            function.invoke(obj);
        }

        /**
         * Same equality rule as FunctionObserver, checked against FunctionAdapter.
         */
        @Override
        public final boolean equals(Object o) {
            // The class is not compared. For example, a FunctionObserver and this adapter that
            // wrap the same function instance are equal.
            return o instanceof Observer && o instanceof FunctionAdapter
                    ? Intrinsics.areEqual(
                    getFunctionDelegate(), ((FunctionAdapter) o).getFunctionDelegate())
                    : false;
        }

        @Override
        public final int hashCode() {
            // Hashes the wrapped function so that objects equal under equals get equal hash codes.
            return getFunctionDelegate().hashCode();
        }
    }
}
