/*
 * A collapsible card: a title row with a toggle button, over a body that is either a text block (a
 * main line and up to four extra lines) or a container the caller fills. The constructor reads
 * styled attributes into an ExpandableCardViewModel and inflates the layout. onFinishInflate then
 * binds the views, fills them from the model, picks the body through setMainText and closes it at
 * once. Taps on the button or title call expand or collapse according to the model's isOpen flag.
 * A global-layout listener copies any title text past the last laid-out line into the main text
 * view.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewListener;

public class ExpandableCardView extends CardView implements RecyclerViewItem {

    @BindView(R.id.expandable_button)
    protected ImageView mButton;
    @BindView(R.id.expandable_cardview_title)
    protected TextView titleTv;
    @BindView(R.id.expandable_cardview_text_main)
    protected TextView tvTextMain;
    @BindView(R.id.expandable_cardview_text_b)
    protected TextView tvExtraB;
    @BindView(R.id.expandable_cardview_text_c)
    protected TextView tvExtraC;
    @BindView(R.id.expandable_cardview_text_d)
    protected TextView tvExtraD;
    @BindView(R.id.expandable_cardview_text_e)
    protected TextView tvExtraE;
    @BindView(R.id.expandable_cardview_text_container)
    protected LinearLayout textContainer;
    @BindView(R.id.expandable_cardview_container)
    protected LinearLayout customContainer;

    private View toExpand;
    private ExpandableCardViewModel data;

    public ExpandableCardView(Context context) {
        this(context, null);
        // A card built in code still needs its views bound, filled and closed, so that step is run
        // here after the chained constructors finish.
        onFinishInflate();
    }

    public ExpandableCardView(Context context, AttributeSet attrs) {
        // Falls back to the theme's expandableCardStyle when the XML gives no style.
        this(context, attrs, R.attr.expandableCardStyle);
    }

    public ExpandableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableCardView, defStyleAttr, 0);

        // Attribute indexes: title, main text, extra texts B-E, custom flag
        data = new ExpandableCardViewModel();
        // getString gives null for an attribute that is not set; those nulls are later treated as
        // empty text.
        data.setTitle(attributes.getString(0));
        data.setMainText(attributes.getString(1));
        data.setExtraTextB(attributes.getString(2));
        data.setExtraTextC(attributes.getString(3));
        data.setExtraTextD(attributes.getString(4));
        data.setExtraTextE(attributes.getString(5));
        // Without the flag, the card uses the text body.
        data.setIsCustom(attributes.getBoolean(6, false));

        // The array is recycled only after all seven values are read.
        attributes.recycle();

        // The children must exist before onFinishInflate binds them by id.
        initialize();
    }


    /* RecyclerViewItem methods */

    @Override
    public void initialize() {
        inflate(getContext(), R.layout.expandable_cardview, this);
    }

    @Override
    public void setData(RecyclerViewItemModel data) {
        // Only the model is swapped: views already filled keep their text, and the listeners read
        // the new model from their next call. A model of another class fails the cast.
        this.data = (ExpandableCardViewModel) data;
    }

    @Override
    public RecyclerViewItemModel getData() {
        return null;
    }

    @Override
    public void setInternalClickListener(RecyclerViewListener listener) {
        // Not used in this view
    }


    /* Overriden methods */

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every bound field is null until this runs, so it must precede all the steps below.
        ButterKnife.bind(this);

        ViewTreeObserver vto = titleTv.getViewTreeObserver();
        // After every layout pass, stores the title text past the last laid-out line and, when not
        // empty, shows it in the main text view. For example, with a 40-character title and a last
        // line ending at 30, characters 30 to 39 are stored. If the title has no layout yet, the
        // exception is caught and printed.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // getLayout is null before the title's first layout; the catch below handles
                    // that case.
                    int index = titleTv.getLayout().getLineEnd(titleTv.getLineCount() - 1);
                    data.setNotDisplayed(titleTv.getText().toString().substring(index, titleTv.getText().toString().length()));

                    Log.d("notDisplayed", data.getNotDisplayed());

                    if (!TextUtils.isEmpty(data.getNotDisplayed())) {
                        tvTextMain.setText(data.getNotDisplayed());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A null or empty title becomes an empty string.
        setTitle(data.getTitle());

        // Set the main description text for normal or custom layout depending on the parameter
        setMainText(data.getMainText());

        // Extra lines with no text are hidden rather than left blank.
        setExtraText(tvExtraB, data.getExtraTextB());
        setExtraText(tvExtraC, data.getExtraTextC());
        setExtraText(tvExtraD, data.getExtraTextD());
        setExtraText(tvExtraE, data.getExtraTextE());

        // setMainText must run first, because it picks toExpand. The 1 ms animation closes the
        // body at once, matching isOpen's default of false, so the first tap expands.
        collapse(toExpand, 1);

        View.OnClickListener cardClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips on each tap. A true value runs collapse(), which hides the body and
                // sets the flag false; a false value runs expand(), which shows it.
                if (data.isOpen()) {
                    collapse();
                } else {
                    expand();
                }
            }
        };

        // Button and title share one toggle; setClickListener and removeClickListener replace it.
        mButton.setOnClickListener(cardClick);
        titleTv.setOnClickListener(cardClick);
    }

    /**
     * Picks which container expands and hides the other. A custom card hides the text block
     * entirely. Otherwise, empty text leaves the main view's layout text in place.
     */
    private void setMainText(String text) {
        if (data.isCustom()) {
            toExpand = customContainer;
            textContainer.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(text)) {
                tvTextMain.setText(text);
            }
            toExpand = textContainer;
            customContainer.setVisibility(GONE);
        }
    }


    /* Auxiliary methods */

    private void setExtraText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * The flag is set first, so a tap during the 500 ms animation already sees the new state and
     * reverses it.
     */
    public void collapse() {
        data.setIsOpen(false);
        collapse(toExpand, 500);
        mButton.setImageResource(R.drawable.ic_navigation_expand_more);
    }

    public void expand() {
        data.setIsOpen(true);
        expand(toExpand, 500);
        mButton.setImageResource(R.drawable.ic_navigation_expand_less);
    }

    /**
     * Measures the body at the parent's inner width with no height limit to learn its full height,
     * then grows it from zero. For example, with a target of 300 px, the height is 150 px halfway
     * through.
     */
    private void expand(final View view, int time) {
        //set Visible
        View parent = (View) view.getParent();
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // Height is zeroed before the view is shown, so it does not appear at full size for a
        // frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame uses WRAP_CONTENT instead of the measured pixels, so the body can
                // still resize if its content changes later.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(time);
        view.startAnimation(a);
    }

    /**
     * Shrinks from the current measured height to zero, then hides the view. For example, from 200
     * px a quarter of the way through, the height is 200 - 50 = 150 px. The height param is left
     * at its last shrunk value; expand resets it.
     */
    private void collapse(final View v, int time) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden rather than set to zero height.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(time);
        v.startAnimation(a);
    }

    /**
     * Callers add their own views here for a custom card.
     */
    public LinearLayout getContainer() {
        return customContainer;
    }

    /**
     * Only swaps visibility; toExpand keeps the body chosen in onFinishInflate.
     */
    public void showContainer() {
        customContainer.setVisibility(VISIBLE);
        textContainer.setVisibility(GONE);
    }

    public String getTitle() {
        return data.getTitle();
    }

    public String getNotDisplayed() {
        return data.getNotDisplayed();
    }

    /**
     * From now on, overflow from the title is written into the given view instead of the bound
     * main text view.
     */
    public void setContinuedFontView(TextView fontView) {
        this.tvTextMain = fontView;
    }

    /**
     * The model keeps the raw string, while the view shows it parsed as HTML.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        data.setTitle(title);
        titleTv.setText(Html.fromHtml(title));
    }

    /**
     * Hides the button as well, leaving a card that can't be toggled.
     */
    public void removeClickListener() {
        mButton.setOnClickListener(null);
        titleTv.setOnClickListener(null);
        mButton.setVisibility(GONE);
    }

    /**
     * The caller's listener replaces the toggle, so taps no longer expand or collapse unless the
     * listener calls expand or collapse itself.
     */
    public void setClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
        titleTv.setOnClickListener(listener);
    }
}
