package ca.zennera.perijamini.presentation.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.s0_2;
import androidx.lifecycle.o0_2;
import androidx.lifecycle.r0_2;

import app.ui.binding.ResultJudgeBinding;

import ca.zennera.perijamini.presentation.perija_screen.PerijaViewModel;
import ca.zennera.perijamini.presentation.report.ReportActivity;

import app.util.n_2;
import app.util.u_2;

public final class ResultFragment extends ResultFragmentBase {

    public static final Companion Companion = new Companion(null);
    private final h6.e_2 viewModel;
    private ResultJudgeBinding binding;

    /**
     * Only valid after w0 has assigned the binding; before that the field is null.
     */
    private ResultJudgeBinding getBinding() {
        ResultJudgeBinding res = this.binding;
        n_2.b(res);

        return res;
    }

    public ResultFragment() {
        // The view model is shared with the hosting activity.
        this.viewModel = s0_2.a(
                this, u_2.b(PerijaViewModel.class),
                new t6.a_2<r0_2>() {
                    @Override
                    public final r0_2 a() {
                        r0_2 store = ResultFragment.this.u1().F();
                        n_2.d(store, "requireActivity().viewModelStore");
                        return store;
                    }
                }, new t6.a_2<l0.a_2>() {
                    @Override
                    public final l0.a_2 a() {
                        t6.a_2 it = null;
                        l0.a_2 extras;
                        if (it != null) {
                            extras = (l0.a_2) it.a();
                            if (extras != null) {
                                return extras;
                            }
                        }

                        extras = ResultFragment.this.u1().s();
                        n_2.d(extras, "requireActivity().defaultViewModelCreationExtras");
                        return extras;
                    }
                }, new t6.a_2<o0_2.b_2>() {
                    @Override
                    public final o0_2.b_2 a() {
                        o0_2.b_2 factory = ResultFragment.this.u1().r();
                        n_2.d(factory, "requireActivity().defaultViewModelProviderFactory");
                        return factory;
                    }
                }
        );
    }

    /**
     * Handles report button clicks by building an intent for ReportActivity from this fragment.
     */
    private static void openReport(final ResultFragment fragment, View view) {
        n_2.e(fragment, "this$0");
        fragment.H1(new Intent(fragment.m(), ReportActivity.class));
    }

    /**
     * Clears the listener that P0 sets, so the lambda capturing this fragment is not left on the
     * button.
     */
    @Override
    public void I0() {
        super.I0();
        this.getBinding().reportButton.setOnClickListener(null);
    }

    /**
     * The listener is set again on every call, paired with its removal in I0; relies on w0 having
     * created the binding.
     */
    @Override
    public void P0() {
        super.P0();
        final ResultFragment fragment = this;
        this.getBinding().reportButton.setOnClickListener(
                v -> ResultFragment.openReport(fragment, v)

        );
    }

    @Override
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        n_2.e(inflater, "inflater");
        // Passing false keeps the inflated layout out of container; the root is only returned to
        // the caller.
        this.binding = ResultJudgeBinding.inflate(inflater, container, false);
        return this.getBinding().getRootLayout();
    }


    /**
     * Holds no members; the public constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }


        public Companion(u6.i_2 constructorMarker) {
            this();
        }
    }
}
