/*
 * Starts AboutActivity through the shared base and checks the about card. One test checks the
 * card's texts and the intents started by its first nine buttons. The other opens the change log
 * from the last button and checks that both the positive button and Back dismiss it.
 */
package com.zalteria.app.contactmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class AboutActivityTest extends ContactsTestBase {

    /**
     * Collects buttons depth-first in child order, which fixes the indexes the tests rely on. A
     * Button's own children are not searched.
     */
    private static void buttons(View view, List<Button> found) {
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void showsTheCardAndEachButtonStartsItsAction() {
        AboutActivity activity = start(AboutActivity.class, new Intent());
        View card = activity.findViewById(R.id.about_card_holder);
        List<String> texts = texts(card);
        assertTrue(texts.contains("Example Dev"));
        assertTrue(texts.contains("Contact Manager"));
        assertTrue(texts.contains("1.0"));

        List<Button> buttons = new ArrayList<>();
        buttons(card, buttons);
        // Ten buttons: the first nine start activities, and the tenth opens the change log.
        assertEquals(10, buttons.size());
        List<String> started = new ArrayList<>();
        for (Button button : buttons.subList(0, 9)) {
            button.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Share buttons start a chooser, so the shared text is read from the wrapped intent;
            // other buttons are compared by their data uri.
            started.add(intent.getAction().equals(Intent.ACTION_CHOOSER)
                    ? intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT) : intent.getDataString());
        }
        assertTrue(started.contains("market://details?id=com.zalteria.app.contactmanager"));
        assertTrue(started.contains("mailto:dev@mail.example"));
        assertTrue(started.contains("http://apps.example/p/eula.html"));
        assertTrue(started.contains("https://twitter.com/exampledev"));
        // The sixth started intent (index 5) is the share text, which begins with the app name.
        assertTrue(started.get(5).startsWith("Contact Manager "));
    }

    @Test
    public void changeLogShowsTheAssetAndClosesByDoneOrBack() {
        AboutActivity activity = start(AboutActivity.class, new Intent());
        List<Button> buttons = new ArrayList<>();
        buttons(activity.findViewById(R.id.about_card_holder), buttons);
        // The change log button is the last one collected.
        Button changeLog = buttons.get(buttons.size() - 1);

        changeLog.performClick();
        // Settling lets the dialog's posted work run before it is inspected.
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Version 1.0"));
        // The title view comes from appcompat because the dialog is a support AlertDialog.
        assertEquals("change log", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        // After dismissal, no fragment may remain under that tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DiaglogCustomHTML"));

        changeLog.performClick();
        settle();
        Dialog again = ShadowDialog.getLatestDialog();
        // A Back key-down alone has to close the dialog.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertFalse(again.isShowing());
    }
}
