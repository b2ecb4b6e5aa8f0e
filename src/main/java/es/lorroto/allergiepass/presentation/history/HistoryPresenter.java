/*
 * Loads all history records through HistoryModel, keeps those of the requested topic, wraps each
 * in a HistoryEntryViewModel and delivers them as one list to the attached view. The work runs on
 * RxJava's io scheduler, and results arrive on the Android main thread. There the loading state is
 * hidden and either the list or the error is shown. setView must be called before a request for
 * any result to reach a view.
 */
package es.lorroto.allergiepass.presentation.history;

import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.domain.HistoryModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HistoryPresenter implements BasePresenter {

    public interface View extends BaseView {
        void showHistory(List<RecyclerViewItemModel> historyEntryList);
    }

    /**
     * May be null; every callback checks it, so results that arrive without a view are dropped.
     */
    private View view;

    public void setView(HistoryPresenter.View view) {
        this.view = view;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * Same as passing a null topic, which returns entries of every topic.
     */
    public void getHistoryEntries() {
        getHistoryEntries(null);
    }

    public void getHistoryEntries(final History.TopicType topic) {
        if (view != null) {
            view.showLoading();
        }
        final HistoryModel model = new HistoryModel();
        model.getHistory()
                .filter(
                        new Func1<History, Boolean>() {
                            @Override
                            public Boolean call(History history) {
                                // A null topic passes every record. Otherwise enum identity keeps
                                // only matching topics; for example, topic ALLERGY drops records
                                // of any other topic.
                                return topic != null ? topic == history.getTopic() : true;
                            }
                        })
                .map(
                        new Func1<History, RecyclerViewItemModel>() {
                            @Override
                            public RecyclerViewItemModel call(History input) {
                                return new HistoryEntryViewModel(input);
                            }
                        })
                .toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<List<RecyclerViewItemModel>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.showException(e);
                                }
                            }

                            @Override
                            public void onNext(List<RecyclerViewItemModel> histories) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.showHistory(histories);
                                }
                            }
                        });
    }

}
