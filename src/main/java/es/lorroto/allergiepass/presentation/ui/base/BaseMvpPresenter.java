package es.lorroto.allergiepass.presentation.ui.base;

/**
 * Base of the presenters that attach to a view and detach from it. Calls on the view are to be
 * guarded by isViewAttached.
 */
public abstract class BaseMvpPresenter<V extends BaseView> implements MvpContract.Presenter<V> {

    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    protected V getView() {
        return view;
    }

    protected boolean isViewAttached() {
        return view != null;
    }

    protected void showViewLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    protected void hideViewLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }
}
