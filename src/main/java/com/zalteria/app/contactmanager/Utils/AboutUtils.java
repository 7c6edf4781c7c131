/*
 * Builds a material-about card for the given activity and shows it inside a FrameLayout the caller
 * supplies. The profile, app details, links and actions are all set in one builder chain. The
 * change-log action opens a CustomDialogHTML that reads its text from an asset file.
 */
package com.zalteria.app.contactmanager.Utils;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.vansuita.materialabout.builder.AboutBuilder;
import com.vansuita.materialabout.views.AboutView;
import com.zalteria.app.contactmanager.R;

public class AboutUtils {

    /**
     * The built AboutView is appended to the holder's existing children, so calling this twice
     * adds a second card. The holder is made visible only afterwards, so it can start out hidden
     * in the layout.
     */
    public static void loadAbout(final FragmentActivity activity, FrameLayout holderAboutCard) {

        AboutView view = AboutBuilder.with(activity)
                .setPhoto(R.drawable.profile_picture)
                .setCover(R.mipmap.profile_cover)
                .setName("Example Dev")
                .setSubTitle("Mobile Developer")
                .setBrief("I'm warmed of mobile technologies. Ideas maker, curious and nature lover.")
                .setAppIcon(R.mipmap.ic_launcher)
                .setAppName(R.string.app_name)
                .addGooglePlayStoreLink("YOUR_PLAY_STORE_DEVELOPER_ID")
                .addMoreFromMeAction("Example Dev")
                .addGooglePlusLink("+exampledev")
                .addWebsiteLink("http://apps.example/")
                .addFiveStarsAction()
                .setVersionNameAsAppSubTitle()
                .addShareAction(R.string.app_name)
                .setWrapScrollView(true)
                .setLinksAnimated(true)
                .setShowAsCard(true)
                .addTwitterLink("exampledev")
                .addFeedbackAction("dev@mail.example")
                .addPrivacyPolicyAction("http://apps.example/p/eula.html")
                .addChangeLogAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // newInstance appends ".txt" to the second argument, so this dialog loads
                        // the asset changelog.txt.
                        CustomDialogHTML myDiag = CustomDialogHTML.newInstance("change log","changelog",R.mipmap.changelog);
                        // Making the dialog non-cancelable blocks outside touches and the default
                        // back handling. CustomDialogHTML closes it through its Done button and
                        // its own back-key listener.
                        myDiag.setCancelable(false);
                        myDiag.show(activity.getSupportFragmentManager(),"DiaglogCustomHTML");
                    }
                })
                .build();

        holderAboutCard.addView(view);
        holderAboutCard.setVisibility(View.VISIBLE);
    }
}
