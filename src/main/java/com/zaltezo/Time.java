package com.zaltezo;

import java.util.Calendar;

/**
 * One daily filter range, from start hour:min to end hour:min. Values are stored as given, with no
 * range checks.
 */
public class Time {
	private int hour;
	private int min;
	private int hour_end;
	private int min_end;

	public Time(int hour, int min, int hour_end, int min_end) {
		this.hour = hour;
		this.min = min;
		this.hour_end = hour_end;
		this.min_end = min_end;

	}

	public Time() {
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setHourEnd(int hour_end) {
		this.hour_end = hour_end;

	}

	public void setMinEnd(int min_end) {
		this.min_end = min_end;

	}

	public int getHour() {
		return hour;
	}

	public int getMin() {
		return min;
	}

	public int getHourEnd() {
		return hour_end;
	}

	public int getMinEnd() {
		return min_end;
	}

	@Override
	public String toString() {
		// Minutes are not zero-padded: Time(9,5,18,0) prints "9:5 - 18:0".
		return hour + ":" + min + " - " + hour_end + ":" + min_end;

	}

	// metodo per controllare se l'orario e' compreso con quello attuale
	public boolean isTimeToFilter() {

		Calendar currentTime = Calendar.getInstance();
		Calendar timeStart = Calendar.getInstance();
		Calendar timeEnd = Calendar.getInstance();

		// Start and end stay on today's date, so the end must come after the start for the check
		// to ever pass. Both fall on the first instant of their minute.
		timeStart.set(Calendar.HOUR_OF_DAY, this.getHour());
		timeStart.set(Calendar.MINUTE, this.getMin());
		timeStart.set(Calendar.SECOND, 0);
		timeStart.set(Calendar.MILLISECOND, 0);
		timeEnd.set(Calendar.HOUR_OF_DAY, this.getHourEnd());
		timeEnd.set(Calendar.MINUTE, this.getMinEnd());
		timeEnd.set(Calendar.SECOND, 0);
		timeEnd.set(Calendar.MILLISECOND, 0);

		if (currentTime.after(timeStart) && currentTime.before(timeEnd))
			return true;
		else
			return false;

	}

}
