package concurrent.queue;

/** A queue that refuses null: poll returns null when it is empty. */
public interface SimpleQueue<T> {
    boolean offer(T value);

    T poll();

    boolean isEmpty();

    void clear();
}
