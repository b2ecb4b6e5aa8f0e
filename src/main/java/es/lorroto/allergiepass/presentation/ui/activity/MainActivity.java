/*
 * Main menu screen showing the user entries, the user-specific and general menu items, two banner
 * fragments and a premium banner. Clicks either open a screen through the navigator or go to a
 * MainMenuPresenter. The presenter calls back through the MainMenuViewInterface methods to rebuild
 * the user entries, mark one selected, ask for a password or open pages. mSelectedUserId is shared
 * between those callbacks and openPersonalData. onCreate must bind the views before anything reads
 * the fields, and the presenter is created lazily on first use.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.banners.BannerPlace;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;
import es.lorroto.allergiepass.domain.model.GenderType;
import es.lorroto.allergiepass.presentation.ui.MainMenuPresenter;
import es.lorroto.allergiepass.presentation.ui.fragment.BannerFragment;
import es.lorroto.allergiepass.presentation.ui.fragment.PasswordDialogFragment;
import es.lorroto.allergiepass.presentation.ui.view.InfoTitleExpandableView;
import es.lorroto.allergiepass.presentation.ui.view.MenuEntryView;
import es.lorroto.allergiepass.presentation.ui.view.MenuGridLayout;
import es.lorroto.allergiepass.presentation.viewmodel.MenuItemUserViewModel;
import es.lorroto.hallelujah.apkserver.Updater;

import java.util.List;

public class MainActivity extends BaseActivity implements MainMenuPresenter.MainMenuViewInterface {


    /**
     * Container of the user entries; its last USER_MENU_ITEMS_OFFSET children are fixed and
     * survive every rebuild in updateUsers.
     */
    @BindView(R.id.menuUsersContainer)
    protected MenuGridLayout mUsersViewGroup;

    /**
     * This view and the seven below it are the user-specific items that disableUserMenuItems and
     * enableUserMenuItems flip together.
     */
    @BindView(R.id.menuViewAllergies)
    protected View mMenuViewAllergies;
    @BindView(R.id.menuViewContacts)
    protected View mMenuViewContacts;
    @BindView(R.id.menuEmergency)
    protected View mMenuEmergency;
    @BindView(R.id.menuPersonalData)
    protected View mMenuPersonalData;
    @BindView(R.id.menuDoctorData)
    protected View mMenuDoctorData;
    @BindView(R.id.menuMedicaments)
    protected View mMenuMedication;
    @BindView(R.id.menuAllergies)
    protected View mMenuAllergies;
    @BindView(R.id.menuDataEntry)
    protected View mMenuDataEntry;

    @BindView(R.id.menuNewsletter)
    protected View mMenuNewsletter;


    @BindView(R.id.main_info_view)
    protected InfoTitleExpandableView mMainInfo;

    @BindView(R.id.banner_title_1)
    protected View bannerTitle1;
    @BindView(R.id.banner_container_1)
    protected View bannerContainer1;

    @BindView(R.id.banner_title_2)
    protected View bannerTitle2;
    @BindView(R.id.banner_container_2)
    protected View bannerContainer2;

    @BindView(R.id.headerImage)
    protected ImageView headerImage;
    @BindView(R.id.cardview_main_premium_banner)
    protected View cardviewPremiumBanner;

    /**
     * Number of trailing children of mUsersViewGroup that are not user entries. With 4 children,
     * the entries sit at indexes 0 to 2 and index 3 is fixed.
     */
    private static final int USER_MENU_ITEMS_OFFSET = 1;

    private MainMenuPresenter presenter;

    /**
     * Local id of the user whose entry is selected, or null while the user menu is locked.
     */
    private Long mSelectedUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);


        // The update check runs only when the apk_server string resource is exactly "yes".
        if (getString(R.string.apk_server).equals("yes"))
            Updater.check(this, "es.lorroto.allergiepass");

        // Needs the content view set above, and must run before any line below that reads a bound
        // field.
        ButterKnife.bind(this);

        // Loads the default header asynchronously; activatePremiumFeatures cancels this request
        // before setting its own image.
        Glide.with(this).load(R.drawable.banner).into(headerImage);

        // The screen starts with no user selected, so the user-specific items stay disabled until
        // setUserSelected picks a user.
        disableUserMenuItems();
        initBannerFragments();
        getPresenter().checkShowPremiumBanner();
    }

    /**
     * On the first call, creates the presenter and registers this activity as its view, so
     * callbacks can arrive from then on. Later calls return the same instance.
     */
    private MainMenuPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MainMenuPresenter(this);
            presenter.setView(this);
        }
        return presenter;
    }

    /**
     * Shows both banner areas and places one BannerFragment per placement. replace removes any
     * fragment already in a container, so a recreated activity does not end up with two banners
     * per container.
     */
    private void initBannerFragments() {
        bannerTitle1.setVisibility(View.VISIBLE);
        bannerTitle2.setVisibility(View.VISIBLE);
        bannerContainer1.setVisibility(View.VISIBLE);
        bannerContainer2.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.banner_container_1, BannerFragment.getInstance(BannerPlace.BannerPlaceId.MAIN_MENU_MIDDLE));
        ft.replace(R.id.banner_container_2, BannerFragment.getInstance(BannerPlace.BannerPlaceId.MAIN_MENU_BOTTOM));
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().resume();

        // The newsletter is offered only when the current language code is "de". GONE also frees
        // its space in the layout, and the check repeats on every resume.
        if (LanguagePreferences.currentLanguage().equals("de")) {
            mMenuNewsletter.setVisibility(View.VISIBLE);
        } else {
            mMenuNewsletter.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.cardview_main_premium_banner)
    protected void onClickPremiumBanner() {
        getNavigator().openPremium();
    }


    @OnClick(R.id.menuUsersAdd)
    public void onClickAddUser() {
        getPresenter().onAddNewUser();
    }

    @OnClick(R.id.menuViewAllergies)
    public void onClickViewAllergies() {
        getPresenter().onOpenAllergiesValidationSubmenu();
    }

    @OnClick(R.id.menuViewContacts)
    public void onClickViewContacts() {
        getPresenter().onOpenViewContacts();
    }

    @OnClick(R.id.menuEmergency)
    public void onClickEmergency() {
        getPresenter().onOpenEmergency();
    }

    /**
     * Goes through openPersonalData, which ignores the click while no user is selected.
     */
    @OnClick(R.id.menuPersonalData)
    public void onClickPersonalData() {
        openPersonalData();
    }


    @OnClick(R.id.menuGuideAllergies)
    public void onClickGuideAllergies() {
        getNavigator().openGuide(GuidesActivity.GuideType.Allergies);
    }

    @OnClick(R.id.menuGuideIntolerances)
    public void onClickGuideIntolerance() {
        getNavigator().openGuide(GuidesActivity.GuideType.Intolerances);
    }

    @OnClick(R.id.menuGuideAsthma)
    public void onClickGuideAsthma() {
        getNavigator().openGuide(GuidesActivity.GuideType.Asthma);
    }

    @OnClick(R.id.menuGuideEczema)
    public void onClickGuideEczema() {
        getNavigator().openGuide(GuidesActivity.GuideType.Exczema);
    }

    @OnClick(R.id.menuGuideMore)
    public void onClickGuideMore() {
        getNavigator().openGuide(GuidesActivity.GuideType.More);
    }

    @OnClick(R.id.menuWeatherPollen)
    public void onClicWeatherPollen() {
        getNavigator().openWeatherPollen();
    }

    @OnClick(R.id.menuWeather)
    public void onClicWeather() {
        getNavigator().openWeather();
    }

    @OnClick(R.id.menuWeatherLocalInfo)
    public void onClicWeatherLocalInfo() {
        getNavigator().openWeatherLocalInfo();
    }

    @OnClick(R.id.menuOffers)
    public void onClickOffers() {
        getNavigator().openOffers();
    }

    @OnClick(R.id.menuInfoline)
    public void onClickInfoLine() {
        getPresenter().onOpenInfoLine();
    }

    @OnClick(R.id.menuNewsletter)
    public void onClickNewsletter() {
        presenter.onOpenNewsletter();

    }

    @OnClick(R.id.menuSettingsLanguage)
    public void onClickSettingsLanguage() {
        getNavigator().openSettingsLanguage();
    }

    @OnClick(R.id.menuSettingsCopy)
    public void onClickSettingsCopyright() {
        getNavigator().openSettingsCopyright();
    }

    @OnClick(R.id.menuSettingsPremium)
    public void onClickSettingsPremium() {
        getNavigator().openPremium();
    }


    /**
     * Rebuilds the user entries while keeping the fixed trailing children. With [A, B, fixed],
     * removeViewsInLayout(0, 2) leaves [fixed]. X is then added at 1 - 1 = 0, and Y at 2 - 1 = 1,
     * giving [X, Y, fixed] in list order. A null or empty list leaves only the fixed child.
     */
    @Override
    public void updateUsers(List<MenuItemUserViewModel> userDataList) {
        if (mUsersViewGroup.getChildCount() > USER_MENU_ITEMS_OFFSET) {
            mUsersViewGroup.removeViewsInLayout(0, (mUsersViewGroup.getChildCount() - USER_MENU_ITEMS_OFFSET));
        }
        if (userDataList != null && userDataList.size() > 0) {
            for (final MenuItemUserViewModel menuItemUserViewModel : userDataList) {
                MenuEntryView userMenuItem = new MenuEntryView(this);
                userMenuItem.setText(menuItemUserViewModel.getTitle());


                // A supplied image wins. Otherwise FEMALE gets the woman picture, and any other
                // gender, null included, gets the man picture.
                if (menuItemUserViewModel.getImage() != null) {
                    userMenuItem.setImageDrawable(menuItemUserViewModel.getImage());
                } else {
                    GenderType gender = menuItemUserViewModel.getGender();
                    if (gender == GenderType.FEMALE) {
                        userMenuItem.setImageResource(R.drawable.profile_woman);
                    } else {
                        userMenuItem.setImageResource(R.drawable.profile_man);
                    }
                }
                // The click passes the entry's id to the presenter, which handles the selection
                // from there.
                userMenuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().onUserSelected(menuItemUserViewModel.getId());
                    }
                });
                // The tag holds the same id; setUserSelected reads it back to find the entry for a
                // user.
                userMenuItem.setTag(menuItemUserViewModel.getId());


                mUsersViewGroup.addView(userMenuItem, mUsersViewGroup.getChildCount() - USER_MENU_ITEMS_OFFSET);

            }
        }
        // removeViewsInLayout does not request a layout itself, so one is requested here after all
        // changes.
        mUsersViewGroup.requestLayout();
    }

    /**
     * Starts from the disabled state, so a null user, or one with no matching entry, leaves every
     * entry unselected and mSelectedUserId null. The loop stops before the fixed children, so only
     * user entries are cast to MenuEntryView.
     */
    @Override
    public void setUserSelected(LocalUserEntity userInfo) {
        disableUserMenuItems();
        int len = mUsersViewGroup.getChildCount() - USER_MENU_ITEMS_OFFSET;
        for (int i = 0; i < len; i++) {
            MenuEntryView userView = (MenuEntryView) mUsersViewGroup.getChildAt(i);
            if ((userInfo != null) && (userInfo.getLocalId() == (Long) userView.getTag())) {
                userView.setSelected(true);
                enableUserMenuItems();
                mSelectedUserId = userInfo.getLocalId();
                //Collapse the user warning information
                if (userInfo.getUserData().getAllergies() != null && userInfo.getUserData().getAllergies().size() > 0)
                    mMainInfo.collapse();
            } else {
                userView.setSelected(false);
            }
        }

    }

    /**
     * Asks for the named user's password. A non-empty entry retries the selection with it, while
     * an empty entry or cancel leaves the selection unchanged.
     */
    @Override
    public void showPasswordRequired(final Long userId, String name) {
        PasswordDialogFragment dialog =
                PasswordDialogFragment.show(MainActivity.this, getString(R.string.VIEW_REGISTER_HELP_TEXT_PASSWORD_NID), name);
        dialog.setOnConfirmListener(new PasswordDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(String password) {
                if (!TextUtils.isEmpty(password)) {
                    getPresenter().onUserSelected(userId, password);
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void showPendingRegisterConfirmation(String userJson, Long localUserId, String registeredEmail) {
        getNavigator().openConfirmRegistration(userJson, localUserId, registeredEmail);
    }

    @Override
    public void showNoUserSelected() {
        disableUserMenuItems();
    }

    /**
     * null counts as not purchased. A purchase swaps in the premium header and hides the premium
     * banner. Otherwise the default header is set again, and the banner's visibility is left as it
     * was.
     */
    @Override
    public void activatePremiumFeatures(Boolean isPurchased) {
        // A header still loading through Glide (onCreate) would replace the one set here.
        Glide.clear(headerImage);
        if (isPurchased != null && isPurchased) {
            headerImage.setImageResource(R.drawable.banner_premium);
            showPremiumBanner(false);
        } else {
            headerImage.setImageResource(R.drawable.banner);
        }
    }

    @Override
    public void openAddUser() {
        getNavigator().openAddUserActivity();
    }

    @Override
    public void showPremiumBanner(Boolean showPremiumBanner) {
        cardviewPremiumBanner.setVisibility(showPremiumBanner ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openInfoline(String url) {
        getNavigator().openWebViewActivity(getString(R.string.OFFERS_ITEM_INFO_LINE), url);
    }

    @Override
    public void openNewsletter(String url) {
        getNavigator().openWebViewActivity(getString(R.string.OFFERS_ITEM_NEWSLETTER), url);
    }

    /**
     * Without a selected user the call does nothing, so the item has no effect while the user
     * items are disabled.
     */
    @Override
    public void openPersonalData() {
        if (mSelectedUserId == null) {
            return;
        }
        getNavigator().openPersonalData(mSelectedUserId);
    }

    /**
     * Marks the user-specific items by setting selected to true, the state this class uses for
     * disabled. It also drops the selected id, so openPersonalData becomes a no-op.
     */
    private void disableUserMenuItems() {
        mSelectedUserId = null;
        mMenuViewAllergies.setSelected(true);
        mMenuViewContacts.setSelected(true);
        mMenuEmergency.setSelected(true);
        mMenuPersonalData.setSelected(true);
        mMenuDoctorData.setSelected(true);
        mMenuMedication.setSelected(true);
        mMenuAllergies.setSelected(true);
        mMenuDataEntry.setSelected(true);

    }

    /**
     * Clears the mark on the same eight items. It does not set mSelectedUserId, which
     * setUserSelected assigns right after calling it.
     */
    private void enableUserMenuItems() {
        mMenuViewAllergies.setSelected(false);
        mMenuViewContacts.setSelected(false);
        mMenuEmergency.setSelected(false);
        mMenuPersonalData.setSelected(false);
        mMenuDoctorData.setSelected(false);
        mMenuMedication.setSelected(false);
        mMenuAllergies.setSelected(false);
        mMenuDataEntry.setSelected(false);

    }

}
