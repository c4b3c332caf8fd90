/*
 * Runs MyService under Robolectric and feeds it real SMS_RECEIVED broadcasts built from hand-made
 * PDUs, so SmsReceiver, the database filter and text-to-speech all run. Spoken text is read back
 * from the shadow speech engine. The tests also check the running notification, teardown on
 * destroy and the random number a bound client gets.
 */
package com.zaltezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MyService> controller;

	@Before
	public void startService() {
		// Each test starts from a created service with start id 1, so its receivers, notification
		// and speech engine already exist.
		controller = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
	}

	@After
	public void resetTimeZone() {
		TimeZone.setDefault(null);
	}

	/** A 3GPP SMS-DELIVER PDU from number (digits, maybe with a leading +) with a GSM 7-bit text. */
	private static byte[] pdu(String number, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String digits = number.replace("+", "");
		out.write(0); // no service centre
		out.write(0x04); // SMS-DELIVER, no more messages
		// The address length counts digits, not bytes; digits are packed two per byte, low nibble
		// first, and an odd count pads the last high nibble with F, so 333 gives 0x33, 0xF3.
		out.write(digits.length());
		out.write(number.startsWith("+") ? 0x91 : 0x81);
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			out.write(high << 4 | digits.charAt(i) - '0');
		}
		out.write(0); // protocol
		out.write(0); // GSM 7-bit
		for (int i = 0; i < 7; i++)
			out.write(0x11); // time stamp
		// The length is in 7-bit characters; each one is shifted in above the pending bits and
		// full bytes are flushed, for example Hi: 0x48, then 0x69 << 7 gives 0x34C8, which writes
		// 0xC8 and keeps 0x34 for the tail byte.
		out.write(text.length());
		int bits = 0, pending = 0;
		for (char c : text.toCharArray()) {
			pending |= c << bits;
			for (bits += 7; bits >= 8; bits -= 8, pending >>= 8)
				out.write(pending & 0xFF);
		}
		if (bits > 0)
			out.write(pending);
		return out.toByteArray();
	}

	private void receive(String number, String text) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", (Serializable) new Object[] { pdu(number, text) });
		sms.putExtra("format", "3gpp");
		app.sendBroadcast(sms);
		// Idling the main looper delivers the SMS broadcast and then the service's own notice
		// broadcast before spoken is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String spoken() {
		// Returns null when the latest speech engine has spoken nothing.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	private String notice(String name, String text) {
		return app.getString(R.string.sms1) + " " + name + ".\n" + app.getString(R.string.sms1_1) + " " + text;
	}

	// job 1
	@Test
	public void speaksIncomingSms() {
		receive("+393331234567", "Ciao, ci vediamo alle 8.");
		// An unknown sender is spoken by number, since no contact matches.
		assertEquals(notice("+393331234567", "Ciao, ci vediamo alle 8."), spoken());

		// a second start command must not make each message spoken twice
		controller.startCommand(0, 2);
		receive("+393331234567", "A dopo.");
		assertEquals(List.of(notice("+393331234567", "A dopo.")),
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
	}

	// job 2
	@Test
	public void filtersByTimeAndContact() {
		MySQLiteHelperTest.nearNoon();
		MySQLiteHelper db = new MySQLiteHelper(app);
		db.addTime(new Time(11, 0, 13, 0));
		db.addContact(new Contact("Anna", "333 1234567"));

		// Near noon the 11-13 range is active, so an unsaved number is filtered and nothing is
		// spoken.
		receive("5550001", "Offerta");
		assertNull(spoken());

		// The same number in international form matches the saved contact, so the name is spoken.
		receive("+393331234567", "Ciao");
		assertEquals(notice("Anna", "Ciao"), spoken());
	}

	// job 3
	@Test
	public void notificationWhileRunning() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(manager).getAllNotifications();
		assertEquals(1, all.size());
		Notification n = all.get(0);
		assertEquals("SMS Voice Notice", shadowOf(n).getContentTitle().toString());
		assertEquals("service ON", shadowOf(n).getContentText().toString());
		assertEquals(MyActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// The engine is captured before destroy, which must cancel the notification, unregister
		// every receiver and shut the engine down.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		controller.destroy();
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
		assertTrue(shadowOf(tts).isShutdown());
	}

	// job 4
	@Test
	public void boundClientGetsRandomNumber() {
		MyService.LocalBinder binder = (MyService.LocalBinder) controller.get().onBind(new Intent());
		int number = binder.getService().getRandomNumber();
		assertTrue(number >= 0 && number < 100);
	}
}
