package ca.zennera.perijamini.presentation.perija_screen;

/**
 * The screen tags.
 */
public final class ScreenTags {
    /**
     * The tag follows MainActivity's simple name and changes if that class is renamed.
     */
    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    public static final String getLOG_TAG() {
        return LOG_TAG;
    }
}
