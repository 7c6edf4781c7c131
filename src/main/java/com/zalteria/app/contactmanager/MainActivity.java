/*
 * Builds a two-column grid of account cards and asks for READ_CONTACTS on create. Only after the
 * permission is granted does it observe the card list from CardAccountController. On a denial the
 * grid stays empty. Each list update replaces every adapter item. A tap on a card, or the
 * all-contacts menu entry, goes through openList, which starts ListContactsActivity with an action
 * uri, a title and an icon.
 */
package com.zalteria.app.contactmanager;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.master.permissionhelper.PermissionHelper;
import com.zalteria.app.contactmanager.Controller.CardAccountController;
import com.zalteria.app.contactmanager.Model.CardAccount;
import com.zalteria.app.contactmanager.View.CardAccountViewer;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: a card for favorites and one for each contact account; a tap on a card
 * lists its contacts.
 */
public class MainActivity extends AppCompatActivity implements PermissionHelper.PermissionCallback {
    /**
     * Request code that PermissionHelper uses to match the permission result to this request.
     */
    private static final int PERM_READ_CONTACT = 512;
    private PermissionHelper permissionHelper;
    private CardAccountAdapter mAdapter;

    /**
     * A null list is ignored, so the grid keeps its previous cards.
     */
    private Observer<List<CardAccount>> mCardsObserver = new Observer<List<CardAccount>>() {
        @Override
        public void onChanged(@Nullable List<CardAccount> cardAccounts) {
            if (cardAccounts != null) {
                List<CardAccountViewer> items = new ArrayList<>();
                for (CardAccount card : cardAccounts) {
                    items.add(new CardAccountViewer(card));
                }
                // Clearing before adding at position 0 replaces the items instead of appending
                // duplicates on each update.
                mAdapter.clear();
                mAdapter.addItems(0, items);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.recyclerv_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new CardAccountAdapter();
        recyclerView.setAdapter(mAdapter);

        // Nothing is loaded here; loading starts in onPermissionGranted.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.READ_CONTACTS}, PERM_READ_CONTACT);
        permissionHelper.request(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_all_contacts:
                // All contacts has no card, so it passes a fixed action uri and the launcher icon.
                openList("go://listcontacts", getString(R.string.all_contacts), R.mipmap.ic_launcher);
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the contacts that the action uri selects, under that title and icon.
     */
    private void openList(String action, String title, int icon) {
        startActivity(new Intent(this, ListContactsActivity.class)
                .putExtra(Constants.ARG_ACTION, action)
                .putExtra(Constants.ARG_TITLE, title)
                .putExtra(Constants.ARG_ICON, icon));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result is required; without it PermissionHelper never calls the granted
        // or denied callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted() {
        // The ViewModel is scoped to this activity. Observing with the activity as owner stops
        // updates when it is destroyed.
        ViewModelProviders.of(this).get(CardAccountController.class).getItemsList(this).observe(this, mCardsObserver);
    }

    @Override
    public void onPermissionDenied() {
    }

    @Override
    public void onPermissionDeniedBySystem() {
    }

    private class CardAccountAdapter extends FlexibleAdapter<CardAccountViewer> implements FlexibleAdapter.OnItemClickListener {

        CardAccountAdapter() {
            super(null, true);
            // Sets the adapter's click listener field so taps reach onItemClick.
            mItemClickListener = this;
        }

        @Override
        public boolean onItemClick(int position) {
            // The adapter holds viewers; getItem on the viewer gives back the wrapped CardAccount.
            CardAccount card = getItem(position).getItem();
            openList(card.getAction().toString(), card.getName(), card.getIcon());
            // Returning false tells FlexibleAdapter not to activate the item, so cards do not stay
            // selected.
            return false;
        }
    }
}
