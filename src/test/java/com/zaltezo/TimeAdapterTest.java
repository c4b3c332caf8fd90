/*
 * Checks TimeAdapter's row text, view recycling and removal by position on a plain list of two
 * ranges.
 */
package com.zaltezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// job 8
@RunWith(RobolectricTestRunner.class)
public class TimeAdapterTest {

	/**
	 * Reads the start hour, start minute, end hour and end minute text views, joined by spaces.
	 */
	private static String shown(View row) {
		int[] ids = { R.id.textViewHour, R.id.textViewMin, R.id.textViewHourEnd, R.id.textViewMinEnd };
		StringBuilder s = new StringBuilder();
		for (int id : ids)
			s.append(((TextView) row.findViewById(id)).getText()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void rowsShowRangesAndRemove() {
		Context context = RuntimeEnvironment.getApplication();
		Time later = new Time(14, 30, 22, 45);
		// An end before the start, 9:05 to 8:00, is shown as given; the start hour is unpadded
		// while the other three fields show two digits.
		List<Time> times = new ArrayList<Time>(Arrays.asList(new Time(9, 5, 8, 0), later));
		TimeAdapter adapter = new TimeAdapter(context, R.layout.row_time, times);
		FrameLayout parent = new FrameLayout(context);

		View row = adapter.getView(0, null, parent);
		assertEquals("9 05 08 00", shown(row));
		// Passing the row back as convertView must return the same view, refilled with the second
		// range.
		assertSame(row, adapter.getView(1, row, parent));
		assertEquals("14 30 22 45", shown(row));

		adapter.remove(0);
		assertEquals(1, adapter.getCount());
		assertSame(later, adapter.getItem(0));
	}
}
