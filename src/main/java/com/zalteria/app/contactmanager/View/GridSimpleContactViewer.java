/*
 * Shows one SimpleContact as a grid cell with its name and a round avatar in a FlexibleAdapter.
 * Identity comes from the id passed in, not from the contact, so equals and hashCode need that id
 * to be non-null. bindViewHolder reads the wrapped contact's name and photo on every bind, so a
 * contact swapped in with setModelItem appears on the next bind.
 */
package com.zalteria.app.contactmanager.View;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalteria.app.contactmanager.GlideApp;
import com.zalteria.app.contactmanager.Model.SimpleContact;
import com.zalteria.app.contactmanager.R;
import com.zalteria.app.contactmanager.TextDrawable;
import com.zalteria.app.contactmanager.Utils.ColorGenerator;
import com.zalteria.app.contactmanager.Utils.GeneralUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class GridSimpleContactViewer extends AbstractFlexibleItem<GridSimpleContactViewer.SimpleViewHolder> {
    private final static String TAG = GridSimpleContactViewer.class.getSimpleName();

    private String id;
    private SimpleContact modelItem;
    private ColorGenerator generator = ColorGenerator.MATERIAL;

    public GridSimpleContactViewer(String _id, SimpleContact item) {
        id = _id;
        modelItem = item;
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof GridSimpleContactViewer) {
            GridSimpleContactViewer inItem = (GridSimpleContactViewer) inObject;
            return this.getId().equals(inItem.getId());
        }
        return false;
    }

    public String getId() {
            return id;
    }

    @Override
    public int hashCode() {
            return id.hashCode();
    }

    public SimpleContact getModelItem() {
        return modelItem;
    }

    public void setModelItem(SimpleContact modelItem) {
        this.modelItem = modelItem;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.draw_contact_grid;
    }

    @Override
    public SimpleViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new SimpleViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, SimpleViewHolder holder, int position, List payloads) {

        // Starts from the no_name string and keeps it unless the contact has a non-empty name, so
        // the avatar text and colour always have a name to use.
        String displayName = holder.mContext.getString(R.string.no_name);

        if (modelItem.getDisplayName() != null && !modelItem.getDisplayName().isEmpty()){
            displayName = modelItem.getDisplayName();
        }

        holder.mTitle.setText(displayName);


        if (modelItem.getPhoto() != null){
            // A contact photo is loaded circle-cropped, with the generic avatar shown until the
            // photo arrives.
            GlideApp.with(holder.mContext).load(modelItem.getPhoto())
                    .placeholder(R.drawable.avatar_placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.mAvatar);
        }else {
            // Without a photo, two characters from getFirstChars and a colour chosen from the
            // shown name make up a round letter drawable; a nameless contact gets both from the
            // no_name text.
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(GeneralUtils.getFirstChars(displayName, 2), generator.getColor(displayName));
            // Loading an empty string fails, so Glide falls back to the placeholder and the letter
            // drawable stays in the avatar view. No circle crop is applied on this path.
            GlideApp.with(holder.mContext)
                    .load("")
                    .placeholder(drawable)
                    .into(holder.mAvatar);
        }


    }


    /**
     * Caches the cell's title and avatar views, plus the context used for strings and Glide.
     */
    static final class SimpleViewHolder extends FlexibleViewHolder {
        Context mContext;
        TextView mTitle;
        ImageView mAvatar;

        SimpleViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            this.mContext = view.getContext();
            this.mTitle = view.findViewById(R.id.text);
            this.mAvatar = view.findViewById(R.id.avatar);
        }
    }
}
