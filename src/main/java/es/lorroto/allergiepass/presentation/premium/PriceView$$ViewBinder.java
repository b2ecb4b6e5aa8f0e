/*
 * Wires the nine view fields of PriceView to views found by id and clears them again. bind looks
 * each id up through the Finder, casting where the field is a TextView or ImageView, and returns
 * an InnerUnbinder that holds the target. Calling unbind on it nulls every field and drops the
 * target, so a second call fails.
 */
package es.lorroto.allergiepass.presentation.premium;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class PriceView$$ViewBinder<T extends es.lorroto.allergiepass.presentation.premium.PriceView> implements ViewBinder<T> {
  /**
   * The description string names the field, so a failed lookup or cast reports which binding
   * broke. ButterKnife's findRequiredView throws when the id is absent, so every id here must
   * exist in the view tree that source points to.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.price_container, "field 'priceContainer'");
    // priceContainer, purchasedContainer and progressBar are declared as plain View, so they take
    // the found view without a cast.
    target.priceContainer = view;
    view = finder.findRequiredView(source, R.id.price_int, "field 'priceIntegerTv'");
    target.priceIntegerTv = finder.castView(view, R.id.price_int, "field 'priceIntegerTv'");
    view = finder.findRequiredView(source, R.id.price_decimals, "field 'priceDecimalsTv'");
    target.priceDecimalsTv = finder.castView(view, R.id.price_decimals, "field 'priceDecimalsTv'");
    view = finder.findRequiredView(source, R.id.price_currency, "field 'priceCurrencyTv'");
    target.priceCurrencyTv = finder.castView(view, R.id.price_currency, "field 'priceCurrencyTv'");
    view = finder.findRequiredView(source, R.id.purchased_container, "field 'purchasedContainer'");
    target.purchasedContainer = view;
    view = finder.findRequiredView(source, R.id.purchased_title, "field 'purchasedTitleTv'");
    target.purchasedTitleTv = finder.castView(view, R.id.purchased_title, "field 'purchasedTitleTv'");
    view = finder.findRequiredView(source, R.id.purchased_message, "field 'purchasedMessageTv'");
    target.purchasedMessageTv = finder.castView(view, R.id.purchased_message, "field 'purchasedMessageTv'");
    view = finder.findRequiredView(source, R.id.background, "field 'backgroundImage'");
    target.backgroundImage = finder.castView(view, R.id.background, "field 'backgroundImage'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = view;
    return unbinder;
  }

  /**
   * Protected hook, so an overriding binder can return its own InnerUnbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.premium.PriceView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the null check and the clearing of target always wrap the overridable unbind(T).
     * After the first call target is null, and any later call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.priceContainer = null;
      target.priceIntegerTv = null;
      target.priceDecimalsTv = null;
      target.priceCurrencyTv = null;
      target.purchasedContainer = null;
      target.purchasedTitleTv = null;
      target.purchasedMessageTv = null;
      target.backgroundImage = null;
      target.progressBar = null;
    }
  }
}
