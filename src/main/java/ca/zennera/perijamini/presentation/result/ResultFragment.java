/*
 * Shows a result screen whose report button opens ReportActivity. onCreateView inflates the
 * binding, onStart attaches the button's click listener and onPause removes it. getBinding fails
 * when the binding is still null, so the start and pause steps depend on onCreateView having run
 * first. The view model is a lazy lookup against the hosting activity's store, which gives the
 * activity-scoped PerijaViewModel instance rather than one owned by this fragment.
 */
package ca.zennera.perijamini.presentation.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.ui.binding.ResultJudgeBinding;

import ca.zennera.perijamini.presentation.perija_screen.PerijaViewModel;
import ca.zennera.perijamini.presentation.report.ReportActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

public final class ResultFragment extends ResultFragmentBase {

    /**
     * A member-less singleton; the constructor taking a DefaultConstructorMarker just delegates to
     * the private one.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The supplier lambdas run only when this lazy is first read, so that read must happen while
     * the fragment is attached, because each supplier calls requireActivity.
     */
    private final kotlin.Lazy viewModel;
    /**
     * Assigned only in onCreateView; until then getBinding throws.
     */
    private ResultJudgeBinding binding;

    /**
     * Only valid after onCreateView has assigned the binding; before that the field is null.
     */
    private ResultJudgeBinding getBinding() {
        ResultJudgeBinding res = this.binding;
        // Throws a null-pointer error instead of returning null, so a call before onCreateView
        // fails here.
        Intrinsics.checkNotNull(res);

        return res;
    }

    public ResultFragment() {
        // The view model is shared with the hosting activity.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this, Reflection.getOrCreateKotlinClass(PerijaViewModel.class),
                new Function0<ViewModelStore>() {
                    @Override
                    public final ViewModelStore invoke() {
                        ViewModelStore store = ResultFragment.this.requireActivity().getViewModelStore();
                        Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
                        return store;
                    }
                }, new Function0<CreationExtras>() {
                    @Override
                    public final CreationExtras invoke() {
                        Function0 it = null;
                        CreationExtras extras;
                        if (it != null) {
                            extras = (CreationExtras) it.invoke();
                            if (extras != null) {
                                return extras;
                            }
                        }

                        // Creation extras come from the activity's defaults, matching the activity
                        // store used above.
                        extras = ResultFragment.this.requireActivity().getDefaultViewModelCreationExtras();
                        Intrinsics.checkNotNullExpressionValue(extras, "requireActivity().defaultViewModelCreationExtras");
                        return extras;
                    }
                }, new Function0<ViewModelProvider.Factory>() {
                    @Override
                    public final ViewModelProvider.Factory invoke() {
                        // The factory also comes from the activity, so the store, extras and
                        // factory all belong to the same owner.
                        ViewModelProvider.Factory factory = ResultFragment.this.requireActivity().getDefaultViewModelProviderFactory();
                        Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
                        return factory;
                    }
                }
        );
    }

    /**
     * Static helper behind the click lambda; the clicked view is ignored. A null fragment throws
     * on the parameter check, and the Intent's context is the fragment's current activity.
     */
    private static void openReport(final ResultFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent(fragment.getActivity(), ReportActivity.class));
    }

    /**
     * Clears the listener that onStart sets, so the lambda capturing this fragment is not left on
     * the button.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.getBinding().reportButton.setOnClickListener(null);
    }

    /**
     * The listener is set again on every call, paired with its removal in onPause; relies on
     * onCreateView having created the binding.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The lambda captures this fragment, which is why onPause clears it again.
        this.getBinding().reportButton.setOnClickListener(
                v -> ResultFragment.openReport(this, v)

        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        this.binding = ResultJudgeBinding.inflate(inflater, container, false);
        return this.getBinding().getRootLayout();
    }


    public static final class Companion {
        private Companion() {
        }


        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
