/*
 * Array adapter that renders MenuItem entries into the menu_item layout, setting each row's icon
 * and title from its entry.
 */
package com.braroza.cn.movie.common.view.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroza.cn.movie.R;

import java.util.ArrayList;

public class MenuItemAdapter extends ArrayAdapter<MenuItem> {
	
	private LayoutInflater inflater;
	private ArrayList<MenuItem> items;

	public MenuItemAdapter(Context context, ArrayList<MenuItem> objects) {
		super(context, R.layout.menu_item, objects);
		this.items = objects;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no recycled view. A reused row keeps its
		// subviews and just gets the new icon and title.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_item, null);
		}
		// Entries are read from the list given to the constructor, which is the same list passed
		// to the superclass.
		MenuItem item = items.get(position);
		if (item != null) {
			ImageView icon = (ImageView) convertView.findViewById(R.id.imageView_menu_item_icon);
			TextView title = (TextView) convertView.findViewById(R.id.textView_menu_item_title);
			
			icon.setImageDrawable(item.icon);
			title.setText(item.title);
		} else {
			convertView = null;
		}
		return convertView;
	}
}
