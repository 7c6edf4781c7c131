/*
 * Runs the ContactsHelper, LocaleUtils, CustomComparator, AccountTypeModel and ProviderContact
 * helpers directly against the rows installed by ContactsTestBase. Each expected number or value
 * follows from the CONTACTS records. The locale test also checks that the application's own
 * configuration stays unchanged.
 */
package com.zalteria.app.contactmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.SparseArray;

import com.zalteria.app.contactmanager.Model.AccountTypeModel;
import com.zalteria.app.contactmanager.Model.CustomComparator;
import com.zalteria.app.contactmanager.Model.PhoneNumber;
import com.zalteria.app.contactmanager.Model.ProviderContact;
import com.zalteria.app.contactmanager.Model.SimpleContact;
import com.zalteria.app.contactmanager.Utils.ContactsHelper;
import com.zalteria.app.contactmanager.Utils.LocaleUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class HelpersTest extends ContactsTestBase {
    /**
     * The application context, the same one the base installs the provider and permissions on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void contactsHelperCountsSkipDeletedRowsOnlyWhereTheyFilter() {
        // Seven contact rows are counted raw, and one row is left out of the available count of
        // six.
        assertEquals(7, ContactsHelper.getRawConctactsCount(context));
        assertEquals(6, ContactsHelper.getAvailableContactsCount(context));
        // Four favourites: the contact rows with 1 in their fourth field.
        assertEquals(4, ContactsHelper.getFavouritesContactCount(context));
        assertEquals(2, ContactsHelper.getContactsByAccountTypeCount(context, "com.google", "ana@example.com"));
        assertEquals(0, ContactsHelper.getContactsByAccountTypeCount(context, "com.google", "other@example.com"));
        // There are four distinct accounts, even though three rows share one. The account that
        // appears only in a group row is absent, so accounts come from contact rows.
        assertEquals(new HashSet<>(Arrays.asList(new AccountTypeModel("ana@example.com", "com.google"),
                new AccountTypeModel("Phone", "com.android.localphone"), new AccountTypeModel("+34 633", "org.telegram.messenger"),
                new AccountTypeModel("gina", "com.viber.voip"))), ContactsHelper.getListAccountType(context));
    }

    @Test
    public void contactsHelperGroupsAndLookUps() {
        assertEquals(2, ContactsHelper.getGroupsByAccountTypeCount(context, "com.google", "ana@example.com"));
        SparseArray<String> groups = ContactsHelper.getGroupsByAccountType(context, "com.google", "ana@example.com");
        // Groups come back in row order.
        assertEquals(Arrays.asList("Friends", "Family"), Arrays.asList(groups.valueAt(0), groups.valueAt(1)));
        assertEquals(0, ContactsHelper.getGroupsByAccountType(context, "com.viber.voip", "gina").size());

        String ana = ContactsHelper.getContactIDByEmail(context, "ana@example.com");
        assertEquals("1", ana);
        assertNull(ContactsHelper.getContactIDByEmail(context, "nobody@example.com"));
        // A null email yields null rather than an exception.
        assertNull(ContactsHelper.getContactIDByEmail(context, null));

        SimpleContact contact = ContactsHelper.getContactByID(context, ana);
        assertEquals("Ana Lopez", contact.getDisplayName());
        assertEquals("Lopez, Ana", contact.getAlternativeName());
        // The stored number has its spaces removed: "+34 600 111 222" becomes "+34600111222".
        assertEquals("+34600111222", contact.getPhoneNumber().getNumber());
        assertNull(ContactsHelper.getContactByID(context, "99"));
        assertTrue(ContactsHelper.isExistContact(context, ana));
        // There are only seven contact rows, so id "8" does not exist.
        assertFalse(ContactsHelper.isExistContact(context, "8"));

        PhoneNumber custom = ContactsHelper.getNumberByContactID(context, "2");
        // Ids follow row order, so "2" is the second row: type 0, the custom type of
        // ContactsContract, carrying its label.
        assertEquals(Arrays.asList("+34600333444", "0", "Gym"), Arrays.asList(custom.getNumber(), "" + custom.getType(), custom.getLabel()));
        PhoneNumber mobile = ContactsHelper.getNumberByContactID(context, ana);
        // Type 2 is ContactsContract's mobile type, which has no label.
        assertEquals(2, mobile.getType());
        assertNull(mobile.getLabel());
        // A contact without a number yields a PhoneNumber with a null number, not null itself.
        assertNull(ContactsHelper.getNumberByContactID(context, "4").getNumber());

        SimpleContact owner = ContactsHelper.TESTgetLocalProfile(context);
        assertEquals("Owner", owner.getDisplayName());
        // The profile number keeps its spaces, unlike numbers read from contacts.
        assertEquals("+34 600 000 000", owner.getPhoneNumber().getNumber());
        // These calls are only checked to complete without throwing.
        ContactsHelper.TESTgetRawConctacts(context);
        ContactsHelper.TESTgetAllEmailsContact(context);
        assertEquals(0, ContactsHelper.TESTgetNameEmailDetails(context).size());
    }

    @Test
    public void accountListKeepsOneEntryPerRawContact() {
        // Both local phone rows are kept, including the one with no name or number.
        assertEquals(2, ContactsHelper.getContactsByAccountType(context, "com.android.localphone", "Phone").size());
        assertEquals(6, ContactsHelper.getAvailableContacts(context).size());
    }

    @Test
    public void phoneCheckMatchesWholeNumbersOnly() {
        assertTrue(ContactsHelper.isPhoneNumberValid("+34 600 111 222"));
        // Text around a number fails the check, as do empty and null.
        assertFalse(ContactsHelper.isPhoneNumberValid("call 600 111 222"));
        assertFalse(ContactsHelper.isPhoneNumberValid(""));
        assertFalse(ContactsHelper.isPhoneNumberValid(null));
    }

    @Test
    public void localeUtilsNameLanguagesAndApplyALocaleWithoutChangingTheAppsOwn() {
        Locale own = context.getResources().getConfiguration().getLocales().get(0);
        // "System" is passed through as given; each language code becomes its locale's display
        // name.
        String[] names = LocaleUtils.getAppSupportedLanguages(context, new String[]{"System", "es", "fr"});
        assertEquals(Arrays.asList("System", new Locale("es").getDisplayName(), new Locale("fr").getDisplayName()), Arrays.asList(names));
        // Naming languages must not change the app's locale.
        assertEquals(own, context.getResources().getConfiguration().getLocales().get(0));

        Configuration french = new Configuration(context.getResources().getConfiguration());
        LocaleUtils.setSystemLocale(french, Locale.FRENCH);
        // updateConfiguration returns a context in French, while the application context keeps its
        // own locale.
        assertEquals(Locale.FRENCH, LocaleUtils.updateConfiguration(context, french).getResources().getConfiguration().getLocales().get(0));
        assertEquals(own, context.getResources().getConfiguration().getLocales().get(0));
    }

    /**
     * Builds a contact that carries the same name as its constructor argument and as its display
     * name.
     */
    private static SimpleContact named(String name) {
        SimpleContact contact = new SimpleContact(name);
        contact.setDisplayName(name);
        return contact;
    }

    @Test
    public void comparatorIgnoresCaseAndPutsNullsLast() {
        List<SimpleContact> contacts = new ArrayList<>(Arrays.asList(named(null), named("bruno"), named("Ana"), named(null), named("ANDRES")));
        Collections.sort(contacts, new CustomComparator());
        List<String> names = new ArrayList<>();
        for (SimpleContact contact : contacts) {
            names.add(contact.getDisplayName());
        }
        // Case is ignored, so "Ana" comes before "ANDRES" and "bruno", and both nulls come last.
        assertEquals(Arrays.asList("Ana", "ANDRES", "bruno", null, null), names);
    }

    @Test
    public void accountTypesAreClassifiedAndLabelled() {
        assertEquals(AccountTypeModel.ContextType.LOCAL_PHONE, new AccountTypeModel("a", "vnd.sec.contact.phone").getContextType());
        assertEquals(AccountTypeModel.ContextType.GOOGLE_ACCOUNT, new AccountTypeModel("a", "com.google").getContextType());
        assertEquals(AccountTypeModel.ContextType.APP_ACCOUNT, new AccountTypeModel("a", "com.whatsapp").getContextType());
        // A null type, or no type at all, is UNKNOWN.
        assertEquals(AccountTypeModel.ContextType.UNKNOWN, new AccountTypeModel("a", null).getContextType());
        assertEquals(AccountTypeModel.ContextType.UNKNOWN, new AccountTypeModel().getContextType());

        // A known package maps to a fixed display name, while an unknown one is capitalised as
        // given: "org.example" becomes "Org.example".
        assertEquals("We chat", new ProviderContact("me", "com.tencent.mm").getNameNormalized());
        assertEquals("Org.example", new ProviderContact("me", "org.example").getNameNormalized());

        ProviderContact provider = new ProviderContact();
        // In the action uri, the authority becomes the type and the path becomes the name.
        provider.setAction(Uri.parse("go://com.viber.voip/gina"));
        assertEquals(Arrays.asList("com.viber.voip", "gina", "Viber"), Arrays.asList(provider.getType(), provider.getName(), provider.getNameNormalized()));
        assertEquals(AccountTypeModel.ContextType.APP_ACCOUNT, provider.getContextType());
        // After clear, the type is gone, so the context is UNKNOWN and the set name is used as is.
        provider.clear();
        provider.setName("Work");
        assertEquals("Work", provider.getNameNormalized());
        assertEquals(AccountTypeModel.ContextType.UNKNOWN, provider.getContextType());
    }
}
