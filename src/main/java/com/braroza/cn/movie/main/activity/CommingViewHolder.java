/*
 * Groups the poster, text, expect-checkbox, button and layout views of one list row of a
 * CommingActivity, plus a reference to that activity; each view field stays null until assigned.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommingViewHolder {
	final CommingActivity activity;
    ImageView posterView;
    TextView titleView;
    TextView dateView;
    TextView genreView;
    CheckBox expertCheckBox;
    TextView expertCountView;
    LinearLayout buttonLayout;
    Button buyButton;
    LinearLayout infoLayout;
    
    CommingViewHolder(CommingActivity activity){
    	this.activity = activity;
    }
}
