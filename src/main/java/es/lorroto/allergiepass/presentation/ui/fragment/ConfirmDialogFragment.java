/*
 * Shows an OK/Cancel confirmation dialog in the activity's fragment manager and reports the choice
 * to an optional listener. Callers create it through the static show methods or the Builder. Both
 * store title, message and optional button labels in the fragment's arguments under the same keys,
 * and onCreateDialog reads them back with defaults. The listener lives only in a field, so it must
 * be set on the returned instance and is not kept in the arguments. hide finds the dialog again by
 * the shared tag.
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

import es.lorroto.allergiepass.App;

public class ConfirmDialogFragment extends DialogFragment {

    public static final String TAG = ConfirmDialogFragment.class.getSimpleName();

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_MESSAGE = "ARG_MESSAGE";
    public static final String ARG_POSITIVE = "ARG_POSITIVE";
    public static final String ARG_NEGATIVE = "ARG_NEGATIVE";

    /**
     * Null until setOnConfirmListener is called, and null again after the system recreates the
     * fragment; both buttons then only close the dialog.
     */
    private OnConfirmListener mConfirmListener;

    /**
     * Resolves each non-null resource id through the activity and passes null for a missing one,
     * which onCreateDialog turns into empty text.
     */
    public static ConfirmDialogFragment show(FragmentActivity activity, Integer resTitle, Integer resMessage) {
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

    public static ConfirmDialogFragment show(FragmentActivity activity, String title, String message) {
        ConfirmDialogFragment dialog;
        // A null activity gives a null result, so callers must null-check before setting a
        // listener.
        if (activity == null) {
            dialog = null;
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // No lookup of an existing dialog happens here, so each call adds another instance
            // under the same tag.
            dialog = new ConfirmDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            dialog.show(ft, TAG);
        }

        return dialog;
    }

    /**
     * Dismisses the DialogFragment found under this class's tag, and does nothing when none is
     * found.
     */
    public static void hide(FragmentActivity activity) {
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
        // getString with a default also covers a stored null, so a null title or message shows as
        // empty text.
        String title = args.getString(ARG_TITLE, "");
        String message = args.getString(ARG_MESSAGE, "");
        // Labels fall back to the platform OK and Cancel strings; the static show methods never
        // store these keys, so only the Builder can change them.
        String positive = args.getString(ARG_POSITIVE, getString(android.R.string.ok));
        String negative = args.getString(ARG_NEGATIVE, getString(android.R.string.cancel));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mConfirmListener != null) {
                            mConfirmListener.onConfirm();
                        }
                    }
                }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mConfirmListener != null) {
                            mConfirmListener.onCancel();
                        }
                    }
                });
        return builder.create();
    }

    /**
     * Collects texts before showing and resolves resource ids through the application context;
     * show then packs them into arguments the same way the static show does.
     */
    public static class Builder {

        private String title;
        private String message;
        private String positive;
        private String negative;

        public Builder setTitle(int stringResId) {
            this.title = App.getAppContext().getString(stringResId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int stringResId) {
            this.message = App.getAppContext().getString(stringResId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositive(int stringResId) {
            this.positive = App.getAppContext().getString(stringResId);
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegative(int stringResId) {
            this.negative = App.getAppContext().getString(stringResId);
            return this;
        }

        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public ConfirmDialogFragment show(FragmentActivity activity) {
            ConfirmDialogFragment dialog;
            if (activity == null) {
                dialog = null;
            } else {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                dialog = new ConfirmDialogFragment();
                Bundle args = new Bundle();
                args.putString(ARG_TITLE, this.title);
                args.putString(ARG_MESSAGE, this.message);
                // Empty or null labels are left out so that onCreateDialog falls back to the
                // defaults; for example, setPositive("") still shows OK.
                if (!TextUtils.isEmpty(this.positive)) {
                    args.putString(ARG_POSITIVE, this.positive);
                }
                if (!TextUtils.isEmpty(this.negative)) {
                    args.putString(ARG_NEGATIVE, this.negative);
                }
                dialog.setArguments(args);
                dialog.show(ft, TAG);
            }

            return dialog;
        }

    }

    /**
     * onConfirm follows the positive button and onCancel the negative one; closing by back press
     * or an outside touch calls neither.
     */
    public interface OnConfirmListener {

        void onConfirm();

        void onCancel();

    }

}
