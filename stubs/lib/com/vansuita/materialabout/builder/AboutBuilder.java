/*
 * Stand-in for material-about-library's AboutBuilder, which no registry serves: builds an about
 * view with a cover, the author's photo, name, subtitle and brief, the app's icon, name and
 * subtitle, and a labelled button for each link and action.
 */
package com.vansuita.materialabout.builder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vansuita.materialabout.views.AboutView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AboutBuilder {
    private final Context mContext;
    private int mPhoto;
    private int mCover;
    private int mAppIcon;
    private String mName;
    private String mSubTitle;
    private String mBrief;
    private String mAppName;
    private String mAppSubTitle;
    private boolean mWrapScrollView;
    private boolean mLinksAnimated;
    private boolean mShowAsCard;
    private final Map<String, View.OnClickListener> mLinks = new LinkedHashMap<>();

    private AboutBuilder(Context context) {
        mContext = context;
    }

    public static AboutBuilder with(Context context) {
        return new AboutBuilder(context);
    }

    public AboutBuilder setPhoto(int photo) {
        mPhoto = photo;
        return this;
    }

    public AboutBuilder setCover(int cover) {
        mCover = cover;
        return this;
    }

    public AboutBuilder setName(String name) {
        mName = name;
        return this;
    }

    public AboutBuilder setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        return this;
    }

    public AboutBuilder setBrief(String brief) {
        mBrief = brief;
        return this;
    }

    public AboutBuilder setAppIcon(int appIcon) {
        mAppIcon = appIcon;
        return this;
    }

    public AboutBuilder setAppName(int appName) {
        mAppName = mContext.getString(appName);
        return this;
    }

    /**
     * The installed versionName becomes the app's subtitle.
     */
    public AboutBuilder setVersionNameAsAppSubTitle() {
        try {
            mAppSubTitle = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mAppSubTitle = null;
        }
        return this;
    }

    public AboutBuilder setWrapScrollView(boolean wrapScrollView) {
        mWrapScrollView = wrapScrollView;
        return this;
    }

    public AboutBuilder setLinksAnimated(boolean linksAnimated) {
        mLinksAnimated = linksAnimated;
        return this;
    }

    public AboutBuilder setShowAsCard(boolean showAsCard) {
        mShowAsCard = showAsCard;
        return this;
    }

    public AboutBuilder addGooglePlayStoreLink(String developerId) {
        return addLink("Google Play", view("https://play.google.com/store/apps/dev?id=" + developerId));
    }

    public AboutBuilder addMoreFromMeAction(String developerName) {
        return addLink("More apps", view("https://play.google.com/store/apps/developer?id=" + Uri.encode(developerName)));
    }

    public AboutBuilder addGooglePlusLink(String user) {
        return addLink("Google+", view("https://plus.google.com/" + user));
    }

    public AboutBuilder addWebsiteLink(String url) {
        return addLink("Website", view(url));
    }

    public AboutBuilder addTwitterLink(String user) {
        return addLink("Twitter", view("https://twitter.com/" + user));
    }

    public AboutBuilder addFiveStarsAction() {
        return addLink("Rate", view("market://details?id=" + mContext.getPackageName()));
    }

    public AboutBuilder addShareAction(int appTitle) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                mContext.getString(appTitle) + " https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        return addLink("Share", Intent.createChooser(share, "Share"));
    }

    public AboutBuilder addFeedbackAction(String email) {
        return addLink("Feedback", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, mAppName));
    }

    public AboutBuilder addPrivacyPolicyAction(String url) {
        return addLink("Privacy policy", view(url));
    }

    public AboutBuilder addChangeLogAction(View.OnClickListener listener) {
        mLinks.put("Change log", listener);
        return this;
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private AboutBuilder addLink(String label, final Intent intent) {
        mLinks.put(label, v -> mContext.startActivity(intent));
        return this;
    }

    public AboutView build() {
        int dp = Math.round(mContext.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView cover = new ImageView(mContext);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setImageResource(mCover);
        content.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120 * dp));
        ImageView photo = new ImageView(mContext);
        photo.setImageResource(mPhoto);
        content.addView(photo, new LinearLayout.LayoutParams(72 * dp, 72 * dp));
        addText(content, mName, 20, Typeface.BOLD);
        addText(content, mSubTitle, 14, Typeface.NORMAL);
        addText(content, mBrief, 14, Typeface.ITALIC);
        ImageView appIcon = new ImageView(mContext);
        appIcon.setImageResource(mAppIcon);
        content.addView(appIcon, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        addText(content, mAppName, 16, Typeface.BOLD);
        addText(content, mAppSubTitle, 14, Typeface.NORMAL);
        int delay = 0;
        // Each link and action becomes a plain Button with a fixed English label and no icon,
        // shown in the order it was added, since a LinkedHashMap keeps insertion order. Adding the
        // same label twice keeps only the later listener. This differs from the library, which
        // shows an icon for each link.
        for (Map.Entry<String, View.OnClickListener> link : mLinks.entrySet()) {
            Button button = new Button(mContext);
            button.setText(link.getKey());
            button.setOnClickListener(link.getValue());
            content.addView(button);
            if (mLinksAnimated) {
                button.setAlpha(0f);
                button.animate().alpha(1f).setStartDelay(delay += 50).setDuration(300);
            }
        }
        View root = content;
        if (mShowAsCard) {
            CardView card = new CardView(mContext);
            card.setUseCompatPadding(true);
            card.addView(root);
            root = card;
        }
        if (mWrapScrollView) {
            ScrollView scroll = new ScrollView(mContext);
            scroll.addView(root);
            root = scroll;
        }
        AboutView about = new AboutView(mContext);
        about.addView(root);
        return about;
    }

    private void addText(LinearLayout parent, String text, int size, int style) {
        if (text != null) {
            TextView view = new TextView(mContext);
            view.setText(text);
            view.setTextSize(size);
            view.setTypeface(null, style);
            view.setGravity(Gravity.CENTER);
            parent.addView(view);
        }
    }
}
