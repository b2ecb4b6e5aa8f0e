/*
 * Draws one menu entry: an icon, a label and a selection indicator inflated from a layout. The
 * constructor reads the icon, label and text colour from styled attributes, then init() inflates,
 * binds the children and applies these values. Setters change the icon or label later, and
 * setSelected shows or hides the indicator.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import es.lorroto.allergiepass.R;

public class MenuEntryView extends RelativeLayout {

    @BindView(R.id.menu_item_image)
    protected ImageView menuImageView;

    @BindView(R.id.menu_item_text)
    protected TextView menuTextView;

    @BindView(R.id.menu_item_selection)
    protected View menuSelection;

    private Drawable imageSrc;
    private String text;
    private int textColor;

    public MenuEntryView(Context context) {
        this(context,null);
    }

    public MenuEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.menuItemViewStyle);
    }

    /**
     * Attribute index 0 is the text colour, defaulting to white; 1 is the image; 2 is the label.
     */
    public MenuEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MenuItemView,defStyle,0);
        imageSrc=a.getDrawable(1);
        text=a.getString(2);
        textColor=a.getColor(0,
                getResources().getColor(R.color.white));
        a.recycle();
        init();
    }

    private void init()
    {
        inflate(getContext(), R.layout.menu_entry_view,this);
        // Binds the fields to children just added by inflate, so it must follow the inflate call.
        ButterKnife.bind(this);
        setClickable(true);
        setFocusable(true);

        // Without an image or text attribute the layout's own content stays in place.
        if (imageSrc != null) {
            menuImageView.setImageDrawable(imageSrc);

        }
        if (!TextUtils.isEmpty(text)) {
            menuTextView.setText(text);
        }
        menuTextView.setTextColor(textColor);
    }

    /**
     * Replaces the icon and asks every child, then this view, to lay out and redraw.
     */
    public void setImageDrawable(Drawable drawable)
    {
        menuImageView.setImageDrawable(drawable);
        int len=getChildCount();
        for (int i=0;i<len;i++)
        {
            getChildAt(i).requestLayout();
            getChildAt(i).invalidate();
        }
        requestLayout();
        invalidate();
    }

    public void setImageResource(int res)
    {
        // Glide loads the resource and sets it on the image view, so the icon may appear after
        // this call returns.
        Glide.with(getContext()).load(res).into(menuImageView);
    }

    /**
     * Null or empty clears the label.
     */
    public void setText(String title)
    {
        if (!TextUtils.isEmpty(title)) {
            menuTextView.setText(title);
        }else{
            menuTextView.setText("");
        }
    }

    /**
     * GONE removes the indicator from layout when not selected. The base call keeps the selected
     * state of the view itself in step.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected)
        {
            menuSelection.setVisibility(VISIBLE);
        }else{
            menuSelection.setVisibility(GONE);
        }
        super.setSelected(selected);
    }
}
