/*
 * Loads all guide items from ConfigModel on the io scheduler. On the main thread it keeps only
 * those whose first_level equals the group string for the kind in the intent's "guide" extra, and
 * shows them in a grid. The same kind sets the toolbar title. A click opens the guide's display
 * name and tiny URL in a web view. The subscription is ended in onDestroy.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.domain.usecases.ConfigModel;
import es.lorroto.allergiepass.presentation.ui.adapter.GridAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The guides of one kind from the config file; a guide opens its page.
 */
public class GuidesActivity extends BaseToolbarActivity {

    /**
     * The kind of guides shown, read back from the "guide" extra by getGuideType.
     */
    public enum GuideType {
        Allergies, Intolerances, Asthma, Exczema, More
    }

    private GridView guidesGrid;

    /**
     * Kept so that onDestroy can unsubscribe.
     */
    private Subscription guidesSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guides);
        guidesGrid = (GridView) findViewById(R.id.guides_grid);

        guidesSubscription = new ConfigModel().getGuideItemsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ConfigItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showException(e);
                    }

                    @Override
                    public void onNext(List<ConfigItem> guideItems) {
                        showGuides(guideItems);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (guidesSubscription != null) {
            // After this, onNext can no longer call showGuides on the grid of a destroyed
            // activity.
            guidesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private GuideType getGuideType() {
        // The intent must carry the "guide" extra. A missing extra yields null, and switching on
        // null in getGuideGroup throws a NullPointerException.
        return (GuideType) getIntent().getSerializableExtra("guide");
    }

    /**
     * The config's first_level value of the guides of this kind; null for More, which shows all.
     */
    private String getGuideGroup() {
        switch (getGuideType()) {
            case Allergies:
                return getString(R.string.csv_allergy);
            case Intolerances:
                return getString(R.string.csv_intolerance);
            case Asthma:
                return getString(R.string.csv_asthma);
            case Exczema:
                return getString(R.string.csv_ecxzema);
            // Any constant without its own case, not only More, gets null here and so gets the
            // unfiltered list.
            default:
                return null;
        }
    }

    private void showGuides(List<ConfigItem> guideItems) {
        String group = getGuideGroup();
        final List<ConfigItem> guides = new ArrayList<>();
        for (ConfigItem item : guideItems) {
            // A null group keeps every item. Otherwise the strings must match exactly, so a
            // first_level that differs in case or in surrounding spaces is dropped.
            if (group == null || group.equals(item.getFirst_level())) {
                guides.add(item);
            }
        }
        guidesGrid.setAdapter(new GridAdapter(guides));
        guidesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // guides is the same filtered list the adapter shows, so a grid position indexes
                // it directly.
                ConfigItem guide = guides.get(position);
                getNavigator().openWebViewActivity(guide.getDisplay_name(), guide.getTiny_url());
            }
        });
    }

    @Override
    protected String getToolbarTitleString() {
        String group = getGuideGroup();
        // The group string also serves as the title. With no group, for example for More, the
        // GUIDES_MORE string is used.
        return group != null ? group : getString(R.string.GUIDES_MORE);
    }
}
