/*
 * Reroutes the validation flow to revocation: the allergy step opens the list for revocation, and
 * the start step opens the revocation confirm screen.
 */
package es.lorroto.allergiepass.presentation.validation;

public class RevocationProcessActivity extends ValidationProcessActivity {
    @Override
    protected void onClickAllergies() {
        getNavigator().openAllergiesOfUserToRevocate();
    }

    @Override
    protected void onClickValidationStart() {
        getNavigator().openRevocationConfirm();
    }
}
