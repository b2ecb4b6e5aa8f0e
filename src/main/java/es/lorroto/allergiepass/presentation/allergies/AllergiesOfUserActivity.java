package es.lorroto.allergiepass.presentation.allergies;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyValidationCardView;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyValidationCardViewModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.ListButtonViewModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewListener;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.adapter.BaseRecyclerViewAdapter;
import es.lorroto.allergiepass.presentation.ui.fragment.ConfirmDialogFragment;
import es.lorroto.allergiepass.presentation.ui.view.InfoTitleExpandableViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to show the list of allergies of the user
 * <p/>
 * At the bottom of the list will be located three buttons and an info text.
 * <ul>
 * <li>Add new allergy</li>
 * <li>Information text</li>
 * <li>Request validation of the allergies</li>
 * <li>View allergy history</li>
 * </ul>
 */
public class AllergiesOfUserActivity extends BaseToolbarActivity implements
        AllergiesOfUserPresenter.ViewInterface, RecyclerViewListener {

    /**
     * Code to identify the click of the button that open a new allergy form
     */
    public static final String ACTION_ADD_NEW_ALLERGY = "ACTION_ADD_NEW_ALLERGY";

    /**
     * Button to request the validation of the allergies list
     */
    public static final String ACTION_VALIDATE = "ACTION_VALIDATE";

    /**
     * Button to show the history
     */
    public static final String ACTION_HISTORY = "ACTION_HISTORY";

    /**
     * TextView showing the user name
     */
    @BindView(R.id.username)
    protected TextView userNameTv;

    /**
     * RecyclerView to show the list of Allergy entityes of the user
     */
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    /**
     * Recycler view adapter
     */
    protected BaseRecyclerViewAdapter adapter;

    /**
     * Presenter of the Activity
     */
    protected AllergiesOfUserPresenter presenter;

    /**
     * Return the presenter of the pattern MVP to be used
     *
     * @return Instance of the presenter
     */
    protected AllergiesOfUserPresenter getPresenter() {
        // The presenter is created on first use and bound to this activity, so onResume and row
        // clicks share one instance.
        if (presenter == null) {
            presenter = new AllergiesOfUserPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    /**
     * Activity life cycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergies_of_user);
        // Binding has to follow setContentView, because it looks up R.id.username and
        // R.id.recyclerView in the inflated layout; before it both fields are null.
        ButterKnife.bind(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; rows arrive later through showAllergies once the presenter has
        // loaded them.
        adapter = new BaseRecyclerViewAdapter(new ArrayList<RecyclerViewItemModel>());
        recyclerView.setAdapter(adapter);
        // Without this listener, row clicks never reach onClickListener and none of the buttons do
        // anything.
        adapter.setOnClickListener(this);
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.ALLERGIES_INTOLERANCES_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allergies are reloaded on every resume, so changes made in the add, edit or validation
        // screens show up when the user comes back.
        getPresenter().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pause();
    }

    /**
     * This method is called by the Presenter to load into the
     * Recycler view the list of allergies and to add the
     * items at the bottom of the list for:
     * <ul>
     * <li>Add new allergy</li>
     * <li>Information text</li>
     * <li>Request validation of the allergies</li>
     * <li>View allergy history</li>
     * </ul>
     *
     * @param allergiesList List with the data to show in the RecyclerView
     */
    @Override
    public void showAllergies(List<RecyclerViewItemModel> allergiesList) {
        // Buttons
        allergiesList.add(new ListButtonViewModel(ACTION_ADD_NEW_ALLERGY,
                                                  getString(R.string.ALLERGIES_INTOLERANCES_ADD_BUTTON)));
        // The info row has no action code, so a click on it matches no case in onClickListener.
        allergiesList.add(new InfoTitleExpandableViewModel(null,
                                                           getString(R.string.ALLERGIES_INTOLERANCES_INFOTEXT)));
        allergiesList.add(new ListButtonViewModel(ACTION_VALIDATE,
                                                  getString(R.string.ALLERGIES_INTOLERANCES_VALIDATION_BUTTON)));
        allergiesList.add(new ListButtonViewModel(ACTION_HISTORY,
                                                  getString(R.string.ALLERGIES_INTOLERANCES_HISTORY_BUTTON_NID)));
        // The footer rows are appended to the caller's own list, so that list is changed; the
        // order of the adds is the order shown below the allergy cards.
        adapter.updateList(allergiesList);
    }

    /**
     * Method to change the user name in the view.
     * This method is called after calling the remote
     * server to get the user data.
     *
     * @param userName New userName
     */
    @Override
    public void updateUserName(String userName) {
        // A null or empty name leaves the previous text in place rather than clearing the label.
        if (!TextUtils.isEmpty(userName)) {
            userNameTv.setText(userName);
        }
    }

    /**
     * Method to open the activity to add a new allergy
     */
    @Override
    public void openNewAllergy() {
        getNavigator().openAddNewAllergy();
    }

    /**
     * Method to edit the selected allergy
     *
     * @param allergyEntity Allergy to edit
     */
    @Override
    public void editAllergy(AllergyEntity allergyEntity) {
        getNavigator().openAllergy(allergyEntity);
    }

    /**
     * Method to show the warning when the user selected a validated allergy
     *
     * @param allergyEntity Selected validated allergy
     */
    @Override
    public void showWarningAllergyValidated(final AllergyEntity allergyEntity) {
        // The edit screen opens only on confirm; cancelling leaves the list as it is.
        new ConfirmDialogFragment.Builder()
                .setTitle(R.string.ALLERGY_DUPLICATION_WARNING_TITLE)
                .setMessage(R.string.ALLERGY_DUPLICATION_WARNING_TEXT)
                .setPositive(R.string.ALLERGY_DUPLICATION_CONTINUE)
                .show(this)
                .setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        editAllergy(allergyEntity);
                    }

                    @Override
                    public void onCancel() {
                        // User cancelled the dialog
                    }
                });

    }

    /**
     * Action execute when a control inside the recycler view was clicked
     *
     * @param action     Code to identify the source of the click
     * @param clickedRow Row view where the click event was originated
     */
    @Override
    public void onClickListener(String action, RecyclerViewItem clickedRow) {
        // The action must not be null, because a switch on a String throws NullPointerException
        // for null. Unknown codes fall through with no effect.
        switch (action) {
            case ACTION_ADD_NEW_ALLERGY:
                getPresenter().onAddNewAllergy();
                break;
            case ACTION_VALIDATE:
                getNavigator().openValidation();
                break;
            case ACTION_HISTORY:
                getNavigator().openHistory(History.TopicType.ALLERGY);
                break;
            // These two codes are literals, so they match only when the row sends exactly these
            // strings.
            case "ACTION_ALLERGY_EDIT":
                // The entity is taken from the clicked card's view model, not from its position in
                // the list.
                getPresenter().onEditAllergy(getAllergy(clickedRow));
                break;
            case "ACTION_ALLERGY_INFO":
                // Do nothing.
                break;
        }
    }

    /**
     * Helper method to get the Allergy entity from the RecyclerViewItem instance
     *
     * @param clickedRow Row clicked on the recycler view
     * @return Allergy entity of the clicked row or null if is not the row of an allergy
     */
    protected AllergyEntity getAllergy(RecyclerViewItem clickedRow) {
        AllergyEntity allergyEntity = null;
        // Returns null when the row is not an allergy card or the card holds no view model.
        if (clickedRow != null && clickedRow instanceof AllergyValidationCardView) {
            AllergyValidationCardViewModel data = ((AllergyValidationCardView) clickedRow).getData();
            if (data != null) {
                allergyEntity = data.getAllergy();
            }
        }
        return allergyEntity;
    }
}
