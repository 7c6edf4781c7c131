/*
 * Stand-in for FlexibleAdapter's FastScroller (no registry serves its android.support flavour): a
 * strip beside the list whose drag scrolls the list of its adapter and shows that adapter's bubble
 * text for the row reached.
 */
package eu.davidea.fastscroller;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a plain gray handle and dark bubble in code and reads nothing from attrs. A press within
 * three handle widths of the right edge (24 dp with the 8 dp handle) starts a drag. The drag jumps
 * the list to the row at that fraction of the height and tells listeners true, then false on
 * release. List scrolls move the handle only while no drag is under way.
 */
public class FastScroller extends FrameLayout {
    private final List<OnScrollStateChangeListener> mListeners = new ArrayList<>();
    private final TextView mBubble;
    private final View mHandle;
    private RecyclerView mRecyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        mBubble = new TextView(context);
        mBubble.setGravity(Gravity.CENTER);
        mBubble.setTextColor(Color.WHITE);
        mBubble.setBackgroundColor(Color.DKGRAY);
        mBubble.setVisibility(INVISIBLE);
        addView(mBubble, new LayoutParams(32 * dp, 32 * dp, Gravity.START));
        mHandle = new View(context);
        mHandle.setBackgroundColor(Color.GRAY);
        addView(mHandle, new LayoutParams(8 * dp, 32 * dp, Gravity.END));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int range = view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
                if (!isSelected() && range > 0) {
                    moveTo((float) view.computeVerticalScrollOffset() / range);
                }
            }
        });
    }

    public void addOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        mListeners.add(listener);
    }

    /**
     * A drag that starts on the handle's side of the strip scrolls the list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mRecyclerView == null || event.getX() < getWidth() - 3 * mHandle.getWidth()) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                setSelected(true);
                notifyState(true);
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setSelected(false);
                mBubble.setVisibility(INVISIBLE);
                notifyState(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void notifyState(boolean scrolling) {
        for (OnScrollStateChangeListener listener : mListeners) {
            listener.onFastScrollerStateChange(scrolling);
        }
    }

    private void scrollTo(float y) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, y / getHeight()));
        int position = Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount()));
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        mBubble.setText(((FlexibleAdapter) adapter).onCreateBubbleText(position));
        mBubble.setVisibility(VISIBLE);
        moveTo(fraction);
    }

    private void moveTo(float fraction) {
        float y = fraction * (getHeight() - mHandle.getHeight());
        mHandle.setY(y);
        mBubble.setY(y);
    }

    public interface OnScrollStateChangeListener {
        /**
         * True as a drag starts, false as it ends.
         */
        void onFastScrollerStateChange(boolean scrolling);
    }
}
