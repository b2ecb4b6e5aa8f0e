/*
 * Supplies ViewPager pages by creating one fragment per position from a list of fragment classes,
 * each built with its public no-argument constructor; the page title is read from a new instance
 * of the same class through TabFragment.
 */
package es.lorroto.allergiepass.util.tabbedpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabViewFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Class> mBaseTabFragmentClassList;

    public TabViewFragmentPagerAdapter(FragmentManager fm, List<Class> baseTabFragmentClassList) {
        super(fm);
        this.mBaseTabFragmentClassList = baseTabFragmentClassList;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null when the position is out of range or reflection fails, and null is then what
        // the pager receives.
        Fragment newFragment = null;

        if (this.mBaseTabFragmentClassList != null && position >= 0 && this.mBaseTabFragmentClassList.size() > position) {
            Class newFragmentClass = this.mBaseTabFragmentClassList.get(position);
            try {
                newFragment = (Fragment) newFragmentClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return newFragment;
    }

    @Override
    public int getCount() {
        return this.mBaseTabFragmentClassList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabFragmentTitle = "";

        if (this.mBaseTabFragmentClassList != null && position >= 0 && this.mBaseTabFragmentClassList.size() > position) {
            // Builds a fresh, unattached instance only to read its title, so the title must
            // already be set once the class is constructed; the class must also implement
            // TabFragment or this cast throws.
            TabFragment tabFragment = ((TabFragment) getItem(position));
            tabFragmentTitle = tabFragment.getTabTitle();
        }

        return tabFragmentTitle;
    }
}
