/*
 * Pairs an empty view marker with a presenter that attaches one view and later detaches it.
 */
package es.lorroto.allergiepass.presentation.ui.base;

public class MvpContract {

    public interface View {

    }

    public interface Presenter<V extends View> {

        void attachView(V view);

        void detachView();

    }

}
