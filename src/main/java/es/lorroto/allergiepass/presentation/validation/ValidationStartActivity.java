/*
 * Runs the screen from which validation or revocation starts, and from which the infoline call and
 * the doctor data screen can be opened. The presenter is created on the first resume, and each
 * resume reloads the user. Through the view interface, the presenter sets the name and enables or
 * disables the two start buttons. Starting validation goes through the presenter, which calls back
 * openValidationProcess. The other clicks go to the navigator directly.
 */
package es.lorroto.allergiepass.presentation.validation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;

public class ValidationStartActivity extends BaseToolbarActivity implements ValidationStartPresenter.ValidationViewInterface {

    @BindView(R.id.validation_username)
    protected TextView usernameTv;
    @BindView(R.id.validation_start)
    protected View validationStartBtn;
    @BindView(R.id.revocation_start)
    protected View revocationStartBtn;

    private ValidationStartPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BIND VIEW
        setContentView(R.layout.activity_validation_start);
        ButterKnife.bind(this);

    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.VALIDATION_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().resume();
    }

    @Override
    protected void onPause() {
        // The presenter is paused before the superclass's onPause runs.
        getPresenter().pause();
        super.onPause();
    }

    private ValidationStartPresenter getPresenter() {
        // The presenter is created lazily and attached once, so every later resume or pause reuses
        // the same instance.
        if (presenter == null) {
            presenter = new ValidationStartPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    @OnClick(R.id.validation_call_ahainfoline)
    protected void onClickCallAhaInfoline() {
        // The number to dial comes from the presenter rather than from a constant in this class.
        getNavigator().openDialPhone(getPresenter().getInfolinePhoneNumber());
    }

    @OnClick(R.id.validation_module_doctor)
    protected void onClickDoctor() {
        getNavigator().openDoctorDataToValidate();
    }

    @OnClick(R.id.validation_start)
    protected void onClickValidationStart() {
        // The click goes through the presenter, which opens the process through
        // openValidationProcess only while a view is attached.
        getPresenter().startValidation();
    }

    @OnClick(R.id.revocation_start)
    protected void onClickRevocationStart() {
        getNavigator().openRevocationProcess();
    }

    @Override
    public void updateUserName(String name) {
        // A null or empty name keeps the label's previous text.
        if (!TextUtils.isEmpty(name)) {
            usernameTv.setText(name);
        }
    }

    @Override
    public void openValidationProcess() {
        getNavigator().openValidationProcess();
    }

    @Override
    public void enableValidation(boolean enable) {
        // The presenter disables both buttons at the start of each load and enables them only
        // after the checks on the loaded user.
        validationStartBtn.setEnabled(enable);
    }

    @Override
    public void enableRevocation(boolean enable) {
        revocationStartBtn.setEnabled(enable);
    }
}
