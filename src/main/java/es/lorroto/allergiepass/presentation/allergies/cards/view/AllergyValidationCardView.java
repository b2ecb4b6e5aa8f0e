/*
 * Shows one allergy as a card in a recycler list, filling in its name, a doctor-validation
 * summary, an allergy type and an asset image from an AllergyValidationCardViewModel. initialize
 * inflates the layout and binds the child views before setData runs. setData then switches the
 * card between an edit button and a doctor-selection switch, and starts two background ConfigModel
 * lookups whose results arrive on the main thread. User actions (edit, info, select, deselect) go
 * to the RecyclerViewListener as action strings together with this view, from which getData
 * returns the current model.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.validation.Validation;
import es.lorroto.allergiepass.domain.usecases.ConfigModel;
import es.lorroto.allergiepass.presentation.ui.activity.WebViewActivity;
import es.lorroto.allergiepass.util.DateUtils;
import es.lorroto.allergiepass.util.ViewUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllergyValidationCardView extends RelativeLayout implements RecyclerViewItem {

    /**
     * These action strings are passed to RecyclerViewListener.onClickListener, and the listener
     * tells the four events apart only by these values.
     */
    public static final String ACTION_ALLERGY_EDIT = "ACTION_ALLERGY_EDIT";
    public static final String ACTION_ALLERGY_INFO = "ACTION_ALLERGY_INFO";
    public static final String ACTION_ALLERGY_SELECT = "ACTION_ALLERGY_SELECT";
    public static final String ACTION_ALLERGY_DESELECT = "ACTION_ALLERGY_DESELECT";
    @BindView(R.id.view_user_allergy_name)
    protected TextView tvName;
    @BindView(R.id.view_user_allergy_type)
    protected TextView tvAllergyType;
    @BindView(R.id.view_user_allergy_image)
    protected ImageView ivImage;
    @BindView(R.id.allergy_edit_btn)
    protected View editBtn;
    @BindView(R.id.card_view)
    protected CardView cardView;
    @BindView(R.id.main_container)
    protected ViewGroup mainContainer;

    @BindView(R.id.allergy_select_switch)
    protected Switch selectionSwitch;

    @BindView(R.id.validation_info_container)
    protected View validationInfoContainer;

    @BindView(R.id.validation_info_tv)
    protected TextView validationInfoTv;

    /**
     * Holds the model last passed to setData, and is null until then.
     */
    private AllergyValidationCardViewModel allergyData;

    private RecyclerViewListener listener;

    /**
     * Kept so that a later setData can cancel an image lookup still running for the previous
     * model.
     */
    private Subscription guideItemsSubscription;

    /**
     * Kept so that a later setData can cancel a type-name lookup still running for the previous
     * model.
     */
    private Subscription allergyTypeSubscription;

    /**
     * Default constructor.
     *
     * @param context a context.
     */
    public AllergyValidationCardView(Context context) {
        super(context);

        initialize();
    }

    /**
     * Default constructor.
     *
     * @param context a context.
     * @param attrs   a set of attributes.
     */
    public AllergyValidationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    /**
     * Default constructor.
     *
     * @param context  a context.
     * @param attrs    a set of attributes.
     * @param defStyle a style.
     */
    public AllergyValidationCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    @Override
    public void initialize() {
        inflate(getContext(), R.layout.card_view_allergy_validation, this);
        // Calling onFinishInflate here makes the ButterKnife bindings right after the children
        // exist; every bound field stays null until then, and setData relies on them.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void setData(RecyclerViewItemModel data) {
        // The cast means data must be an AllergyValidationCardViewModel, and its allergy must be
        // non-null because it is read right away.
        allergyData = (AllergyValidationCardViewModel) data;

        final AllergyEntity allergy = allergyData.getAllergy();

        setTvName(allergy.getGeneralName());

        // For a validated allergy, the summary is built by appending each non-empty doctor part in
        // turn. For example, title Dr., first name A, last name B and city C give "Dr. A B C".
        // When the doctor is null, the text is set to empty but the container is still shown.
        if (allergy.isValidated()) {
            String info = "";
            final Validation.ValidationDoctor doctorInfo = allergy.getValidation().getDoctor();

            if (doctorInfo != null) {

                if (!TextUtils.isEmpty(doctorInfo.getTitle())) {
                    info += doctorInfo.getTitle() + " ";
                }
                if (!TextUtils.isEmpty(doctorInfo.getFirstname())) {
                    info += doctorInfo.getFirstname() + " ";
                }
                if (!TextUtils.isEmpty(doctorInfo.getLastname())) {
                    info += doctorInfo.getLastname();
                }

                if (doctorInfo.getSpecializationdetails() != null && !TextUtils.isEmpty(doctorInfo.getSpecializationdetails().getName())) {
                    info += ", " + doctorInfo.getSpecializationdetails().getName();
                }
                // The second address line is added only when the first one is present.
                if (!TextUtils.isEmpty(doctorInfo.getAddressLine1())) {
                    info += ", " + doctorInfo.getAddressLine1();
                    if (!TextUtils.isEmpty(doctorInfo.getAddressLine2())) {
                        info += " " + doctorInfo.getAddressLine2();
                    }
                }
                if (!TextUtils.isEmpty(doctorInfo.getZip())) {
                    info += " " + doctorInfo.getZip();
                }
                if (!TextUtils.isEmpty(doctorInfo.getCity())) {
                    info += " " + doctorInfo.getCity();
                }
                // The response time is formatted with the app's dateFormat string and added last,
                // after a comma, only when the result is non-empty.
                String dateString = DateUtils.getFormattedDate(allergy.getValidation().getResponseTime(), App.getAppContext().getString(R.string.dateFormat));
                if (!TextUtils.isEmpty(dateString)) {
                    info += ", " + dateString;
                }
            }
            validationInfoTv.setText(info);
            validationInfoContainer.setVisibility(VISIBLE);
        }else{
            // Hidden for an unvalidated allergy, so a card given a new model does not keep an
            // earlier summary visible.
            validationInfoContainer.setVisibility(GONE);
        }

        if (allergyData.isShowDoctorSelection()) {
            editBtn.setVisibility(GONE);
            selectionSwitch.setVisibility(VISIBLE);
            // The old listener is removed before the checked state is set, so restoring
            // isSelectedByDoctor does not report SELECT or DESELECT to the listener; only later
            // toggles by the user do.
            selectionSwitch.setOnCheckedChangeListener(null);
            setValidationSelected(allergyData.isSelectedByDoctor());
            // Forwards each user toggle as ACTION_ALLERGY_SELECT or ACTION_ALLERGY_DESELECT. With
            // no listener set, only the switch changes, and the card's elevation and background
            // are not restyled here.
            selectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        if (isChecked) {
                            listener.onClickListener(ACTION_ALLERGY_SELECT, AllergyValidationCardView.this);
                        } else {
                            listener.onClickListener(ACTION_ALLERGY_DESELECT, AllergyValidationCardView.this);
                        }
                    }
                }
            });
        } else {
            editBtn.setVisibility(VISIBLE);
            selectionSwitch.setVisibility(GONE);
        }

        // The image stays hidden until loadImage finds a matching config item. Cancelling the
        // previous lookup keeps its late result from filling this card with the prior allergy's
        // image.
        ivImage.setVisibility(GONE);
        if (guideItemsSubscription != null) {
            guideItemsSubscription.unsubscribe();
        }
        // Reads the guide items on the io scheduler and hands them to loadImage on the main
        // thread; errors are ignored, which leaves the image hidden.
        guideItemsSubscription = new ConfigModel().getGuideItemsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ConfigItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ConfigItem> menuItems) {
                        loadImage(allergy, menuItems);
                    }
                });

        // An empty or null type name, or an error, leaves the type text empty.
        tvAllergyType.setText("");
        if (allergyTypeSubscription != null) {
            allergyTypeSubscription.unsubscribe();
        }
        // Looks up the type name by the allergy identifier. Cancelling the previous lookup first
        // keeps an older type name from overwriting this one.
        allergyTypeSubscription = new ConfigModel().getAllergyTypeNameObservable(allergy.getIdentifier())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String typeName) {
                        if (!TextUtils.isEmpty(typeName)) {
                            tvAllergyType.setText(typeName);
                        }
                    }
                });

    }

    /**
     * Returns without change on a null allergy, a null or empty item list, or an unbound image
     * view.
     */
    private void loadImage(AllergyEntity allergy, List<ConfigItem> menuItems) {
        if (allergy == null || menuItems == null || menuItems.size() == 0 || ivImage == null) {
            return;
        }

        //SEARCHING FOR A MENU ITEM WHOSE ID MATCHES THE ALLERGY IDENTIFIER TO FIND THE CORRESPONDING ASSET IMAGE
        for (final ConfigItem menuItem : menuItems) {
            // Only the first item whose id equals the allergy identifier is used. With no match,
            // the image stays hidden and no click handler is set here.
            if (menuItem.getId().equals(allergy.getIdentifier())) {
                // The asset file name comes from the matched item's image id, and Glide loads it
                // into ivImage.
                Glide.with(getContext())
                        .load(Uri.parse("file:///android_asset/images/allergien_500x333/" + menuItem.getImage_id()))
                        .into(ivImage);
                // Tapping the image opens WebViewActivity with the item's display name and tiny
                // URL as the title and url extras.
                ivImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("title", menuItem.getDisplay_name());
                        intent.putExtra("url", menuItem.getTiny_url());
                        getContext().startActivity(intent);
                    }
                });
                ivImage.setVisibility(VISIBLE);
                break;
            }
        }
    }

    @Override
    public AllergyValidationCardViewModel getData() {
        return allergyData;
    }

    /**
     * Set the allergy name.
     *
     * @param name allergy name
     */
    public void setTvName(String name) {
        ViewUtils.setOrHideText(tvName, name);
    }

    @Override
    public void setInternalClickListener(RecyclerViewListener listener) {
        this.listener = listener;
    }

    /**
     * The view binder attaches this through a debounced listener, and it does nothing until
     * setInternalClickListener has been called.
     */
    @OnClick(R.id.allergy_info_btn)
    protected void onClickInfo(View v) {
        if (listener != null) {
            listener.onClickListener(ACTION_ALLERGY_INFO, this);
        }
    }

    @OnClick(R.id.allergy_edit_btn)
    protected void onClickEdit(View v) {
        if (listener != null) {
            listener.onClickListener(ACTION_ALLERGY_EDIT, this);
        }
    }

    /**
     * Sets the switch and restyles the card. Selected uses space_small elevation and a colored
     * background; unselected uses space_tiny elevation and white.
     */
    public void setValidationSelected(boolean selected) {
        selectionSwitch.setChecked(selected);
        if (selected) {
            // setElevation exists only from Lollipop on, so older devices change only the
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.setElevation(getResources().getDimension(R.dimen.space_small)); // set cardView elevation
            }
            mainContainer.setBackgroundColor(Color.parseColor("#22C0D300"));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.setElevation(getResources().getDimension(R.dimen.space_tiny)); // set cardView elevation
            }
            mainContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
