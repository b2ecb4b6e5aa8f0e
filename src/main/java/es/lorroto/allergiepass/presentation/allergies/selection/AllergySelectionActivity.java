/*
 * Shows four grids of entries (allergy, asthma, ecxzema, intolerances) plus a free-text field, and
 * opens AllergyDetailsActivity for the chosen entry. onCreate loads ConfigModel's guide items on
 * an IO thread. loadItems sorts them into the grids by first level, sets each grid tall enough for
 * all its rows, then scrolls the page to the top. A grid tap or the continue button leads to
 * onCreateNewAllergy, and typing text drops any grid selection. With request code 1, a RESULT_OK
 * from the detail screen is passed back to this screen's caller before it finishes.
 */
package es.lorroto.allergiepass.presentation.allergies.selection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.domain.usecases.ConfigModel;
import es.lorroto.allergiepass.presentation.allergies.details.AllergyDetailsActivity;
import es.lorroto.allergiepass.presentation.ui.activity.BaseActivity;
import es.lorroto.allergiepass.presentation.ui.adapter.GridAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllergySelectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.grid_view_allergy)
    protected GridView mGridViewAllergy;
    @BindView(R.id.grid_view_asthma)
    protected GridView mGridViewAsthma;
    @BindView(R.id.grid_view_ecxzema)
    protected GridView mGridViewEcxzema;
    @BindView(R.id.grid_view_intolerances)
    protected GridView mGridViewIntolerances;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.grid_view_scroller)
    protected ScrollView mScrollView;
    @BindView(R.id.allergy_other_custom)
    protected EditText mCustomAllergy;
    @BindView(R.id.allergy_custom_buttom)
    protected Button mContinueButton;
    /**
     * Holds the last tapped grid cell and its item; the text watcher clears both when custom text
     * is typed.
     */
    private SelectedItem selectedItem;

    private boolean isCustom = false;

    /**
     * Kept so onDestroy can unsubscribe, which stops a late onNext from filling views of a
     * destroyed activity.
     */
    private Subscription mItemsSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergy_selection);
        // Binding must follow setContentView, because the views only exist after inflation, and
        // must come before mToolbar is used.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Created before the text watcher is attached, because the watcher reads it on every edit.
        selectedItem = new SelectedItem();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.NEW_ALLERGY_MODULE_TITLE);
        }
        // Items are fetched on the IO scheduler and delivered on the main thread, because
        // loadItems changes views. Errors reach the empty onError, so the grids stay unfilled.
        mItemsSubscription = new ConfigModel().getGuideItemsObservable().subscribeOn(
                Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<List<ConfigItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ConfigItem> menuItems) {
                        loadItems(menuItems);
                    }
                });


        mCustomAllergy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text hides the selection marker on any previously tapped cell, forgets
                // that cell and enables the button. Clearing the text disables the button again.
                if (s.toString().length() > 0) {
                    if (selectedItem.getView() != null) {
                        ((RelativeLayout) selectedItem.getView().findViewById(R.id.allergy_selected)).setVisibility(View.GONE);
                        selectedItem.setMenuItem(null);
                        selectedItem.setView(null);
                    }
                    mContinueButton.setEnabled(true);
                    isCustom = true;
                } else {
                    mContinueButton.setEnabled(false);
                    isCustom = false;
                }
            }
        });
    }

    private void loadItems(List<ConfigItem> menuItems) {

        List<ConfigItem> allergies = new ArrayList<>();
        List<ConfigItem> asthma = new ArrayList<>();
        List<ConfigItem> exczema = new ArrayList<>();
        List<ConfigItem> intolerances = new ArrayList<>();
        // A null or empty list leaves all four lists empty, so every grid gets zero height.
        if (menuItems != null && menuItems.size() > 0) {
            for (ConfigItem menuItem : menuItems) {
                // Entries with an empty first level, or one matching none of the four resource
                // strings, are skipped. The checks run in order and the first match wins.
                if (!TextUtils.isEmpty(menuItem.getFirst_level())) {
                    if (getString(R.string.csv_allergy).equals(menuItem.getFirst_level())) {
                        allergies.add(menuItem);
                    } else if (getString(R.string.csv_intolerance).equals(menuItem.getFirst_level())) {
                        intolerances.add(menuItem);
                    } else if (getString(R.string.csv_asthma).equals(menuItem.getFirst_level())) {
                        asthma.add(menuItem);
                    } else if (getString(R.string.csv_ecxzema).equals(menuItem.getFirst_level())) {
                        exczema.add(menuItem);
                    }
                }
            }
        }

        // Each grid's height is set explicitly inside the scroll view. For example, 5 items in
        // portrait make 2 columns, 3 rows and a height of 3 × 166 dp.
        mGridViewAllergy.setNumColumns(getColumns());
        mGridViewAllergy.getLayoutParams().height = getHeight(allergies.size());
        mGridViewAllergy.setAdapter(new GridAdapter(allergies, true));
        mGridViewAllergy.setOnItemClickListener(this);
        mGridViewAllergy.setTag(0);

        mGridViewAsthma.setNumColumns(getColumns());
        mGridViewAsthma.getLayoutParams().height = getHeight(asthma.size());
        mGridViewAsthma.setAdapter(new GridAdapter(asthma, true));
        mGridViewAsthma.setOnItemClickListener(this);
        mGridViewAsthma.setTag(1);

        mGridViewEcxzema.setNumColumns(getColumns());
        mGridViewEcxzema.getLayoutParams().height = getHeight(exczema.size());
        mGridViewEcxzema.setAdapter(new GridAdapter(exczema, true));
        mGridViewEcxzema.setOnItemClickListener(this);
        mGridViewEcxzema.setTag(2);

        mGridViewIntolerances.setNumColumns(getColumns());
        mGridViewIntolerances.getLayoutParams().height = getHeight(intolerances.size());
        mGridViewIntolerances.setAdapter(new GridAdapter(intolerances, true));
        mGridViewIntolerances.setOnItemClickListener(this);
        mGridViewIntolerances.setTag(3);

        sendScroll();
    }


    /**
     * A background thread sleeps 100 ms, then posts the scroll to the handler, so the scroll runs
     * after the grids have had time to take their new heights.
     */
    private void sendScroll() {

        // The Handler binds to the calling thread's looper; loadItems runs on the main thread, so
        // the posted scroll runs there too.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_UP);
                    }
                });
            }
        }).start();
    }

    /**
     * Row height is a fixed 166 dp, converted to pixels. For example, 7 items in landscape use 4
     * columns, giving 2 rows and 332 dp.
     */
    private int getHeight(int numberOfObject) {
        int heightOfObject = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 166, getResources().getDisplayMetrics());
        int rows = divideAndRoundUp(numberOfObject, getColumns());
        return rows * heightOfObject;
    }

    /**
     * Uses 4 columns when the display is wider than tall and 2 otherwise, including a square
     * display.
     */
    private int getColumns() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int columns = 2;
        if (width > height) {
            columns = 4;
        }
        return columns;
    }

    // Integer division rounding away from zero when both operands share a sign; zero operands give 0.
    private int divideAndRoundUp(int num, int divisor) {
        // Counts and column numbers here are never negative, and getColumns never returns 0. For
        // example, (5 + 2 - 1) / 2 = 3 rows and (4 + 1) / 2 = 2 rows.
        if (num == 0 || divisor == 0) {
            return 0;
        }
        int sign = (num > 0 ? 1 : -1) * (divisor > 0 ? 1 : -1);
        return sign > 0 ? (num + divisor - 1) / divisor : num / divisor;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps a late item list from reaching loadItems.
        if (mItemsSubscription != null) {
            mItemsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow enabled in onCreate acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.allergy_custom_buttom)
    protected void onClickCreateCustom() {
        onCreateNewAllergy(true);
    }

    /**
     * When not custom, selectedItem must already hold a menu item; onItemClick sets it just before
     * calling. A custom entry sends only the typed name.
     */
    private void onCreateNewAllergy(boolean isCustom) {
        Intent intent = new Intent(this, AllergyDetailsActivity.class);
        if (!isCustom) {
            // These three extras carry the item's display name, Erfassung value and id to the
            // detail screen.
            intent.putExtra("generalName", selectedItem.getMenuItem().getDisplay_name());
            intent.putExtra("allergyType", selectedItem.getMenuItem().getErfassung());
            intent.putExtra("id", selectedItem.getMenuItem().getId());
        } else {
            // A custom entry has only the typed name, with no type or id extras.
            intent.putExtra("generalName", mCustomAllergy.getText().toString());
        }
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancel, keeps this screen open so the user can choose again.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is whichever of the four grids was tapped; each holds a GridAdapter set in
        // loadItems, so the cast holds.
        GridAdapter gridAdapter = (GridAdapter) parent.getAdapter();
        selectedItem.setMenuItem((ConfigItem) gridAdapter.getItem(position));
        // The cell view is stored so that typing custom text later can hide its allergy_selected
        // marker.
        selectedItem.setView(view);
        onCreateNewAllergy(false);
    }

    /**
     * Pairs the tapped cell with its item. onItemClick sets both together and the text watcher
     * clears both together.
     */
    private class SelectedItem {

        private View view;
        private ConfigItem menuItem;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public ConfigItem getMenuItem() {
            return menuItem;
        }

        public void setMenuItem(ConfigItem menuItem) {
            this.menuItem = menuItem;
        }
    }
}
