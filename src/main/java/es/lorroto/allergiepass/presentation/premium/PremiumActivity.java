/*
 * Lets the user buy the premium subscription and shows either its price or the purchased state.
 * Views are bound first, then the purchase card holder is bound inside purchaseAppLayout and its
 * button is wired to start a purchase. On every resume a lazily created presenter checks ownership
 * and reports back through showPremiumPurchased or showSubscriptionPrice. Purchases go through an
 * IabHelper that is created and set up on the first tap, reused once ready, and disposed in
 * onDestroy; the billing result returns through onActivityResult, after which ownership is checked
 * again.
 */
package es.lorroto.allergiepass.presentation.premium;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.inappbilling.IabHelper;
import es.lorroto.allergiepass.data.inappbilling.IabResult;
import es.lorroto.allergiepass.data.inappbilling.Purchase;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;

public class PremiumActivity extends BaseToolbarActivity implements PremiumContract.View {

    public static final String TAG = PremiumActivity.class.getSimpleName();
    /**
     * Request code handed to the helper when launching the purchase flow.
     */
    private static final int PURCHASE_REQUEST_CODE = 1001;

    @BindView(R.id.scrollView)
    public View scrollView;
    @BindView(R.id.purchase_app_layout)
    protected View purchaseAppLayout;

    private IabHelper mIabHelper;
    /**
     * Set only by a successful setup callback; while false, a purchase tap creates and sets up a
     * new helper instead of launching the flow.
     */
    private boolean mIsBillingServiceReady;
    private PremiumPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        // Must precede initViews, which binds the holder inside purchaseAppLayout and would
        // otherwise get a null root.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // Binds the holder's title, price view and button from the purchase layout subtree;
        // appViewHolder already exists because it is initialised at its declaration.
        ButterKnife.bind(appViewHolder, purchaseAppLayout);
        appViewHolder.setTitle(R.string.PREMIUM_APP_TITLE);
        appViewHolder.setOnPurchaseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchasePremiumSubscription();
            }
        });

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            View viewKitkatWarning = findViewById(R.id.tv_premium_kitkat_warning);
            if(viewKitkatWarning != null)
                viewKitkatWarning.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.PREMIUM_MAIN_TITLE);
    }

    private PremiumPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PremiumPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so the screen shows the purchased or price state even after
        // returning from billing or another app.
        getPresenter().checkPremiumSubscriptionPurchased();
        getPresenter().checkAndroidVersionLimitation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIabHelper != null) {
            // Results the helper does not handle go to the default handling; either way ownership
            // is rechecked to refresh the card. When no helper exists, the result is not processed
            // here.
            if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            getPresenter().checkPremiumSubscriptionPurchased();
        }
    }

    public void purchasePremiumSubscription() {

        // Fuera de nightly y debug se realiza la compra real
        // (en nightly y debug se activa premium directamente)

        if (!"release".equals("nightly") && !"release".equals("debug")) {

            if (mIabHelper != null && mIsBillingServiceReady) {
                launchPurchaseFlow();
            } else {

                // RSA key found in the Google Developer Play console for this app, base64 encoded
                String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

                // Create an instance of IabHelper (for communicating with Google Play Billing)
                mIabHelper = new IabHelper(this, base64EncodedPublicKey);

                // Setup finishes asynchronously; the callback checks mIabHelper because onDestroy
                // may have disposed and nulled it in the meantime, in which case nothing happens.
                // After a failure the flag stays false, so the next tap builds a fresh helper.
                mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        if (mIabHelper != null) {
                            if (result.isSuccess()) {
                                mIsBillingServiceReady = true;
                                launchPurchaseFlow();
                            } else {
                                showMessage("Problem setting up in-app billing: " + result.getMessage());
                            }

                        }
                    }

                });

            }
        } else {
            // Nightly no se cobra, le damos premium directamente.
            App.setPremiumSubscriptionPurchased(true);

            // Ocultamos los boutones y mostramos el label de isPremium
            showPremiumPurchased(true);
        }


    }

    private void launchPurchaseFlow() {

        String sku_premium = "com.aha.allergiepass.premium";

        try {
            // The result comes back through onActivityResult; if the helper throws
            // IllegalStateException, no flow starts and only the stack trace is printed.
            mIabHelper.launchSubscriptionPurchaseFlow(
                    this,
                    sku_premium,
                    PURCHASE_REQUEST_CODE,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase info) {
                            // The premium purchase is checked again in onActivityResult() and onResume()

                            if (result.isSuccess()) {
                            }
                        }
                    }
            );
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling after dispose lets a pending setup callback and onActivityResult see that no
        // helper is available.
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }

    @Override
    public void showPremiumPurchased(Boolean isPurchased) {
        // Only a true value changes the views; false leaves the card as it is, and the price is
        // shown separately through showSubscriptionPrice.
        if (isPurchased) {
            appViewHolder.setPurchased();
            scrollView.invalidate();
        }
    }

    @Override
    public void showSubscriptionPrice(PriceModel price) {
        appViewHolder.setPrice(price);
        scrollView.invalidate();
    }




    private PurchaseLayoutViewHolder appViewHolder = new PurchaseLayoutViewHolder();
    /**
     * Holds the purchase card's views; its fields are filled by binding against purchaseAppLayout
     * in initViews, so every method here needs that binding first.
     */
    public static class PurchaseLayoutViewHolder {
        @BindView(R.id.purchase_title)
        protected TextView titleTv;
        @BindView(R.id.purchase_price_view)
        protected PriceView priceView;
        @BindView(R.id.purchase_button)
        protected Button button;

        public void setTitle(@StringRes int resId) {
            titleTv.setText(resId);
        }

        public void setPrice(PriceModel price) {
            priceView.showPrice();
            button.setVisibility(View.VISIBLE);
            priceView.setPrice(price);
        }

        public void setPurchased() {
            priceView.showPurchased();
            // INVISIBLE rather than GONE keeps the button's space, so the card layout does not
            // shift between states.
            button.setVisibility(View.INVISIBLE);
        }

        public void setLoading() {
            priceView.showLoading();
            button.setVisibility(View.INVISIBLE);
        }

        public void setOnPurchaseClickListener(View.OnClickListener listener) {
            button.setOnClickListener(listener);
        }
    }


}
