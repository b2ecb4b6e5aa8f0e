/*
 * Renders one button row in a recycler list from a ListButtonViewModel. initialize inflates the
 * layout and binds the button, and setData applies the model's text and installs a click handler.
 * Each click then reports the model's action string, together with this view, to the
 * RecyclerViewListener.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;

/**
 * Button view.
 */
public class ListButtonView extends RelativeLayout implements RecyclerViewItem {

    public static final String ACTION_CLICK = "click";

    private ListButtonViewModel data;
    @BindView(R.id.button)
    protected Button button;
    private RecyclerViewListener listener;

    /**
     * Default constructor.
     *
     * @param context a context.
     */
    public ListButtonView(Context context) {
        super(context);

        initialize();
    }

    /**
     * Default constructor.
     *
     * @param context a context.
     * @param attrs   a set of attributes.
     */
    public ListButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    /**
     * Default constructor.
     *
     * @param context  a context.
     * @param attrs    a set of attributes.
     * @param defStyle a style.
     */
    public ListButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    @Override
    public void initialize() {
        inflate(getContext(), R.layout.button_item, this);

        // Binding right after inflating makes button available to setData.
        ButterKnife.bind(this);
    }

    @Override
    public void setInternalClickListener(RecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(RecyclerViewItemModel data) {
        this.data = (ListButtonViewModel) data;
        final String text = this.data.getText();
        // Empty or null text leaves whatever the button already shows, so the layout's label or a
        // previous model's label stays.
        if(!TextUtils.isEmpty(text)){
            button.setText(text);
        }

        // The handler reads the action from the data field at click time, so it always sends the
        // action of the model most recently passed to setData. Clicks made before
        // setInternalClickListener are dropped.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClickListener(ListButtonView.this.data.getAction(), ListButtonView.this);
                }
            }
        });
    }

    @Override
    public ListButtonViewModel getData() {
        return this.data;
    }
}
