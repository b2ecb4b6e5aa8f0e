/*
 * Base class for fragments shown as pager tabs. Each subclass sets its tab title inside
 * setupTitle, which the constructor calls, and the stored title is never null.
 */
package es.lorroto.allergiepass.presentation.ui.fragment;

import android.text.TextUtils;

import es.lorroto.allergiepass.util.tabbedpager.TabFragment;

public abstract class BaseTabFragment extends BaseFragment implements TabFragment {

    public static final String TAG = BaseTabFragment.class.getSimpleName();

    /**
     * Title of the fragment displayed in the tab
     */
    private String mTabTitle = "";

    /**
     * setupTitle runs inside this constructor, before subclass field initializers and constructor
     * bodies run, so an override sees those fields at their default values.
     */
    public BaseTabFragment() {
        super();

        setupTitle();
    }

    @Override
    public String getTabTitle() {
        return mTabTitle;
    }

    @Override
    public void setTabTitle(String newTabTitle) {
        // Null and empty input both store an empty string, so getTabTitle never returns null.
        if (TextUtils.isEmpty(newTabTitle)) {
            mTabTitle = "";
        } else {
            mTabTitle = newTabTitle;
        }
    }

    /**
     * Subclasses must call {@link #setTabTitle}
     */
    protected abstract void setupTitle();
}
