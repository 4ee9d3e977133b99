package ca.zennera.perijamini.presentation.common;

/**
 * Implemented by the fragment component to fill ResultBarChartFragment's fields.
 */
public interface FragmentInjector {
    void inject(ResultBarChartFragment resultBarChartFragment);
}
