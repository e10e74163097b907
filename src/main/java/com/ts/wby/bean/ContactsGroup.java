/*
 * Holds one letter group of the contacts list, a title and the ContactsList entries under it.
 */
package com.ts.wby.bean;

import java.util.List;

/**
 * 通讯录中按字母分的一组好友
 */
public class ContactsGroup {
    private String title;
    private List<ContactsList> contacts;

    public ContactsGroup(String title, List<ContactsList> contacts) {
        this.title = title;
        this.contacts = contacts;
    }

    public String getTitle() {
        return title;
    }

    public List<ContactsList> getContacts() {
        return contacts;
    }

    /**
     * Returns the same list object as getContacts, so a change made through either is seen by
     * both.
     */
    public List<ContactsList> getChildren() {
        return contacts;
    }
}
