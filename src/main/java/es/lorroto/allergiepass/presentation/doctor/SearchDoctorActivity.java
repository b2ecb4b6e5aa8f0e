/*
 * Screen where the user types a doctor's name and picks one from the results. onCreate binds the
 * views, then creates the presenter, which at once subscribes to the search field's text through
 * getSearchInputObservable. The presenter calls back into updateList and the progress methods with
 * results. A row click with ACTION_DOCTOR_SELECT hands the row's model to the presenter, which
 * saves the doctor and calls close. Leaving the search field while it is empty also ends the
 * screen.
 */
package es.lorroto.allergiepass.presentation.doctor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxSearchView;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewListener;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SearchDoctorActivity extends BaseToolbarActivity implements SearchDoctorPresenter.View, RecyclerViewListener {
    /**
     * onClickListener acts only on this action string and ignores any other.
     */
    public static final String ACTION_DOCTOR_SELECT = "ACTION_DOCTOR_SELECT";

    private BaseRecyclerViewAdapter adapter;
    private SearchDoctorPresenter presenter;

    @BindView (R.id.progress)
    protected ProgressBar searchingProgress;

    @BindView (R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView (R.id.searchView)
    public SearchView searchView;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctor_search);
        // Must follow setContentView so the ids exist in the layout, and precede getPresenter,
        // whose setView subscribes to searchView at once.
        ButterKnife.bind(this);

        getPresenter();

        // The progress bar stays hidden until the first query reaches the presenter.
        hideSearching();

        // Losing focus with an empty query closes the screen, so backing out of an untouched
        // search ends it. Once typed text is present, losing focus keeps the screen open.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange (View v, boolean hasFocus) {
                String queryText = null;
                if (searchView != null) queryText = searchView.getQuery().toString();
                if (!hasFocus && TextUtils.isEmpty(queryText)) finish();
            }
        });


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty. Each result list from the presenter replaces the contents through
        // updateList.
        adapter = new BaseRecyclerViewAdapter(new ArrayList<RecyclerViewItemModel>());
        recyclerView.setAdapter(adapter);
        // Row clicks come back to onClickListener on this activity.
        adapter.setOnClickListener(this);

        // Puts focus in the search field at start. With the listener above, the first focus loss
        // while the field is empty finishes the activity.
        searchView.requestFocus();
    }

    @Override
    protected String getToolbarTitleString () {
        return this.getString(R.string.DOCTOR_DATA_TITLE);
    }

    /**
     * Lazily creates the presenter once, so setView and its search subscription also run only once
     * per activity.
     */
    private SearchDoctorPresenter getPresenter () {
        if (presenter == null) {
            presenter = new SearchDoctorPresenter();
            presenter.setView(this);
        }

        return presenter;
    }

    @Override
    public void updateList (List<RecyclerViewItemModel> list) {
        adapter.updateList(list);
    }

    @Override
    public void close () {
        finish();
    }

    @Override
    public void showSearching () {
        searchingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearching () {
        searchingProgress.setVisibility(View.GONE);
    }

    @Override
    public Observable<String> getSearchInputObservable () {
        return RxSearchView.queryTextChanges(searchView)
                .map(new Func1<CharSequence, String>() {
                         @Override
                         public String call (CharSequence charSequence) {
                             return charSequence.toString().trim();
                         }
                     }
                )
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call (String charSequence) {
                        return !TextUtils.isEmpty(charSequence);
                    }
                })
                .throttleWithTimeout(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onClickListener (String action, RecyclerViewItem view) {
        // The cast assumes every row that sends ACTION_DOCTOR_SELECT holds a
        // DoctorSearchResultViewModel.
        switch (action) {
            case ACTION_DOCTOR_SELECT:
                RecyclerViewItemModel data = view.getData();
                getPresenter().selectDoctor((DoctorSearchResultViewModel) data);
                break;
        }
    }
}
