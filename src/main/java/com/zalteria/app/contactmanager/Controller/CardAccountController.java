package com.zalteria.app.contactmanager.Controller;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;

import com.zalteria.app.contactmanager.Model.AccountTypeModel;
import com.zalteria.app.contactmanager.Model.CardAccount;
import com.zalteria.app.contactmanager.R;
import com.zalteria.app.contactmanager.Utils.ColorGenerator;
import com.zalteria.app.contactmanager.Utils.ContactsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class CardAccountController extends ViewModel {
    /**
     * Created lazily by getItemsList or refreshData; it must exist before a task runs because
     * doInBackground posts to it without a null check.
     */
    private MutableLiveData<List<CardAccount>> itemsList;
    /**
     * Holds the most recently started load task; each refresh replaces the reference.
     */
    private GetDataAsyncTask mTask;
    private static final String TAG = CardAccountController.class.getSimpleName();

    /**
     * Only the first call starts a load; later calls return the same LiveData without querying
     * again, so callers use refreshData to reload.
     */
    public MutableLiveData<List<CardAccount>> getItemsList(Context context) {
        if (itemsList == null) {
            itemsList = new MutableLiveData<>();
            refreshData(context);
        }
        return itemsList;
    }

    /**
     * Each call starts a new background task; the LiveData is created first, if missing, so the
     * task has somewhere to post.
     */
    public void refreshData(Context context) {
        Log.i(TAG, "refreshData: ");

        if (itemsList == null) {
            itemsList = new MutableLiveData<>();
        }
        mTask = (GetDataAsyncTask) new GetDataAsyncTask(context).execute();
    }

    private class GetDataAsyncTask extends AsyncTask<Void, Void, Void> {

        private Context mContext;


        @SuppressWarnings("WeakerAccess")
        public GetDataAsyncTask(Context context) {
            this.mContext = context;

        }


        @Override
        protected Void doInBackground(Void... voids) {

            // Built fresh on each run and posted whole, so observers never see a partly filled
            // list.
            List<CardAccount> mList = new ArrayList<>();

            int countContacts;
            int colorPrimary;
            int iconResourceId;
            String name;

            countContacts = ContactsHelper.getFavouritesContactCount(mContext);
            colorPrimary = ResourcesCompat.getColor(mContext.getResources(), R.color.colorFavoriteContact, null);
            iconResourceId = R.drawable.ic_favorite_black_24dp;
            name = mContext.getString(R.string.provider_favorites);

            CardAccount entryGroupContact = new CardAccount(UUID.randomUUID().toString()
                    , Uri.parse("go://favorites")
                    , name
                    , countContacts
                    , iconResourceId
                    , colorPrimary);

            mList.add(entryGroupContact);

            // The HashSet holds one entry per distinct name and type pair, as defined by
            // AccountTypeModel.equals; its iteration order is unspecified, so the cards after
            // favorites have no fixed order.
            HashSet<AccountTypeModel> providers = ContactsHelper.getListAccountType(mContext);

            for (AccountTypeModel provider : providers) {
                Log.d(TAG, "Acoount type: " + provider.getType() + " name:" + provider.getName());
                // The group count is only logged and does not reach the card.
                int groups = ContactsHelper.getGroupsByAccountTypeCount(mContext, provider.getType(), provider.getName());
                Log.d(TAG, "groups: " + groups);

                // Each card starts from the account's own name; the LOCAL_PHONE branch and some
                // app types below replace it with a fixed label.
                name = provider.getName();
                ColorGenerator generator = ColorGenerator.MATERIAL;

                if(provider.getContextType()== AccountTypeModel.ContextType.LOCAL_PHONE) {
                    colorPrimary = ResourcesCompat.getColor(mContext.getResources(), R.color.colorAccent, null);
                    name = mContext.getString(R.string.provider_localphone);
                    iconResourceId = R.drawable.ic_phone_device;
                }else if(provider.getContextType()==AccountTypeModel.ContextType.GOOGLE_ACCOUNT) {
                    // The color is derived from the account name through ColorGenerator.MATERIAL,
                    // so two accounts of this type with different names can get different colors.
                    colorPrimary = generator.getColor(provider.getName());
                    iconResourceId = R.drawable.ic_google;
                }else if(provider.getContextType()==AccountTypeModel.ContextType.APP_ACCOUNT) {
                    // Matches the account type string exactly; any app type not listed falls to
                    // default, with a generic color and icon.
                    switch (provider.getType()) {
                        case "com.whatsapp":
                            colorPrimary = ResourcesCompat.getColor(mContext.getResources(), R.color.colorWhatsappContact, null);

                            iconResourceId = R.drawable.ic_whatsapp;
                            break;
                        case "org.telegram.messenger":
                            colorPrimary = ResourcesCompat.getColor(mContext.getResources(), R.color.colorTelegramContact, null);
                            name = "Telegram";
                            iconResourceId = R.drawable.ic_telegram;
                            break;
                        case "com.google.android.apps.tachyon":
                            colorPrimary = ResourcesCompat.getColor(mContext.getResources(), R.color.colorDuoContact, null);

                            iconResourceId = R.drawable.ic_unknown;
                            break;
                        case "com.google.android.apps.fireball":
                            colorPrimary = ResourcesCompat.getColor(mContext.getResources(), R.color.colorAlloContact, null);

                            iconResourceId = R.drawable.ic_unknown;
                            break;
                        case "jp.naver.line.android":
                            colorPrimary = ResourcesCompat.getColor(mContext.getResources(), R.color.colorLineContact, null);

                            iconResourceId = R.drawable.ic_line;
                            break;
                        case "com.tencent.mm":
                            colorPrimary = ResourcesCompat.getColor(mContext.getResources(), R.color.colorWechatContact, null);

                            iconResourceId = R.drawable.ic_wechat;
                            break;
                        case "com.viber.voip":
                            colorPrimary = ResourcesCompat.getColor(mContext.getResources(), R.color.colorViberContact, null);

                            name = "Viber";
                            iconResourceId = R.drawable.ic_viber;
                            break;
                        default:
                            colorPrimary = ResourcesCompat.getColor(mContext.getResources(), R.color.colorAllContact, null);

                            iconResourceId = R.drawable.ic_unknown;
                            break;
                    }

                }


                countContacts = ContactsHelper.getContactsByAccountTypeCount(mContext, provider.getType(), provider.getName());

                entryGroupContact = new CardAccount(UUID.randomUUID().toString()
                        , Uri.parse("go://" + provider.getType() + "/" + provider.getName())
                        , name
                        , countContacts
                        , iconResourceId
                        , colorPrimary);

                mList.add(entryGroupContact);


            }


            // postValue is used because this runs off the main thread; LiveData delivers the list
            // to observers on the main thread, and if several posts arrive before delivery, only
            // the last is seen.
            itemsList.postValue(mList);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.i(TAG, "onCancelled: ");

        }

    }

}
