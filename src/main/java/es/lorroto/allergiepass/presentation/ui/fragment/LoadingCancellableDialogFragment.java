/*
 * Shows a single loading dialog with a message and a Cancel text, kept under one tag so that show
 * and hide calls from anywhere in the activity act on the same instance. show reuses an attached
 * instance. hide dismisses it only while its dialog is visible. The shown flag keeps one instance
 * from being shown twice until it is dismissed. Back presses and outside touches cannot close it,
 * and the Cancel text only notifies the listener.
 */
package es.lorroto.allergiepass.presentation.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import es.lorroto.allergiepass.R;

public class LoadingCancellableDialogFragment extends DialogFragment {

    public static final String TAG = LoadingCancellableDialogFragment.class.getSimpleName();

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_MESSAGE = "ARG_MESSAGE";

    private OnCancelListener onCancelListener;

    /**
     * Set by the first show and cleared in onDismiss; while it is true, further show calls on this
     * instance do nothing.
     */
    private boolean shown = false;

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public static LoadingCancellableDialogFragment show(FragmentActivity activity) {
        return show(activity, null, null);
    }

    public static LoadingCancellableDialogFragment show(FragmentActivity activity, String title, String message) {
        LoadingCancellableDialogFragment loadingDialogFragment;
        if (activity == null) {
            loadingDialogFragment = null;
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(TAG);
            // An instance that is already added is returned as it is, so a later call's title and
            // message are ignored and the first listener stays.
            if (fragment != null && fragment instanceof DialogFragment) {
                loadingDialogFragment = (LoadingCancellableDialogFragment) fragment;
                if (loadingDialogFragment.isAdded()) {
                    return loadingDialogFragment;
                }
            } else {
                loadingDialogFragment = null;
            }

            // Reached with a found but detached instance, or with none; a found instance whose
            // flag is still set is returned without being shown.
            if (loadingDialogFragment == null || !loadingDialogFragment.isShown()) {
                FragmentTransaction ft = fm.beginTransaction();
                if (loadingDialogFragment == null) {
                    loadingDialogFragment = new LoadingCancellableDialogFragment();
                    Bundle args = new Bundle();
                    args.putString(ARG_TITLE, title);
                    args.putString(ARG_MESSAGE, message);
                    loadingDialogFragment.setArguments(args);
                }
                // A failing show, such as a commit after the activity saved its state, is
                // swallowed, so the returned fragment may not be on screen.
                try {
                    loadingDialogFragment.show(ft, TAG);
                } catch (Exception ignored) {

                }

            }
        }
        return loadingDialogFragment;
    }

    public static void hide(FragmentActivity activity) {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(TAG);

            if (fragment != null && fragment instanceof DialogFragment) {
                LoadingCancellableDialogFragment dialogFragment = (LoadingCancellableDialogFragment) fragment;
                // Only a visible dialog is dismissed; dismissAllowingStateLoss also works after
                // state saving, and failures are printed rather than thrown.
                if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                    try {
                        ((DialogFragment) fragment).dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With the fragment non-cancelable, back press and outside touch are ignored, so Cancel is
        // the user's only way to react.
        setCancelable(false);

        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE, "");
        String message = args.getString(ARG_MESSAGE, "");

        String cancelText = getString(android.R.string.cancel);
        View layout = View.inflate(getActivity(), R.layout.dialog_locading_cancellable, null);
        TextView tvMessage = (TextView) layout.findViewById(R.id.loading_message);
        tvMessage.setText(message);
        TextView cancelTv = (TextView) layout.findViewById(R.id.cancel);
        cancelTv.setText(cancelText);
        // The click only notifies the listener and leaves the dialog open; closing it is left to
        // the listener, for example through hide.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setView(layout);

        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // shown is set only after super.show returns, so a throwing show leaves it false and a
        // later call can retry.
        if (!shown) {
            super.show(manager, tag);
            shown = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag lets this same instance be shown again after a dismissal.
        shown = false;
        super.onDismiss(dialog);
    }

    @SuppressWarnings("unused")
    public boolean isShown() {
        return shown;
    }

    public interface OnCancelListener {

        void onCancel();

    }

}
