/*
 * Allergy validation card that relabels the selection switch with the revocation button text once
 * the parent has bound its data; everything else comes from AllergyValidationCardView.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import android.content.Context;
import android.util.AttributeSet;

import es.lorroto.allergiepass.R;

public class AllergyRevocationCardView extends AllergyValidationCardView {
    public AllergyRevocationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AllergyRevocationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllergyRevocationCardView(Context context) {
        super(context);
    }

    @Override
    public void setData(RecyclerViewItemModel data) {
        // The parent runs first so that this label is the last one applied.
        super.setData(data);
        selectionSwitch.setText(R.string.ALLERGIES_INTOLERANCES_REVOCATION_BUTTON);
    }

}
