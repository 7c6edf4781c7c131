/*
 * Holds one phone entry as mutable fields. The no-argument constructor leaves type at 0 and number
 * and label null for setters to fill; the other constructor sets only the number.
 */
package com.zalteria.app.contactmanager.Model;

/**
 * One phone number of a contact; type is a ContactsContract Phone type, label the custom type's
 * text.
 */
public class PhoneNumber {
    private String number;
    private int type;
    private String label;

    public PhoneNumber() {
    }

    public PhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Every field is printed, and unset strings appear as null.
     */
    @Override
    public String toString() {
        return "PhoneNumber{" +
                "number='" + number + '\'' +
                ", type=" + type +
                ", label='" + label + '\'' +
                '}';
    }
}
