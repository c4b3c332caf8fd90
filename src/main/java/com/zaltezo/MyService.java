package com.zaltezo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;
import java.util.Random;

/**
 * Started service that speaks SMS notices aloud through TextToSpeech and shows an ongoing
 * notification while it runs.
 */
public class MyService extends Service implements TextToSpeech.OnInitListener {

	private final IBinder mBinder = new LocalBinder();

	// classe per generare un numero
	private final Random mGenerator = new Random();

	// riceve il messaggio sms
	private SmsReceiver smsReceiver = new SmsReceiver();
	private IntentFilter intentFilter;

	// receiver per ricevere i dati del receiver dell'sms
	private BroadcastReceiver localReceiver;
	private final String TAG = "my_tag";
	// TTS
	private TextToSpeech tts = null;
	// notifica
	private Notification notification;
	private NotificationManager notificationManager;

	@Override
	public void onCreate() {
		// registra un ricevitore per ricevere gli sms
		// Registered once per service instance and unregistered in onDestroy.
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

		Log.i(TAG, "registrato");

		// inizializza la TTS
		tts = new TextToSpeech(this, this);
		// 0.5 is half the normal speech speed.
		tts.setSpeechRate(0.5f);

		// mostra la notifica

		// Notification status bar
		Intent activityIntent = new Intent(this, MyActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0,
				activityIntent, 0);

		notification = new Notification.Builder(this).setContentTitle("SMS Voice Notice")
				.setContentText("service ON")
				.setSmallIcon(R.drawable.ic_notification)
				.setContentIntent(pIntent).setOngoing(true).build();

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Notification id 0. cancelAll in onDestroy removes it.
		notificationManager.notify(0, notification);

		super.onCreate();
	}

	@Override
	// implementa il servizio per ricevere il messaggio in locale
	public int onStartCommand(Intent intent, int flags, int startId) {

		intentFilter = new IntentFilter();
		// Senders must broadcast exactly this action string for the local receiver to get it.
		intentFilter.addAction("sms_voice_notice_received_new_message");
		// A repeated start replaces the local receiver, so each message is spoken once.
		if (localReceiver != null)
			unregisterReceiver(localReceiver);
		createLocalReceiver();
		// On Android 13 and later, RECEIVER_NOT_EXPORTED keeps other apps from delivering this
		// action.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(localReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(localReceiver, intentFilter);
		}

		// START_STICKY lets the system recreate the service after killing it. The intent may then
		// be null, and this method does not read it.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}

		super.onDestroy();

		notificationManager.cancelAll();
		unregisterReceiver(smsReceiver);
		unregisterReceiver(localReceiver);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			// Called back by each TextToSpeech instance this service creates.
			int result = tts.setLanguage(Locale.getDefault());

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.v(TAG, "Language is not available.");
			}

		} else {
			// Initialization failed.
			Log.v(TAG, "Could not initialize TextToSpeech.");
		}

	}

	private void speak(String text) {
		// QUEUE_FLUSH cuts off any speech already in progress when a new message arrives.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public class LocalBinder extends Binder {
		/**
		 * Gives a bound client in the same process direct access to this instance.
		 */
		MyService getService() {
			return MyService.this;
		}
	}

	/** method for clients */
	public int getRandomNumber() {
		Log.i(TAG, String.valueOf(mGenerator.nextInt(100)));
		return mGenerator.nextInt(100);

	}

	private void createLocalReceiver() {
		// The engine made in onCreate or by an earlier start is replaced here, so release it.
		if (tts != null)
			tts.shutdown();
		tts = new TextToSpeech(this, this);
		tts.setLanguage(Locale.getDefault());
		localReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// A missing extra turns into the text "null" in the spoken message.
				String message = getString(R.string.sms1) + " "
						+ intent.getStringExtra(".key_name") + "."
						+ "\n" + getString(R.string.sms1_1) + " "
						+ intent.getStringExtra(".key_message");
				speak(message);
			}
		};
	}
}
