/*
 * Sizes and places children as a grid of equal cells, filled row by row. Each measure pass
 * recomputes the cell width as the screen width divided by the column count from an integer
 * resource, capped at 120 dp. The cell height is that width plus 28 dp. onMeasure forces each
 * child to exactly one cell. onLayout then shrinks each child by 16 dp, centres it in its cell
 * and, for a CardView, adjusts its layout params and the margins of its first child.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import es.lorroto.allergiepass.R;

public class FixedGridLayout extends ViewGroup {
    @SuppressWarnings("unused")
    private static final String TAG = FixedGridLayout.class.getCanonicalName();

    /**
     * Set from attributes but overwritten by every onMeasure, so attribute values only count
     * before the first measure.
     */
    int cellWidth;
    int cellHeight;

    private int numColumnsResId = R.integer.menu_default_columns;

    public FixedGridLayout(Context context) {
        this(context, null);
    }

    public FixedGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.fixedGridLayoutStyle);
    }

    public FixedGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attributes, the cells stay 0 by 0 until measured.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FixedGridLayout);
            // Attribute indexes: cell width, cell height, number of columns resource
            cellWidth = attributes.getDimensionPixelSize(0, 140);//DEFAULT
            cellHeight = attributes.getDimensionPixelSize(1, 140);//DEFAULT
            numColumnsResId = attributes.getResourceId(2, R.integer.menu_default_columns);
            attributes.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the full screen width, not the width the parent offers.
        recalculateChildren(getResources().getDisplayMetrics().widthPixels);
        //MeasureSpecs used on children
        int cWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int cHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        //Loop through children
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            //measure child to the exact spec requested (makes it fill all cells)
            View child = getChildAt(i);
            child.measure(cWidthSpec, cHeightSpec);
        }
        //measure self
        int minimumGridChildren = 3;
        // Width covers one row of all children, with at least three cells; for example, 2 children
        // at 100 px give 300 px.
        int gridWidth = cellWidth * (count > minimumGridChildren ? count : minimumGridChildren);
        // Row count rounds up: 7 children in 3 columns give 6 / 3 + 1 = 3 rows.
        int gridHeight = (count - 1) / getResources().getInteger(numColumnsResId) + 1;
        int gridHeightPx = cellHeight * gridHeight;
        setMeasuredDimension(
                resolveSize(gridWidth, widthMeasureSpec),
                resolveSize(gridHeightPx, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 16 dp in pixels, taken off every child's measured size.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        int cWidth = cellWidth;
        int cHeight = cellHeight;
        int columns = getResources().getInteger(numColumnsResId);
        // A negative count becomes a single column.
        if (columns < 0) {
            columns = 1;
        }
        //layout children
        int curLeft = 0, curTop = 0;
        int col = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth() - padding;
            int childHeight = child.getMeasuredHeight() - padding;
            //centre
            int leftPos = curLeft + (cWidth - childWidth) / 2;
            int topPos = curTop + (cHeight - childHeight) / 2;
            //layout child
            child.layout(leftPos, topPos, leftPos + childWidth, topPos + childHeight);

            // This is where we actually set the padding applied to all children
            if (child instanceof CardView) {
                CardView card = (CardView) child;
                // The width param takes the shrunk size, while the height param gets back the full
                // cell height.
                card.getLayoutParams().width = childWidth;
                card.getLayoutParams().height = childHeight + padding;

                // The card's first child must be a RelativeLayout, or the cast throws.
                RelativeLayout content = (RelativeLayout) card.getChildAt(0);
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) content.getLayoutParams();
                params.setMargins(0, 0, padding, padding);
            }
            //calulate col/row/pos stuff
            if (col >= columns - 1) {
                //reset pos
                col = 0;
                curLeft = 0;
                //inc top pos
                curTop += cHeight;
            } else {
                //inc column and left pos
                col++;
                curLeft += cWidth;
            }
        }
    }

    private void recalculateChildren(int parentWidth) {
        cellWidth = getCellWidth(parentWidth);

        // Final cellHeight = cellWidth + text height + padding... also hardcoded, but 'should' be ok
        // It is a little bit dirty to hardode the height of the padding + text, but simple
        // Update it at least with the card layout
        int textHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        // The cell is square plus a fixed strip for the text: at density 2, a 240 px width gives
        // 240 + 56 = 296 px.
        cellHeight = cellWidth + textHeight;
    }

    public int getCellWidth(int parentWidth) {
        int columns = getResources().getInteger(numColumnsResId);
        // For example, 1080 px over 3 columns gives 360 px, which density 2 caps at 240 px.
        int cellWidth = parentWidth / columns;
        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());

        if (cellWidth > maxWidth) {
            return maxWidth;
        }
        return cellWidth;
    }
}
