/*
 * Registration screen that gathers an email and two passwords, delegates the checks and the
 * registration flow to a RegisterNewPresenter, and renders the presenter's callbacks. onCreate
 * seeds the presenter from the launching intent: an optional local user id, the user JSON and an
 * optional already-registered email. Every change in the first password field goes to the
 * presenter for a strength check, which returns through updateStrength to tint and fill the
 * progress bar. Back press asks for confirmation; confirming calls the presenter's
 * cancelValidation, and its onCancelValidation callback sets RESULT_CANCELED and opens the main
 * activity.
 */
package es.lorroto.allergiepass.presentation.user;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.fragment.ConfirmDialogFragment;
import es.lorroto.allergiepass.presentation.ui.fragment.LoadingCancellableDialogFragment;
import es.lorroto.allergiepass.presentation.user.presenter.RegisterNewPresenter;

public class RegisterNewUserActivity extends BaseToolbarActivity implements RegisterNewPresenter.RegisterViewInterface {

    @BindView(R.id.register_email) protected EditText emailEdt;
    @BindView(R.id.register_password) protected EditText passwordEdt;
    @BindView(R.id.register_password2) protected EditText password2Edt;
    @BindView(R.id.register_strength) protected ProgressBar progressStrength;

    /**
     * Intent extra keys read in onCreate; launchers must use these names for the values to be
     * picked up.
     */
    public static final String EXTRA_USER_LOCAL_ID = "EXTRA_USER_LOCAL_ID";
    public static final String EXTRA_USER_JSON = "EXTRA_USER_JSON";
    public static final String EXTRA_REGISTERED_EMAIL = "EXTRA_REGISTERED_EMAIL";


    private RegisterNewPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        ButterKnife.bind(this);

        // The hasExtra check keeps an absent id from reaching the presenter as getLong's default
        // of 0.
        if (getIntent().hasExtra(EXTRA_USER_LOCAL_ID)) {
            Long localUserId = getIntent().getExtras().getLong(EXTRA_USER_LOCAL_ID);
            getPresenter().setUserLocalId(localUserId);
        }

        // The user JSON is optional here: a missing key yields null, which is passed to the
        // presenter unchanged.
        String userJson = getIntent().getExtras().getString(EXTRA_USER_JSON, null);
        getPresenter().setUserData(userJson);


        if (getIntent().hasExtra(EXTRA_REGISTERED_EMAIL)) {
            String registeredEmail = getIntent().getExtras().getString(EXTRA_REGISTERED_EMAIL);
            getPresenter().setEmail(registeredEmail);
        }

        // initViews runs after binding because it attaches a watcher to passwordEdt.
        initViews();
    }


    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.USER_PROFILE_REGISTRATION_TITLE);
    }

    /**
     * Lazy creation ensures setView has run before the presenter receives any call through this
     * accessor.
     */
    private RegisterNewPresenter getPresenter() {
        if (presenter == null) {
            presenter = new RegisterNewPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    private void initViews() {

        //Lets calculate on password intro
        passwordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires on every edit, including paste and deletion, so strength is
                // recomputed each time from the full current text.
                getPresenter().checkStrength(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back press never leaves directly. Only confirming the dialog calls cancelValidation, and
        // cancelling it keeps the user on the screen.
        new ConfirmDialogFragment
                .Builder()
                .setTitle(R.string.REGISTER_DISCARD_TITLE)
                .setMessage(R.string.REGISTER_DISCARD_TEXT)
                .setPositive(R.string.REGISTER_DISCARD_ACTION)
                .show(this)
                .setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        getPresenter().cancelValidation();
                    }

                    @Override
                    public void onCancel() {
                        //Nothing
                    }
                });

    }

    @Override
    public void onCancelValidation() {
        // The cancel path reports RESULT_CANCELED and then moves on through the navigator rather
        // than calling finish here.
        setResult(RESULT_CANCELED);
        getNavigator().openMainActivity();
    }

    @OnClick(R.id.register_button)
    void onClickRegister() {
        getPresenter().onRegister();
    }

    @Override
    public String getEmail() {
        return emailEdt.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdt.getText().toString();
    }

    @Override
    public String getPassword2() {
        return password2Edt.getText().toString();
    }

    @Override
    public void showInvalidEmail(boolean setFocus) {
        emailEdt.setError(getString(R.string.USER_PROFILE_REGISTRATION_KO_INCOMPLETE_EMAIL));
        if (setFocus) {
            emailEdt.requestFocus();
        }
    }

    @Override
    public void showInvalidPassword(boolean setFocus) {
        passwordEdt.setError(getString(R.string.USER_PROFILE_REGISTRATION_KO_INCOMPLETE_PASS));
        if (setFocus) {
            passwordEdt.requestFocus();
        }
    }

    @Override
    public void showInvalidPassword2(boolean setFocus) {
        // The second field reuses the same incomplete-password message as the first.
        password2Edt.setError(getString(R.string.USER_PROFILE_REGISTRATION_KO_INCOMPLETE_PASS));
        if (setFocus) {
            password2Edt.requestFocus();
        }
    }

    @Override
    public void showRegisterSuccess() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void showError(int message) {
        // message is a string resource id, forwarded unchanged to showMessage.
        showMessage(message);
    }

    @Override
    public void updateStrength(int percentage, RegisterNewPresenter.StrengthType level) {
        // Levels map to legend colours in reverse order: LEVEL1 uses legend_color_4 and LEVEL4
        // uses legend_color_1. For example, updateStrength(40, LEVEL2) tints with legend_color_3
        // and fills 40 of 100.
        switch (level) {
            case LEVEL1:
                // MULTIPLY mode multiplies the progress drawable's colours by the legend colour
                // instead of replacing them.
                progressStrength.getProgressDrawable().setColorFilter(getResources().getColor(R.color.legend_color_4), PorterDuff.Mode.MULTIPLY);
                break;
            case LEVEL2:
                progressStrength.getProgressDrawable().setColorFilter(getResources().getColor(R.color.legend_color_3), PorterDuff.Mode.MULTIPLY);
                break;
            case LEVEL3:
                progressStrength.getProgressDrawable().setColorFilter(getResources().getColor(R.color.legend_color_2), PorterDuff.Mode.MULTIPLY);
                break;
            case LEVEL4:
                progressStrength.getProgressDrawable().setColorFilter(getResources().getColor(R.color.legend_color_1), PorterDuff.Mode.MULTIPLY);
                break;
        }
        // The maximum is set to 100 on every call, so percentage maps directly onto the fill; 75
        // fills three quarters of the bar.
        progressStrength.setMax(100);
        progressStrength.setProgress(percentage);
    }

    @Override
    public void showInvalidUserData() {
        // Invalid user data closes the screen with the same RESULT_CANCELED a caller gets from
        // cancelling.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void showWaitingValidation() {
        // No title is given. Cancelling this loading dialog routes to onBackPressed, so the user
        // sees the same discard confirmation instead of leaving at once.
        LoadingCancellableDialogFragment
                .show(this, null, getString(R.string.VIEW_REGISTER_TEXT_AFTER_REGISTRATION_NID))
                .setOnCancelListener(new LoadingCancellableDialogFragment.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void hideWaitingValidation() {
        // Closes the loading dialog opened by showWaitingValidation.
        LoadingCancellableDialogFragment.hide(this);
    }

    @Override
    public void showUserAlreadyRegistered() {
        showMessage(getString(R.string.USER_PROFILE_REGISTRATION_ALREADY_REGISTERED));
    }

    @Override
    public void updateEmail(String email) {
        // Setting the text fires the field's text watchers like any other edit.
        emailEdt.setText(email);
    }
}
