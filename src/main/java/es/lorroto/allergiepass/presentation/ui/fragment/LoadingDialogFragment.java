/*
 * Shows a non-cancellable indeterminate progress dialog under one tag, so that show and hide calls
 * from different places in an activity share one instance. show returns an attached instance
 * untouched; otherwise it shows the found instance or a new one. hide dismisses the dialog only
 * while it is visible. The shown flag, set by show and cleared in onDismiss, keeps one instance
 * from being shown twice.
 */
package es.lorroto.allergiepass.presentation.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadingDialogFragment extends DialogFragment {

    public static final String TAG = LoadingDialogFragment.class.getSimpleName();

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_MESSAGE = "ARG_MESSAGE";

    private boolean shown = false;

    /**
     * Gives a progress dialog with empty title and message, since nulls become empty text in
     * onCreateDialog.
     */
    public static LoadingDialogFragment show(FragmentActivity activity) {
        return show(activity, null, null);
    }

    public static LoadingDialogFragment show(FragmentActivity activity, String title, String message) {
        LoadingDialogFragment loadingDialogFragment;
        if (activity == null) {
            loadingDialogFragment = null;
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(TAG);
            // While the first dialog is attached, a later call's texts are dropped; for example,
            // show(a, "A", null) followed by show(a, "B", null) keeps title A.
            if (fragment != null && fragment instanceof DialogFragment) {
                loadingDialogFragment = (LoadingDialogFragment) fragment;
                if (loadingDialogFragment.isAdded()) {
                    return loadingDialogFragment;
                }
            } else {
                loadingDialogFragment = null;
            }

            // A found but detached instance is shown again with its old arguments, unless its flag
            // is still set, in which case it is returned as it is.
            if (loadingDialogFragment == null || !loadingDialogFragment.isShown()) {
                FragmentTransaction ft = fm.beginTransaction();
                if (loadingDialogFragment == null) {
                    loadingDialogFragment = new LoadingDialogFragment();
                    Bundle args = new Bundle();
                    args.putString(ARG_TITLE, title);
                    args.putString(ARG_MESSAGE, message);
                    loadingDialogFragment.setArguments(args);
                }
                // Failures are swallowed and the flag stays false, so the caller cannot tell
                // whether the dialog appeared.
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
                LoadingDialogFragment dialogFragment = (LoadingDialogFragment) fragment;
                // Skips fragments whose dialog is not built or not visible;
                // dismissAllowingStateLoss tolerates an activity whose state is already saved.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Repeats the non-cancel setting from onCreateDialog on the fragment's dialog when the
        // view is created.
        getDialog().setCancelable(false);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE, "");
        String message = args.getString(ARG_MESSAGE, "");

        // Non-cancellable indeterminate progress dialog
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Back press and outside touch are both blocked, so only hide closes this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(true);

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Until onDismiss clears the flag, only the first show of an instance reaches the fragment
        // manager.
        if (!shown) {
            super.show(manager, tag);
            shown = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag first lets a later show display this instance again.
        shown = false;
        super.onDismiss(dialog);
    }

    @SuppressWarnings("unused")
    public boolean isShown() {
        return shown;
    }

}
