/*
 * A percent layout that shows one of three states over a background image: a price split into
 * integer, decimals and currency, a purchased message, or a progress indicator. Each constructor
 * inflates view_price into this view and binds the fields, so the other methods can be called
 * right after construction. Each show method sets visibility so that only one of the price
 * container, progress bar and purchased container is visible. setPrice fills the price texts
 * without changing visibility.
 */
package es.lorroto.allergiepass.presentation.premium;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;

import java.text.DecimalFormat;

public class PriceView extends PercentRelativeLayout {

    @BindView(R.id.price_container) protected View priceContainer;
    @BindView(R.id.price_int) protected TextView priceIntegerTv;
    @BindView(R.id.price_decimals) protected TextView priceDecimalsTv;
    @BindView(R.id.price_currency) protected TextView priceCurrencyTv;

    @BindView(R.id.purchased_container) protected View purchasedContainer;
    @BindView(R.id.purchased_title) protected TextView purchasedTitleTv;
    @BindView(R.id.purchased_message) protected TextView purchasedMessageTv;

    @BindView(R.id.background) protected ImageView backgroundImage;
    @BindView(R.id.progressbar) protected View progressBar;

    public PriceView(Context context) {
        super(context);
        init(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * inflate with this as root attaches the layout's views to this view. bind must come after it,
     * because the id lookups need those views to exist.
     */
    private void init(Context context) {
        View rootView = inflate(context, R.layout.view_price, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Shows the price with the purchase background; setPrice supplies the texts.
     */
    public void showPrice(){
        backgroundImage.setImageResource(R.drawable.bg_purchase);
        priceContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        purchasedContainer.setVisibility(View.INVISIBLE);
        invalidate();
    }

    public void setPrice(PriceModel price){
        // A null price leaves the texts as they were but still invalidates.
        if(price != null){
            String priceInteger = String.valueOf(price.getInteger());
            // A one-digit integer is padded with a space on each side, so 5 becomes " 5 ", while
            // 12 stays "12".
            if(priceInteger.length() == 1){
                priceInteger = " " + priceInteger + " ";
            }
            priceIntegerTv.setText(priceInteger);

            // The pattern ".00" keeps exactly two fraction digits and prints no integer digit when
            // the integer part is zero. For example, 0.5 gives ".50". The separator follows the
            // default locale.
            DecimalFormat df = new DecimalFormat(".00");
            String decimals = df.format(price.getDecimals());

            priceDecimalsTv.setText(decimals);
            priceCurrencyTv.setText(price.getCurrencySymbol());
        }
        invalidate();
    }

    public void showText(String text){
        backgroundImage.setImageResource(R.drawable.bg_purchase);
        priceContainer.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        purchasedContainer.setVisibility(View.VISIBLE);

        invalidate();
    }

    public void showPurchased(){
        // Only this state uses the purchased background; the other three use bg_purchase.
        backgroundImage.setImageResource(R.drawable.bg_purchased);
        priceContainer.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        purchasedContainer.setVisibility(View.VISIBLE);

        invalidate();
    }

    public void showLoading(){
        backgroundImage.setImageResource(R.drawable.bg_purchase);
        priceContainer.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        purchasedContainer.setVisibility(View.INVISIBLE);

        invalidate();
    }
}
