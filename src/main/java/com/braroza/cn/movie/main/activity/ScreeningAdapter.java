/*
 * Feeds the screenings list from the activity's allSchedules, binding each schedule's times,
 * prices, hall, language, type and optional image to a recycled row. Rows are grouped visually by
 * start time into three windows: before 12:00, 12:00 to 18:00, and later. applyItemBackground
 * compares a row's start with its neighbours' and picks a top, middle, bottom or single-row
 * background with a matching height. With an empty list the adapter still reports one row and
 * shows a placeholder layout. Bookable rows get a click listener that opens seat selection; other
 * rows are marked as no longer on sale.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.braroza.cn.movie.util.CommonUtils;

import java.util.Date;

/**
 * 排期Adapter
 */
class ScreeningAdapter extends BaseAdapter {

    /**
     * 容器Activity
     */
    final SelectScreeningsActivity activity;

    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 12点时间
     */
    private Date noonTime;

    /**
     * 18点时间
     */
    private Date eveningTime;

    /**
     * Start times and both window boundaries are parsed with this same pattern, so every compared
     * Date is built the same way from just an hour and minute.
     */
    private String timeFormat = "HH:mm";

    public ScreeningAdapter(SelectScreeningsActivity activity, Context context) {
        super();
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The boundaries are computed once; a start exactly at 12:00 is not before noonTime, so it
        // falls into the afternoon window, and one at 18:00 into the evening.
        noonTime = CommonUtils.parseDate(timeFormat, "12:00");
        eveningTime = CommonUtils.parseDate(timeFormat, "18:00");
    }

