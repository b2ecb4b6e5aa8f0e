/*
 * Common screen callbacks used by presenters: the loading indicator, messages by resource id or
 * text, errors, and exit.
 */
package es.lorroto.allergiepass.presentation.ui;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(int resourceId);

    void showMessage(String message);

    void showException(Throwable throwable);

    void exit();
}
