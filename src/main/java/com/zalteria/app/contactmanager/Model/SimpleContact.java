/*
 * Contact record used in lists; it adds an alternative name, a phone flag and one PhoneNumber to
 * the fields of BaseContact.
 */
package com.zalteria.app.contactmanager.Model;

public class SimpleContact extends BaseContact {
    private String alternativeName;
    private int hasPhone;
    private PhoneNumber phoneNumber;

    public SimpleContact(String id) {
        // The id is stored through BaseContact's setter; the other fields here start null or 0
        // until they are set.
        super.setId(id);
    }

    public String getAlternativeName() {
        return alternativeName;
    }

    public void setAlternativeName(String alternativeName) {
        this.alternativeName = alternativeName;
    }

    /**
     * An int flag rather than a boolean, which stays 0 until set.
     */
    public int getHasPhone() {
        return hasPhone;
    }

    public void setHasPhone(int hasPhone) {
        this.hasPhone = hasPhone;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "SimpleContact{" + super.toString() +
                "alternativeName='" + alternativeName + '\'' +
                ", hasPhone=" + hasPhone +
                ", phoneNumber=" + phoneNumber +
                "}";
    }
}
