/*
 * Shows the stored doctors in a list and reloads them every time the screen resumes. The presenter
 * is created on first use and attached to this activity. It decides whether adding or searching is
 * allowed, and only then calls back addNewDoctor or openSearch, which navigate. Tapping a row
 * opens that doctor's detail screen by uuid. Gaining focus in the search view starts the search
 * check, and the add menu item starts the add check.
 */
package es.lorroto.allergiepass.presentation.doctor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewListener;
import es.lorroto.allergiepass.presentation.doctor.view.DoctorItemViewModel;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoctorListActivity extends BaseToolbarActivity
		implements DoctorListContract.View, RecyclerViewListener {

	public static final String ACTION_DOCTOR_EDIT = "ACTION_DOCTOR_EDIT";
	public static final String ACTION_DOCTOR_SELECT = "ACTION_DOCTOR_SELECT";

	@BindView(R.id.recyclerView)
	protected RecyclerView recyclerView;

	@BindView(R.id.searchView)
	protected SearchView searchView;

	@BindView(R.id.main_container)
	protected View mainContainer;

	private BaseRecyclerViewAdapter adapter;

	private DoctorListPresenter presenter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_list);
		ButterKnife.bind(this);
		initViews();
	}

	private void initViews()
	{
		// The adapter starts with an empty list and is filled later by showDoctorList through
		// updateList.
		recyclerView.setHasFixedSize(true);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		this.adapter = new BaseRecyclerViewAdapter(new ArrayList<RecyclerViewItemModel>());
		recyclerView.setAdapter(adapter);
		adapter.setOnClickListener(this);

		// Only gaining focus starts the check, and the presenter opens search only if the premium
		// rule allows it.
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				{
					getPresenter().onSearchDoctor();
				}
			}
		});
	}

	/**
	 * The presenter is created lazily, so the first caller, whether onResume or a listener,
	 * attaches it.
	 */
	protected DoctorListPresenter getPresenter()
	{
		if (presenter == null) {
			presenter = new DoctorListPresenter();
			presenter.attachView(this);
		}

		return presenter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks the root view for focus before reloading, since the search listener reacts only
		// when focus is gained.
		this.getRootView().requestFocus();
		getPresenter().loadDoctorList();
	}

	@Override
	protected String getToolbarTitleString() {
		return getString(R.string.DOCTOR_DATA_TITLE);
	}

	@Override
	public void showDoctorList(List<RecyclerViewItemModel> doctorList)
	{
		adapter.updateList(doctorList);
	}

	@Override
	public void addNewDoctor()
	{
		getNavigator().openDoctorData();
	}

	@Override
	public void openSearch()
	{
		getNavigator().openDoctorSearch();
	}

	@Override
	public void onClickListener(String action, RecyclerViewItem view)
	{
		// Both actions open the detail screen. The cast assumes every row model is a
		// DoctorItemViewModel. Other actions are ignored.
		switch (action) {
			case ACTION_DOCTOR_SELECT:
			case ACTION_DOCTOR_EDIT:
			{
				RecyclerViewItemModel data = view.getData();
				DoctorEntity doctor = ((DoctorItemViewModel) data).getDoctorEntity();
				getNavigator().openDoctorData(doctor.getUuid());
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_add, menu);
		return true;
	}

	/**
	 * The add item goes through the presenter's premium check instead of opening the form
	 * directly. Any other item is passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean delegate;
		if (item.getItemId() == R.id.action_add)
		{
			getPresenter().onAddNewDoctor();
			delegate = true;
		}
		else
		{
			delegate = super.onOptionsItemSelected(item);
		}

		return delegate;
	}
}
