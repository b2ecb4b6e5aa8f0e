/*
 * Shows a warning with a single OK-style button and tells an optional listener when that button is
 * pressed. The static show methods store title and message in the arguments. onCreateDialog leaves
 * out the title or message area when its text is empty. hide finds the dialog again through the
 * class tag.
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
import android.text.TextUtils;

public class WarningDialogFragment extends DialogFragment {

    public static final String TAG = WarningDialogFragment.class.getSimpleName();

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_MESSAGE = "ARG_MESSAGE";
    public static final String ARG_POSITIVE = "ARG_POSITIVE";

    private OnConfirmListener mConfirmListener;

    /**
     * Message-only variant: the null title makes onCreateDialog build the dialog without a title
     * area.
     */
    public static WarningDialogFragment show(FragmentActivity activity, Integer resMessage) {
        return show(activity, null, resMessage);
    }

    public static WarningDialogFragment show(FragmentActivity activity, Integer resTitle, Integer resMessage) {
        String title = null;
        if (resTitle != null) {
            title = activity.getString(resTitle);
        }

        String message = null;
        if (resMessage != null) {
            message = activity.getString(resMessage);
        }

        return show(activity, title, message);
    }

    /**
     * Returns null for a null activity; each call adds a fresh instance, so two calls stack two
     * warnings.
     */
    public static WarningDialogFragment show(FragmentActivity activity, String title, String message) {
        WarningDialogFragment dialog;
        if (activity == null) {
            dialog = null;
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            dialog = new WarningDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            dialog.show(ft, TAG);
        }

        return dialog;
    }

    public static void hide(FragmentActivity activity) {
        // Unlike show, this method needs a non-null activity.
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG);

        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mConfirmListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE, "");
        String message = args.getString(ARG_MESSAGE, "");
        // No show method stores ARG_POSITIVE, so the button reads as the platform OK text.
        String positive = args.getString(ARG_POSITIVE, getString(android.R.string.ok));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An empty or null title leaves the title area out instead of showing a blank one; the
        // same holds for the message below.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only this button reaches the listener; closing by back press or an outside touch
                // calls nothing.
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm();
                }
            }
        });
        return builder.create();
    }

    public interface OnConfirmListener {

        void onConfirm();

        void onCancel();

    }

}
