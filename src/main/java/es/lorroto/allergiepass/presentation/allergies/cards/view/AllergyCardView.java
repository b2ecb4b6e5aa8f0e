/*
 * Card view for one allergy. It binds an AllergyCardViewModel to an inflated layout and, when a
 * matching guide entry exists, adds an image and a tap that opens a web page. Each constructor
 * inflates the layout through data binding. setData binds the model at once, then loads the guide
 * items off the main thread. Back on the main thread it looks for an item whose id equals the
 * allergy identifier; the first match sets the image path, rebinds the model and installs the
 * click listener.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.databinding.CardViewUserAllergiesBinding;
import es.lorroto.allergiepass.domain.usecases.ConfigModel;
import es.lorroto.allergiepass.presentation.ui.activity.WebViewActivity;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllergyCardView extends RelativeLayout implements RecyclerViewItem {

    private AllergyCardViewModel allergyViewModel;
    private CardViewUserAllergiesBinding binding;
    private RecyclerViewListener listener;

    public AllergyCardView(Context context) {
        super(context);
        initialize();
    }

    public AllergyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AllergyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @Override
    public void initialize() {
        // Inflates with attachToRoot set to true, so the card layout becomes a child of this view
        // and the binding refers to it.
        binding = DataBindingUtil.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.card_view_user_allergies, this, true);
    }

    @Override
    public RecyclerViewItemModel getData() {
        return allergyViewModel;
    }

    @Override
    public void setData(RecyclerViewItemModel data) {
        allergyViewModel = (AllergyCardViewModel) data;
        binding.setAllergy(allergyViewModel);
        // The listener is cleared first because a reused card may still hold the tap handler of
        // the allergy it showed before; with no matching guide item the image stays untappable.
        findViewById(R.id.view_user_allergy_image).setOnClickListener(null);
        new ConfigModel().getGuideItemsObservable()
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
                        // allergyViewModel is read when the items arrive, not when the request
                        // started, so it is whichever model was set most recently.
                        String id = allergyViewModel.getAllergy().getIdentifier();
                        for(final ConfigItem menuItem : menuItems) {
                            if(menuItem.getId().equals(id)) {
                                // The image comes from the app's bundled assets folder and is
                                // found by the item's image id.
                                allergyViewModel.setImagePath("file:///android_asset/images/allergien_500x333/" + menuItem.getImage_id());
                                binding.setAllergy(allergyViewModel);
                                findViewById(R.id.view_user_allergy_image).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The item's display name and tiny url go to the web view
                                        // screen as its title and url extras.
                                        Intent i = new Intent( getContext(), WebViewActivity.class );
                                        i.putExtra("title", menuItem.getDisplay_name());
                                        i.putExtra("url", menuItem.getTiny_url());
                                        getContext().startActivity(i);
                                    }
                                });
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public void setInternalClickListener(RecyclerViewListener listener) {
        this.listener = listener;
    }

}
