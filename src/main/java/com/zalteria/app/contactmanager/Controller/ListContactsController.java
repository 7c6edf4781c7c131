/*
 * Loads the contact list for one source on a background AsyncTask and publishes it through
 * LiveData. The source is either favorites, all available contacts, or the contacts of a single
 * account type and name. Callers set provider, plus accountType and accountName for the account
 * case, then call refreshData or getLiveDataItemsList, and GetDataAsyncTask reads those fields
 * when it runs. isTaskRunning turns true on the main thread before the query and false after it.
 * itemsList keeps the last loaded list for direct reads.
 */
package com.zalteria.app.contactmanager.Controller;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalteria.app.contactmanager.Contacts;
import com.zalteria.app.contactmanager.Model.SimpleContact;
import com.zalteria.app.contactmanager.Utils.ContactsHelper;

import java.util.ArrayList;
import java.util.List;

public class ListContactsController extends ViewModel {

    private MutableLiveData<List<SimpleContact>> mutableItemsList;
    /**
     * Created eagerly so observers can attach before any load; it has no value until the first
     * task starts.
     */
    private MutableLiveData<Boolean> isTaskRunning = new MutableLiveData<>();
    private GetDataAsyncTask mTask;

    /**
     * Returns the list from the latest load; it is null before any task has run and an empty list
     * while a query is in progress, since doInBackground assigns it from the background thread.
     */
    public List<SimpleContact> getItemsList() {
        return itemsList;
    }

    private List<SimpleContact> itemsList;

    private int provider; //Provider where retrieve list of contacts 0=Default_Favorites / 1=Available Contacts/ 2=Contact Filtered
    private String accountType;
    private String accountName;
    /**
     * Only stored and returned here; the controller does not use it when loading.
     */
    private int listTypeView = Contacts.View.COMPACT;
    private static final String TAG = ListContactsController.class.getSimpleName();


    /**
     * Creates the LiveData and starts a load only when neither this nor refreshData has run yet;
     * later calls return the same instance.
     */
    public MutableLiveData<List<SimpleContact>> getLiveDataItemsList(Context context) {
        if (mutableItemsList == null) {
            mutableItemsList = new MutableLiveData<>();
            refreshData(context);
        }

        return mutableItemsList;
    }

    /**
     * provider, accountType and accountName are read when the task runs, so set them before
     * calling this. Called first, it creates the LiveData that the load posts to.
     */
    public void refreshData(Context context) {
        Log.i(TAG, "refreshData: ");
        if (mutableItemsList == null) {
            mutableItemsList = new MutableLiveData<>();
        }

        mTask = (GetDataAsyncTask) new GetDataAsyncTask(context).execute();
    }

    //Getters and Setters


    public int getListTypeView() {
        return listTypeView;
    }

    public void setListTypeView(int listTypeView) {
        this.listTypeView = listTypeView;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public MutableLiveData<Boolean> getIsTaskRunning() {
        return isTaskRunning;
    }

    @Override
    protected void onCleared() {
        Log.i(TAG, "onCleared: ");
        super.onCleared();
    }

    private class GetDataAsyncTask extends AsyncTask<Void, Void, Void> {

        private Context mContext;


        @SuppressWarnings("WeakerAccess")
        public GetDataAsyncTask(Context context) {
            this.mContext = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isTaskRunning.setValue(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reset to an empty list so that a provider value matching no case posts an empty list
            // rather than the previous one.
            itemsList = new ArrayList<>();
            switch (provider) {
                case Contacts.List.FAVORITES: // Get All favorite contact
                    Log.d(TAG, "doInBackground: Get Favorites Contacts");


                    itemsList = ContactsHelper.getFavouritesContact(mContext);
                    break;

                case Contacts.List.AVAILABLE: // Get All contact
                    Log.d(TAG, "doInBackground: Get Available Contacts");
                    itemsList = ContactsHelper.getAvailableContacts(mContext);

                    break;

                // Uses accountType and accountName as they are when the task runs, not as they
                // were when refreshData was called.
                case Contacts.List.ACCOUNTTYPE: //Get Provider Contact Filtered by accountType and accountName
                    Log.d(TAG, "accountType: " + accountType + " accountName: " + accountName);
                    //Retrieve data from db
                    itemsList = ContactsHelper.getContactsByAccountType(mContext, accountType, accountName);
                    break;

            }
            Log.i(TAG, "finish doInBackground: " + itemsList.size());
            // postValue is used because this is the background thread; the list reaches observers
            // on the main thread.
            mutableItemsList.postValue(itemsList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the main thread, this clears the running flag after doInBackground has
            // returned.
            isTaskRunning.setValue(false);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.i(TAG, "onCancelled: ");

        }

    }

}
