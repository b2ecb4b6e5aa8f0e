/*
 * Shows one offer image loaded from a URL passed in the launching intent, with a progress view
 * until loading ends, and opens a second URL from the intent in an external browser when the image
 * is tapped. onCreate reads the extras, binds the views, and then starts the Glide load into
 * mImage. The toolbar title comes from a third extra. A missing extra leaves the image URL or link
 * null, or the title empty.
 */
package es.lorroto.allergiepass.presentation.offers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;

/** Display an allergy offer image that opens its URL when clicked. */
public class OfferAllergieActivity extends BaseToolbarActivity {

  /**
   * Intent extra keys that callers set: the link to open, the image URL to load, and the toolbar
   * title.
   */
  public static final String EXTRA_URL = "url";
  public static final String EXTRA_IMAGE = "image";
  public static final String EXTRA_TITLE = "title";

  @BindView(R.id.offer_allergies_image) protected ImageView mImage;
  @BindView(R.id.progress) protected View progress;
  private String mUrl;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_offer_allergies);

    String imageUrl = null;
    if (getIntent().hasExtra(EXTRA_IMAGE)) {
      imageUrl = getIntent().getStringExtra(EXTRA_IMAGE);
    }

    mUrl = null;
    if (getIntent().hasExtra(EXTRA_URL)) {
      mUrl = getIntent().getStringExtra(EXTRA_URL);
    }

    // Must run after setContentView, so the views exist, and before the load, which uses mImage
    // and progress.
    ButterKnife.bind(this);

    // SOURCE keeps the originally downloaded data in the disk cache. Both callbacks hide the
    // progress view, so it disappears on success and on failure alike. Returning false lets Glide
    // go on to set the image or apply its error handling on the target.
    Glide.with(this).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .listener(new RequestListener<String, GlideDrawable>() {
          @Override public boolean onException(final Exception e, final String s,
              final Target<GlideDrawable> target, final boolean b) {
            progress.setVisibility(View.GONE);
            return false;
          }

          @Override public boolean onResourceReady(final GlideDrawable glideDrawable, final String s,
              final Target<GlideDrawable> target, final boolean b, final boolean b1) {
            progress.setVisibility(View.GONE);
            return false;
          }
        }).into(mImage);
  }

  @Override protected String getToolbarTitleString() {
    String title = "";
    if (getIntent() != null && getIntent().hasExtra(EXTRA_TITLE)) {
      title = getIntent().getStringExtra(EXTRA_TITLE);
    }
    return title;
  }

  @OnClick(R.id.offer_allergies_image) protected void onClickImage() {
    // mUrl is null when the intent had no EXTRA_URL.
    new Navigator(this).openUrlInExternalBrowser(mUrl);
  }
}
