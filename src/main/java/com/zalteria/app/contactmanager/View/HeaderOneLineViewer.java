/*
 * Supplies the header rows that FlexibleAdapter places above groups of contacts. The adapter asks
 * for the layout resource, has createViewHolder build a holder, and calls bindViewHolder to put
 * the title into it. Equality by id lets the adapter recognise the same header across updates.
 */
package com.zalteria.app.contactmanager.View;

import android.view.View;
import android.widget.TextView;

import com.zalteria.app.contactmanager.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * The letter header row of the contact lists.
 */
public class HeaderOneLineViewer extends AbstractFlexibleItem<HeaderOneLineViewer.HeaderViewHolder> implements IHeader {
    /**
     * id decides identity; title is only what is shown.
     */
    private String id;
    private String title;

    public HeaderOneLineViewer(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Equality and hashCode use only id, which must be non-null.
     */
    @Override
    public boolean equals(Object inObject) {
        // A null id throws NullPointerException. The title is ignored, so two headers with the
        // same id but different titles are equal.
        return inObject instanceof HeaderOneLineViewer && id.equals(((HeaderOneLineViewer) inObject).id);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals so hashed collections find a header by id.
        return id.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.draw_header_one_line;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // Payloads are ignored, so every bind sets the full title.
        holder.mTitle.setText(title);
    }

    static final class HeaderViewHolder extends FlexibleViewHolder {
        TextView mTitle;

        HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // The title view is looked up once per holder, not on each bind.
            this.mTitle = view.findViewById(R.id.title);
        }
    }
}
