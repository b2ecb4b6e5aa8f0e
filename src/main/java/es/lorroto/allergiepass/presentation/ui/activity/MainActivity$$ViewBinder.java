/*
 * Connects MainActivity's layout views to its fields and click methods, and returns an object that
 * later disconnects them. bind looks up each id through the Finder and narrows the view with
 * castView where the field type is more specific than View. It then stores the view on the
 * activity. Each clickable view gets a DebouncingOnClickListener that calls the matching activity
 * method, and the view is also recorded in an InnerUnbinder. Calling unbind on that object removes
 * those listeners and nulls the activity fields; it works once, and a second call throws.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.view.InfoTitleExpandableView;
import es.lorroto.allergiepass.presentation.ui.view.MenuGridLayout;

/**
 * T is bounded by MainActivity so the binder can write the activity's protected fields and call
 * its click methods directly, which works because both classes share a package.
 */
public class MainActivity$$ViewBinder<T extends es.lorroto.allergiepass.presentation.ui.activity.MainActivity> implements ViewBinder<T> {
  /**
   * source is what the Finder searches for the ids, and target receives the fields. Each lookup
   * uses findRequiredView, so an id absent from the layout makes binding throw with the quoted
   * description, naming the field or method that needed it. Views bound before such a failure stay
   * assigned.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each click view can be recorded in it as soon as its
    // listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // castView checks the found view against the field's type, MenuGridLayout here, and fails with
    // the same description if the layout holds a different class.
    view = finder.findRequiredView(source, R.id.menuUsersContainer, "field 'mUsersViewGroup'");
    target.mUsersViewGroup = (MenuGridLayout) finder.castView(view, R.id.menuUsersContainer, "field 'mUsersViewGroup'");
    // This id backs both a field and a click method. The view is therefore stored in two places:
    // on the activity for its own use, and in the unbinder for removing the listener.
    view = finder.findRequiredView(source, R.id.menuViewAllergies, "field 'mMenuViewAllergies' and method 'onClickViewAllergies'");
    target.mMenuViewAllergies = view;
    unbinder.clickViewAllergies = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click, on any view
    // bound this way, is still being handled. A quick double tap therefore calls
    // onClickViewAllergies once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // target is the final parameter captured by the listener, so each listener keeps the
        // activity reachable until unbind removes it.
        target.onClickViewAllergies();
      }
    });
    view = finder.findRequiredView(source, R.id.menuViewContacts, "field 'mMenuViewContacts' and method 'onClickViewContacts'");
    target.mMenuViewContacts = view;
    unbinder.clickViewContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickViewContacts();
      }
    });
    view = finder.findRequiredView(source, R.id.menuEmergency, "field 'mMenuEmergency' and method 'onClickEmergency'");
    target.mMenuEmergency = view;
    unbinder.clickEmergency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickEmergency();
      }
    });
    view = finder.findRequiredView(source, R.id.menuPersonalData, "field 'mMenuPersonalData' and method 'onClickPersonalData'");
    target.mMenuPersonalData = view;
    unbinder.clickPersonalData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickPersonalData();
      }
    });
    // The next four views are bound as fields only and get no listener; the activity toggles their
    // selected state when a user is chosen or cleared.
    view = finder.findRequiredView(source, R.id.menuDoctorData, "field 'mMenuDoctorData'");
    target.mMenuDoctorData = view;
    view = finder.findRequiredView(source, R.id.menuMedicaments, "field 'mMenuMedication'");
    target.mMenuMedication = view;
    view = finder.findRequiredView(source, R.id.menuAllergies, "field 'mMenuAllergies'");
    target.mMenuAllergies = view;
    view = finder.findRequiredView(source, R.id.menuDataEntry, "field 'mMenuDataEntry'");
    target.mMenuDataEntry = view;
    view = finder.findRequiredView(source, R.id.menuNewsletter, "field 'mMenuNewsletter' and method 'onClickNewsletter'");
    target.mMenuNewsletter = view;
    unbinder.clickNewsletter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickNewsletter();
      }
    });
    view = finder.findRequiredView(source, R.id.main_info_view, "field 'mMainInfo'");
    // Checked cast to InfoTitleExpandableView; the activity collapses this view when the selected
    // user has allergies.
    target.mMainInfo = (InfoTitleExpandableView) finder.castView(view, R.id.main_info_view, "field 'mMainInfo'");
    view = finder.findRequiredView(source, R.id.banner_title_1, "field 'bannerTitle1'");
    target.bannerTitle1 = view;
    view = finder.findRequiredView(source, R.id.banner_container_1, "field 'bannerContainer1'");
    target.bannerContainer1 = view;
    view = finder.findRequiredView(source, R.id.banner_title_2, "field 'bannerTitle2'");
    target.bannerTitle2 = view;
    view = finder.findRequiredView(source, R.id.banner_container_2, "field 'bannerContainer2'");
    target.bannerContainer2 = view;
    view = finder.findRequiredView(source, R.id.headerImage, "field 'headerImage'");
    target.headerImage = (ImageView) finder.castView(view, R.id.headerImage, "field 'headerImage'");
    view = finder.findRequiredView(source, R.id.cardview_main_premium_banner, "field 'cardviewPremiumBanner' and method 'onClickPremiumBanner'");
    target.cardviewPremiumBanner = view;
    unbinder.clickPremiumBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickPremiumBanner();
      }
    });
    // From here on the ids are bound to methods only. The activity has no field for them, so the
    // unbinder field is the one place the view is kept for clearing its listener.
    view = finder.findRequiredView(source, R.id.menuUsersAdd, "method 'onClickAddUser'");
    unbinder.clickAddUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickAddUser();
      }
    });
    view = finder.findRequiredView(source, R.id.menuGuideAllergies, "method 'onClickGuideAllergies'");
    unbinder.clickGuideAllergies = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickGuideAllergies();
      }
    });
    view = finder.findRequiredView(source, R.id.menuGuideIntolerances, "method 'onClickGuideIntolerance'");
    unbinder.clickGuideIntolerance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickGuideIntolerance();
      }
    });
    view = finder.findRequiredView(source, R.id.menuGuideAsthma, "method 'onClickGuideAsthma'");
    unbinder.clickGuideAsthma = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickGuideAsthma();
      }
    });
    view = finder.findRequiredView(source, R.id.menuGuideEczema, "method 'onClickGuideEczema'");
    unbinder.clickGuideEczema = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickGuideEczema();
      }
    });
    view = finder.findRequiredView(source, R.id.menuGuideMore, "method 'onClickGuideMore'");
    unbinder.clickGuideMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickGuideMore();
      }
    });
    // The method is referenced exactly as declared on the activity, onClicWeatherPollen, so
    // renaming one side without the other breaks compilation.
    view = finder.findRequiredView(source, R.id.menuWeatherPollen, "method 'onClicWeatherPollen'");
    unbinder.clickWeatherPollen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClicWeatherPollen();
      }
    });
    view = finder.findRequiredView(source, R.id.menuWeather, "method 'onClicWeather'");
    unbinder.clickWeather = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClicWeather();
      }
    });
    view = finder.findRequiredView(source, R.id.menuWeatherLocalInfo, "method 'onClicWeatherLocalInfo'");
    unbinder.clickWeatherLocalInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClicWeatherLocalInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.menuOffers, "method 'onClickOffers'");
    unbinder.clickOffers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickOffers();
      }
    });
    view = finder.findRequiredView(source, R.id.menuInfoline, "method 'onClickInfoLine'");
    unbinder.clickInfoLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickInfoLine();
      }
    });
    view = finder.findRequiredView(source, R.id.menuSettingsLanguage, "method 'onClickSettingsLanguage'");
    unbinder.clickSettingsLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickSettingsLanguage();
      }
    });
    view = finder.findRequiredView(source, R.id.menuSettingsCopy, "method 'onClickSettingsCopyright'");
    unbinder.clickSettingsCopyright = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickSettingsCopyright();
      }
    });
    view = finder.findRequiredView(source, R.id.menuSettingsPremium, "method 'onClickSettingsPremium'");
    unbinder.clickSettingsPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickSettingsPremium();
      }
    });
    // The caller keeps this Unbinder; views and listeners stay attached until its unbind is
    // called.
    return unbinder;
  }

  /**
   * Protected hook so a subclass of this binder can return a subclass of InnerUnbinder that clears
   * additional bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the activity and every view that received a click listener in bind, so they can be
   * cleared without looking the ids up again. The click fields are package-private so bind can
   * fill them.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    /**
     * Non-null while bindings are active; unbind sets it to null, and that is how a second unbind
     * is detected.
     */
    private T target;

