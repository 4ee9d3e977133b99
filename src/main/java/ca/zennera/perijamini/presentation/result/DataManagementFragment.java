/*
 * Lets the user clear stored signal records or open the report screen. Once the view exists, the
 * repository's record count is observed so the clear button shows only when records exist. Click
 * listeners are attached in onResume and removed in onPause. Clearing shakes the button and asks
 * for confirmation before calling deleteAll on the repository. The binding lives from onCreateView
 * until onDestroy.
 */
package ca.zennera.perijamini.presentation.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import ca.zennera.perijamini.presentation.report.ReportActivity;

import app.ui.binding.ResultBinding;

import repository.SignalDataRepository;

/**
 * Manages data to be displayed or saved
 */
public final class DataManagementFragment extends DataManagementFragmentBase {
    /**
     * newInstance on the companion builds the fragment with a boolean stored under "param1" in its
     * arguments.
     */
    public static final DataManagementCompanion Companion = new DataManagementCompanion();

    /**
     * Set when the base class injects on attach, before onViewCreated reads it; it is null if
     * injection has not run.
     */
    public SignalDataRepository signalDataRepository;

    public DataManagementFragment() {
        // Required empty public constructor
    }

    private io.reactivex.disposables.Disposable countSubscription;
    private io.reactivex.disposables.Disposable signalSubscription;
    //Data binding
    private ResultBinding binding;
    /**
     * Returns null before onCreateView and after onDestroy clears the binding. Callers
     * dereference it, so they must run only while the view exists.
     */
    private ResultBinding requireBinding() {
        return binding != null
                ? binding
                : null;
    }

    public final SignalDataRepository getSignalDataRepository() { return signalDataRepository; }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = ResultBinding.inflate(inflater, container, false);

        // Called right after the binding is assigned, so the binding cannot be null here.
        return requireBinding().getRootLayout();
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Show the clear button only while the database has records
        LiveData<Integer> count = signalDataRepository.getCount();
        // Updates stop when the view's lifecycle ends. A count of 0 hides the button without
        // leaving layout space; a count of 5 shows it.
        count.observe(getViewLifecycleOwner(), count1 -> {
            requireBinding().clearDataButton.setVisibility(count1 > 0 ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set here and removed in onPause(), so they are live only between the two calls.
        requireBinding().clearDataButton.setOnClickListener((v) -> {
            showDeleteConfirmation(v);
        });
        requireBinding().reportButton.setOnClickListener((v1) -> {
            startActivity(new Intent(getActivity(), ReportActivity.class));
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countSubscription != null) {
            countSubscription.dispose();
        }
        if (signalSubscription != null) {
            signalSubscription.dispose();
        }
        // Detaching the listeners here keeps clicks from firing between onPause and the next
        // onResume.
        requireBinding().clearDataButton.setOnClickListener(null);
        requireBinding().reportButton.setOnClickListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any binding use after this point gets null from requireBinding.
        binding = null;
    }

    /**
     * Alerts user for data deletion
     */
    private void showDeleteConfirmation(View callerView) {
        //Shake button
        Animation shake = AnimationUtils.loadAnimation(getContext(), ca.zennera.perijamini.R.anim.shake);
        // The shake runs only for a non-null view. The dialog is shown only when getContext
        // returns a context, so nothing appears once the fragment is detached.
        if (callerView != null) {
            callerView.startAnimation(shake);
        }
        Context context = getContext();
        if (context != null) {
        new AlertDialog.Builder(context, ca.zennera.perijamini.R.style.CustomAlertDialog)
                .setTitle(getString(ca.zennera.perijamini.R.string.delete_data))
                .setMessage(getString(ca.zennera.perijamini.R.string.delete_data_question))
                .setPositiveButton(getString(ca.zennera.perijamini.R.string.delete_data_answer_positive), (dialog, which) -> {
                    // Deletes all records from DB
                    getSignalDataRepository().deleteAll();
                })
                .setNegativeButton(ca.zennera.perijamini.R.string.delete_data_answer_negative, (dialog, which) -> {})
                .setIcon(ca.zennera.perijamini.R.drawable.ic_outline_delete_24)
                .show();
        }
    }

    public static final class DataManagementCompanion {
        private DataManagementCompanion() {
        }

        /**
         * The companion constructor is private, so this is its only entry point. Each call returns
         * a new fragment with fresh arguments.
         */
        public final DataManagementFragment newInstance(boolean param1) {
            DataManagementFragment fragment = new DataManagementFragment();
            Bundle args = new Bundle();
            args.putBoolean("param1", param1);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
