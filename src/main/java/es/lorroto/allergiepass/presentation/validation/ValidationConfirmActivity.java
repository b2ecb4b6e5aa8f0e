/*
 * Screen that shows the user's name, a verification code and a countdown while a
 * ValidationConfirmPresenter polls whether validation has finished. onCreate inflates the layout,
 * binds the views and starts the presenter, which then drives the screen through the View
 * callbacks. Each result callback makes exactly one of four buttons visible and hides the other
 * three. Every button click either restarts the presenter or, on success, navigates onward.
 */
package es.lorroto.allergiepass.presentation.validation;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;

public class ValidationConfirmActivity extends BaseToolbarActivity implements ValidationConfirmPresenter.View {

    @BindView(R.id.validation_username)
    protected TextView mName;

    @BindView(R.id.verification_code)
    protected TextView verificationIdTv;

    @BindView(R.id.timer)
    protected TextView timerTv;

    @BindView(R.id.validation_success_button)
    protected Button validationSuccessButton;

    @BindView(R.id.validation_timeover_button)
    protected View validationTimeoutButton;

    @BindView(R.id.validation_request_identifier_error_button)
    protected View validationRequestIdErrorButton;

    @BindView(R.id.validation_error_wrong_id)
    protected View validationErrorWrongIdButton;

    /**
     * Calling start again fetches the user and a new code; when that code arrives, the presenter
     * stops any earlier countdown before starting the next one.
     */
    @OnClick(R.id.validation_timeover_button)
    protected void onClickTimeover() {
        //User tries again
        getPresenter().start();
    }

    @OnClick(R.id.validation_request_identifier_error_button)
    protected void onClickIdError() {
        //Retry if error getting new identifier
        getPresenter().start();
    }

    @OnClick(R.id.validation_error_wrong_id)
    protected void onClickWrongId() {
        //Retry if validation Id is wrong or expired
        getPresenter().start();
    }

    @OnClick(R.id.validation_success_button)
    protected void onClickSuccess(View view) {
        // Reachable only after showValidationCompleted has made this button visible.
        getNavigator().openAllergiesOfUser();
    }

    /**
     * Created lazily by getPresenter; read it through that method, since the field stays null
     * until the first call.
     */
    protected ValidationConfirmPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks the views up in the
        // content view.
        setContentView(R.layout.activity_validation_confirm);
        initViews();
        // Starts fetching the user name and a new code at the same time.
        getPresenter().start();
    }

    protected void initViews(){
        ButterKnife.bind(this);
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.VALIDATION_TITLE);
    }

    protected ValidationConfirmPresenter getPresenter(){
        // The first call creates the presenter and registers this activity as its view. Later
        // calls reuse it, so onCreate, the click handlers and onDestroy all reach the same
        // presenter and the same timer.
        if (presenter == null) {
            presenter = new ValidationConfirmPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    @Override
    public void updateUserName(String userName) {
        mName.setText(userName);
    }

    @Override
    public void updateTimer(long remainingSeconds) {

        // Formats seconds as minute and second fields. For example, 125 s is shown as "02:05".
        // The countdown starts at 600 s ("10:00").
        timerTv.setText(String.format("%02d:%02d", remainingSeconds / 60, remainingSeconds % 60));

        // Every tick returns the screen to its waiting state, hiding whichever result button was
        // shown before.
        timerTv.setVisibility(View.VISIBLE);
        validationErrorWrongIdButton.setVisibility(View.GONE);
        validationRequestIdErrorButton.setVisibility(View.GONE);
        validationSuccessButton.setVisibility(View.GONE);
        validationTimeoutButton.setVisibility(View.GONE);
    }

    @Override
    public void showValidationId(String id) {
        // A null or empty id is shown as blank text.
        String text = TextUtils.isEmpty(id) ? "" : id;
        // Resets the colour that showErrorInvalidValidationIdRetry sets to dark red, so a freshly
        // requested code appears in black.
        verificationIdTv.setTextColor(ContextCompat.getColor(this,R.color.black));
        verificationIdTv.setText(text);
        verificationIdTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showValidationCompleted() {
        validationSuccessButton.setVisibility(View.VISIBLE);
        timerTv.setVisibility(View.GONE);
        verificationIdTv.setVisibility(View.GONE);
        validationTimeoutButton.setVisibility(View.GONE);
        validationRequestIdErrorButton.setVisibility(View.GONE);
        validationErrorWrongIdButton.setVisibility(View.GONE);
    }

    @Override
    public void showTimeoutMessage(int validationTimeoutReachedTimes) {
        // The timer is left visible here, so after a timeout it keeps showing the last value it
        // received, "00:00".
        validationTimeoutButton.setVisibility(View.VISIBLE);
        validationRequestIdErrorButton.setVisibility(View.GONE);
        validationSuccessButton.setVisibility(View.GONE);
        validationErrorWrongIdButton.setVisibility(View.GONE);
    }

    @Override
    public void showErrorRequestingValidationId() {
        validationRequestIdErrorButton.setVisibility(View.VISIBLE);
        validationErrorWrongIdButton.setVisibility(View.GONE);
        validationSuccessButton.setVisibility(View.GONE);
        validationTimeoutButton.setVisibility(View.GONE);
    }

    @Override
    public void showErrorInvalidValidationIdRetry() {
        validationErrorWrongIdButton.setVisibility(View.VISIBLE);
        validationRequestIdErrorButton.setVisibility(View.GONE);
        validationSuccessButton.setVisibility(View.GONE);
        validationTimeoutButton.setVisibility(View.GONE);
        // Hides the countdown and marks the rejected code in dark red; the code text itself stays
        // on screen.
        timerTv.setVisibility(View.GONE);
        verificationIdTv.setTextColor(ContextCompat.getColor(this,R.color.dark_red));
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic check before the activity goes away, so the countdown no longer ticks
        // against this activity's views.
        getPresenter().stopValidationCheck();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // Does not touch the timer.
        super.showLoading();
        // All four result buttons are hidden while a new code is being requested.
        validationErrorWrongIdButton.setVisibility(View.GONE);
        validationRequestIdErrorButton.setVisibility(View.GONE);
        validationSuccessButton.setVisibility(View.GONE);
        validationTimeoutButton.setVisibility(View.GONE);
    }
}
