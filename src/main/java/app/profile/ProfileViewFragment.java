/*
 * Read-only profile screen: on each resume it copies name, email and phone from storage into their
 * text views and reloads the photo. Missing values are replaced with the empty_text string. The
 * host context must implement OnEditListener; onAttach captures it, and the layout's edit button
 * reports clicks to it.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.text.TextUtils;
import kotlin.jvm.internal.Intrinsics;

import ca.zennera.perijamini.R;

public final class ProfileViewFragment extends InjectedFragment {

    /**
     * Set in onAttach from the host context; onAttach throws rather than leave it unset.
     */
    private OnEditListener editListener;

    @Override
    public void onResume() {
        super.onResume();

        // Skips all updates while getContext returns null.
        Context context = getContext();
        if (context != null) {
            String name = getStorage().getName();
            // Null or empty values show the empty_text resource instead.
            if (name == null || TextUtils.isEmpty(name)) {
                name = getString(R.string.empty_text);
            }

            String email = getStorage().getEmail();
            if (email == null || TextUtils.isEmpty(email)) {
                email = getString(R.string.empty_text);
            }

            String phone = getStorage().getPhone();
            if (phone == null || TextUtils.isEmpty(phone)) {
                phone = getString(R.string.empty_text);
            }

            // getView is null before onCreateView and after the view is destroyed, and the text
            // views are left unset then.
            View view = getView();

            TextView nameTextView = null, emailTextView = null, phoneTextView = null;

            if (view != null) {
                nameTextView = view.findViewById(R.id.profile_name);
            }

            if (nameTextView != null) {
                nameTextView.setText(name);
            }

            if (view != null) {
                emailTextView = view.findViewById(R.id.profile_email);
            }

            if (emailTextView != null) {
                emailTextView.setText(email);
            }

            if (view != null) {
                phoneTextView = view.findViewById(R.id.profile_phone);
            }

            if (phoneTextView != null) {
                phoneTextView.setText(phone);
            }

            loadProfilePhoto();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Throws on a null context before any attach work runs.
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Checked after super.onAttach, so injection has already happened when a host without
        // OnEditListener triggers the exception.
        if (context instanceof OnEditListener) {
            this.editListener = (OnEditListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        View inflate = layoutInflater.inflate(R.layout.profile_view_layout, viewGroup, false);
        // Clicks go through onEditClick, which forwards them to editListener.
        inflate.findViewById(R.id.editButton).setOnClickListener(view -> {
            onEditClick(this, view);
        });
        return inflate;
    }

    private static void onEditClick(ProfileViewFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        OnEditListener listener = fragment.editListener;
        if (listener != null) {
            listener.onEditRequested();
        }

    }

    /**
     * Implemented by the host context; onEditRequested fires on each edit button click.
     */
    public interface OnEditListener {
       void onEditRequested();
    }

}
