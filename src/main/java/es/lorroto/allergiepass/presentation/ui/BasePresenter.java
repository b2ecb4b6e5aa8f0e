/*
 * Lifecycle pair each presenter implements; the presenters here start their loads in resume.
 */
package es.lorroto.allergiepass.presentation.ui;

public abstract interface BasePresenter {
    void resume();
    void pause();
}
