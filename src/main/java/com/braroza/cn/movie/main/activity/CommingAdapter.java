/*
 * List adapter for the coming-movie page that reads its rows straight from the activity's
 * movieItems, which the response handler replaces before calling notifyDataSetChanged. getView
 * reuses recycled rows through a view-holder tag and rebinds every part on each call: poster,
 * texts, expert checkbox, buy button, format labels, click listeners and rounded background. Click
 * handling is passed to listener objects that get this adapter and the row's movie.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.bean.MovieDetail;

import java.util.List;

class CommingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final CommingActivity activity;

	public CommingAdapter(CommingActivity activity, Context context) {
		super();
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list is read on every call, so a list swapped in by the response handler shows after
		// the next notify; a null list gives zero rows.
		return activity.movieItems != null ? activity.movieItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Expects a position below getCount(); a null list yields null.
		return activity.movieItems != null ? activity.movieItems.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommingViewHolder viewHolder;

		MovieDetail movieDetail = (MovieDetail) getItem(position);
		// A null entry in the list makes this return null instead of a row view.
		if (movieDetail == null) {
			return null;
		}
		// Only a missing convertView is inflated and given a holder; a recycled row keeps its old
		// holder and old values, so everything below must be set again on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_hot_listitem,
					null);
			viewHolder = new CommingViewHolder(activity);
			viewHolder.posterView = (ImageView) convertView
					.findViewById(R.id.hot_listitem_ImageView_Poster);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.hot_listItem_textView1);
			viewHolder.infoLayout = (LinearLayout) convertView
					.findViewById(R.id.hot_listItem_infoLayout);
			viewHolder.genreView = (TextView) convertView
					.findViewById(R.id.hot_listItem_textView2);
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.hot_listItem_textView3);
			viewHolder.expertCountView = (TextView) convertView
					.findViewById(R.id.hot_listItem_textView5);
			viewHolder.expertCheckBox = (CheckBox) convertView
					.findViewById(R.id.hot_listItem_CheckBox);

			viewHolder.buttonLayout = (LinearLayout) convertView
					.findViewById(R.id.hot_listItem_commleftButtonLayout);
			viewHolder.buyButton = (Button) convertView
					.findViewById(R.id.hot_listItem_commleftButton);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommingViewHolder) convertView.getTag();
		}
		// The poster path is turned into a full URL by ApiUrls.getImageUrl before the activity's
		// image loader fills the row's image view.
		activity.imageLoader.displayImage(
				ApiUrls.getImageUrl(movieDetail.getIMAGE_URL()),
				viewHolder.posterView);
		viewHolder.titleView.setText(movieDetail.getMOV_NM());
		viewHolder.genreView.setText(movieDetail.getMOV_ONE_LINE_RVW());
		viewHolder.dateView.setText(movieDetail.getOPEN_DY_STR());
		viewHolder.expertCountView.setText(movieDetail.getEXPERTCOUNTSTR());
		viewHolder.expertCheckBox.setVisibility(View.VISIBLE);

		// IS_USER_EXPERTED "1" selects expert_select, any other value including null selects
		// expert_normal; both branches set a background so a recycled row never keeps the previous
		// movie's state.
		if ("1".equals(movieDetail.getIS_USER_EXPERTED())) {
			viewHolder.expertCheckBox
					.setBackgroundResource(R.drawable.expert_select);
		} else {
			viewHolder.expertCheckBox
					.setBackgroundResource(R.drawable.expert_normal);
		}
		// Only BUY_FLAG "2" keeps the buy button. The button is set visible again for it, so a
		// recycled row hidden once shows it for a buyable movie.
		if ("2".equals(movieDetail.getBUY_FLAG())) {
			viewHolder.buyButton.setVisibility(View.VISIBLE);
			viewHolder.buyButton.setBackgroundResource(R.drawable.btn_buy);
		} else {
			viewHolder.buyButton.setVisibility(View.GONE);
		}
		// A new listener bound to this row's movie replaces the recycled view's old one; it is
		// attached even when the button is gone.
		View.OnClickListener buyListener = new SelectScreeningsClickListener(
				this, movieDetail);
		viewHolder.buyButton.setOnClickListener(buyListener);

		// Labels from the previous bind are removed first; without this a recycled row would keep
		// adding labels.
		viewHolder.infoLayout.removeAllViews();
		if (movieDetail.getTYPELIST() != null
				&& movieDetail.getTYPELIST().size() != 0) {

			// A list of exactly one "2D" (in any case) gets a single invisible "2D" label that
			// only keeps the label row's space, as does a null or empty list below.
			if (movieDetail.getTYPELIST().size() == 1
					&& "2D".equals((movieDetail.getTYPELIST().get(0))
							.toUpperCase())) {
				LinearLayout hot_listitem_layout = (LinearLayout) inflater
						.inflate(R.layout.hot_listitem_layout, null);
				TextView infoView = (TextView) hot_listitem_layout
						.findViewById(R.id.hot_listItem_infoView);
				infoView.setText("2D");
				infoView.setVisibility(View.INVISIBLE);
				viewHolder.infoLayout.addView(hot_listitem_layout);
			} else if (movieDetail.getTYPELIST() != null
					&& movieDetail.getTYPELIST().size() > 0) {
				List<String> typeList = movieDetail.getTYPELIST();
				for (String type : typeList) {
					// The comparison goes through toUpperCase, so "2d" is skipped too; for example
					// ["2D","IMAX","3D"] adds only IMAX and 3D, and ["2D","2d"] adds no label.
					if (!"2D".equals(type.toUpperCase())) {
						LinearLayout hot_listitem_layout = (LinearLayout) inflater
								.inflate(R.layout.hot_listitem_layout, null);
						TextView infoView = (TextView) hot_listitem_layout
								.findViewById(R.id.hot_listItem_infoView);
						infoView.setText(type);
						viewHolder.infoLayout.addView(hot_listitem_layout);
					}
				}
			}
		} else {
			LinearLayout hot_listitem_layout = (LinearLayout) inflater.inflate(
					R.layout.hot_listitem_layout, null);
			TextView infoView = (TextView) hot_listitem_layout
					.findViewById(R.id.hot_listItem_infoView);
			infoView.setText("2D");
			infoView.setVisibility(View.INVISIBLE);
			viewHolder.infoLayout.addView(hot_listitem_layout);
		}

		TextView expertCountView = viewHolder.expertCountView;

		CheckBox hot_listItem_CheckBox = viewHolder.expertCheckBox;

		// One listener, given this row's count view and checkbox, serves both the checkbox and the
		// button layout, so tapping either acts the same.
		View.OnClickListener expertClickListener = new ExpertClickListener(
				this, movieDetail, expertCountView, hot_listItem_CheckBox);
		hot_listItem_CheckBox.setOnClickListener(expertClickListener);
		// The checkbox was made visible above, so the layout always gets this listener.
		if (hot_listItem_CheckBox.getVisibility() == View.VISIBLE) {
			viewHolder.buttonLayout.setOnClickListener(expertClickListener);
		}
		// A tap anywhere else on the row goes to MovieDetailsClickListener with this row's movie.
		convertView.setOnClickListener(new MovieDetailsClickListener(this,
				movieDetail));

		// A single row gets the fully rounded background; in longer lists only the last row gets
		// the bottom-rounded one. For example, with 3 rows position 2 gets radius_bottom, while 0
		// and 1 get radius_full.
		if (getCount() == 1) {
			convertView
					.setBackgroundResource(R.drawable.infobackground_radius_full);
		} else {
			if (position == getCount() - 1) {
				convertView
						.setBackgroundResource(R.drawable.infobackground_radius_bottom);
			} else {
				convertView
						.setBackgroundResource(R.drawable.infobackground_radius_full);
			}
		}
		return convertView;
	}

}
