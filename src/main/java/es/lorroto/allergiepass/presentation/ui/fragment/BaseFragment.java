/*
 * Implements every BaseView call by forwarding it unchanged to the hosting activity, cast to
 * BaseActivity. A subclass must therefore be hosted by a BaseActivity, or the cast in
 * getBaseActivity throws. No call may arrive while the fragment is detached, because getActivity
 * is then null.
 */
package es.lorroto.allergiepass.presentation.ui.fragment;

import android.support.v4.app.Fragment;

import es.lorroto.allergiepass.presentation.ui.BaseView;
import es.lorroto.allergiepass.presentation.ui.activity.BaseActivity;

/**
 * Base of the app's fragments: loading, messages and errors are shown by the hosting
 * BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    public BaseFragment() {
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void showLoading() {
        getBaseActivity().showLoading();
    }

    @Override
    public void hideLoading() {
        getBaseActivity().hideLoading();
    }

    @Override
    public void showMessage(int resourceId) {
        getBaseActivity().showMessage(resourceId);
    }

    @Override
    public void showMessage(String message) {
        getBaseActivity().showMessage(message);
    }

    @Override
    public void showException(Throwable throwable) {
        getBaseActivity().showException(throwable);
    }

    @Override
    public void exit() {
        getBaseActivity().exit();
    }
}
