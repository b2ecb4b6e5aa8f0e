/*
 * Contract for screens that hold a list of fragment classes and turn it into tabbed ViewPager
 * pages.
 */
package es.lorroto.allergiepass.util.tabbedpager;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.util.List;

public interface TabbedPager {

    void setupTabs();

    List<Class> getTabFragmentClassList();

    void setTabFragmentClassList(List<Class> tabFragmentClassList);

    ViewPager initializeTabFragmentViewPager(FragmentActivity fragmentActivity, List<Class> tabFragmentClassList);
}
