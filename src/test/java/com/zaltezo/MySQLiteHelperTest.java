/*
 * Tests MySQLiteHelper against Robolectric's database: contact and time storage with its duplicate
 * and exact-match rules, and whether the current local time falls in a saved range. The clock is
 * pinned through the default time zone, not by mocking time.
 */
package com.zaltezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHelperTest {

	private static final long HOUR = 3600 * 1000L;

	private MySQLiteHelper db;

	/** Sets the default time zone so that the local time is 12:00:01, at any time of day. */
	static void nearNoon() {
		// Worked example: at 15:00:00 UTC msOfDay is 15 h, so the offset is -3 h + 1 s and local
		// time reads 12:00:01; the offset stays within about 12 h either way, which fits in an
		// int.
		long msOfDay = System.currentTimeMillis() % (24 * HOUR);
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * HOUR + 1000 - msOfDay), "near noon"));
	}

	@Before
	public void open() {
		db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
	}

	@After
	public void resetTimeZone() {
		// Null restores the system default zone, so later tests see real local time.
		TimeZone.setDefault(null);
	}

	// job 5
	@Test
	public void savedContacts() {
		db.addContact(new Contact("Anna", "+39 333 1234567"));
		db.addContact(new Contact("Bruno", "0612345"));
		// A second Anna is expected to be dropped even with a different number.
		db.addContact(new Contact("Anna", "999"));

		List<Contact> all = db.getAllContacts();
		assertEquals(2, all.size());
		assertEquals("Anna", all.get(0).getName());
		assertEquals("+39 333 1234567", all.get(0).getNumber());
		assertEquals("Bruno", all.get(1).getName());
		assertEquals("0612345", all.get(1).getNumber());

		assertTrue(db.isPresent("Bruno"));
		assertFalse(db.isPresent("bruno"));
		assertFalse(db.isPresent("Brun"));
		// The Contact form matches by name only: the number 1 differs from the saved one.
		assertTrue(db.isPresent(new Contact("Anna", "1")));
		// Ids are expected to follow insertion order starting from 1, so id 2 is Bruno.
		assertEquals("Bruno", db.getName(2));

		db.deleteNames("Anna");
		assertFalse(db.isPresent("Anna"));
		assertEquals(1, db.getAllContacts().size());
	}

	// job 6
	@Test
	public void savedTimes() {
		db.addTime(new Time(9, 5, 18, 0));
		db.addTime(new Time(22, 0, 23, 30));
		db.addTime(new Time(9, 5, 18, 0));

		assertEquals("[9:5 - 18:0, 22:0 - 23:30]", db.getAllTimes().toString());
		assertEquals("22:0 - 23:30", db.getTime(2).toString());
		assertTrue(db.isOnList(new Time(9, 5, 18, 0)));
		assertFalse(db.isOnList(new Time(9, 5, 18, 1)));

		// Deleting a range that differs by one minute must leave both rows.
		db.deleteTime(new Time(9, 5, 18, 1));
		assertEquals(2, db.getAllTimes().size());
		db.deleteTime(new Time(9, 5, 18, 0));
		assertEquals("[22:0 - 23:30]", db.getAllTimes().toString());
	}

	// job 7
	@Test
	public void filterPeriod() {
		nearNoon();
		assertFalse(db.isCurrentTimeFilterable());

		Time ended = new Time(9, 0, 10, 0);
		db.addTime(ended);
		assertFalse(db.isCurrentTimeFilterable());
		assertFalse(ended.isTimeToFilter());

		// a range that starts in the current minute has begun: its start is 12:00:00.000
		assertTrue(new Time(12, 0, 13, 0).isTimeToFilter());

		Time aroundNow = new Time(11, 0, 13, 0);
		db.addTime(aroundNow);
		assertTrue(db.isCurrentTimeFilterable());
		assertTrue(aroundNow.isTimeToFilter());
	}
}
