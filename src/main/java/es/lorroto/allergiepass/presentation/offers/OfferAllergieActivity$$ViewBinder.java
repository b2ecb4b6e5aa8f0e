/*
 * Connects the offer activity's image and progress views by id and makes an image click call
 * onClickImage through a debounced listener. The image view, found once, fills the mImage field
 * and also receives the click listener. It is kept on the unbinder so that unbind can remove that
 * listener. The progress view is stored uncast, as a plain View. Unbinding clears the listener and
 * both fields, then drops the target, so a second unbind throws IllegalStateException.
 */
package es.lorroto.allergiepass.presentation.offers;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class OfferAllergieActivity$$ViewBinder<T extends es.lorroto.allergiepass.presentation.offers.OfferAllergieActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;

    view = finder.findRequiredView(source, R.id.offer_allergies_image, "field 'mImage' and method 'onClickImage'");
    target.mImage = (ImageView) finder.castView(view, R.id.offer_allergies_image, "field 'mImage'");
    unbinder.imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickImage();
      }
    });
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = view;

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }


  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.offers.OfferAllergieActivity> implements Unbinder {
    /**
     * Holds the image view whose click listener unbind must remove.
     */
    View imageView;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      imageView.setOnClickListener(null);
      target.mImage = null;
      target.progress = null;
    }
  }
}
