/*
 * Shows Time ranges as list rows. getView inflates the given row layout only when no recycled view
 * arrives, keeps its four text views in a ViewHolder stored as the view's tag, then fills them
 * from the Time at that position.
 */
package com.zaltezo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TimeAdapter extends ArrayAdapter<Time> {
	String[] sections;
	private int resource;
	private LayoutInflater inflater;
	public TimeAdapter(Context context, int resourceId,
			List<Time> objects) {
		super(context, resourceId, objects);
		resource = resourceId;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		ViewHolder holder;

		Time t = getItem(position);

		if (v == null) {
			v = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();

			holder.textViewHour = v.findViewById(R.id.textViewHour);
			holder.textViewMin = v.findViewById(R.id.textViewMin);
			holder.textViewHourEnd = v
					.findViewById(R.id.textViewHourEnd);
			holder.textViewMinEnd = v
					.findViewById(R.id.textViewMinEnd);

			v.setTag(holder);
		} else

			holder = (ViewHolder) v.getTag();

		holder.textViewHour.setText(String.valueOf(t.getHour()));

		// Minutes and the end hour get a leading zero below 10, so 5 shows as 05 and 12 stays 12;
		// the start hour is left unpadded.
		holder.textViewMin.setText(t.getMin() < 10 ? "0"
				+ t.getMin() : Integer.toString(t.getMin()));
		holder.textViewHourEnd
				.setText(t.getHourEnd() < 10 ? "0"
						+ t.getHourEnd() : Integer.toString(t
						.getHourEnd()));
		holder.textViewMinEnd
				.setText(t.getMinEnd() < 10 ? "0"
						+ t.getMinEnd() : Integer.toString(t.getMinEnd()));

		return v;
	}

	/**
	 * Looks up the item at pos and passes it to ArrayAdapter's remove(Time).
	 */
	public void remove(int pos) {
		remove(this.getItem(pos));
	}

	private static class ViewHolder {
		TextView textViewHour;
		TextView textViewMin;
		TextView textViewHourEnd;
		TextView textViewMinEnd;

	}

}
