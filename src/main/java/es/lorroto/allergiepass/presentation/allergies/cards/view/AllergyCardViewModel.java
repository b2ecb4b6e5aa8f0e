/*
 * Wraps one AllergyEntity as an observable item for data-bound layouts and turns its fields into
 * display strings for a card. Most getters pass entity values straight through. The exceptions:
 * dates are formatted by DateTools, tested items are joined into one line, and the validation
 * doctor's details are assembled into one text. The image path is set from outside and drawn by
 * the static imagePath binding adapter, which clears the image when the path is empty.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.validation.Validation;
import es.lorroto.allergiepass.util.DateTools;

import java.util.ArrayList;
import java.util.List;

public class AllergyCardViewModel extends BaseObservable implements RecyclerViewItemModel {

    private AllergyEntity allergy;
    private String imagePath;

    public AllergyCardViewModel(AllergyEntity allergy) {
        this.allergy = allergy;
    }
    public AllergyEntity getAllergy(){
        return allergy;
    }
    public void setAllergy(AllergyEntity allergy){
        this.allergy = allergy;
    }

    @Override
    public RecyclerViewItemType getType() {
        return RecyclerViewItemType.ALLERGY_CARD;
    }

    /**
     * Returns true for both null and empty strings, using TextUtils.
     */
    public boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    @Bindable
    public Boolean getChangedAfterValidation() {
        return allergy.getChangedAfterValidation();
    }

    @Bindable
    public String getGeneralName() {
        return allergy.getGeneralName();
    }

    @Bindable
    public String getSpecialName() {
        return allergy.getSpecialName();
    }

    @Bindable
    public String getReactionDate() {
        return DateTools.getDateToString(allergy.getReactionDate());
    }

    @Bindable
    public String getSymptomsString() {
        return allergy.getSymptomsString();
    }
    @Bindable
    public String getDiagnoseDate() {
        return DateTools.getDateToString(allergy.getDiagnoseDate());
    }
    @Bindable
    public String getTestItems() {
        // Collects the names of items whose tested flag is true; a null flag counts as not tested.
        List<String> testedItems = new ArrayList<>();
        for(AllergyEntity.TestItem item : allergy.getTestItems()) {
            if(item.getTested()!=null && item.getTested()) {
                testedItems.add(item.getName());
            }
        }
        // Returns null rather than an empty string when nothing was tested; for example, tested
        // flags true, null, true on items A, B, C give "A, C".
        String testedItemsString = null;
        if(testedItems.size() > 0) {
            testedItemsString = TextUtils.join(", ", testedItems);
        }
        return testedItemsString;
    }

    @Bindable
    public String getRemarksString() {
        return allergy.getRemarksString();
    }

    @Bindable
    public Boolean getIsValidated() {
        return allergy.isValidated();
    }

    @Bindable
    public String getPatientProofRemarks() {
        return allergy.getPatientProofRemarks();
    }

    @Bindable
    public String getClinicalManifestation() {
        return allergy.getClinicalManifestation();
    }

    @Bindable
    public String getAllergen() {
        return allergy.getAllergen();
    }

    @Bindable
    public String getValidationDoctor() {
        // Stays null when the allergy, its validation or its doctor is missing; when a doctor is
        // present the result is at least an empty string.
        String doctorInfoString = null;
        if(allergy != null && allergy.getValidation() != null && allergy.getValidation().getDoctor() != null) {
            doctorInfoString = "";
            Validation.ValidationDoctor doctorInfo = allergy.getValidation().getDoctor();
            // Each part is added only when it is non-empty; title and first name carry a trailing
            // space, and the later groups are separated by commas or spaces. For example, title T,
            // first name F, last name L and city C, with no date, give "T F L C".
            if (!TextUtils.isEmpty(doctorInfo.getTitle())) {
                doctorInfoString += doctorInfo.getTitle() + " ";
            }
            if (!TextUtils.isEmpty(doctorInfo.getFirstname())) {
                doctorInfoString += doctorInfo.getFirstname() + " ";
            }
            if (!TextUtils.isEmpty(doctorInfo.getLastname())) {
                doctorInfoString += doctorInfo.getLastname();
            }
            if (doctorInfo.getSpecializationdetails() != null && !TextUtils.isEmpty(doctorInfo.getSpecializationdetails().getName())) {
                doctorInfoString += ", " + doctorInfo.getSpecializationdetails().getName();
            }
            if (!TextUtils.isEmpty(doctorInfo.getAddressLine1())) {
                doctorInfoString += ", " + doctorInfo.getAddressLine1();
                // The second address line is added only when the first one is present.
                if (!TextUtils.isEmpty(doctorInfo.getAddressLine2())) {
                    doctorInfoString += " " + doctorInfo.getAddressLine2();
                }
            }
            if (!TextUtils.isEmpty(doctorInfo.getZip())) {
                doctorInfoString += " " + doctorInfo.getZip();
            }
            if (!TextUtils.isEmpty(doctorInfo.getCity())) {
                doctorInfoString += " " + doctorInfo.getCity();
            }
            String dateString = DateTools.getDateToString(allergy.getValidation().getResponseTime());
            if (!TextUtils.isEmpty(dateString)) {
                doctorInfoString += ", " + dateString;
            }
        }
        return doctorInfoString;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @BindingAdapter("imagePath")
    public static void setImagePath(ImageView imageView, String imagePath) {
        // An empty or null path clears the image so a reused view does not keep the picture from
        // earlier data; otherwise Glide loads the parsed uri.
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageDrawable(null);
        } else {
            Glide.with(imageView.getContext()).load(Uri.parse(imagePath)).into(imageView);
        }
    }
}
