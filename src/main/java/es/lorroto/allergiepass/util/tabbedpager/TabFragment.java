/*
 * Lets a pager fragment report and change the title shown on its tab.
 */
package es.lorroto.allergiepass.util.tabbedpager;

public interface TabFragment {

    String getTabTitle();

    void setTabTitle(String title);

}
