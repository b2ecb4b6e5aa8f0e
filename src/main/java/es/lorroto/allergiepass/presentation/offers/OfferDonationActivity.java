/*
 * A deprecated toolbar activity that supplies a null title string and adds no other behaviour.
 */
package es.lorroto.allergiepass.presentation.offers;

import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;

@Deprecated
public class OfferDonationActivity extends BaseToolbarActivity {

    @Override
    protected String getToolbarTitleString() {
        return null;
    }
}
