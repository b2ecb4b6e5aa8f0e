/*
 * Builds a rounded, elevated, clickable card tile that shows an image, a label and a selection
 * marker. The constructor reads styled attributes into fields, sets the card look, and then
 * inflates and binds the child layout through onFinishInflate, where the stored image, text and
 * colour are applied. The marker's visibility follows the selected state whenever the window
 * regains focus. getCellSize gives a square tile size that fits three or five tiles across the
 * screen's shorter side.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import es.lorroto.allergiepass.R;

public class MenuItemView extends CardView {

    @BindView(R.id.menu_item_image)
    protected ImageView menuImageView;

    @BindView(R.id.menu_item_text)
    protected TextView menuTextView;

    @BindView(R.id.menu_item_selection)
    protected View menuSelection;

    private Drawable imageSrc;

    private String text;

    private int textColor;

    private Context mContext;

    public MenuItemView(Context context) {
        // Passes null attributes, so only the default style attribute supplies values.
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        // Uses menuItemViewStyle as the default style attribute, so a theme can style every tile.
        this(context, attrs, R.attr.menuItemViewStyle);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.MenuItemView,
                defStyleAttr, 0);

        // Attributes are read by position in R.styleable.MenuItemView, so these indexes must
        // follow that array's order.
        imageSrc = a.getDrawable(1);
        text = a.getString(2);
        // Falls back to white when no text colour is given.
        textColor = a.getColor(0, (getResources().getColor(R.color.white)));

        // 4f / 2 yields 2dp of elevation converted to pixels, for example 4px at a density of 2.0.
        float cardElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f / 2, getResources().getDisplayMetrics());
        setCardElevation(cardElevation);

        // The theme's selectableItemBackground becomes the foreground, which draws press feedback
        // over the card's content.
        final Drawable selectableDrawable = getSelectedItemDrawable();
        setForeground(selectableDrawable);

        setClickable(true);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        setRadius(radius);


        // The values are already copied into fields, so the array can be recycled before init uses
        // them.
        a.recycle();

        // Calling onFinishInflate here inflates the child layout even when the view is created
        // from code with no XML pass.
        init();
    }

    /**
     * Resolves the attribute against the theme of the context given to the constructor.
     */
    public Drawable getSelectedItemDrawable() {
        int[] attrs = new int[]{R.attr.selectableItemBackground};
        TypedArray ta = mContext.obtainStyledAttributes(attrs);
        Drawable selectableDrawable = ta.getDrawable(0);
        ta.recycle();
        return selectableDrawable;
    }

    /**
     * In portrait, three columns share the width. In landscape, five columns share the height. A
     * 32dp margin is subtracted and the result is capped at 120dp. Example at density 3 and
     * 1080x1920: (1080 − 96) / 3 = 328px, under the 360px cap. In landscape, (1080 − 96) / 5 =
     * 196px.
     */
    public int getCellSize(){
        // Getting the screen dimensions..

        int columns = 3;

        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        int screenSize = width;

        if (width > height) {
            screenSize = height;
            columns = 5;
        }

        int margen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        int cellSize = (screenSize-margen)/columns;

        int margenTamanioOptimo = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());

        if (cellSize > margenTamanioOptimo)
            cellSize = margenTamanioOptimo;

        return cellSize;
    }

    public void setImageBitmap(Bitmap bmp){
        menuImageView.setImageBitmap(bmp);
    }

    /**
     * Every child and the card itself re-request layout so that an image of a different size
     * resizes the tile.
     */
    public void setImageDrawable(Drawable drawable){
        menuImageView.setImageDrawable(drawable);

        int len=getChildCount();
        for(int i=0; i < len; i++) {
            getChildAt(i).requestLayout();
            getChildAt(i).invalidate();
        }
        requestLayout();
        invalidate();
    }

    public void setImageResource(int id) {
        // Glide loads the resource asynchronously as a bitmap into the image view, so the image
        // may appear after this returns.
        Glide.with(getContext()).load(id).asBitmap().into(menuImageView);
    }

    private void init() {
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate also runs from the constructor, so clearing first stops a second call
        // from stacking a duplicate child layout.
        removeAllViews();

        inflate(getContext(), R.layout.menu_item_view, this);

        // Binding must follow inflation because the bound ids exist only in the inflated layout.
        ButterKnife.bind(this);

        setClickable(true);
        setFocusable(true);

        // The image and text replace the layout's defaults only when attributes supplied them. The
        // text colour is always applied.
        if (imageSrc != null) menuImageView.setImageDrawable(imageSrc);

        if (!TextUtils.isEmpty(text))  menuTextView.setText(text);

        menuTextView.setTextColor(textColor);

    }

    public void setText(String name) {

        // Null or empty names both end up as an empty label.
        if (!TextUtils.isEmpty(name))
            menuTextView.setText(name);
        else
            menuTextView.setText("");
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        // The marker is synced with isSelected only when the window gains focus. Losing focus
        // leaves it unchanged.
        if (hasWindowFocus) {
            if (isSelected()) {
                findViewById(R.id.menu_item_selection).setVisibility(VISIBLE);
            } else {
                findViewById(R.id.menu_item_selection).setVisibility(GONE);
            }
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
