/*
 * Shows a title, a help button and a block of info text that grows and shrinks by animating the
 * layout height of the whole view. Content comes from an InfoTitleExpandableViewModel, either read
 * from XML attributes in the constructor and applied in onFinishInflate, or passed to setData.
 * setData resets the cached height, fills title and text, installs the click toggle and applies
 * the start state without animation. A click calls expand() or collapse(). These measure or reuse
 * expandedHeight, run a ValueAnimator over the height, and on completion viewExpanded() or
 * viewCollapsed() set the final visibilities. Without a title, a collapsed preview of the text
 * takes the title's place.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewListener;
import es.lorroto.hallelujah.views.IconView;

/**
 * Card row with a title, a help icon and info text that slides open and shut. mCollapsed is true
 * while collapsed and false while expanded; expand() and collapse() each act only from the
 * opposite state.
 */
public class InfoTitleExpandableView extends RelativeLayout implements RecyclerViewItem {

    private InfoTitleExpandableViewModel viewModel;

    @BindView(R.id.info_button)
    protected IconView mInfoButton;
    @BindView(R.id.info_title)
    protected TextView infoTitleTv;
    @BindView(R.id.info_text)
    protected TextView mInfoText;
    @BindView(R.id.info_text_collapsed)
    protected TextView mInfoTextCollapsed;

    /**
     * Fully expanded height in pixels, cached on the first expand or collapse and cleared when the
     * data or width changes; -1 means not measured yet.
     */
    private int  expandedHeight = -1;
    /**
     * Starts false, so a view whose data has not set a start state counts as expanded and the
     * first click collapses it.
     */
    private boolean mCollapsed;


    /**
     * The view model created here keeps startCollpased false, so onFinishInflate would show the
     * view expanded.
     */
    public InfoTitleExpandableView(Context context) {
        super(context);
        viewModel=new InfoTitleExpandableViewModel();
        initialize();
    }

