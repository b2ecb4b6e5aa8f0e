/*
 * Binds the activity's user-name TextView and RecyclerView from the source view by resource id,
 * then returns an unbinder that later clears both fields. The unbinder comes from an overridable
 * factory and can be used only once.
 */
package es.lorroto.allergiepass.presentation.allergies;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class AllergiesOfUserActivity$$ViewBinder<T extends AllergiesOfUserActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.username, "field 'userNameTv'");
        target.userNameTv = finder.castView(view, R.id.username, "field 'userNameTv'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder that clears further fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AllergiesOfUserActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first call sets target to null, any later call throws here. Clearing it
            // also drops the reference to the activity.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears both fields that bind filled in.
         */
        protected void unbind(T target) {
            target.userNameTv = null;
            target.recyclerView = null;
        }
    }
}
