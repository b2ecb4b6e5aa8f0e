/*
 * An empty DialogFragment subclass that adds nothing to the support dialog fragment.
 */
package es.lorroto.allergiepass.presentation.ui.fragment;

import android.support.v4.app.DialogFragment;

public class BaseDialog extends DialogFragment {
}
