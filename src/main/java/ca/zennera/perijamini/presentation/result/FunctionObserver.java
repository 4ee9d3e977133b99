package ca.zennera.perijamini.presentation.result;

import androidx.lifecycle.y_2;

import app.util.n_2;

// Adapts a single-argument function to a lifecycle observer.
final class FunctionObserver implements y_2, u6.j_2 {
    private final t6.l_2 function;

    FunctionObserver(t6.l_2 function) {
        n_2.e(function, "function");
        this.function = function;
    }

    @Override
    public final h6.c_2<?> a() {
        return function;
    }

    @Override
    public final void b(Object o) {
        function.j(o);
    }


    /**
     * Equal only to objects implementing both interfaces; equality and hash both use the wrapped
     * function returned by a().
     */
    @Override
    public final boolean equals(Object o) {
        return o instanceof y_2 && o instanceof u6.j_2
                ? n_2.a(a(),
                ((u6.j_2) o).a()
        )
                : false;
    }

    @Override
    public final int hashCode() {
        return a().hashCode();
    }
}
