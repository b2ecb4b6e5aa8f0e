/*
 * Declares typed accessors for a model, a BaseView-derived view and a presenter, all supplied by
 * subclasses.
 */
package es.lorroto.allergiepass.presentation.user;

import es.lorroto.allergiepass.presentation.ui.BaseView;

public abstract class Mpv<M, V extends BaseView, P> {

    protected abstract M getModel();
    protected abstract V getView();
    protected abstract P getPresenter();

}
