package ca.zennera.perijamini.presentation.result;

// Injects the fields of AutomaticLeakJudgeFragment
public interface AutomaticLeakJudgeInjector {
    /**
     * The object returned by generatedComponent() is cast to this type in
     * AutomaticLeakJudgeFragmentBase, so it must implement it.
     */
    void injectFragment(AutomaticLeakJudgeFragment fragment);
}
