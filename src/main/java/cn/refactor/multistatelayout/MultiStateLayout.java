/*
 * A frame that shows one state at a time: its own XML children form the content state, and each
 * other state gets a single view inflated from a layout attribute. The constructor only reads
 * attributes. onFinishInflate applies the starting state once the XML children are attached.
 * setState adds a missing state view, tags it with that state's id, then keeps visible only the
 * children whose id maps to the requested state; children with any other id count as content.
 * canScrollVertically answers for whichever children are visible.
 */
package cn.refactor.multistatelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows its own children for the content state, and for each other state the layout that its
 * layout_* attribute names, inflated on first use.
 */
public class MultiStateLayout extends FrameLayout {
    /**
     * These values are indexes into STATE_IDS and mLayouts, so only 0 to 4 are valid; any other
     * non-content value throws ArrayIndexOutOfBoundsException in setState.
     */
    public static final int CONTENT = 0;
    public static final int EMPTY = 1;
    public static final int LOADING = 2;
    public static final int ERROR = 3;
    public static final int NETWORK_ERROR = 4;

    /**
     * Ids given to inflated state views. The id lookup in setState starts at EMPTY, so the entry
     * at CONTENT is never matched.
     */
    private static final int[] STATE_IDS = {R.id.normal, R.id.empty, R.id.loading, R.id.error, R.id.network_error};

    /**
     * The CONTENT slot stays 0, so content is never inflated. A 0 for any other state means no
     * layout, and that state then hides every child.
     */
    private final int[] mLayouts = new int[STATE_IDS.length];
    private final boolean mAnimEnable;
    private final int mAnimDuration;
    private int mState;

    public MultiStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateLayout);
        mLayouts[EMPTY] = a.getResourceId(R.styleable.MultiStateLayout_layout_empty, 0);
        mLayouts[LOADING] = a.getResourceId(R.styleable.MultiStateLayout_layout_loading, 0);
        mLayouts[ERROR] = a.getResourceId(R.styleable.MultiStateLayout_layout_error, 0);
        mLayouts[NETWORK_ERROR] = a.getResourceId(R.styleable.MultiStateLayout_layout_network_error, 0);
        mAnimEnable = a.getBoolean(R.styleable.MultiStateLayout_animEnable, false);
        mAnimDuration = a.getInt(R.styleable.MultiStateLayout_animDuration, 300);
        // Only stored here, because the XML children are not attached until onFinishInflate.
        mState = a.getInt(R.styleable.MultiStateLayout_state, CONTENT);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setState(mState);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        // findViewById searches the whole subtree, so the view is inflated on first use and reused
        // on later calls.
        if (state != CONTENT && mLayouts[state] != 0 && findViewById(STATE_IDS[state]) == null) {
            // With attachToRoot false, the view gets this FrameLayout's layout params but is added
            // only after its id is set.
            View view = LayoutInflater.from(getContext()).inflate(mLayouts[state], this, false);
            view.setId(STATE_IDS[state]);
            addView(view);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childState = CONTENT;
            // A child whose id matches no state id keeps CONTENT.
            for (int s = EMPTY; s < STATE_IDS.length; s++) {
                if (child.getId() == STATE_IDS[s]) {
                    childState = s;
                }
            }
            boolean shown = childState == state;
            // Only views that become visible fade in. For example, on LOADING to CONTENT with
            // animation on, the GONE content children go from alpha 0 to 1 over 300 ms by default.
            if (shown && mAnimEnable && child.getVisibility() != VISIBLE) {
                child.setAlpha(0f);
                child.animate().alpha(1f).setDuration(mAnimDuration);
            }
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /**
     * Scrolls as its visible content does, so that a parent's pull to refresh waits for the list to
     * reach its top.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // GONE state views are skipped, so only the current state's views decide.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE && getChildAt(i).canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }
}
