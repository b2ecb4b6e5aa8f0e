/*
 * Satisfies BasePresenter with pause and resume methods that do nothing and keeps no state.
 */
package es.lorroto.allergiepass.presentation.offers;

import es.lorroto.allergiepass.presentation.ui.BasePresenter;

public class DonationPresenter implements BasePresenter {

    @Override public void pause() {

    }

    @Override public void resume() {

    }
}
