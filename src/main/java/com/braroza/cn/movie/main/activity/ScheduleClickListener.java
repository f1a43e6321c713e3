/*
 * Handles a tap on a movie in the screenings strip. It posts a request for that movie's schedules
 * at the current cinema, starts the fly animation, and puts the previously selected movie into the
 * tapped slot with its cached or default poster. firstLoad acts as a gate: it is cleared here and
 * set again by BitmapMessageCallback once the new poster is shown, so taps in between are ignored.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.braroza.cn.movie.common.view.OnItemTapListener;
import com.braroza.cn.movie.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class ScheduleClickListener implements OnItemTapListener {
    final SelectScreeningsActivity activity;

    ScheduleClickListener(SelectScreeningsActivity selectScreeningsActivity) {
        activity = selectScreeningsActivity;
    }

    @Override
    public void onItemTap(View view, int position) {
        if (activity.firstLoad) {
            activity.showProgress();
            activity.firstLoad = false;
            // item is read before the list changes below, because afterwards this position holds
            // the old movie.
            MovieSchedule item = activity.schedules.get(position);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("THAT_CD", activity.currentCinema.getTHAT_CD());
            params.put("MOV_CD", item.getMOV_CD());
            CommonUtils.postRequest(activity.httpClient, activity, "https://api.cinema.example/app/schedule/scheduleNoMoveByThatMove.fo", params, new ScheduleByMovieHandler(this, item));
            int[] oldMovieLocation = new int[2];
            // Both screen positions go to startFlyAnimation, with the tapped item's position
            // first.
            activity.posterImage.getLocationOnScreen(oldMovieLocation);
            int[] newMovieLocation = new int[2];
            view.getLocationOnScreen(newMovieLocation);
            MovieSchedule oldMovie = activity.currentSchedule;
            activity.startFlyAnimation(view, position, newMovieLocation, oldMovieLocation);
            // the tapped slot now shows the movie that was selected before
            activity.schedules.remove(position);
            activity.schedules.add(position, oldMovie);
            // Falls back to the bundled default poster when no cached bitmap exists for the old
            // movie's image URL.
            Bitmap bitmap = activity.loadCachedBitmap(ApiUrls.getImageUrl(oldMovie.getFILE_PATH()));
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.poster_default);
            }
            // the strip item shows its poster in iv_movie (select_screenings_movie_item_layout, as ScheduleAdapter binds it)
            ((ImageView) view.findViewById(R.id.iv_movie)).setImageBitmap(bitmap);
        }
    }
}
