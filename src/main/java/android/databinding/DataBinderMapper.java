/*
 * Maps between layout ids, root view tags and binding classes for the single
 * card_view_user_allergies layout, and turns BR field ids back into their names. Any lookup that
 * matches nothing gives null or 0, which DataBindingUtil reads as "no binding".
 */
package android.databinding;

import android.view.View;

import es.lorroto.allergiepass.BR;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.databinding.CardViewUserAllergiesBinding;

/**
 * The data binding compiler generates this class in each app (the runtime AAR leaves it out):
 * DataBindingUtil maps layout ids to binding classes through it. The app has one binding layout.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Only this layout id has a binding class, so every other id falls through to null.
        if (layoutId == R.layout.card_view_user_allergies) {
            return CardViewUserAllergiesBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Returns null for every id, so no binding is ever built from several root views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // The tag is the one the root view of that layout carries. Any other tag maps to 0,
        // meaning not a binding layout.
        if ("layout/card_view_user_allergies_0".equals(tag)) {
            return R.layout.card_view_user_allergies;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // Each BR constant is turned back into its property name, and an unknown id gives null.
        switch (id) {
            case BR._all: return "_all";
            case BR.allergen: return "allergen";
            case BR.allergy: return "allergy";
            case BR.changedAfterValidation: return "changedAfterValidation";
            case BR.clinicalManifestation: return "clinicalManifestation";
            case BR.diagnoseDate: return "diagnoseDate";
            case BR.generalName: return "generalName";
            case BR.isValidated: return "isValidated";
            case BR.patientProofRemarks: return "patientProofRemarks";
            case BR.reactionDate: return "reactionDate";
            case BR.remarksString: return "remarksString";
            case BR.specialName: return "specialName";
            case BR.symptomsString: return "symptomsString";
            case BR.testItems: return "testItems";
            case BR.validationDoctor: return "validationDoctor";
            default: return null;
        }
    }
}
