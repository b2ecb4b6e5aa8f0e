/*
 * A composite form field: an EditText inside a floating-label layout, plus an info button that
 * shows or hides an explanatory text. The hint, the info text and the line count come from styled
 * attributes. The constructor reads those attributes and then runs onFinishInflate itself, which
 * rebuilds the children, binds the fields and leaves the view collapsed. Each tap on the button
 * calls expand or collapse depending on mCollapsed, and both animate this view's own layout height
 * through slideAnimator. Callers read and write the entered text through the inner EditText.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.hallelujah.views.IconView;

public class InfoEditText extends RelativeLayout {

    @BindView(R.id.info_button)
    protected IconView mInfoButton;

    @BindView(R.id.info_edittext)
    protected EditText mInfoEditText;

    @BindView(R.id.info_text)
    protected TextView mInfoText;

    @BindView(R.id.info_floatlabel)
    protected FloatLabelLayout mInfoFloatLabel;

    private String infoText;
    private String infoEditTextHint;
    private int infoEditLines;
    private boolean mCollapsed = false;

    public InfoEditText(Context context, AttributeSet attrs) {
        // Uses the infoTitleStyle theme attribute as the default style when the view is inflated
        // from XML.
        this(context, attrs, R.attr.infoTitleStyle);
    }

    public InfoEditText(Context context) {
        this(context, null);
    }

    public InfoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Indices are positions in the InfoTitleExpandableView styleable: 0 is the hint, 1 the
        // info text, 2 the line count, which defaults to 1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InfoTitleExpandableView, defStyle,
                0);
        infoText = a.getString(1);
        infoEditTextHint = a.getString(0);
        infoEditLines = a.getInt(2, 1);
        a.recycle();
        // Builds the children even when the view is created from code; when it is inflated from
        // XML the framework calls onFinishInflate again.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clears any children from an earlier call, so a second call does not add a duplicate
        // layout.
        removeAllViews();
        inflate(getContext(), R.layout.info_edittext, this);
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(infoEditTextHint)) {
            mInfoEditText.setHint(infoEditTextHint);
        }
        if (!TextUtils.isEmpty(infoText)) {
            mInfoText.setText(infoText);
        }
        else {
            // With no info text there is nothing to expand, so the toggle button is hidden.
            mInfoButton.setVisibility(GONE);
        }
        mInfoFloatLabel.setHint(infoEditTextHint);

        mInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCollapsed) {
                    expand();
                }
                else {
                    collapse();
                }
            }
        });
        mInfoEditText.setLines(infoEditLines);
        // Starts collapsed: the info text is gone and mCollapsed is true.
        viewCollapsed();
    }

    private void viewExpanded() {
        mCollapsed = false;
        mInfoText.setVisibility(VISIBLE);
    }

    private void viewCollapsed() {
        mCollapsed = true;
        mInfoText.setVisibility(GONE);
    }

    public void expand() {

        // mCollapsed flips at once rather than at the animation's end, so a tap during the
        // animation takes the collapse branch.
        if (mCollapsed) {
            mCollapsed = false;

            // Converts 16dp to pixels; at a density of 2.0 this is 32px.
            int h1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics());
            // Taken as the current height: for example, a 100px label plus 32px gives 132px.
            int collapseHeight = mInfoFloatLabel.getHeight() + h1;
            mInfoButton.setImageResource(R.drawable.ic_cancel);
            int color = mInfoButton.getContext().getResources().getColor(R.color.dark_red);
            mInfoButton.setIconColor(color);
            //measure the info text to know the height to expand to
            mInfoText.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
            // The target is the collapsed height (float label plus 16dp) plus the text's full
            // height at this view's width, capped at 1000px.
            int expandHeight = collapseHeight + mInfoText.getMeasuredHeight();

            // With a 100px label and text measuring 80px, the view's height animates from 132 to
            // 212.
            ValueAnimator va = slideAnimator(this, collapseHeight, expandHeight);
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Shows the text as soon as the height starts growing, so it is revealed
                    // during the slide.
                    mInfoText.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mInfoText.setVisibility(VISIBLE);
                    viewExpanded();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            va.start();
        }

    }

    public void collapse() {

        if (!mCollapsed) {
            mCollapsed = true;

            // Holds 16dp in pixels at first, then is reused below as the target height.
            int finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics());
            int expandHeight = mInfoFloatLabel.getHeight() + mInfoText.getHeight() + finalHeight;
            // The target is the label plus 16dp: 100 + 80 + 32 = 212 shrinks to 132.
            finalHeight = expandHeight - mInfoText.getHeight();

            // The icon change and the animation happen only for a positive height, but mCollapsed
            // is already true either way.
            if (expandHeight > 0) {
                mInfoButton.setImageResource(R.drawable.ic_help);
                int color = mInfoButton.getContext().getResources().getColor(R.color.title_grey);
                mInfoButton.setIconColor(color);

                ValueAnimator va = slideAnimator(this, expandHeight, finalHeight);
                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The text is hidden only after the shrink ends, so it stays visible while
                        // the height drops.
                        viewCollapsed();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                va.start();
            }
        }
    }

    /**
     * Animates an int from start to end and writes each value into viewGroup's layout height.
     * Nothing is resized while the view has no layout params.
     */
    private ValueAnimator slideAnimator(final ViewGroup viewGroup, int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = value;
                    viewGroup.setLayoutParams(layoutParams);
                }
            }
        });
        return animator;
    }

    public String getInfoEditText() {
        // Returns plain characters; any styling spans set by setInfoEditText are dropped.
        return mInfoEditText.getText().toString();
    }

    public void setInfoEditText(String Title) {
        // A null or empty argument becomes "", which clears the field.
        String info = "";
        if (!TextUtils.isEmpty(Title)) {
            info = Title;
        }
        // The value is parsed as HTML, so tags become styled text rather than showing literally.
        mInfoEditText.setText(Html.fromHtml(info));
    }

    public EditText getEditText() {
        return mInfoEditText;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mInfoEditText.addTextChangedListener(watcher);
    }
}
