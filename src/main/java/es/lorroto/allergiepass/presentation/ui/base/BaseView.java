/*
 * Declares what a presenter may ask of its view: toggling a loading state, and showing an
 * exception or a message.
 */
package es.lorroto.allergiepass.presentation.ui.base;

import android.support.annotation.StringRes;

public interface BaseView extends MvpContract.View, es.lorroto.allergiepass.presentation.ui.BaseView {

    void showLoading();

    void hideLoading();

    void showException(Throwable ex);

    void showMessage(String message);

    void showMessage(@StringRes int message);

}
