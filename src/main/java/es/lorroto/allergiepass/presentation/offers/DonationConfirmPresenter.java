/*
 * Implements BasePresenter with empty pause and resume hooks, so it holds no state and has no
 * effect.
 */
package es.lorroto.allergiepass.presentation.offers;

import es.lorroto.allergiepass.presentation.ui.BasePresenter;

/** Presenter for donation confirmation. */
public class DonationConfirmPresenter implements BasePresenter {

    @Override public void pause() {

    }

    @Override public void resume() {

    }
}
