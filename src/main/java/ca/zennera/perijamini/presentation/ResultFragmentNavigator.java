package ca.zennera.perijamini.presentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.f0_2;
import androidx.fragment.app.n0_2;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.result.DataManagementFragment;
import ca.zennera.perijamini.presentation.result.ResultFragment;
import app.countdown.CountdownFragment;
import kotlin.jvm.internal.Intrinsics;
import model.LeakageMode;

/**
 * Shows and hides screens in two containers, resultFrameContainer and waitingContainer. Every
 * change uses the same fade-in and fade-out animations.
 */
public final class ResultFragmentNavigator {

    private final f0_2 fragmentManager;

    public ResultFragmentNavigator(f0_2 supportFragmentManager) {
        Intrinsics.checkNotNullParameter(supportFragmentManager, "supportFragmentManager");
        this.fragmentManager = supportFragmentManager;
    }

    /**
     * Creates a new fragment on every call and does not check whether the container already holds
     * one.
     */
    private void showAutomaticLeakJudgement() {
        Fragment fragment = new ResultFragment();
        n0_2 transaction = fragmentManager.o();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
        n0_2 setCustomAnimations = transaction.p(R.anim.abc_fade_in, R.anim.abc_fade_out);
        n0_2 add = setCustomAnimations.n(R.id.resultFrameContainer, fragment);
        add.g();
    }

    /**
     * Each call creates a fresh DataManagementFragment with newInstance(false).
     */
    private void showResult() {
        DataManagementFragment fragment = DataManagementFragment.Companion.newInstance(false);
        n0_2 transaction = fragmentManager.o();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
        n0_2 setCustomAnimations = transaction.p(R.anim.abc_fade_in, R.anim.abc_fade_out);
        n0_2 add = setCustomAnimations.n(R.id.resultFrameContainer, fragment);
        add.g();
    }

    /**
     * Null is rejected. A mode with no case here leaves the screen unchanged.
     */
    public void navigate(LeakageMode operationMode) {
        Intrinsics.checkNotNullParameter(operationMode, "operationMode");
        switch (operationMode) {
            case NORMAL -> showResult();
            case AUTOMATIC_LEAKAGE_JUDGEMENT -> showAutomaticLeakJudgement();
        }
    }

    /**
     * Unlike navigate, this ignores a null mode instead of rejecting it.
     */
    public void showWaiting(LeakageMode operationMode) {
        if (operationMode == null) {
            return;
        }

        n0_2 transaction = fragmentManager.o();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
        n0_2 setCustomAnimations = transaction.p(R.anim.abc_fade_in, R.anim.abc_fade_out);
        n0_2 add = setCustomAnimations.n(R.id.waitingContainer, CountdownFragment.Companion.newInstance(operationMode));
        add.g();
    }

    /**
     * Does nothing when no fragment is found in the result container, so repeated calls have no
     * extra effect.
     */
    public void hideResult() {
        Fragment activeFragment = fragmentManager.g0(R.id.resultFrameContainer);
        if (activeFragment != null) {
            n0_2 transaction = fragmentManager.o();
            Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
            n0_2 setCustomAnimations = transaction.p(R.anim.abc_fade_in, R.anim.abc_fade_out);
            n0_2 remove = setCustomAnimations.m(activeFragment);
            remove.g();
        }
    }

    public void hideWaiting() {

        Fragment activeFragment = fragmentManager.g0(R.id.waitingContainer);
        if (activeFragment != null) {
            n0_2 transaction = fragmentManager.o();
            Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
            n0_2 setCustomAnimations = transaction.p(R.anim.abc_fade_in, R.anim.abc_fade_out);
            n0_2 remove = setCustomAnimations.m(activeFragment);
            remove.g();
        }
    }
}
