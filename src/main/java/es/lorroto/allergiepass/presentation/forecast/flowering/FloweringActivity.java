/*
 * Screen that shows flowering information in a tabbed pager titled with the local info string. It
 * calls showWarningContentNotInSelectedLanguage after the base setup.
 */
package es.lorroto.allergiepass.presentation.forecast.flowering;

import android.os.Bundle;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.activity.BaseTabbedPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class FloweringActivity extends BaseTabbedPagerActivity  {


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showWarningContentNotInSelectedLanguage();
  }

  @Override
  protected String getToolbarTitleString() {
    return getString(R.string.LOCAL_INFO_TITLE);
  }

  @Override
  public void setupTabs() {

    // The pager takes a list of fragment classes, one per tab; here it holds a single entry.
    List<Class> fragmentTabList = new ArrayList<>();

    fragmentTabList.add(FloweringPlantsFragment.class);
    setTabFragmentClassList(fragmentTabList);
  }
}
