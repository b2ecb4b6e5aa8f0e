/*
 * Binds the fields of the purchase card holder from a view subtree: bind finds the title, price
 * view and button by id under source, casts each to the holder's declared field type and assigns
 * it, then returns an unbinder. unbind nulls all three fields and releases the holder; a second
 * call throws IllegalStateException.
 */
package es.lorroto.allergiepass.presentation.premium;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class PremiumActivity$PurchaseLayoutViewHolder$$ViewBinder<T extends PremiumActivity.PurchaseLayoutViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.purchase_title, "field 'titleTv'");
    // castView throws if the view under that id is not of the field's type, for example if
    // purchase_price_view is not a PriceView.
    target.titleTv = finder.castView(view, R.id.purchase_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.purchase_price_view, "field 'priceView'");
    target.priceView = finder.castView(view, R.id.purchase_price_view, "field 'priceView'");
    view = finder.findRequiredView(source, R.id.purchase_button, "field 'button'");
    target.button = finder.castView(view, R.id.purchase_button, "field 'button'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PremiumActivity.PurchaseLayoutViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTv = null;
      target.priceView = null;
      target.button = null;
    }
  }
}
