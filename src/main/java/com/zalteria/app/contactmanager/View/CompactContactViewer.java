/*
 * Shows one contact as a compact list row of name and round avatar in a FlexibleAdapter. The item
 * carries a row id, contact id, name, number and photo uri, but bindViewHolder reads only the name
 * and the photo. When binding, it chooses between a Glide-loaded photo and a generated letter
 * avatar. Equality and hash use only the id, so the id must be non-null.
 */
package com.zalteria.app.contactmanager.View;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalteria.app.contactmanager.GlideApp;
import com.zalteria.app.contactmanager.R;
import com.zalteria.app.contactmanager.TextDrawable;
import com.zalteria.app.contactmanager.Utils.ColorGenerator;
import com.zalteria.app.contactmanager.Utils.GeneralUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class CompactContactViewer extends AbstractFlexibleItem<CompactContactViewer.SimpleViewHolder> {
    private final static String TAG = CompactContactViewer.class.getSimpleName();

    private String id;
    private String contactID;
    private String displayName;
    private String number;
    private Uri photo;
    private ColorGenerator generator = ColorGenerator.MATERIAL;

    public CompactContactViewer(String _id, String _contactID, String _displayName, String _number, Uri _photo) {
        id = _id;
        contactID = _contactID;
        displayName = _displayName;
        number = _number;
        photo = _photo;
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof CompactContactViewer) {
            CompactContactViewer inItem = (CompactContactViewer) inObject;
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

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Uri getPhoto() {
        return photo;
    }

    public void setPhoto(Uri photo) {
        this.photo = photo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.draw_contact_compact;
    }

    @Override
    public SimpleViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new SimpleViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, SimpleViewHolder holder, int position, List payloads) {
        // A null or empty name is replaced by the no_name string, so both the title and the avatar
        // always have text to work from.
        String fixDisplayName = displayName;
        if (fixDisplayName == null || fixDisplayName.isEmpty()){
            fixDisplayName = holder.mContext.getString(R.string.no_name);
        }

        holder.mTitle.setText(fixDisplayName);

        // The "#" is added after the title has been set, so it changes only the avatar. A name
        // that looks like a phone number, such as "555-1234", becomes "#555-1234".
        if (Patterns.PHONE.matcher(fixDisplayName).matches()){
            fixDisplayName = "#" + fixDisplayName;
        }

        if (photo != null){
            GlideApp.with(holder.mContext).load(photo)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.mAvatar);
        }else {
            // Every character except "#" and letters is stripped before getFirstChars runs, so
            // "#555-1234" is reduced to "#". The colour is chosen from the full, possibly
            // "#"-prefixed, name.
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(
                            GeneralUtils.getFirstChars(fixDisplayName.replaceAll("[^#\\p{L}]", ""), 2),
                            generator.getColor(fixDisplayName));
            // With a null name, the placeholder resource is loaded over the letter drawable.
            // Otherwise the empty-string model fails, and Glide keeps showing the letter drawable
            // set as the placeholder. An empty but non-null name takes this second path.
            GlideApp.with(holder.mContext)
                    .load((displayName == null ? R.drawable.avatar_placeholder:""))
                    .placeholder(drawable)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.mAvatar);
        }
    }


    /**
     * Caches the row's title and avatar views, plus the context used for strings and Glide.
     */
    static final class SimpleViewHolder extends FlexibleViewHolder {
        Context mContext;
        String contactID;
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
