package app.dynamic;

/** Hears that the delegate of a {@link DynamicFragment} has arrived. */
public interface ReadyListener<T extends FragmentDelegate> {
    void onReady(T delegate);
}
