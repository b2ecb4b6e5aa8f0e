/*
 * Provides the revocation variant of the user's allergy list screen by lazily creating a
 * revocation presenter that is bound to this activity.
 */
package es.lorroto.allergiepass.presentation.validation;

public class AllergiesOfUserRevocationActivity extends AllergiesOfUserValidationActivity {
    @Override
    protected AllergiesOfUserRevocationPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AllergiesOfUserRevocationPresenter();
            presenter.setView(this);
        }
        return (AllergiesOfUserRevocationPresenter) presenter;
    }
}
