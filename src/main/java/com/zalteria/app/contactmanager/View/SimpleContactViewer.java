/*
 * Shows one SimpleContact as a list row in a FlexibleAdapter, with name, phone number, phone-type
 * label and a round avatar. Each bind recomputes the three texts from the wrapped contact, falling
 * back to no_name and to empty strings. It then either loads the photo or builds a letter avatar
 * from the shown name. Identity comes from the id passed in, so equals and hashCode need that id
 * to be non-null.
 */
package com.zalteria.app.contactmanager.View;

import android.content.Context;
import android.provider.ContactsContract;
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

public class SimpleContactViewer extends AbstractFlexibleItem<SimpleContactViewer.SimpleViewHolder> {
    private final static String TAG = SimpleContactViewer.class.getSimpleName();

    private String id;
    private SimpleContact modelItem;
    private ColorGenerator generator = ColorGenerator.MATERIAL;

    public SimpleContactViewer(String _id, SimpleContact item) {
        id = _id;
        modelItem = item;
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof SimpleContactViewer) {
            SimpleContactViewer inItem = (SimpleContactViewer) inObject;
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
        return R.layout.draw_contact_simple;
    }

    @Override
    public SimpleViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new SimpleViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, SimpleViewHolder holder, int position, List payloads) {

        // These defaults cover a contact that has no name or no number: the title reads no_name,
        // and the number and label stay empty.
        String displayName = holder.mContext.getString(R.string.no_name);
        String displayNumber = "";
        String displayLabel = "";

        if (modelItem.getDisplayName() != null && !modelItem.getDisplayName().isEmpty()){
            displayName = modelItem.getDisplayName();
        }
        // A number and label are shown only when the contact has a phone entry with non-empty
        // text. The entry's getNumber must not return null here.
        if (modelItem.getPhoneNumber() != null && !modelItem.getPhoneNumber().getNumber().isEmpty()){
            int typeNumber = modelItem.getPhoneNumber().getType();
            displayNumber = modelItem.getPhoneNumber().getNumber();

            // Any type but custom selects the string resource named "phone_type_" plus the type,
            // so type 2 looks up "phone_type_2". A custom type uses the label stored with the
            // number instead.
            if (typeNumber != ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM){
                displayLabel = GeneralUtils.getStringResourceByName(holder.mContext, "phone_type_" + typeNumber);
            }else {
                displayLabel = modelItem.getPhoneNumber().getLabel();
            }
        }

        // All three text views are set on every bind, including the empty ones, so a recycled
        // holder never keeps another contact's number or label.
        holder.mTitle.setText(displayName);
        holder.mSummary.setText(displayNumber);
        holder.mExtra.setText(displayLabel);


        if (modelItem.getPhoto() != null){
            // A contact photo is loaded circle-cropped, with the generic avatar shown until the
            // photo arrives.
            GlideApp.with(holder.mContext).load(modelItem.getPhoto())
                    .placeholder(R.drawable.avatar_placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.mAvatar);
        }else {
            // The letter drawable is built from the shown name, so a nameless contact gets
            // characters and colour taken from the no_name text.
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(GeneralUtils.getFirstChars(displayName, 2), generator.getColor(displayName));
            // Loading an empty string fails, so Glide falls back to the placeholder and the letter
            // drawable stays visible.
            GlideApp.with(holder.mContext)
                    .load("")
                    .placeholder(drawable)
                    .into(holder.mAvatar);
        }


    }


    /**
     * Caches the row's three text views and the avatar, plus the context used for string lookup
     * and Glide.
     */
    static final class SimpleViewHolder extends FlexibleViewHolder {
        Context mContext;
        TextView mTitle;
        TextView mSummary;
        TextView mExtra;
        ImageView mAvatar;

        SimpleViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            this.mContext = view.getContext();
            this.mTitle = view.findViewById(R.id.text);
            this.mSummary = view.findViewById(R.id.text2);
            this.mExtra = view.findViewById(R.id.text3);
            this.mAvatar = view.findViewById(R.id.avatar);
        }
    }
}
