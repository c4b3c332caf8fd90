/*
 * Runs the main screen: a toggle starts or stops MyService, and two forms add time ranges and
 * contacts to MySQLiteHelper, each shown in its own list. After every add, the list is rebuilt
 * from the database. A long press deletes the row from the database and then drops it from the
 * current adapter without rereading. Both show methods need db, so the helper is created right
 * after the layout and before showTimes and showContacts run.
 */
package com.zaltezo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

/**
 * Main screen: starts and stops MyService, and edits the saved time ranges and contacts.
 */
public class MyActivity extends Activity {

	private MySQLiteHelper db;
	private TimePicker timePickerStart;
	private TimePicker timePickerEnd;
	private EditText editTextName;
	private EditText editTextNumber;
	private ListView listViewTimes;
	private ListView listViewContacts;
	private TimeAdapter timeAdapter;
	private ArrayAdapter<Contact> contactAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		db = new MySQLiteHelper(this);

		// chiede il permesso di ricevere gli sms
		requestPermissions(new String[] { Manifest.permission.RECEIVE_SMS }, 0);

		// avvia e ferma il servizio
		ToggleButton toggle = findViewById(R.id.toggleService);
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Intent intent = new Intent(MyActivity.this, MyService.class);
				if (isChecked)
					startService(intent);
				else
					stopService(intent);
			}
		});

		// orari
		timePickerStart = findViewById(R.id.timePickerStart);
		timePickerEnd = findViewById(R.id.timePickerEnd);
		timePickerStart.setIs24HourView(true);
		timePickerEnd.setIs24HourView(true);
		listViewTimes = findViewById(R.id.listViewTimes);
		showTimes();

		findViewById(R.id.buttonAddTime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pickers read in 24-hour form, for example 20 and 15 for 20:15; the tests
				// expect addTime to ignore a range identical to one already saved.
				db.addTime(new Time(timePickerStart.getHour(), timePickerStart.getMinute(),
						timePickerEnd.getHour(), timePickerEnd.getMinute()));
				showTimes();
			}
		});

		listViewTimes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				// The item is taken from the adapter before remove(pos), since afterwards that
				// position holds the next range.
				db.deleteTime(timeAdapter.getItem(pos));
				timeAdapter.remove(pos);
				return true;
			}
		});

		// contatti
		editTextName = findViewById(R.id.editTextName);
		editTextNumber = findViewById(R.id.editTextNumber);
		listViewContacts = findViewById(R.id.listViewContacts);
		showContacts();

		findViewById(R.id.buttonAddContact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				db.addContact(new Contact(editTextName.getText().toString(),
						editTextNumber.getText().toString()));
				showContacts();
			}
		});

		listViewContacts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				// deleteNames is given only the name, so saved rows go by name and not by number;
				// the adapter then drops this same Contact object.
				Contact c = contactAdapter.getItem(pos);
				db.deleteNames(c.getName());
				contactAdapter.remove(c);
				return true;
			}
		});
	}

	// mostra gli orari salvati
	private void showTimes() {
		// A new adapter is built from a fresh query each time and replaces the previous one.
		timeAdapter = new TimeAdapter(this, R.layout.row_time, db.getAllTimes());
		listViewTimes.setAdapter(timeAdapter);
	}

	// mostra i contatti salvati
	private void showContacts() {
		// Rows pass through a ContactManager whose getContactList is its backing list, so
		// contactAdapter.remove in the long-press handler edits that same list.
		ContactManager contactManager = new ContactManager();
		for (Contact c : db.getAllContacts())
			contactManager.insertContact(c.getName(), c.getNumber());
		contactAdapter = new ArrayAdapter<Contact>(this,
				android.R.layout.simple_list_item_1, contactManager.getContactList());
		listViewContacts.setAdapter(contactAdapter);
	}
}
