/*
 * Screen that shows the current user's name above a scrolling list of allergy cards followed by
 * one medication card. onCreate sets up the layout, the view bindings, the toolbar and an adapter
 * that starts empty. The presenter is created lazily, told to load on every resume and told to
 * stop on every pause. The presenter calls back into showUserData, showUpdateList and throwError,
 * which fill in the header, replace the adapter's list or close the screen.
 */
package es.lorroto.allergiepass.presentation.allergies.cards;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyCardViewModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.MedicationCardViewModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.ui.activity.BaseActivity;
import es.lorroto.allergiepass.presentation.ui.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllergyCardListActivity extends BaseActivity implements ViewUserAllergyCardsPresenter.ViewInterface {
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.view_user_allergies_recycler)
    protected RecyclerView recyclerView;

    @BindView(R.id.view_allergies_user)
    protected TextView userTv;

    private ViewUserAllergyCardsPresenter presenter;
    private BaseRecyclerViewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_allergy_card_list);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; until then toolbar is null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.VIEW_ALLERGIES_MODULE_TITLE);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list and is filled only later, by showUpdateList.
        adapter = new BaseRecyclerViewAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Creates the presenter on first use and attaches this activity as its view, so onResume and
     * onPause share one instance.
     */
    private ViewUserAllergyCardsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ViewUserAllergyCardsPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pause();
    }



    @OnClick(R.id.allergy_edit_button)
    protected void onClickEditAllergies() {
        new Navigator(this).openAllergiesOfUser();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }




    @Override
    public void showUserData(String name) {
        userTv.setText(getString(R.string.CURRENT_USER_NAME_LABEL) + " " + name);
    }

    @Override
    public void showUpdateList(List<AllergyCardViewModel> allergyList, MedicationCardViewModel medication) {
        List<RecyclerViewItemModel> list = new ArrayList<>();
        list.addAll(allergyList);
        // The medication card always goes after every allergy card, so the list holds the
        // allergies plus one entry; with no allergies it shows only the medication card.
        list.add(medication);
        adapter.updateList(list);
    }

    @Override
    public void throwError() {
        finish();
    }
}
