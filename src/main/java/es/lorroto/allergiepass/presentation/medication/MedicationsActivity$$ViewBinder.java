/*
 * Binds the medication form's widgets from a source view into the activity's fields, and later
 * clears them. bind looks up each of the thirteen ids in turn through the Finder, casts the found
 * view to the type of its field and stores it on the target. It then returns an InnerUnbinder
 * holding that target. Calling unbind on that object nulls the same thirteen fields and drops the
 * target, so each unbinder can clear its bindings only once.
 */
package es.lorroto.allergiepass.presentation.medication;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.view.InfoEditText;

public class MedicationsActivity$$ViewBinder<T extends MedicationsActivity> implements ViewBinder<T> {

    /**
     * Every lookup is a required one, and the quoted description names the field so that a failing
     * lookup or cast can say which binding went wrong. The unbinder is created before any field is
     * assigned. The target's fields are written directly, which is why the activity keeps them
     * non-private.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.medicaments_antihistamine_name, "field 'mAntihistamineName'");
        target.mAntihistamineName = finder.castView(view, R.id.medicaments_antihistamine_name, "field 'mAntihistamineName'");
        view = finder.findRequiredView(source, R.id.medicaments_antihistamine_mg, "field 'mAntihistamineMg'");
        target.mAntihistamineMg = finder.castView(view, R.id.medicaments_antihistamine_mg, "field 'mAntihistamineMg'");
        view = finder.findRequiredView(source, R.id.medicaments_antihistamine_ammount, "field 'mAntihistamineAmount'");
        target.mAntihistamineAmount = finder.castView(view, R.id.medicaments_antihistamine_ammount, "field 'mAntihistamineAmount'");
        view = finder.findRequiredView(source, R.id.medicaments_antihistamine_unit, "field 'mAntihistamineUnit'");
        target.mAntihistamineUnit = finder.castView(view, R.id.medicaments_antihistamine_unit, "field 'mAntihistamineUnit'");
        view = finder.findRequiredView(source, R.id.medicaments_corticosteroid_name, "field 'mCorticosteroidName'");
        target.mCorticosteroidName = finder.castView(view, R.id.medicaments_corticosteroid_name, "field 'mCorticosteroidName'");
        view = finder.findRequiredView(source, R.id.medicaments_corticosteroid_mg, "field 'mCorticosteroidMg'");
        target.mCorticosteroidMg = finder.castView(view, R.id.medicaments_corticosteroid_mg, "field 'mCorticosteroidMg'");
        view = finder.findRequiredView(source, R.id.medicaments_corticosteroid_ammount, "field 'mCorticosteroidAmount'");
        target.mCorticosteroidAmount = finder.castView(view, R.id.medicaments_corticosteroid_ammount, "field 'mCorticosteroidAmount'");
        view = finder.findRequiredView(source, R.id.medicaments_corticosteroid_unit, "field 'mCorticosteroidUnit'");
        target.mCorticosteroidUnit = finder.castView(view, R.id.medicaments_corticosteroid_unit, "field 'mCorticosteroidUnit'");
        view = finder.findRequiredView(source, R.id.medicaments_adrenaline_name, "field 'mAdrenalineName'");
        target.mAdrenalineName = finder.castView(view, R.id.medicaments_adrenaline_name, "field 'mAdrenalineName'");
        view = finder.findRequiredView(source, R.id.medicaments_inhalationspray_name, "field 'mInhalationSprayName'");
        target.mInhalationSprayName = finder.castView(view, R.id.medicaments_inhalationspray_name, "field 'mInhalationSprayName'");
        view = finder.findRequiredView(source, R.id.medicaments_username, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.medicaments_username, "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.medicament_tested_storage, "field 'storageEdt'");
        target.storageEdt = finder.castView(view, R.id.medicament_tested_storage, "field 'storageEdt'");
        return unbinder;
    }

    /**
     * Hook that lets a subclass of this binder return its own InnerUnbinder subclass, for example
     * one that also clears fields it binds itself.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the bound target until unbind is called; a null target marks that the bindings are
     * already cleared.
     */
    protected static class InnerUnbinder<T extends MedicationsActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final so the one-shot guard cannot be bypassed: a second call finds target null and
         * throws. The field is nulled only after the per-field clearing has run.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Must null exactly the fields that bind assigns. When a binding is added to bind, it
         * needs a matching line here, or the activity keeps a reference to that view after
         * unbinding.
         */
        protected void unbind(T target) {
            target.mAntihistamineName = null;
            target.mAntihistamineMg = null;
            target.mAntihistamineAmount = null;
            target.mAntihistamineUnit = null;
            target.mCorticosteroidName = null;
            target.mCorticosteroidMg = null;
            target.mCorticosteroidAmount = null;
            target.mCorticosteroidUnit = null;
            target.mAdrenalineName = null;
            target.mInhalationSprayName = null;
            target.mUserName = null;
            target.scrollView = null;
            target.storageEdt = null;
        }
    }
}
