/*
 * Shows and hides fragments in two layout containers through the FragmentManager passed in.
 * navigate() picks by LeakageMode which fragment goes into resultFrameContainer, and showWaiting()
 * puts a countdown fragment into waitingContainer. The two hide methods remove the fragment that
 * findFragmentById reports for the matching container. add() does not replace what is already
 * there, so showing twice without a hide leaves two fragments in one container. Each change is its
 * own committed transaction with the same fade animations.
 */
package ca.zennera.perijamini.presentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.result.DataManagementFragment;
import ca.zennera.perijamini.presentation.result.ResultFragment;
import app.countdown.CountdownFragment;
import kotlin.jvm.internal.Intrinsics;
import model.LeakageMode;

public final class ResultFragmentNavigator {

    private final FragmentManager fragmentManager;

    public ResultFragmentNavigator(FragmentManager supportFragmentManager) {
        Intrinsics.checkNotNullParameter(supportFragmentManager, "supportFragmentManager");
        this.fragmentManager = supportFragmentManager;
    }

    /**
     * Adds a new ResultFragment; navigate() calls this for AUTOMATIC_LEAKAGE_JUDGEMENT.
     */
    private void showAutomaticLeakJudgement() {
        Fragment fragment = new ResultFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
        FragmentTransaction setCustomAnimations = transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
        FragmentTransaction add = setCustomAnimations.add(R.id.resultFrameContainer, fragment);
        // commit() schedules the change instead of running it at once, and throws
        // IllegalStateException if the host's state has already been saved.
        add.commit();
    }

    /**
     * navigate() calls this for LeakageMode.NORMAL.
     */
    private void showResult() {
        DataManagementFragment fragment = DataManagementFragment.Companion.newInstance(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
        FragmentTransaction setCustomAnimations = transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
        FragmentTransaction add = setCustomAnimations.add(R.id.resultFrameContainer, fragment);
        add.commit();
    }

    public void navigate(LeakageMode operationMode) {
        Intrinsics.checkNotNullParameter(operationMode, "operationMode");
        // A null mode is rejected by the check above; any LeakageMode value without a case here
        // adds nothing.
        switch (operationMode) {
            case NORMAL -> showResult();
            case AUTOMATIC_LEAKAGE_JUDGEMENT -> showAutomaticLeakJudgement();
        }
    }

    public void showWaiting(LeakageMode operationMode) {
        // Unlike navigate(), a null mode is ignored instead of throwing.
        if (operationMode == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
        FragmentTransaction setCustomAnimations = transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
        FragmentTransaction add = setCustomAnimations.add(R.id.waitingContainer, CountdownFragment.Factory.newInstance(operationMode));
        add.commit();
    }

    public void hideResult() {
        // findFragmentById returns the fragment most recently added to this container, so only
        // that one is removed; an empty container makes this a no-op.
        Fragment activeFragment = fragmentManager.findFragmentById(R.id.resultFrameContainer);
        if (activeFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
            FragmentTransaction setCustomAnimations = transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
            FragmentTransaction remove = setCustomAnimations.remove(activeFragment);
            remove.commit();
        }
    }

    public void hideWaiting() {

        // Works like hideResult(), but for the waiting container.
        Fragment activeFragment = fragmentManager.findFragmentById(R.id.waitingContainer);
        if (activeFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction(...)");
            FragmentTransaction setCustomAnimations = transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
            FragmentTransaction remove = setCustomAnimations.remove(activeFragment);
            remove.commit();
        }
    }
}
