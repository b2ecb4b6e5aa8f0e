package es.lorroto.allergiepass.presentation.premium;

import es.lorroto.allergiepass.presentation.ui.base.BaseView;

/**
 * This specifies the contract between the view and the presenter for the Premium Activity
 */
public class PremiumContract {

    /**
     * Callbacks PremiumPresenter uses to update the premium screen, on top of BaseView.
     */
    public interface View extends BaseView {
        void showPremiumPurchased(Boolean isPurchased);
        void showSubscriptionPrice(PriceModel price);
    }

}
