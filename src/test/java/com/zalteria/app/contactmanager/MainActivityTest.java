/*
 * Drives MainActivity under Robolectric: its list holds a Favorites card first and then one card
 * per account, each with a count, icon, colour and action URI. Tapping a card or a menu item must
 * start the matching screen, and the intents are fed into ListContactsActivity to check the title
 * and totals they produce.
 */
package com.zalteria.app.contactmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.zalteria.app.contactmanager.Model.CardAccount;
import com.zalteria.app.contactmanager.Utils.ColorGenerator;
import com.zalteria.app.contactmanager.View.CardAccountViewer;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MainActivityTest extends ContactsTestBase {

    private MainActivity launch() {
        grantContacts();
        return start(MainActivity.class, new Intent());
    }

    /**
     * Cards are keyed by name, so two cards with one name would collapse into one. The size check
     * of five therefore also proves the names differ.
     */
    private static Map<String, CardAccount> cards(MainActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerv_view);
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) recyclerView.getAdapter();
        Map<String, CardAccount> cards = new HashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CardAccount card = ((CardAccountViewer) adapter.getItem(i)).getItem();
            cards.put(card.getName(), card);
        }
        return cards;
    }

    @Test
    public void showsFavoritesFirstThenOneCardPerAccount() {
        MainActivity activity = launch();
        Map<String, CardAccount> cards = cards(activity);
        assertEquals(5, cards.size());
        // Row 0 must be the Favorites card, its first text the title and the second the count
        // line.
        assertEquals("Favorites", texts(row(activity, 0)).get(0));
        assertEquals("4 contacts", texts(row(activity, 0)).get(1));

        CardAccount google = cards.get("ana@example.com");
        // Two viewers over the same card must be equal with equal hash codes, or a HashSet would
        // not find the second.
        assertTrue(new HashSet<>(Collections.singleton(new CardAccountViewer(google))).contains(new CardAccountViewer(google)));
        assertEquals(2, google.getCount());
        assertEquals(R.drawable.ic_google, google.getIcon());
        // Only the account card's colour is derived from its name via ColorGenerator.MATERIAL;
        // Phone and Telegram use fixed colour resources.
        assertEquals(ColorGenerator.MATERIAL.getColor("ana@example.com"), google.getColorPrimary());
        assertEquals("go://com.google/ana@example.com", google.getAction().toString());

        CardAccount phone = cards.get("Phone");
        assertEquals(2, phone.getCount());
        assertEquals(R.drawable.ic_phone_device, phone.getIcon());
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), phone.getColorPrimary());

        assertEquals(R.drawable.ic_telegram, cards.get("Telegram").getIcon());
        assertEquals(ContextCompat.getColor(activity, R.color.colorTelegramContact), cards.get("Telegram").getColorPrimary());
        assertEquals(1, cards.get("Viber").getCount());
        assertEquals(R.drawable.ic_viber, cards.get("Viber").getIcon());
    }

    @Test
    public void cardTapOpensItsList() {
        MainActivity activity = launch();
        row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListContactsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("go://favorites", intent.getStringExtra(Constants.ARG_ACTION));
        assertEquals("Favorites", intent.getStringExtra(Constants.ARG_TITLE));
        assertEquals(R.drawable.ic_favorite_black_24dp, intent.getIntExtra(Constants.ARG_ICON, 0));

        // The list is started with the very intent the card built, so its extras alone must give
        // the title and totals.
        ListContactsActivity list = start(ListContactsActivity.class, intent);
        assertEquals("Favorites", list.getTitle().toString());
        assertTrue(texts(list.getWindow().getDecorView()).contains("4 contacts · "));
    }

    @Test
    public void menuOpensAllContactsAndAbout() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_all_contacts);
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals("go://listcontacts", all.getStringExtra(Constants.ARG_ACTION));
        ListContactsActivity list = start(ListContactsActivity.class, all);
        assertEquals("All contacts", list.getTitle().toString());
        // All contacts counts six, against four for favorites.
        assertTrue(texts(list.getWindow().getDecorView()).contains("6 contacts · "));

        shadowOf(activity).clickMenuItem(R.id.action_about);
        // The About item must start AboutActivity.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
