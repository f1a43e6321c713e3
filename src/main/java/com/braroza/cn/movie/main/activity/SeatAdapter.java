/*
 * Lists the seats the user has selected, one row per TextView in the activity's selectedSeatViews.
 * Each row shows the seat's row and column, read from the first two colon-separated fields of the
 * seat view's tag. Each row's delete button is wired to a SelectedSeatClickListener for that seat
 * view.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.braroza.cn.movie.R;

class SeatAdapter extends BaseAdapter {
	
	public final String separator = ":";

	@Override
    public int getCount() {
        return activity.selectedSeatViews.size();
    }
	
	/**
	 * No item objects or ids are exposed; getView reads selectedSeatViews directly.
	 */
	@Override
    public Object getItem(int position) {
        return null;
    }

	@Override
    public long getItemId(int position) {
        return 0;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SeatViewHolder holder;
        // A recycled row keeps its holder in the view tag, so view lookups happen once per
        // inflated row.
        if (convertView == null) {
            holder = new SeatViewHolder(activity);
            convertView = inflater.inflate(R.layout.reserved_seat_single_layout, null);

            holder.seatText = (TextView) convertView.findViewById(R.id.seat_item_text);
            holder.seatButton = (Button) convertView.findViewById(R.id.delete_seat_btn);

            convertView.setTag(holder);
        } else {
            holder = (SeatViewHolder) convertView.getTag();
        }

        final TextView v = activity.selectedSeatViews.get(position);
        String tag = (String) v.getTag();
        String[] array;
        // With a tag such as "5:8:5:8:key", fields 0 and 1 pass 5 and 8 as the row and column
        // arguments of the label string.
        array = tag.split(separator);
        String seatRow = array[0];
        String seatCol = array[1];
        holder.seatText.setText(activity.getResources().getString(R.string.common_seat_col_row, seatRow, seatCol));
        
        // A fresh listener on each bind keeps a recycled delete button tied to the seat it now
        // shows.
        holder.seatButton.setOnClickListener(new SelectedSeatClickListener(this, v));
        

        return convertView;
    }
	
	
	final ReservationSeatActivity activity;
	private LayoutInflater inflater;

    public SeatAdapter(ReservationSeatActivity reservationActivity, Context context) {
        activity = reservationActivity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

};
