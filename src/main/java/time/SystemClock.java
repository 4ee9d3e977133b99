package time;

/** The default clock: seconds since the epoch. */
final class SystemClock extends Clock {
    @Override
    public int read() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
