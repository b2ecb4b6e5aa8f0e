/*
 * Reuses the validation confirm screen for revocation. It relabels the success button and plugs in
 * a presenter that requests a revocation token instead.
 */
package es.lorroto.allergiepass.presentation.validation;

import es.lorroto.allergiepass.R;

public class RevocationConfirmActivity extends ValidationConfirmActivity {
    @Override
    protected void initViews() {
        super.initViews();

        // Runs after super.initViews() so the button already exists and its label is replaced.
        validationSuccessButton.setText(R.string.REVOCATION_SEND_SUCCESS_MESSAGE);
    }

    @Override
    protected ValidationConfirmPresenter getPresenter() {
        if (presenter == null) {
            // Created lazily and bound to this view, so every call works on the same presenter
            // instance.
            presenter = new RevocationConfirmPresenter();
            presenter.setView(this);
        }
        return presenter;
    }
}