    /**
     * 应用条目背景，背景根据时间窗口提供6类
     * 
     * @param view 显示该条目的视图
     * @param position 条目的位置序号
     */
    private void applyItemBackground(View view, int position) {
        // Positions outside the list leave the background unchanged.
        if (position < 0 || position > getCount() - 1) {// 位置不在排期列表范围内
            view.requestLayout();
            return;
        }
        MovieSchedule currentItem = (MovieSchedule) getItem(position);
        // previousTime and nextTime stay null at the ends of the list and act as the no-neighbour
        // signals in the branches below.
        Date currentTime = CommonUtils.parseDate(timeFormat, currentItem.getSCN_FR_TM());
        Date previousTime = null;
        if (position > 0) {//如果排期序号大于0
            MovieSchedule previousItem = (MovieSchedule) getItem(position - 1);//查找当前排期的前一个位置的排期
            previousTime = CommonUtils.parseDate(timeFormat, previousItem.getSCN_FR_TM());//前一个位置排期的开场时间
        }
        Date nextTime = null;
        if (position < getCount() - 1) {//如果当前排期位置序号小于排期列表总数-1
            MovieSchedule nextItem = (MovieSchedule) getItem(position + 1);//查找当前排期的后一个位置的排期
            nextTime = CommonUtils.parseDate(timeFormat, nextItem.getSCN_FR_TM());//后一个位置排期的开场时间
        }
        // The first row uses the first_item_* drawables. Before noon or before 18:00, it gets
        // first_item_top with item_height when the next row starts in the same window, else
        // first_item_only with first_item_only_height. An evening first row with a successor gets
        // first_item_top, and a lone row gets first_item_only. Example: 10:00 then 11:30 gives
        // first_item_top; 10:00 then 13:00 gives first_item_only.
        if (position == 0) {//如果当前排期位置序号是0，即第一个排期
            if (nextTime != null) {//如果后一个位置的排期不为空
                if (currentTime.before(noonTime)) {//如果当前排期的开场时间在noonTime之前
                    if (nextTime.before(noonTime)) {//如果后一个位置排期开场时间也在noonTime之前
                        view.setBackgroundResource(R.drawable.first_item_top);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                    } else {//如果后一个位置排期开场时间不在noonTime之前
                        view.setBackgroundResource(R.drawable.first_item_only);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.first_item_only_height);
                    }
                } else if (currentTime.before(eveningTime)) {//如果当前排期的开场时间在eveningTime之前
                    if (nextTime.before(eveningTime)) {//如果后一个位置排期开场时间也在eveningTime之前
                        view.setBackgroundResource(R.drawable.first_item_top);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                    } else {//如果后一个位置排期开场时间不在eveningTime之前
                        view.setBackgroundResource(R.drawable.first_item_only);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.first_item_only_height);
                    }
                } else {//如果当前排期的开场时间在18点之后
                    view.setBackgroundResource(R.drawable.first_item_top);
                    view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                }
            } else {//如果后一个位置的排期为空，即只有一个排期
                view.setBackgroundResource(R.drawable.first_item_only);
                view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.first_item_only_height);
            }
            return;
        }
        // Later rows use the morning_* drawables in all three windows. morning_top_divider opens a
        // group, morning_divider sits in its middle, morning_bottom closes it and morning_only
        // stands alone. Rows followed by one in the same window get item_top_divider_height; the
        // rest get item_height.
        if (currentTime.before(noonTime)) {// 早上
            if (previousTime == null) {// 没有前一条数据
                if (nextTime != null) {// 有后一条数据，如果仍在早上
                    if (nextTime.before(noonTime)) {
                        view.setBackgroundResource(R.drawable.morning_top_divider);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_top_divider_height);
                    } else {
                        view.setBackgroundResource(R.drawable.morning_only);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                    }
                } else {// 只有一条数据
                    view.setBackgroundResource(R.drawable.morning_only);
                    view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                }
            } else { // 有前一条数据
                if (nextTime != null) { // 有后一条数据
                    // Example: 09:00, 10:00, 11:00, 14:00. The 10:00 row has a morning row after
                    // it and gets morning_divider; the 11:00 row, followed by 14:00, gets
                    // morning_bottom.
                    if (nextTime.before(noonTime)) {
                        view.setBackgroundResource(R.drawable.morning_divider);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_top_divider_height);
                    } else {
                        view.setBackgroundResource(R.drawable.morning_bottom);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                    }
                } else {// 没有后一条数据，只能是尾巴
                    view.setBackgroundResource(R.drawable.morning_bottom);
                    view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                }
            }
            view.requestLayout();
            return;
        }

        // Afternoon rows reuse the morning_* drawables; a row whose predecessor started before
        // noon opens a new afternoon group.
        if (currentTime.before(eveningTime)) { // 下午
            if (previousTime == null) { // 没有前一条数据
                if (nextTime != null) {
                    if (nextTime.before(eveningTime)) {
                        view.setBackgroundResource(R.drawable.morning_top_divider);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_top_divider_height);
                    } else {
                        view.setBackgroundResource(R.drawable.morning_only);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                    }
                } else {// 只有一条数据
                    view.setBackgroundResource(R.drawable.morning_only);
                    view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                }
            } else { // 有前一条数据
                // Example: 11:00, 13:00, 15:00. The 13:00 row sees a morning predecessor and a
                // next row before 18:00, so it gets morning_top_divider with the divider height.
                if (previousTime.before(noonTime)) {// 上一条数据还在早上，自己是下午第一条
                    if (nextTime != null) {
                        if (nextTime.before(eveningTime)) {
                            view.setBackgroundResource(R.drawable.morning_top_divider);
                            view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_top_divider_height);
                        } else {
                            view.setBackgroundResource(R.drawable.morning_only);
                            view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                        }
                    } else {
                        view.setBackgroundResource(R.drawable.morning_only);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                    }
                } else { // 上一条在下午，有可能有下一条，如果没有就是尾巴
                    if (nextTime != null) {
                        // A next row also before 18:00 keeps the group open; a next row at 18:00
                        // or later ends it with morning_bottom.
                        if (nextTime.before(eveningTime)) {
                            view.setBackgroundResource(R.drawable.morning_divider);
                            view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_top_divider_height);
                        } else {
                            view.setBackgroundResource(R.drawable.morning_bottom);
                            view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                        }
                    } else {
                        view.setBackgroundResource(R.drawable.morning_bottom);
                        view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                    }
                }
            }
            view.requestLayout();
            return;
        }

        // Evening rows: nextTime is only checked for presence, not its window, because no later
        // window exists.
        if (previousTime == null) { // 没有前一条数据
            if (nextTime != null) {
                view.setBackgroundResource(R.drawable.morning_top_divider);
                view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_top_divider_height);
            } else {
                view.setBackgroundResource(R.drawable.morning_only);
                view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
            }
        } else {// 有前一条数据
            if (previousTime.before(eveningTime)) { // 早上或下午
                // Example: 17:00, 19:00, 21:00. The 19:00 row follows an afternoon row and has a
                // successor, so it opens the evening group with morning_top_divider. The 21:00 row
                // has an evening predecessor and no successor, so it gets morning_bottom.
                if (nextTime != null) { // 有后一条就是在晚上的头
                    view.setBackgroundResource(R.drawable.morning_top_divider);
                    view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_top_divider_height);
                } else {
                    view.setBackgroundResource(R.drawable.morning_only);
                    view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                }
            } else { // 上一条也在晚上
                if (nextTime != null) { // 有后一条就是在晚上的中间
                    view.setBackgroundResource(R.drawable.morning_divider);
                    view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_top_divider_height);
                } else { // 晚上尾巴
                    view.setBackgroundResource(R.drawable.morning_bottom);
                    view.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.item_height);
                }
            }
        }
        // The height was changed in place on the existing layout params object, so requestLayout
        // is what makes the new height take effect.
        view.requestLayout();
    }

    @Override
    public int getCount() {
        // An empty schedule list still reports one row so getView can show the no-schedules
        // placeholder.
        return activity.allSchedules.size() > 0 ? activity.allSchedules.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        // With an empty list getCount still returns 1, so item 0 must not be fetched then; getView
        // checks the size before calling this.
        return activity.allSchedules != null ? activity.allSchedules.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The schedule branch needs a non-empty list; otherwise the single placeholder row counted
        // by getCount is rendered.
        if (activity.allSchedules != null && activity.allSchedules.size() > 0) {// 如果当天排期不为空
            // Only placeholder rows are left without a tag, and they have no holder, so such a
            // recycled view is discarded and a schedule row inflated instead.
            if (convertView != null && convertView.getTag() == null) {
                convertView = null;
            }
            final MovieSchedule schedule = (MovieSchedule) getItem(position);// 获取当前position位置的排期
            ScheduleViewHolder holder;
            if (convertView == null) {// 如果当前排期的布局convertView为空
                holder = new ScheduleViewHolder(activity);
                // With a null parent, the row root's own layout attributes from XML are not
                // applied; applyItemBackground later changes the schedule_row child's params
                // instead.
                convertView = inflater.inflate(R.layout.schedule_list_item, null);
                holder.scheduleRow = (LinearLayout) convertView.findViewById(R.id.schedule_row);// 获取当前排期的row布局
                holder.originalPriceView = (TextView) convertView.findViewById(R.id.original_price_info);// 获取当前排期的原价布局
                holder.startTimeView = (TextView) convertView.findViewById(R.id.start_time_view);// 获取当前排期的开场布局
                holder.endTimeView = (TextView) convertView.findViewById(R.id.end_time_view);// 获取当前排期的结束布局
                holder.movieTypeView = (TextView) convertView.findViewById(R.id.movie_type);// 获取当前排期的类型布局
                holder.filmLagView = (TextView) convertView.findViewById(R.id.film_lag);// 获取当前排期的语言布局
                holder.discountPriceView = (TextView) convertView.findViewById(R.id.discount_price_info);// 获取当前排期的折扣价布局
                holder.screenNameView = (TextView) convertView.findViewById(R.id.screen_name);// 获取排期厅房布局
                holder.posterImage = (ImageView) convertView.findViewById(R.id.sliding_menu_user_icon);// 获取排期图片布局
                holder.soldOutView = convertView.findViewById(R.id.soldout);// 获取当前排期的已售完布局
                // The holder is stored as the tag so a recycled row skips the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (ScheduleViewHolder) convertView.getTag();
            }
            // setFlags sets the paint's whole flag set to the strike-through value rather than
            // adding it to the existing flags.
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置删除线效果
            holder.startTimeView.setText(schedule.getSCN_FR_TM());// 显示开场时间
            // The end time gets a 结束 (ends) suffix and the prices below a 元 (yuan) suffix.
            holder.endTimeView.setText(schedule.getSCN_TO_TM() + "结束");// 显示结束时间
            holder.originalPriceView.setText(schedule.getSTD_PRC() + "元");// 显示原价
            holder.discountPriceView.setText(schedule.getBKT_AMT() + "元");// 显示折扣价
            holder.screenNameView.setText(schedule.getSCREEN_NM());// 显示厅房名称
            // Language is hidden when empty; the text is still set below so a recycled row never
            // shows text from an earlier schedule.
            if (CommonUtils.isEmpty(schedule.getFILM_LAG())) {
                holder.filmLagView.setVisibility(View.GONE);
            } else {
                holder.filmLagView.setVisibility(View.VISIBLE);
            }
            holder.filmLagView.setText(schedule.getFILM_LAG());// 显示语言
            holder.movieTypeView.setText(schedule.getMOV_TYP());// 显示类型
            // Without an image path the hall name is shown in its place; with one, the image view
            // replaces the hall name.
            if (CommonUtils.isEmpty(schedule.getSIMG_URL())) {// 如果用于排期展示的图片路径为空
                holder.posterImage.setVisibility(View.GONE);
                holder.screenNameView.setVisibility(View.VISIBLE);
            } else {
                holder.screenNameView.setVisibility(View.GONE);
                holder.posterImage.setVisibility(View.VISIBLE);
                // ApiUrls.getImageUrl builds the address from the schedule's image path before
                // handing it to the activity's image loader.
                activity.imageLoader.displayImage(ApiUrls.getImageUrl(schedule.getSIMG_URL()), holder.posterImage);// 使用从网络获取到的显示排期图片的地址显示图片
            }
            // The background depends on the neighbouring rows, so it is recomputed on every bind,
            // including for recycled views.
            applyItemBackground(holder.scheduleRow, position);
            // Only BFLAG "1" means bookable; any other value, including null, takes the
            // not-on-sale branch.
            if (!"1".equals(schedule.getBFLAG())) {// 如果当前排期不能订座
                holder.soldOutView.setVisibility(View.VISIBLE);
                convertView.setClickable(false);
                holder.originalPriceView.setVisibility(View.GONE);
                // A row that cannot be booked gets no new click listener and shows the stop-sale
                // text in the discount price field.
                holder.discountPriceView.setText("已停售");// 显示已停售
            } else {
                convertView.setClickable(true);
                holder.originalPriceView.setVisibility(View.VISIBLE);
                holder.soldOutView.setVisibility(View.GONE);
                convertView.setClickable(true);
                // A fresh listener holding this position is set on each bind, so a recycled row
                // opens the schedule it currently shows.
                convertView.setOnClickListener(new ScreeningItemClickListener(this, position));// 设置当前排期的点击事件
            }
        } else {
            // The placeholder is inflated fresh each time and given no tag, which is how the check
            // above recognises it on reuse.
            convertView = inflater.inflate(R.layout.no_schedules_item, null);
        }
        return convertView;
    }
}
