/*
 * Grid of menu cells whose column count follows the available width. Cell width, an explicit cell
 * height and a column-count resource id come from attributes or fall back to resources. onMeasure
 * divides the width by the cell width, raises the result to the minimum column count, gives each
 * child an equal width and a height 1.25 times that width, then sets the column count before
 * GridLayout measures.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import es.lorroto.allergiepass.R;

public class MenuGridLayout extends GridLayout{

    /**
     * Height-to-width ratio for cells and children. Example: a width of 80 gives 100.
     */
    public final static float HEIGHT_RATIO = 1.25f;

    private static final String TAG = MenuGridLayout.class.getSimpleName();

    private int cellWidth;
    private int cellHeight;
    private int numColumnsResId; // <= 0 falls back to the default number of columns

    public MenuGridLayout(Context context) {
        this(context, null);
    }

    public MenuGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.menuGridLayoutStyle);
    }

    public MenuGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With no attributes the fields stay 0 and the getters below fall back to resources.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuGridLayout);
            cellWidth = a.getDimensionPixelSize(0, (int)getResources().getDimension(R.dimen.menu_default_icon_size));
            // A cell height not given as an attribute is derived from the cell width, e.g. 80
            // gives 100.
            cellHeight = a.getDimensionPixelSize(1, (int)((cellWidth * HEIGHT_RATIO)));
            numColumnsResId = a.getResourceId(2, R.integer.menu_default_columns);
            a.recycle();
        }
    }

    public int getCellWidth() {
        if (cellWidth <= 0)
            cellWidth = (int) getResources().getDimension(R.dimen.menu_default_icon_size);
        return cellWidth;
    }

    public int getCellHeight() {
        // This fallback uses a ratio of 1.15, unlike HEIGHT_RATIO.
        if (cellHeight <= 0)
            cellHeight = (int) (getResources().getDimension(R.dimen.menu_default_icon_size) * 1.15);
        return cellHeight;
    }

    public int getMinNumColumns() {
        return numColumnsResId <= 0 ? getResources().getInteger(R.integer.menu_default_columns) : getResources().getInteger(numColumnsResId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int numColumns = getMinNumColumns();

        int cellWidth = getCellWidth();
        // Example: width 1080 and cell width 200 give 5 columns. With a minimum of 6, the count is
        // raised to 6.
        int widthColumns = width / cellWidth;

        if(widthColumns<numColumns)
            widthColumns=numColumns;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Children of a GridLayout carry GridLayout.LayoutParams, so the cast holds for
            // children added the usual way.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Example: 1080 / 5 = 216, minus margins of 8 and 8, gives a child width of 200 and a
            // height of 250.
            lp.width = width / widthColumns - lp.rightMargin - lp.leftMargin;
            lp.height = (int) (lp.width * HEIGHT_RATIO);
            // Undefined specs let GridLayout place children in order, so fixed positions do not
            // clash with the new column count.
            lp.columnSpec =  spec(UNDEFINED);
            lp.rowSpec = spec(UNDEFINED);
            child.setLayoutParams(lp);
        }
        // If setColumnCount throws IllegalArgumentException, the stack trace is printed and
        // measuring continues.
        try {
            setColumnCount(widthColumns);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
