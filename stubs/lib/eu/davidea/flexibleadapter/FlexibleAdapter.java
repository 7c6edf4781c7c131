/*
 * Stand-in for FlexibleAdapter (eu.davidea), whose android.support flavour no registry serves: a
 * RecyclerView adapter over IFlexible items with tap and long-press listeners, header rows that
 * can stick to the top, and a FastScroller.
 */
package eu.davidea.flexibleadapter;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.fastscroller.FastScroller;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps every item in one list and rebuilds the shown list after each change; the shown list
 * leaves out IHeader items unless headers are displayed. clear, addItems and the header switch
 * then refresh all rows, while updateItem redraws one. Ids are item hash codes and view types are
 * layout ids. Attaching to a RecyclerView adds the sticky-header decoration, and setFastScroller
 * needs the adapter already attached, since it hands that list to the scroller.
 */
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected OnItemClickListener mItemClickListener;
    protected OnItemLongClickListener mItemLongClickListener;
    /**
     * All items; the rows shown are these, less the headers while headers are not displayed.
     */
    private final List<T> mItems = new ArrayList<>();
    private List<T> mShown = new ArrayList<>();
    private boolean mHeadersShown;
    private boolean mStickyHeaders;
    private RecyclerView mRecyclerView;
    private final StickyHeader mStickyHeader = new StickyHeader();

    public FlexibleAdapter(@Nullable List<T> items, boolean stableIds) {
        setHasStableIds(stableIds);
        if (items != null) {
            mItems.addAll(items);
        }
        show();
    }

    private void show() {
        mShown = new ArrayList<>();
        for (T item : mItems) {
            if (mHeadersShown || !(item instanceof IHeader)) {
                mShown.add(item);
            }
        }
    }

    public T getItem(int position) {
        return position >= 0 && position < mShown.size() ? mShown.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mShown.size();
    }

    @Override
    public long getItemId(int position) {
        return mShown.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return mShown.get(position).getLayoutRes();
    }

    public void clear() {
        mItems.clear();
        show();
        notifyDataSetChanged();
    }

    /**
     * Inserts the items at that position among all items.
     */
    public void addItems(int position, List<T> items) {
        mItems.addAll(Math.min(position, mItems.size()), items);
        show();
        notifyDataSetChanged();
    }

    /**
     * Replaces the equal item and redraws its row.
     */
    public void updateItem(T item) {
        int index = mItems.indexOf(item);
        if (index >= 0) {
            mItems.set(index, item);
            show();
            notifyItemChanged(mShown.indexOf(item));
        }
    }

    public FlexibleAdapter<T> setDisplayHeadersAtStartUp(boolean displayHeaders) {
        mHeadersShown = displayHeaders;
        show();
        notifyDataSetChanged();
        return this;
    }

    public FlexibleAdapter<T> setStickyHeaders(boolean sticky) {
        mStickyHeaders = sticky;
        if (mRecyclerView != null) {
            mRecyclerView.invalidate();
        }
        return this;
    }

    public void setFastScroller(FastScroller fastScroller) {
        fastScroller.setRecyclerView(mRecyclerView);
    }

    /**
     * The text the fast scroller's bubble shows for the row at position.
     */
    public String onCreateBubbleText(int position) {
        return "";
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addItemDecoration(mStickyHeader);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(mStickyHeader);
        mRecyclerView = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        T maker = null;
        for (T item : mShown) {
            if (item.getLayoutRes() == viewType) {
                maker = item;
                break;
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final RecyclerView.ViewHolder holder = maker.createViewHolder(view, this);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // The boolean the listener returns is ignored here, while the library uses it to
            // decide whether the row's activated state toggles.
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemLongClickListener.onItemLongClick(position);
                return true;
            }
            return false;
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mShown.get(position).bindViewHolder(this, holder, position, Collections.emptyList());
    }

    public interface OnItemClickListener {
        /**
         * A tap on the row at position.
         */
        boolean onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Draws the header of the section at the top over the list, pushed up by the next header.
     */
    private class StickyHeader extends RecyclerView.ItemDecoration {
        private RecyclerView.ViewHolder mHolder;

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (!mStickyHeaders || parent.getChildCount() == 0) {
                return;
            }
            int header = parent.getChildAdapterPosition(parent.getChildAt(0));
            while (header >= 0 && !(getItem(header) instanceof IHeader)) {
                header--;
            }
            if (header < 0) {
                return;
            }
            if (mHolder == null || mHolder.getItemViewType() != getItemViewType(header)) {
                mHolder = createViewHolder(parent, getItemViewType(header));
            }
            onBindViewHolder(mHolder, header);
            View view = mHolder.itemView;
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            int top = 0;
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (getItem(parent.getChildAdapterPosition(child)) instanceof IHeader && child.getTop() < view.getHeight()) {
                    top = Math.min(0, child.getTop() - view.getHeight());
                    break;
                }
            }
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
