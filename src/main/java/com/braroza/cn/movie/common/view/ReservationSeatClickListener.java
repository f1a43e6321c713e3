/*
 * Toggles seat selection when a seat view in the reservation seat layout is tapped. It keeps the
 * layout's selected count, code, name and seat lists and the activity's total price in step with
 * the change. On an unselected seat, it selects a whole group when getSeatsToSelect returns seats,
 * or asks updateSeatSelection when that list is empty. On a selected seat, it deselects the group
 * when getGroupSeats returns more than one seat, and the single seat otherwise. Afterwards the
 * minimap is refreshed from the root layout's drawing cache.
 */
package com.braroza.cn.movie.common.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.braroza.cn.movie.common.bean.SeatPosition;
import com.braroza.cn.movie.common.bean.Seat;

import java.util.ArrayList;
import java.util.Iterator;
import com.braroza.cn.movie.R;

class ReservationSeatClickListener implements View.OnClickListener
{
    final ReservationSeatLayout seatLayout;

    ReservationSeatClickListener(ReservationSeatLayout reservationseatlayout)
    {
        seatLayout = reservationseatlayout;
    }

    public void onClick(View view)
    {
        // Clearing canClick on entry blocks further taps. This method restores it only on the
        // rejected paths; successful changes leave it false.
        if(seatLayout.canClick)
        {
            seatLayout.canClick = false;
            // The string tag must hold at least five colon-separated parts. Parts 0 and 1 are
            // formatted as the row and column label, in the same argument order the group branch
            // uses, and part 4 is the seat code. Example: parts p0 to p4 give s1 = p0, s2 = p1, s3
            // = p4.
            String s = (String)view.getTag();
            // The Seat stored under seat_tag is the object that single-seat paths add to or remove
            // from selectedSeats.
            Seat seat = (Seat)view.getTag(R.id.seat_tag);
            TextView textview = (TextView)view;
            String as[] = s.split(":");
            String s1 = as[0];
            String s2 = as[1];
            String s3 = as[4];
            
            if(!view.isSelected())
            {
            	// 点击的座位未选择
                ArrayList<SeatPosition> arraylist = seatLayout.getSeatsToSelect(s);
                // A null list rejects the tap, a non-empty list is a group, and an empty list
                // means a single seat.
                if(arraylist != null && arraylist.size() > 0)
                {
                	// 是情侣(群组)座位
                    Iterator<SeatPosition> iterator1 = arraylist.iterator();
                    do
                    {
                        if(!iterator1.hasNext())
                            break;
                        SeatPosition seatposition = iterator1.next();
                        String s6 = seatLayout.getResources().getString(R.string.common_seat_col_row, new Object[] {
                            seatposition.getSeatRow(), seatposition.getSeatCol()
                        });
                        // Each group member is updated by its position in the seatViews and seats
                        // grids, not through the tapped view.
                        seatLayout.seatViews[seatposition.getRow()][seatposition.getCol()].setSelected(true);
                        seatLayout.seatViews[seatposition.getRow()][seatposition.getCol()].setBackgroundResource(R.drawable.seat_selected);
                        seatLayout.activity.onSeatSelectionChanged(seatLayout.seatViews[seatposition.getRow()][seatposition.getCol()], true);
                        
                        // 增加选中计数器
                        seatLayout.selectedCount++;
                        // A group member's code comes from its Seat object, while a single seat's
                        // code comes from the tag.
                        seatLayout.selectedSeatCodes.add(seatLayout.seats[seatposition.getRow()][seatposition.getCol()].getIBKT_STM_SEAT_CD());
                        seatLayout.selectedNames.add(s6);
                        seatLayout.selectedSeats.add(seatLayout.seats[seatposition.getRow()][seatposition.getCol()]);
                    } while(true);
                    // The total is refreshed once after the whole group. This path never calls
                    // updateSeatSelection.
                    seatLayout.activity.refreshTotalPrice();
                } else
                if(arraylist != null)
                {
                	// 是单座
                    if(seatLayout.updateSeatSelection(s, view.isSelected()))
                    {
                        String s5 = seatLayout.getResources().getString(R.string.common_seat_col_row, new Object[] {
                            s1, s2
                        });
                        textview.setSelected(true);
                        textview.setBackgroundResource(R.drawable.seat_selected);
                        seatLayout.activity.onSeatSelectionChanged(textview, true);
                        
                        // 增加选中计数器
                        seatLayout.selectedCount++;
                        seatLayout.selectedSeatCodes.add(s3);
                        seatLayout.selectedNames.add(s5);
                        seatLayout.selectedSeats.add(seat);
                        seatLayout.activity.refreshTotalPrice();
                    } else
                    {
                        seatLayout.canClick = true;
                    }
                } else
                {
                    seatLayout.canClick = true;
                }
            } else
            {
            	// 点击的座位已选择
                ArrayList<SeatPosition> arraylist1 = seatLayout.getGroupSeats(s);
                // getGroupSeats is used without a null check; a size of 0 or 1 falls through to
                // the single-seat path.
                if(arraylist1.size() > 1)
                {
                	// 如果是情侣(群组)座位则群组都要取消选择
                    for(Iterator<SeatPosition> iterator = arraylist1.iterator(); iterator.hasNext();)
                    {
                        SeatPosition seatposition1 = iterator.next();
                        String s4 = seatLayout.getResources().getString(R.string.common_seat_col_row, new Object[] {
                            seatposition1.getSeatRow(), seatposition1.getSeatCol()
                        });
                        // Each member lowers the count once, so a two-seat group lowers it by 2.
                        seatLayout.selectedCount--;
                        seatLayout.seatViews[seatposition1.getRow()][seatposition1.getCol()].setSelected(false);
                        seatLayout.activity.onSeatSelectionChanged(seatLayout.seatViews[seatposition1.getRow()][seatposition1.getCol()], false);
                        // Deselecting also clears any text on the seat view and restores the
                        // available background.
                        seatLayout.seatViews[seatposition1.getRow()][seatposition1.getCol()].setText("");
                        seatLayout.seatViews[seatposition1.getRow()][seatposition1.getCol()].setBackgroundResource(R.drawable.seat_available);
                        seatLayout.selectedSeatCodes.remove(seatLayout.seats[seatposition1.getRow()][seatposition1.getCol()].getIBKT_STM_SEAT_CD());
                        // List remove deletes only the first entry equal to the label, code or
                        // seat.
                        seatLayout.selectedNames.remove(s4);
                        seatLayout.selectedSeats.remove(seatLayout.seats[seatposition1.getRow()][seatposition1.getCol()]);
                    }

                    seatLayout.activity.refreshTotalPrice();
                } else
                // 如果是单座
                if(seatLayout.updateSeatSelection(s, view.isSelected()))
                {
                    String s7 = seatLayout.getResources().getString(R.string.common_seat_col_row, new Object[] {
                        s1, s2
                    });
                    seatLayout.selectedCount--;
                    textview.setSelected(false);
                    seatLayout.activity.onSeatSelectionChanged(textview, false);
                    textview.setText("");
                    textview.setBackgroundResource(R.drawable.seat_available);
                    seatLayout.selectedSeatCodes.remove(s3);
                    seatLayout.selectedNames.remove(s7);
                    seatLayout.selectedSeats.remove(seat);
                    seatLayout.activity.refreshTotalPrice();
                } else
                {
                	// 需要取消的座位不允许取消
                    seatLayout.canClick = true;
                }
            }
            
            // 设置座位图表
            Bitmap bitmap = seatLayout.rootLayout.getDrawingCache();
            if(bitmap != null)
            {
                seatLayout.minimapView.setImageBitmap(bitmap);
            }
            seatLayout.invalidate();
        }
    }
}
