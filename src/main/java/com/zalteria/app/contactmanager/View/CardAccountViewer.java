/*
 * Turns one CardAccount into a grid card for a FlexibleAdapter. The adapter inflates
 * draw_item_grid from getLayoutRes and wraps it with createViewHolder, which caches the card's
 * views once. bindViewHolder then fills those views from the wrapped account each time the card is
 * shown. Because identity rests on the account id, two wrappers of the same account count as one
 * item.
 */
package com.zalteria.app.contactmanager.View;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteria.app.contactmanager.GlideApp;
import com.zalteria.app.contactmanager.Model.CardAccount;
import com.zalteria.app.contactmanager.R;
import com.zalteria.app.contactmanager.Utils.ColorsHelper;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class CardAccountViewer extends AbstractFlexibleItem<CardAccountViewer.SimpleViewHolder> {
    private CardAccount item;

    public CardAccountViewer(CardAccount item) {
        this.item = item;
    }

    public CardAccount getItem() {
        return this.item;
    }

    /**
     * Items match, and hash alike, when their accounts have equal ids. This item's account id must
     * not be null.
     */
    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof CardAccountViewer) {
            CardAccountViewer inItem = (CardAccountViewer) inObject;
            return this.item.getId().equals(inItem.item.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return item.getId().hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.draw_item_grid;
    }

    @Override
    public SimpleViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new SimpleViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, SimpleViewHolder holder, int position, List payloads) {
        holder.mTitle.setText(item.getName());
        Resources res = holder.mContext.getResources();
        // getQuantityString picks the plural form that fits the count and fills the count into it;
        // in locales that have a "one" form, a count of 1 selects it.
        String totalContacts = res.getQuantityString(R.plurals.total_contacts, item.getCount(), item.getCount());
        // A second format pass with the same count; a filled-in string that has no format
        // specifiers left comes back unchanged.
        totalContacts = String.format(totalContacts, item.getCount());
        holder.mSummary.setText(totalContacts);
        // A null model makes Glide fail the request at once and show the error drawable, so the
        // account's icon resource is what ends up in mActionIcon.
        GlideApp.with(holder.mContext)
                .load((String)null)
                .error(item.getIcon())
                .into(holder.mActionIcon);
        // The card takes the account's primary colour, and the overflow panel takes a darker shade
        // that ColorsHelper derives from the same colour, so the two always match.
        holder.mCardView.setBackgroundColor(item.getColorPrimary());
        holder.mPanelOverflow.setBackgroundColor(ColorsHelper.getDarkColor(item.getColorPrimary()));
    }

    /**
     * Holds the views looked up once from draw_item_grid, plus the context used for resources and
     * Glide, so binding needs no further view lookups.
     */
    static final class SimpleViewHolder extends FlexibleViewHolder {
        Context mContext;
        TextView mTitle;
        TextView mSummary;
        ImageView mActionIcon;
        CardView mCardView;
        LinearLayout mPanelOverflow;

        SimpleViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            this.mContext = view.getContext();
            this.mTitle = view.findViewById(R.id.title);
            this.mSummary = view.findViewById(R.id.summary);
            this.mActionIcon = view.findViewById(R.id.icon);
            this.mCardView = view.findViewById(R.id.card_view);
            this.mPanelOverflow = view.findViewById(R.id.panel_overflow);
        }
    }
}
