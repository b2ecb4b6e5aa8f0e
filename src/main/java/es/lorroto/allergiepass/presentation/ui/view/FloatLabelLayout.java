/*
 * The constructor adds the label as the first child of a vertical layout. Each EditText child
 * added after it gets a TextWatcher that shows or hides the label after every edit. The label's
 * text comes only from setHint.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds an EditText and shows its hint as a small label above it once the field has text.
 */
public class FloatLabelLayout extends LinearLayout {

    private final TextView label;

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        // INVISIBLE rather than GONE keeps the label's space, so the field does not move when the
        // label appears.
        label.setVisibility(INVISIBLE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads route here, including children inflated from XML and the
        // label itself. Only EditText children are watched.
        super.addView(child, index, params);
        if (child instanceof EditText) {
            final EditText editText = (EditText) child;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The label reacts only to changes, so text that was already present when the
                    // watcher was added leaves it hidden until the next edit.
                    label.setVisibility(TextUtils.isEmpty(s) ? INVISIBLE : VISIBLE);
                }
            });
        }
    }

    public void setHint(String hint) {
        label.setText(hint);
    }
}
