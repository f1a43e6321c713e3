/*
 * Turns SelectCinemaActivity's city list into a list with pinned sections. An item with a
 * non-empty first character is a header row, and PinnedSectionAdapter is told to pin it. Any other
 * item is a city row showing the city's name and cinema count, with a collapsible inline list of
 * its cinemas. Listeners are built for each row and reach the activity through the adapter's
 * activity field. The expand state lives on each City, so it survives view recycling.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.bean.City;
import com.braroza.cn.movie.common.view.PinnedSectionAdapter;

import java.util.List;

class CinemaListAdapter extends ArrayAdapter<City> implements
		PinnedSectionAdapter {
	public final int TYPE_CITY;
	public final int TYPE_HEADER;
	private LayoutInflater inflater;
	final SelectCinemaActivity activity;

	public CinemaListAdapter(SelectCinemaActivity activity, Context context,
			int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
		this.activity = activity;
		TYPE_CITY = 0;
		// TYPE_CITY is 0 and TYPE_HEADER is 1, so getViewTypeCount returns 2; ArrayAdapter
		// recycling needs every view type in 0..count-1.
		TYPE_HEADER = TYPE_CITY + 1;
		inflater = LayoutInflater.from(context);

		// Cities are added only once here, so cityList must be filled before the adapter is
		// created.
		loadCities();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		City city = getItem(position);
		return getItemViewType(position) == TYPE_HEADER ? getHeaderView(city,
				position, convertView, parent) : getCityView(city, position,
				convertView, parent);
	}

	public View getHeaderView(City city, int position, View convertView,
			ViewGroup parent) {
		CityViewHolder holder = null;
		if (convertView == null) {
			holder = new CityViewHolder(activity);
			convertView = inflater.inflate(R.layout.select_cinema_firstchar_layout, null);
			holder.cityText = (TextView) convertView
					.findViewById(R.id.city_header_text);
			// Header and city holders are stored under different tag keys, so each row type reads
			// back only its own holder.
			convertView.setTag(R.id.selector_tag_key, holder);
		} else {
			holder = (CityViewHolder) convertView
					.getTag(R.id.selector_tag_key);
		}
		holder.cityText.setText(city.getFirstChar());
		return convertView;
	}

	public View getCityView(City city, int position, View convertView,
			ViewGroup parent) {
		CinemaViewHolder holder = null;
		if (convertView == null) {
			holder = new CinemaViewHolder(activity);
			convertView = inflater.inflate(R.layout.select_cinema_city_layout, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.city_name);
			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.city_logo);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.city_container);
			holder.expandLayout = (LinearLayout) convertView
					.findViewById(R.id.city_expand_layout);
			convertView.setTag(R.id.list_selector_tag_key, holder);
		} else {
			holder = (CinemaViewHolder) convertView
					.getTag(R.id.list_selector_tag_key);
		}

		List<Cinema> cinemas = city.getCINEMALIST();
		// Old child views are cleared first because a recycled row still holds the previous city's
		// cinemas.
		holder.expandLayout.removeAllViews();

		for (Cinema cinema : cinemas) {
			View cinemaView = inflater.inflate(R.layout.select_cinema_child_layout,
					null);
			Button detailButton = (Button) cinemaView.findViewById(R.id.cinema_detail_btn);
			TextView cinemaNameText = (TextView) cinemaView
					.findViewById(R.id.cinema_name_text);
			cinemaNameText.setText(cinema.getTHAT_NM());
			cinemaView.setOnClickListener(new CinemaSelectListener(this, cinema));
			detailButton.setOnClickListener(new CinemaDetailListener(this, cinema));
			holder.expandLayout.addView(cinemaView);
		}

		// The arrow and the visibility are set from City.isExpanded on every bind, so a recycled
		// row takes this city's state, not the old one.
		if (city.isExpanded()) {
			holder.logoImage
					.setBackgroundResource(R.drawable.city_arrow_expanded);
			holder.expandLayout.setVisibility(View.VISIBLE);
		} else {
			holder.logoImage
					.setBackgroundResource(R.drawable.city_arrow_collapsed);
			holder.expandLayout.setVisibility(View.GONE);
		}
		holder.container.setOnClickListener(new CityExpandListener(this, city, holder.logoImage, holder.expandLayout));

		holder.nameText.setText(city.getCITY_NM() + "(" + city.getCINEMACOUNT()
				+ ")");
		// The city name gets a select listener only when selectFlag is "1".
		if ("1".equals(activity.selectFlag)) {
			holder.nameText.setOnClickListener(new CitySelectListener(this, city));
		}
		return convertView;
	}

	public void loadCities() {
		for (City city : activity.cityList) {
			add(city);
		}
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == TYPE_HEADER;
	}

	@Override
	public int getItemViewType(int position) {
		// A null or empty first character makes a city row; any other value, such as "B", makes a
		// pinned TYPE_HEADER row.
		return !(getItem(position).getFirstChar() == null || ""
				.equals(getItem(position).getFirstChar())) ? TYPE_HEADER
				: TYPE_CITY;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_HEADER + 1;
	}
}
