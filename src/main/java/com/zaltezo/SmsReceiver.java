/*
 * Turns an incoming SMS broadcast into a request to speak it. It joins the message parts, names
 * the sender from the saved contacts and applies the time filter. It then sends a broadcast
 * limited to this package, carrying the name and the text.
 */
package com.zaltezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.util.Log;

/**
 * Registered by MyService for SMS_RECEIVED. Passes each SMS that the saved time ranges and
 * contacts let through to the service's local receiver, which speaks it.
 */
public class SmsReceiver extends BroadcastReceiver {

	private final String TAG = "my_tag";

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		// There is nothing to speak if the intent carried no readable parts.
		if (messages == null || messages.length == 0)
			return;

		// mittente e testo: le parti di un sms lungo arrivano in ordine
		String number = messages[0].getOriginatingAddress();
		StringBuilder text = new StringBuilder();
		for (SmsMessage m : messages)
			text.append(m.getMessageBody());

		// il nome e' quello del contatto salvato con lo stesso numero, altrimenti il numero
		MySQLiteHelper db = new MySQLiteHelper(context);
		String name = number;
		// PhoneNumberUtils.compare tolerates spacing and prefix differences, so a contact saved as
		// 333 1234567 matches +393331234567; the first match wins.
		for (Contact c : db.getAllContacts()) {
			if (PhoneNumberUtils.compare(c.getNumber(), number)) {
				name = c.getName();
				break;
			}
		}

		// durante un periodo di filtraggio passano solo i contatti salvati
		if (db.isCurrentTimeFilterable() && !db.isPresent(name)) {
			Log.i(TAG, "filtered " + name);
			return;
		}

		// isPresent gets the resolved name, so during a range an unsaved sender is checked by its
		// number and dropped; setPackage keeps this notice inside the app.
		Intent notice = new Intent("sms_voice_notice_received_new_message");
		notice.setPackage(context.getPackageName());
		notice.putExtra(".key_name", name);
		notice.putExtra(".key_message", text.toString());
		context.sendBroadcast(notice);
	}
}
