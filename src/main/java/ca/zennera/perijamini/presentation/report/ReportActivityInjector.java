package ca.zennera.perijamini.presentation.report;

// Injects the fields of ReportActivity
public interface ReportActivityInjector {
    /**
     * The object returned by generatedComponent() is cast to this type in
     * ReportActivityBase, so it must implement it.
     */
    void injectActivity(ReportActivity activity);
}