    View clickViewAllergies;

    View clickPersonalData;

    View clickPremiumBanner;

    View clickAddUser;

    View clickViewContacts;

    View clickEmergency;

    View clickGuideAllergies;

    View clickGuideIntolerance;

    View clickGuideAsthma;

    View clickGuideEczema;

    View clickGuideMore;

    View clickWeatherPollen;

    View clickWeather;

    View clickWeatherLocalInfo;

    View clickOffers;

    View clickInfoLine;

    View clickNewsletter;

    View clickSettingsLanguage;

    View clickSettingsCopyright;

    View clickSettingsPremium;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, target is null, so a repeated call fails here instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing runs before the reference is dropped, because the overload below needs the
      // activity to null its fields.
      unbind(target);
      this.target = null;
    }

    /**
     * Undoes what bind set up: each view stored with a listener gets setOnClickListener(null), and
     * each activity field is set to null. Every click field is dereferenced, so this relies on
     * bind having completed. Any binding added to bind needs a matching line here.
     */
    protected void unbind(T target) {
      target.mUsersViewGroup = null;

      clickViewAllergies.setOnClickListener(null);
      target.mMenuViewAllergies = null;

      clickViewContacts.setOnClickListener(null);
      target.mMenuViewContacts = null;

      clickEmergency.setOnClickListener(null);
      target.mMenuEmergency = null;

      clickPersonalData.setOnClickListener(null);
      target.mMenuPersonalData = null;

      target.mMenuDoctorData = null;

      target.mMenuMedication = null;

      target.mMenuAllergies = null;

      target.mMenuDataEntry = null;

      clickNewsletter.setOnClickListener(null);
      target.mMenuNewsletter = null;

      target.mMainInfo = null;

      target.bannerTitle1 = null;

      target.bannerContainer1 = null;

      target.bannerTitle2 = null;

      target.bannerContainer2 = null;

      target.headerImage = null;

      clickPremiumBanner.setOnClickListener(null);
      target.cardviewPremiumBanner = null;

      // Views bound only to a method have no activity field, so only their listener is removed.
      clickAddUser.setOnClickListener(null);

      clickGuideAllergies.setOnClickListener(null);

      clickGuideIntolerance.setOnClickListener(null);

      clickGuideAsthma.setOnClickListener(null);

      clickGuideEczema.setOnClickListener(null);

      clickGuideMore.setOnClickListener(null);

      clickWeatherPollen.setOnClickListener(null);

      clickWeather.setOnClickListener(null);

      clickWeatherLocalInfo.setOnClickListener(null);

      clickOffers.setOnClickListener(null);

      clickInfoLine.setOnClickListener(null);

      clickSettingsLanguage.setOnClickListener(null);

      clickSettingsCopyright.setOnClickListener(null);

      clickSettingsPremium.setOnClickListener(null);

    }
  }
}
