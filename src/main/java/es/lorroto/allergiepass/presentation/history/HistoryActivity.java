/*
 * Screen that lists history entries, optionally limited to one topic passed as an intent extra.
 * onCreate binds the views, sets up the toolbar, and gives the list a reversed linear layout with
 * an empty adapter. It then asks a lazily created presenter for entries. The presenter calls back
 * showHistory, which hands the resulting models to the adapter.
 */
package es.lorroto.allergiepass.presentation.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewListener;
import es.lorroto.allergiepass.presentation.ui.activity.BaseActivity;
import es.lorroto.allergiepass.presentation.ui.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements HistoryPresenter.View, RecyclerViewListener {

    public static final String EXTRA_TOPIC = "EXTRA_TOPIC";

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    private BaseRecyclerViewAdapter adapter;
    private HistoryPresenter presenter;
    private History.TopicType topic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Must follow setContentView so the toolbar and list can be found, and setSupportActionBar
        // below relies on toolbar being filled here.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.ALLERGIES_INTOLERANCES_TITLE);
        }

        // RecyclerView
        recyclerView.setHasFixedSize(true);
        //use a linear layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout draws adapter position 0 at the bottom, with later positions above it.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        //Adapter
        adapter = new BaseRecyclerViewAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(this);

        topic = null;
        if (getIntent().hasExtra(EXTRA_TOPIC)) {
            // The extra is read as a Serializable and cast to TopicType; without the extra, topic
            // stays null.
            topic = (History.TopicType) getIntent().getSerializableExtra(EXTRA_TOPIC);
        }

        // Runs last so the adapter already exists when showHistory is called back; a null topic
        // requests entries of every topic.
        getPresenter().getHistoryEntries(topic);
    }

    /**
     * Creates the presenter on first use and attaches this activity as its view, so later calls
     * reuse the same instance.
     */
    private HistoryPresenter getPresenter() {
        if (presenter == null) {
            presenter = new HistoryPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    @Override
    public void onClickListener(String action, RecyclerViewItem view) {
        //Nothing to do
    }

    @Override
    public void showHistory(List<RecyclerViewItemModel> historyEntryList) {
        adapter.updateList(historyEntryList);
    }

}
