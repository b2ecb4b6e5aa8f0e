/*
 * Declares what the doctor list screen and its presenter offer each other: the presenter loads the
 * list and gates add and search, and the view shows the rows and navigates.
 */
package es.lorroto.allergiepass.presentation.doctor;

import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.ui.base.BaseView;
import es.lorroto.allergiepass.presentation.ui.base.MvpContract;

import java.util.List;

public class DoctorListContract {

    public interface View extends BaseView {

        void showDoctorList(List<RecyclerViewItemModel> doctorList);

        /**
         * The presenter calls this only after its add check succeeds.
         */
        void addNewDoctor();

        void openSearch();
    }

    public interface Presenter extends MvpContract.Presenter<View> {

        void loadDoctorList();

        void onAddNewDoctor();

        void onSearchDoctor();
    }
}
