/*
 * Checks that getContactList hands out the manager's own list, not a copy: clearing the returned
 * list empties the manager, as MyActivity's adapter relies on.
 */
package com.zaltezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

// job 9
public class ContactManagerTest {

	@Test
	public void contactListIsTheBackingList() {
		ContactManager manager = new ContactManager();
		manager.insertContact("Anna", "333");
		manager.insertContact("Bruno", "444");

		List<Contact> list = manager.getContactList();
		assertEquals("[Anna - 333, Bruno - 444]", list.toString());

		list.clear();
		assertTrue(manager.getContactList().isEmpty());
	}
}
