/*
 * An ImageView for one-colour icons that can fetch images by URL through Glide. Its drawable is
 * tinted with PorterDuff SRC_IN, which keeps the image's alpha but replaces its colours.
 */
package es.lorroto.hallelujah.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import es.lorroto.hallelujah.R;

public class IconView extends ImageView {

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.iconViewStyle);
    }

    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.IconView, defStyle, 0);

        // Without an iconColor attribute the tint is black, so the icon's shape is drawn solid
        // black.
        int iconColor = a.getColor(R.styleable.IconView_iconColor, Color.BLACK);
        ColorFilter filter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        setColorFilter(filter);
        a.recycle();

        Log.d("", "");

    }

    public void setIconColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Glide loads into this view asynchronously, scales the image to fit, fades it in and caches
     * the downloaded source data on disk; the view's colour filter still tints the result.
     */
    public void setIconUrl(String url){
        Glide.with(getContext())
                .load(url)
                .fitCenter()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(this);
    }

    /**
     * Sets the colour first so the tint is already in place when Glide delivers the image.
     */
    public void setIconUrlAndColor(String url, int color) {
        setIconColor(color);
        setIconUrl(url);
    }
}
