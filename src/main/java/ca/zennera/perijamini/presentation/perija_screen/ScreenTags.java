/*
 * Holds a logging tag taken from MainActivity's simple name. It also holds an adapter that lets a
 * Kotlin Function1 act as a LiveData Observer.
 */
package ca.zennera.perijamini.presentation.perija_screen;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * The screen tags.
 */
public final class ScreenTags {
    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    public static final String getLOG_TAG() {
        return LOG_TAG;
    }

    /**
     * Each onChanged value is passed unchanged to the wrapped function. Identity is tied to that
     * function, not to the wrapper.
     */
    static final class FunctionObserver implements Observer, FunctionAdapter {
        private final Function1 function;

        FunctionObserver(Function1 function) {
            super();
            this.function = function;
        }

        @Override
        public final Function<?> getFunctionDelegate() {
            return function;
        }

        @Override
        public final void onChanged(Object p1) {
            function.invoke(p1);
        }

        /**
         * Two adapters are equal when their wrapped functions are equal, so two wrappers around
         * the same function count as the same observer.
         */
        @Override
        public final boolean equals(Object other) {
            return other instanceof Observer && other instanceof FunctionAdapter
                    ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate())
                    : false;
        }

        @Override
        public final int hashCode() {
            // Uses the delegate's hash so that it matches equals; it throws if the wrapped
            // function is null.
            return getFunctionDelegate().hashCode();
        }
    }
}
