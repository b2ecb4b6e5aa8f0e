/*
 * Hosts a ViewPager of tab fragments inside the toolbar frame. onCreate inflates the pager layout
 * and then calls setupTabs so a subclass can fill the fragment class list. It then builds a
 * TabViewFragmentPagerAdapter from that list and attaches it to the pager. The adapter receives
 * the list as it stands at that moment, which is an empty list if nothing was added.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.util.tabbedpager.TabViewFragmentPagerAdapter;
import es.lorroto.allergiepass.util.tabbedpager.TabbedPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabbedPagerActivity extends BaseToolbarActivity implements TabbedPager {

    public static final String TAG = BaseTabbedPagerActivity.class.getSimpleName();
    private List<Class> mTabFragmentClassList;
    protected ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView resolves to BaseToolbarActivity's version, since this class does
        // not override it, so the pager layout lands inside the toolbar frame.
        super.setContentView(R.layout.activity_base_tab_viewpager);
        // setupTabs must run before the adapter is built, because the adapter is handed the list
        // as it stands at that point.
        setupTabs();
        mViewPager = initializeTabFragmentViewPager(this, getTabFragmentClassList());
    }

    @Override
    public List<Class> getTabFragmentClassList() {
        // The list is created on first use so setupTabs can add to it without a null check.
        if (mTabFragmentClassList == null) {
            mTabFragmentClassList = new ArrayList<>();
        }
        return mTabFragmentClassList;
    }

    @Override
    public void setTabFragmentClassList(List<Class> tabFragmentList) {
        mTabFragmentClassList = tabFragmentList;
    }

    @Override
    public void setupTabs() {
        return;
    }

    @Override
    public ViewPager initializeTabFragmentViewPager(FragmentActivity activity, List<Class> tabFragmentList) {
        TabViewFragmentPagerAdapter pagerAdapter = new TabViewFragmentPagerAdapter(
                activity.getSupportFragmentManager(), tabFragmentList);
        // The layout must contain R.id.pager; if it does not, findViewById returns null and
        // setAdapter throws.
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        return viewPager;
    }
}