    /**
     * Attribute index 0 is the title, 1 the text and 3 the start state, which defaults to
     * collapsed. viewModel has no initializer, so it is still null after super() and a new model
     * is always made here.
     */
    public InfoTitleExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InfoTitleExpandableView, defStyle, 0);
        if(viewModel==null) viewModel=new InfoTitleExpandableViewModel();
        viewModel.setInfoText(a.getString(1));
        viewModel.setInfoTitle(a.getString(0));
        viewModel.setStartCollpased(a.getBoolean(3, true));
        a.recycle();
        initialize();
    }

    public InfoTitleExpandableView(Context context, AttributeSet attrs) {
        this(context,attrs,R.attr.infoTitleStyle);
    }

    @Override
    public void initialize() {
        // inflate() with this as root attaches the layout's children to this view and returns
        // this, so the binding finds them among its own children.
        View infoTitleFragment=inflate(getContext(),R.layout.info_title,this);
        ButterKnife.setDebug(true);
        ButterKnife.bind(this, infoTitleFragment);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the model filled from XML attributes once the children exist. setData needs the
        // bound views and a non-null model.
        this.setData(viewModel);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes how the text wraps, so the cached expanded height no longer fits and
        // is measured again on the next expand.
        if (w != oldw) expandedHeight = -1;
    }


    public void expand() {
        if (mCollapsed) {
            mCollapsed = false;
            // The collapsed height, where the animation starts and the base of the expanded
            // height.
            final int start = this.getHeight();

            mInfoButton.setImageResource(R.drawable.ic_cancel);
            mInfoButton.setIconColor(mInfoButton.getContext().getResources().getColor(R.color.dark_red));

            // Measures the full text at exactly the current width, capped at 1000 px, to learn how
            // tall it is when shown.
            mInfoText.measure(
                    MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST)
            );

            // Only the first expansion measures; later ones reuse the cached height until the
            // data or width changes.
            if(expandedHeight==-1) {
                // Example: collapsed height 120 and text measuring 300 give 420. With no title the
                // text replaces the collapsed preview instead of adding to it, so the target is
                // just 300.
                expandedHeight=start+mInfoText.getMeasuredHeight();
                if (TextUtils.isEmpty(viewModel.getInfoTitle()))
                {
                    expandedHeight=mInfoText.getMeasuredHeight();
                }
            }

            ValueAnimator slideAnimator = slideAnimator(this, start, expandedHeight);
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The full text is made visible at the start so it is revealed as the height
                    // grows, and the preview is hidden but keeps its space.
                    mInfoText.setVisibility(VISIBLE);
                    mInfoTextCollapsed.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                   mInfoText.setVisibility(VISIBLE);
                    viewExpanded();

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            slideAnimator.start();
        }
    }

    /**
     * Final expanded state. The title is hidden only when empty and is never made visible here,
     * since viewCollapsed sets that.
     */
    private void viewExpanded()
    {

        mCollapsed=false;
        if (TextUtils.isEmpty(viewModel.getInfoTitle()))
        {
            infoTitleTv.setVisibility(GONE);
        }

        mInfoTextCollapsed.setVisibility(View.INVISIBLE);
        mInfoText.setVisibility(VISIBLE);
    }

    /**
     * Final collapsed state. Without a title the preview text stands in the title's place; with a
     * title the preview is INVISIBLE, keeping its space. The full text is GONE.
     */
    private void viewCollapsed()
    {
        mCollapsed=true;
        if (TextUtils.isEmpty(viewModel.getInfoTitle()))
        {
            mInfoTextCollapsed.setVisibility(VISIBLE);
            infoTitleTv.setVisibility(GONE);
        }else{
            infoTitleTv.setVisibility(VISIBLE);
            mInfoTextCollapsed.setVisibility(View.INVISIBLE);
        }
        mInfoText.setVisibility(GONE);

    }

    public void collapse() {
        if (!mCollapsed) {
            mCollapsed = true;
            // If the view was never expanded but has been laid out, its current height is taken as
            // the expanded height.
            if(expandedHeight==-1 && this.getHeight()>0)
                expandedHeight=this.getHeight();

            // Before layout the height is 0, so the collapsed state is applied without animating.
            if (expandedHeight > 0) {

                // Example: expanded 420 with the full text 300 tall ends at 120. With no title,
                // 300 - 300 plus a 60 px preview ends at 60.
                int end=expandedHeight - mInfoText.getHeight();

                if (TextUtils.isEmpty(viewModel.getInfoTitle()))
                {
                    end+=mInfoTextCollapsed.getMeasuredHeight();
                }

                mInfoButton.setImageResource(R.drawable.ic_help);
                mInfoButton.setIconColor(mInfoButton.getContext().getResources().getColor(R.color.title_grey));


                ValueAnimator slideAnimator = slideAnimator(this, expandedHeight, end);
                slideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Visibilities change only when the animation ends, so the text stays
                        // visible while the height shrinks.
                        viewCollapsed();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                slideAnimator.start();
            } else {
                viewCollapsed();
            }
        }
    }

    /**
     * Returns an unstarted animator that writes each integer step into the view group's layout
     * height. Callers add listeners and start it.
     */
    private ValueAnimator slideAnimator(final ViewGroup viewGroup, int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                // Before the view is attached, layout params can be null and the step is skipped,
                // leaving the height as it is.
                if(layoutParams!=null) {
                    layoutParams.height = value;
                    viewGroup.setLayoutParams(layoutParams);
                }
            }
        });
        return animator;
    }

    /**
     * Reapplies the visibilities for the current state after content changes and asks for a new
     * layout.
     */
    private void refresh() {
        if (mCollapsed){
            viewCollapsed();
        }else{
            viewExpanded();
        }
        requestLayout();
    }


    public String getInfoTitle() {
        return viewModel.getInfoTitle();
    }

    /**
     * An empty or null title is stored as "" and the title TextView keeps its old text, which
     * refresh hides when empty. Html.fromHtml(...).toString() strips markup to plain text.
     */
    public void setInfoTitle(String infoTitle) {
        if (TextUtils.isEmpty(infoTitle))
        {
            viewModel.setInfoTitle("");
        }else {
            viewModel.setInfoTitle(infoTitle);
            infoTitleTv.setText(Html.fromHtml(viewModel.getInfoTitle()).toString());
        }
        refresh();
    }

    public String getInfoText() {
        return viewModel.getInfoText();
    }

    /**
     * Must run after setInfoTitle, because the collapsed preview is filled only when the title is
     * already empty. An empty text hides the help button, and the click listener then ignores
     * clicks.
     */
    public void setInfoText(String infoText) {
        if (TextUtils.isEmpty(infoText)){
            infoText="";

        }
        viewModel.setInfoText(infoText);
        if (!TextUtils.isEmpty(infoText)) {
            mInfoButton.setVisibility(VISIBLE);
            mInfoText.setText(Html.fromHtml(viewModel.getInfoText()).toString());
            if (TextUtils.isEmpty(viewModel.getInfoTitle()))
            {
                mInfoTextCollapsed.setText(Html.fromHtml(viewModel.getInfoText()).toString());

            }
        }else{
            mInfoButton.setVisibility(GONE);
        }
    }


    /**
     * data must be an InfoTitleExpandableViewModel or the cast throws ClassCastException. null
     * leaves the view unchanged.
     */
    @Override
    public void setData(RecyclerViewItemModel data) {
        if (data!=null){
            viewModel= (InfoTitleExpandableViewModel) data;
            expandedHeight=-1;
            setInfoTitle(viewModel.getInfoTitle());
            setInfoText(viewModel.getInfoText());
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(viewModel.getInfoText())) {
                        // A click while collapsed expands.
                        if (mCollapsed) {
                            expand();
                        } else {
                            collapse();
                        }
                    }
                }
            });
            // Applies the start state directly, without animation, and sets mCollapsed to match.
            if (viewModel.isStartCollpased())
            {
                viewCollapsed();
            }else{
                viewExpanded();
            }
        }
    }

    @Override
    public InfoTitleExpandableViewModel getData() {
        return viewModel;
    }

    /**
     * No-op: clicks are handled inside the view by the listener set in setData.
     */
    @Override
    public void setInternalClickListener(RecyclerViewListener recyclerViewListener) {
    }
}
