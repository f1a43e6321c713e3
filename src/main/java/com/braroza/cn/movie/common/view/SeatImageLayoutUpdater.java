/*
 * Runnable that sizes the seat minimap to the px_405 width while keeping the seat layout's aspect
 * ratio. It places the minimap below the seat info layout with a px_10 left margin and shows the
 * root layout's drawing cache in it. It does nothing when the cache is null.
 */
package com.braroza.cn.movie.common.view;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;
import com.braroza.cn.movie.R;

class SeatImageLayoutUpdater implements Runnable
{
    final ReservationSeatLayout seatLayout;

    SeatImageLayoutUpdater(ReservationSeatLayout reservationseatlayout)
    {
        seatLayout = reservationseatlayout;
    }

    public void run()
    {
        Bitmap bitmap = seatLayout.rootLayout.getDrawingCache();
        if(bitmap != null)
        {
            int i = (int)seatLayout.getResources().getDimension(R.dimen.px_405);
            // Height is width × layoutHeight / layoutWidth, truncated by integer division.
            // Example: a 400 px width with a 1000 by 800 layout gives 320.
            int j = (i * seatLayout.getLayoutHeight()) / seatLayout.getLayoutWidth();
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams((int)seatLayout.getResources().getDimension(R.dimen.px_405), j);
            // Rule 3 is RelativeLayout.BELOW, which places the minimap under the seat info layout.
            layoutparams.addRule(3, R.id.seat_info_layout);
            layoutparams.leftMargin = (int)seatLayout.getResources().getDimension(R.dimen.px_10);
            seatLayout.minimapView.setLayoutParams(layoutparams);
            seatLayout.minimapView.setImageBitmap(bitmap);
        }
    }
}
