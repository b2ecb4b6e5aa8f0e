/*
 * Groups the contracts between the user profile screen and its presenter. The View shows personal
 * data, location and two emergency contacts, and hands the edited values back through its getters.
 * It also marks invalid fields, toggles the delete, register and secure-action buttons, and is
 * told when data was stored or the user was deleted. The Presenter loads the current user,
 * validates zip code and phone input, and handles the save, delete and register actions.
 */
package es.lorroto.allergiepass.presentation.user;

import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;
import es.lorroto.allergiepass.presentation.viewmodel.EmergencyContactViewModel;
import es.lorroto.allergiepass.presentation.viewmodel.PersonalDataViewModel;

public class UserProfileMvp {


    /**
     * Declares no members.
     */
    public interface Model {
    }

    public interface View extends BaseView {

        void updatePersonalData(PersonalDataViewModel personalData);

        void updateLocation(String location);

        PersonalDataViewModel getPersonalData();

        /**
         * The contract exposes the two emergency contacts as separate slots rather than as a list.
         */
        void updateContact1(EmergencyContactViewModel  contact);
        void updateContact2(EmergencyContactViewModel  ContactViewModel);
        EmergencyContactViewModel getEmergencyContact1();
        EmergencyContactViewModel getEmergencyContact2();
        /**
         * Each invalid-field callback receives the error message and a showFocus flag that says
         * whether the view should move focus to that field.
         */
        void showInvalidPersonalDataFirstName(String message, boolean showFocus);
        void showInvalidPersonalDataLastName(String message,  boolean showFocus);
        void showInvalidPersonalDataEmail(String message,  boolean showFocus);
        void showInvalidPersonalDataBirthday(String message,  boolean showFocus);
        void showInvalidPersonalDataZipCode(String message,  boolean showFocus);
        void showInvalidPhone(String message,  boolean showFocus);
        void showInvalidContact1();
        void showInvalidContact2();
        /**
         * The boolean says whether that group of buttons is shown.
         */
        void showSecureActionButtons(boolean visibility);
        void showDeleteButton(boolean visibility);
        void showRegisterButton(boolean visibility);
        void userDataStored();
        void userDeleted();
    }

    public interface Presenter extends BasePresenter {


        void requestCurrentUser();

        void setView(View view);

        void onSave();

        /**
         * Zip code and phone are validated one at a time from raw strings, separately from the
         * full check in onSave.
         */
        void validateZipCode(String s);

        void validatePhone(String s);

        void onDeleteUser();

        void onRegister();
    }

}
