/*
 * Shows the user's allergy list as a validation step. A validate button is added to the bottom
 * container, and tapping it returns RESULT_OK to the caller. Card actions add or remove allergies
 * in the validation selection through the presenter. Actions that are not handled here fall
 * through to the parent screen.
 */
package es.lorroto.allergiepass.presentation.validation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.allergies.AllergiesOfUserActivity;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyValidationCardView;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;

public class AllergiesOfUserValidationActivity extends AllergiesOfUserActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button layout is attached into bottomContainer, which the parent provides, so
        // findViewById can locate validate_button right after this call.
        getLayoutInflater().inflate(R.layout.validation_button, bottomContainer, true);

        View validateBtn = findViewById(R.id.validate_button);
        validateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK tells the launching screen that this step was confirmed before the
                // activity closes.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected AllergiesOfUserValidationPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AllergiesOfUserValidationPresenter();
            presenter.setView(this);
        }
        return (AllergiesOfUserValidationPresenter) presenter;
    }

    @Override
    public void onClickListener(String action, RecyclerViewItem view) {
        switch (action){
            case "ACTION_VALIDATE":
                onBackPressed();
                break;

            case "ACTION_ALLERGY_SELECT":
                // The allergy is recorded in the selection before the card is marked and its
                // detail screen is opened.
                getPresenter().selectAllergy(getAllergy(view));
                ((AllergyValidationCardView)view).setValidationSelected(true);
                getNavigator().openAllergy(getAllergy(view));
                break;

            case "ACTION_ALLERGY_DESELECT":
                getPresenter().deselectAllergy(getAllergy(view));
                ((AllergyValidationCardView)view).setValidationSelected(false);
                break;

            // Any other action keeps the parent's behaviour.
            default:
                super.onClickListener(action, view);
                break;
        }
    }
}
