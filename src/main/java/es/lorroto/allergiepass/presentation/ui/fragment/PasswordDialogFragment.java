/*
 * Asks the user for a password in a dialog and hands the non-empty text to a listener. show
 * replaces any attached instance under the same tag with a new one whose arguments carry title and
 * message. onCreateDialog builds the layout, puts the message into the username text and adds a
 * watcher that enables the positive button. onStart fetches that button once the dialog exists and
 * sets its first state. The listener is a plain field, so it must be set on the returned instance.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import es.lorroto.allergiepass.BuildConfig;
import es.lorroto.allergiepass.R;

public class PasswordDialogFragment extends DialogFragment {

    public static final String TAG = PasswordDialogFragment.class.getSimpleName();

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_MESSAGE = "ARG_MESSAGE";
    public static final String ARG_POSITIVE = "ARG_POSITIVE";
    public static final String ARG_NEGATIVE = "ARG_NEGATIVE";

    private OnConfirmListener mConfirmListener;

    /**
     * Null until onStart, which is why the text watcher checks it: text can change before the
     * button exists.
     */
    private Button mPositiveButton;

    /**
     * Resource ids are resolved through the activity, so the activity must be non-null whenever an
     * id is given.
     */
    public static PasswordDialogFragment show(FragmentActivity activity, Integer resTitle, Integer resMessage) {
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

    public static PasswordDialogFragment show(FragmentActivity activity, String title, String message) {
        PasswordDialogFragment passwordDialogFragment;
        if (activity == null) {
            passwordDialogFragment = null;
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();

            Fragment fragment = fm.findFragmentByTag(TAG);
            // Unlike the loading dialogs, an existing instance is dismissed rather than reused, so
            // the new title and message always appear.
            if (fragment != null && fragment instanceof DialogFragment) {
                PasswordDialogFragment passwordDialogFragment1 = (PasswordDialogFragment) fragment;
                if (passwordDialogFragment1.isAdded()) {
                    passwordDialogFragment1.dismiss();
                }
            }

            // A new fragment is created every time, and its listener starts as null.
            FragmentTransaction ft = fm.beginTransaction();
            passwordDialogFragment = new PasswordDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putString(ARG_MESSAGE, message);
            passwordDialogFragment.setArguments(args);
            passwordDialogFragment.show(ft, TAG);
        }

        return passwordDialogFragment;
    }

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
    public void onStart()
    {
        super.onStart();

        // An AlertDialog's buttons exist only after it is shown, which super.onStart does, so the
        // lookup must follow that call.
        AlertDialog dialog = (AlertDialog) getDialog();

        mPositiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        EditText etPassword = (EditText) dialog.findViewById(R.id.login_password);
        // The first state comes from the current text: a fresh, empty field opens with the
        // positive button disabled.
        mPositiveButton.setEnabled(etPassword != null && etPassword.getText().length() > 0);

        // Debug builds enable the button whatever the field holds, and onCreateDialog prefills the
        // field in those builds.
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            mPositiveButton.setEnabled(true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE, "");
        String message = args.getString(ARG_MESSAGE, "");

        // No show method here stores ARG_POSITIVE or ARG_NEGATIVE, so the buttons read as the
        // platform OK and Cancel.
        String positive = args.getString(ARG_POSITIVE, getString(android.R.string.ok));
        String negative = args.getString(ARG_NEGATIVE, getString(android.R.string.cancel));

        View layout = View.inflate(getActivity(), R.layout.dialog_password, null);
        final EditText etPassword = (EditText) layout.findViewById(R.id.login_password);

        TextView tvName = (TextView) layout.findViewById(R.id.login_username);
        // The message argument goes into the username view, not into the dialog's message area.
        tvName.setText(message);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPositiveButton != null) {
                    // Typing one character enables the button, and deleting back to zero
                    // characters disables it again.
                    if (s.length() > 0) {
                        mPositiveButton.setEnabled(true);
                    } else {
                        mPositiveButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The prefill runs before onStart sets mPositiveButton, so the watcher skips it and
        // onStart enables the button from the non-empty text.
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            etPassword.setText("test");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setView(layout)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input sends nothing to the listener; outside debug builds the
                        // button is disabled while the input is empty.
                        if (mConfirmListener != null && etPassword != null && etPassword.getText() != null && !TextUtils.isEmpty(etPassword.getText().toString())) {
                            mConfirmListener.onConfirm(etPassword.getText().toString());
                        }
                    }
                }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel notifies the listener and closes the dialog without passing on
                        // the entered text.
                        if (mConfirmListener != null) {
                            mConfirmListener.onCancel();
                        }
                    }
                });
        return builder.create();
    }

    /**
     * onConfirm receives the entered text, which is never empty when this dialog calls it.
     */
    public interface OnConfirmListener {

        void onConfirm(String password);

        void onCancel();

    }

}
