/*
 * Drives MyActivity through its real listeners under Robolectric. It checks the launch intent and
 * the permission request, then starts and stops the service with the toggle. It then adds and
 * long-presses time ranges and contacts, comparing the lists with the database.
 */
package com.zaltezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// job 10: the app as Android's launcher starts it
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private MyActivity activity;

	/**
	 * Sets both pickers and clicks the add button, so the range passes through the activity's own
	 * listener.
	 */
	private void addTime(int hour, int min, int hourEnd, int minEnd) {
		TimePicker start = activity.findViewById(R.id.timePickerStart);
		TimePicker end = activity.findViewById(R.id.timePickerEnd);
		start.setHour(hour);
		start.setMinute(min);
		end.setHour(hourEnd);
		end.setMinute(minEnd);
		activity.findViewById(R.id.buttonAddTime).performClick();
	}

	private void addContact(String name, String number) {
		((EditText) activity.findViewById(R.id.editTextName)).setText(name);
		((EditText) activity.findViewById(R.id.editTextNumber)).setText(number);
		activity.findViewById(R.id.buttonAddContact).performClick();
	}

	/**
	 * Calls the long-press listener directly; a null view is enough because the activity's
	 * handlers read only the position.
	 */
	private static void longPress(ListView list, int pos) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
	}

	@Test
	public void mainScreen() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MyActivity.class.getName(), launch.getComponent().getClassName());
		// setup runs the create, start and resume steps, as a launch would.
		activity = Robolectric.buildActivity(MyActivity.class, launch).setup().get();
		assertEquals(Manifest.permission.RECEIVE_SMS,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		activity.findViewById(R.id.toggleService).performClick();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		activity.findViewById(R.id.toggleService).performClick();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		MySQLiteHelper db = new MySQLiteHelper(app);
		ListView times = activity.findViewById(R.id.listViewTimes);
		addTime(8, 0, 9, 30);
		addTime(20, 15, 22, 0);
		// The repeated 8:00-9:30 range is expected to be ignored, leaving two rows.
		addTime(8, 0, 9, 30);
		assertEquals(2, times.getAdapter().getCount());
		longPress(times, 0);
		assertEquals(1, times.getAdapter().getCount());
		// Deleting row 0 removes 8:00-9:30; Time prints minutes unpadded, so 22:00 reads 22:0.
		assertEquals("[20:15 - 22:0]", db.getAllTimes().toString());

		ListView contacts = activity.findViewById(R.id.listViewContacts);
		addContact("Anna", "333");
		addContact("Bruno", "444");
		// A second Anna with another number is expected to be rejected, so row 0 keeps 333.
		addContact("Anna", "555");
		assertEquals(2, contacts.getAdapter().getCount());
		assertEquals("Anna - 333", contacts.getAdapter().getItem(0).toString());
		longPress(contacts, 0);
		assertEquals(1, contacts.getAdapter().getCount());
		// Long-pressing Anna deletes by name in the database as well as from the list.
		assertFalse(db.isPresent("Anna"));
	}
}
