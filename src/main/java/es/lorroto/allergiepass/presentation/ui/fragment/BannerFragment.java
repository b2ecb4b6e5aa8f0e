/*
 * getInstance stores the place id in the fragment's arguments. onCreateView reads the id back,
 * builds a BannerPresenter for it and registers the fragment as its view. The presenter is resumed
 * and paused together with the fragment, and it calls back into updateBanner. updateBanner loads
 * the image with Glide and sets the click handler.
 */
package es.lorroto.allergiepass.presentation.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.banners.Banner;
import es.lorroto.allergiepass.data.jsonentity.banners.BannerPlace;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.ui.BannerPresenter;

/**
 * Shows the server's banner for one place; a tap opens the banner's page in the browser.
 */
public class BannerFragment extends Fragment implements BannerPresenter.BannerPresenterViewInterface {

    private static final String ARG_PLACE_ID = "ARG_PLACE_ID";

    private BannerPresenter presenter;
    private ImageView bannerImage;

    public static BannerFragment getInstance(BannerPlace.BannerPlaceId placeId) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PLACE_ID, placeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        bannerImage = (ImageView) view.findViewById(R.id.banner_image);
        // A new presenter is built each time the view is created, so it exists only after
        // onCreateView. onResume and onPause rely on it being there.
        presenter = new BannerPresenter((BannerPlace.BannerPlaceId) getArguments().getSerializable(ARG_PLACE_ID));
        presenter.setView(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with pause in onPause, so the presenter learns each time the fragment is resumed
        // and each time it is paused.
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void updateBanner(final Banner.BannerLanguage banner) {
        // A banner that arrives while the fragment has no activity is ignored. Both
        // Glide.with(this) and the Navigator in the click handler depend on the hosting activity.
        if (getActivity() == null) {
            return;
        }
        Glide.with(this).load(banner.getImageUrl()).into(bannerImage);
        // The link URL also serves as the image's content description.
        bannerImage.setContentDescription(banner.getLinkUrl());
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a link is still shown, but a tap on it does nothing.
                if (!TextUtils.isEmpty(banner.getLinkUrl())) {
                    new Navigator(getActivity()).openUrlInExternalBrowser(banner.getLinkUrl());
                }
            }
        });
    }
}
