/*
 * Keeps contacts in memory in insertion order without duplicate checks; getContactList returns the
 * live list itself.
 */
package com.zaltezo;

import java.util.ArrayList;
import java.util.List;

public class ContactManager {

	private List<Contact> list;
	
	public ContactManager () {
		this.list =new ArrayList<Contact>();
	}

	public void insertContact(String name, String number) {
		list.add (new Contact(name, number));

	}

	public List<Contact> getContactList() {
		return list;
	}



}
