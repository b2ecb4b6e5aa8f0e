/*
 * Feeds the tested-medications view and keeps a dirty flag. resume() builds an empty list and
 * passes it to updateMedicamentList, which does nothing while no view is set, so setView must be
 * called before resume for the view to receive anything. The Context argument, pause() and
 * onSaveMedicaments keep nothing and have no effect. Once setDirty is called, mIsDirty stays true,
 * as nothing here resets it.
 */
package es.lorroto.allergiepass.presentation.medication;

import android.content.Context;

import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.viewmodel.MedicamentTestedViewModel;

import java.util.ArrayList;
import java.util.List;

public class MedicationsTestedPresenter implements BasePresenter {
    private MedicamentsTestedViewInterface mView;
    private boolean mIsDirty;

    /**
     * Implemented by the fragment: the presenter pushes rows with showUpdateMedicamentList and
     * reads the edited rows back with getMedicaments.
     */
    public interface MedicamentsTestedViewInterface {
        void showUpdateMedicamentList(List<MedicamentTestedViewModel> medicamentsList);

        List<MedicamentTestedViewModel> getMedicaments();
    }

    public MedicationsTestedPresenter(Context app) {
    }

    public void setView(MedicamentsTestedViewInterface view) {
        mView = view;
    }

    @Override public void pause() {
    }

    @Override public void resume() {
        getMedicaments();
    }

    private void getMedicaments() {
        // No medications are loaded; the view always gets an empty list.
        List<MedicamentTestedViewModel> medicamentsList = new ArrayList<>();
        updateMedicamentList(medicamentsList);
    }

    private void updateMedicamentList(List<MedicamentTestedViewModel> medicamentsList) {
        if (mView != null) {
            mView.showUpdateMedicamentList(medicamentsList);
        }
    }

    public void onSaveMedicaments(List<MedicamentTestedViewModel> medicamentsList) {
        // Saving is not implemented.
    }

    public boolean isDirty() {
        return mIsDirty;
    }
    public void setDirty() {
        mIsDirty = true;
    }
}
