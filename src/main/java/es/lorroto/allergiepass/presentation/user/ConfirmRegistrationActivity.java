/*
 * Registration screen that collects an email and two passwords, shows a live password-strength
 * bar, and hands all decisions to a lazily created RegisterNewPresenter. Intent extras can carry a
 * local user id, user JSON and a prefilled email, and these are passed to the presenter before the
 * listeners are set. The presenter calls back through the view interface to read the fields, flag
 * errors, show or hide a cancellable waiting dialog, and finish. Success finishes with RESULT_OK,
 * while back, up and invalid user data finish with RESULT_CANCELED.
 */
package es.lorroto.allergiepass.presentation.user;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.fragment.LoadingCancellableDialogFragment;
import es.lorroto.allergiepass.presentation.user.presenter.RegisterNewPresenter;

public class ConfirmRegistrationActivity extends BaseToolbarActivity implements RegisterNewPresenter.RegisterViewInterface {

    /**
     * Intent extra keys read in onCreate. EXTRA_USER_LOCAL_ID and EXTRA_REGISTERED_EMAIL are
     * optional.
     */
    public static final String EXTRA_USER_LOCAL_ID = "EXTRA_USER_LOCAL_ID";
    public static final String EXTRA_USER_JSON = "EXTRA_USER_JSON";
    public static final String EXTRA_REGISTERED_EMAIL = "EXTRA_REGISTERED_EMAIL";

    @BindView(R.id.register_email)
    protected EditText emailEdt;

    @BindView(R.id.register_password)
    protected EditText passwordEdt;

    @BindView(R.id.register_password2)
    protected EditText password2Edt;

    @BindView(R.id.register_strength)
    protected ProgressBar progressStrength;

    private RegisterNewPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);

        // Binding must follow setContentView so that the layout's ids can be found.
        ButterKnife.bind(this);

        if (getIntent().hasExtra(EXTRA_USER_LOCAL_ID)) {
            Long localUserId = getIntent().getExtras().getLong(EXTRA_USER_LOCAL_ID);
            getPresenter().setUserLocalId(localUserId);
        }

        // The JSON is forwarded even when absent, in which case the presenter receives null.
        String userJson = getIntent().getExtras().getString(EXTRA_USER_JSON, null);
        getPresenter().setUserData(userJson);

        if (getIntent().hasExtra(EXTRA_REGISTERED_EMAIL)) {
            String registeredEmail = getIntent().getExtras().getString(EXTRA_REGISTERED_EMAIL);
            getPresenter().setEmail(registeredEmail);
        }

        initViews();
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.USER_PROFILE_REGISTRATION_TITLE);
    }

    /**
     * The presenter is created and given this view only on the first call. Every later call
     * returns the same instance.
     */
    private RegisterNewPresenter getPresenter() {
        if (presenter == null) {
            presenter = new RegisterNewPresenter();
            presenter.setView(this);
        }

        return presenter;
    }

    private void initViews() {
        passwordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strength is recomputed on every edit, and the presenter answers through
                // updateStrength.
                getPresenter().checkStrength(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled like back, so leaving through it also reports RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before finishing for the caller to receive it.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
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
    public void showInvalidEmail(boolean focus) {
        emailEdt.setError(getString(R.string.USER_PROFILE_REGISTRATION_KO_INCOMPLETE_EMAIL));
        // The presenter decides through focus whether this field should also take input focus.
        if (focus) emailEdt.requestFocus();
    }

    @Override
    public void showInvalidPassword(boolean focus) {
        passwordEdt.setError(getString(R.string.USER_PROFILE_REGISTRATION_KO_INCOMPLETE_PASS));
        if (focus) passwordEdt.requestFocus();
    }

    @Override
    public void showInvalidPassword2(boolean focus) {
        // Shows the same message as the first password field.
        password2Edt.setError(getString(R.string.USER_PROFILE_REGISTRATION_KO_INCOMPLETE_PASS));
        if (focus) password2Edt.requestFocus();
    }

    @Override
    public void showRegisterSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(int stringId) {
        showMessage(stringId);
    }

    @Override
    public void updateStrength(int percentage, RegisterNewPresenter.StrengthType level) {
        // Levels 1 to 4 map to legend colours 4 down to 1, applied as a multiply tint on the
        // progress drawable. Any other level keeps the previous tint.
        switch (level) {
            case LEVEL1:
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

        // The maximum is fixed at 100, so the presenter's percentage maps directly onto the bar.
        progressStrength.setMax(100);
        progressStrength.setProgress(percentage);
    }

    @Override
    public void showInvalidUserData() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void showWaitingValidation() {
        LoadingCancellableDialogFragment fr = LoadingCancellableDialogFragment.show(this, null, getString(R.string.VIEW_REGISTER_TEXT_AFTER_REGISTRATION_NID));
        // Cancelling the waiting dialog tells the presenter to stop the pending validation.
        fr.setOnCancelListener(new LoadingCancellableDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                getPresenter().cancelValidation();
            }
        });
    }

    @Override
    public void hideWaitingValidation() {
        LoadingCancellableDialogFragment.hide(this);
    }

    @Override
    public void showUserAlreadyRegistered() {
        showMessage(getString(R.string.USER_PROFILE_REGISTRATION_ALREADY_REGISTERED));
    }

    @Override
    public void updateEmail(String registeredEmail) {
        // Fills the email field with the address supplied by the presenter.
        emailEdt.setText(registeredEmail);
    }

    @Override
    public void onCancelValidation() {
    }
}
