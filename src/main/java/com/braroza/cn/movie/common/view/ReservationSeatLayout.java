/*
 * Shows a seat grid inside a zoomable, pannable frame and decides whether a tapped seat may be
 * added to or removed from the selection. setSeatData must run first to size the arrays. Then
 * addRowSeatView2, addColumnSeatView2 and updateSeatLayout2 build the row containers, the seat
 * views and the seat states, in that order, because each reads what the previous one filled.
 * Touches set a target zoom and centre through applyZoom, and dispatchDraw eases the shown values
 * toward them on every frame, drawing the single child through a matrix. The seat rules compare a
 * seat with its row neighbours by status and by membership in selectedSeatCodes.
 */
package com.braroza.cn.movie.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.Seat;
import com.braroza.cn.movie.common.bean.SeatPosition;
import com.braroza.cn.movie.main.activity.ReservationSeatActivity;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class ReservationSeatLayout extends FrameLayout {
	/**
	 * dispatchTouchEvent makes this view visible on every touch, so it must be set through
	 * setMinimapView before the first touch arrives.
	 */
	ImageView minimapView;
	/**
	 * Seat objects indexed [y-1][x-1] from each seat's 1-based YCOORD and XCOORD. Cells without a
	 * seat stay null, and every neighbour check treats null as a gap.
	 */
	Seat[][] seats;
	ReservationSeatActivity activity;
	/**
	 * Content point currently drawn at the middle of the view; dispatchDraw eases it toward
	 * offsetX/offsetY on each frame.
	 */
	float focusX;
	float focusY;
	/**
	 * Target centre in content coordinates, set by applyZoom and by drags, then clamped in
	 * dispatchDraw so the zoomed window stays inside the content.
	 */
	float offsetX;
	float offsetY;
	ZoomListener listener;
	/**
	 * One TextView per grid cell, created in addColumnSeatView2. Each cell holding a seat carries
	 * a tag ROWNUM:COLUMNNUM:YCOORD:XCOORD:seat code:location number, which the selection methods
	 * split on ':'.
	 */
	public TextView[][] seatViews;
	/**
	 * Displayed scale, eased toward targetZoom in dispatchDraw; targetZoom is the scale touches
	 * request and is kept between 1 and maxZoom.
	 */
	public float zoom = 1.0F;
	/**
	 * setSeatData overwrites this with 5 or 3, depending on the column count.
	 */
	float maxZoom = 3.0F;
	float targetZoom = 1.0F;
	private boolean dragging;
	private String miniMapCaption;
	private boolean miniMapEnabled = false;
	private int miniMapColor = -16777216;
	/**
	 * Starts at -1, which makes the minimap hit box in handleSingleTouch empty, because y would
	 * have to be at least 10 and at most 9. It stays empty until setMiniMapHeight supplies a size.
	 */
	private int miniMapHeight = -1;
	private float miniMapCaptionSize = 10.0F;
	private int miniMapCaptionColor = -1;
	/**
	 * Pointer distance at the previous pinch event, used to get the scale ratio of the latest
	 * step.
	 */
	private float lastPinchDistance;
	/**
	 * Span at the last applied zoom step; a new step fires only when the current span differs from
	 * it by more than 20 px.
	 */
	private float lastPinchSpan = 1.0F;
	private float pinchSpan = 1.0F;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	/**
	 * Floor for a spread-fingers zoom result, so any zoom-in step jumps to at least 3 before
	 * maxZoom caps it. zoomOutMin is both the floor and the amount subtracted on a pinch-in step.
	 */
	private float zoomInMin = 3.0F;
	private float zoomOutMin = 1.0F;
	/**
	 * Latches true once the pinch distance has changed by more than 30 px since the gesture began.
	 */
	private boolean pinchMoved;
	private float pinchStartDistance;
	/**
	 * Last positions of pointers 0 and 1, used to get each pointer's movement per event.
	 */
	private float prevX0;
	private float prevY0;
	private float prevX1;
	private float prevY1;
	/**
	 * 0 when idle, 1 after a first-pointer down, 2 while a second pointer is down.
	 */
	private int touchState = 0;
	/**
	 * Public and rebuilt in every dispatchDraw, so readers get the content-to-view transform of
	 * the last frame.
	 */
	public final Matrix matrix = new Matrix();
	private final Paint paint = new Paint();
	/**
	 * Bitmap of the child captured when an animation starts. It is drawn in place of the live
	 * views until the animation ends, then dropped.
	 */
	private Bitmap animationCache;
	boolean animating = false;
	private int layoutWidth = 0;
	private int layoutHeight = 0;

	public boolean touched = false;
	/**
	 * Runs hideTask 500 ms after a gesture ends. dispatchTouchEvent removes it at every touch, so
	 * it fires only after touches stop.
	 */
	Handler handler = new Handler();

	Runnable hideTask = new ReservationSeatLayoutResetTask(this);

	/**
	 * Set once two pointers are seen; while it is true, single-pointer events skip
	 * handleSingleTouch.
	 */
	boolean multiTouch = false;

	/**
	 * Posts resetTask 100 ms after a second pointer lifts; a new second-pointer down removes it
	 * first.
	 */
	private Handler resetHandler = new Handler();

	private Runnable resetTask = new ReservationSeatLayoutDelayTask(this);

	/**
	 * Screen positions of this view and of seat cell [0][0], refreshed on each frame; their Y
	 * difference is the first-row offset handed to the activity.
	 */
	public int[] rootLocation = new int[2];
	public int[] seatLocation = new int[2];
	/**
	 * Screen distance between the first two rows, measured once in dispatchDraw; -1 until then.
	 */
	public int rowHeight = -1;
	/**
	 * When true, the next draw hands row labels and the first-row offset to the activity and then
	 * clears the flag; setFirstLineInit can set it again.
	 */
	private boolean firstLineInit = true;
	/**
	 * Set when a pinch ends, so the next draw asks the activity to redraw row names.
	 */
	private boolean needsRefresh = false;

	/**
	 * Grid size from setSeatData. Every bounds test in the neighbour checks uses columnCount.
	 */
	private int rowCount = 0;
	private int columnCount = 0;
	private int rowEmptyEndIndex = 0;

	/**
	 * Rows to label, set in addRowSeatView2 as rowCount minus rowEmptyEndIndex and read by
	 * setLeftLineNumberInfo.
	 */
	private int showRowCount = 0;

	/**
	 * Inner row containers in row order, filled by addRowSeatView2 and read by index in
	 * addColumnSeatView2.
	 */
	private ArrayList<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();

	/**
	 * maxSeatCount only appears in the limit message; maxSelectedSeats is the limit the checks
	 * enforce.
	 */
	public int maxSeatCount = 6;
	public int maxSelectedSeats = 6;

	public final String separator = ":";
	/**
	 * Compared with maxSelectedSeats before an add.
	 */
	public int selectedCount = 0;

	public int seatWidth = 0;
	public int seatHeight = 0;

	/**
	 * Maps a 1-based row coordinate to its row label. setLeftLineNumberInfo seeds the keys with
	 * "-1", and updateSeatLayout2 writes ROWNUM only for keys already present.
	 */
	public HashMap<Integer, String> rowLabels = new HashMap<Integer, String>();
	/**
	 * Maps the same row keys to the on-screen Y of each row's first cell, filled once in
	 * dispatchDraw.
	 */
	public HashMap<Integer, Integer> rowPositions = new HashMap<Integer, Integer>();

	/**
	 * Seats handed to setSeatData, waiting to be placed into the grid by updateSeatLayout2.
	 */
	private ArrayList<Seat> pendingSeats = new ArrayList<Seat>();

	/**
	 * Seat codes of the current selection. Every neighbour check uses this list to tell a selected
	 * AVAILABLE seat from a free one.
	 */
	public ArrayList<String> selectedSeatCodes = new ArrayList<String>();
	public ArrayList<String> selectedNames = new ArrayList<String>();
	public ArrayList<String> lockedSeatCodes = new ArrayList<String>();
	/**
	 * getSeatsToSelect counts these against the limit, and getGroupSeats walks them.
	 */
	public ArrayList<Seat> selectedSeats = new ArrayList<Seat>();

	boolean canClick = true;

	/**
	 * Attached only to AVAILABLE seats, in updateSeatLayout2.
	 */
	private View.OnClickListener seatClickListener = new ReservationSeatClickListener(
			this);

	LinearLayout rootLayout;
	private LinearLayout seatContainer;
	private Context context;

	/**
	 * Inflates the widget layout as the only child, sized to fill this frame. dispatchDraw draws
	 * child 0, and rows are added to its llContainer.
	 */
	public ReservationSeatLayout(Context paramContext, AttributeSet attrs) {
		super(paramContext, attrs);
		if (Logger.debugEnabled)
			Logger.debug("ReservationSeatLayout", "ReservationSeatLayout()");
		this.context = paramContext;
		this.rootLayout = ((LinearLayout) ((LayoutInflater) getContext()
				.getSystemService("layout_inflater")).inflate(
				R.layout.widget_reservationseatlayout, null));
		this.rootLayout.setBackgroundColor(16776960);
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
				-1, -1);
		this.rootLayout.setLayoutParams(localLayoutParams);
		this.seatContainer = (LinearLayout) this.rootLayout
				.findViewById(R.id.llContainer);
		addView(this.rootLayout);
	}

	/**
	 * Collects every other AVAILABLE seat sharing the tapped seat's GROUPCODE, reading their row
	 * and column names from their view tags, then appends the tapped seat itself if any were
	 * found. When the current selection plus the list would exceed maxSelectedSeats, it shows the
	 * limit dialog and returns null. For example, 2 selected and 4 group mates gives 2 + 5 = 7 >
	 * 6. With no group mates the list is empty and does not contain the tapped seat. The tapped
	 * cell must hold a seat, since its codes are read.
	 */
	ArrayList<SeatPosition> getSeatsToSelect(String paramString) {
		ArrayList<SeatPosition> localObject = new ArrayList<SeatPosition>();
		String[] arrayOfString1 = paramString.split(":");
		String str1 = arrayOfString1[0];
		String str2 = arrayOfString1[1];
		// Tag parts 2 and 3 are the 1-based YCOORD and XCOORD; subtracting 1 gives array indices.
		int j = -1 + Integer.parseInt(arrayOfString1[2]);
		int k = -1 + Integer.parseInt(arrayOfString1[3]);
		for (int m = 0; m < this.rowCount; m++) {
			for (int n = 0; n < this.columnCount; n++) {
				// The null test comes first, so empty cells are skipped before any getter is
				// called.
				if ((this.seats[m][n] != null)
						&& ("AVAILABLE".equals(this.seats[m][n].getSTATUS()))
						&& (!this.seats[j][k].getIBKT_STM_SEAT_CD().equals(
								this.seats[m][n].getIBKT_STM_SEAT_CD()))
						&& (this.seats[j][k].getGROUPCODE().equals(
								this.seats[m][n].getGROUPCODE()))) {
					String[] arrayOfString2 = ((String) this.seatViews[m][n]
							.getTag()).split(":");
					localObject.add(new SeatPosition(
							m, n, arrayOfString2[0], arrayOfString2[1]));
				}
			}
		}
		if (localObject.size() > 0)
			localObject.add(new SeatPosition(j, k, str1, str2));
		if (this.selectedSeats.size() + localObject.size() > this.maxSelectedSeats) {
			showSeatLimitMessage();
			localObject = null;
		}
		return localObject;
	}

	/**
	 * Routes a one-finger event. Inside the minimap box at (10,10), with the minimap enabled and
	 * the view zoomed in, the event moves the view to that spot; everything else is pan or tap
	 * handling. The box keeps the view's aspect ratio: with miniMapHeight 100 on a 600x400 view it
	 * spans x 10 to 160 and y 10 to 110.
	 */
	private void handleSingleTouch(MotionEvent paramMotionEvent) {
		float f1 = paramMotionEvent.getX();
		float f2 = paramMotionEvent.getY();
		float f3 = (float) this.miniMapHeight * getWidth() / getHeight();
		float f4 = this.miniMapHeight;
		// true when the touch lies inside the minimap area
		boolean inMiniMap = (f1 >= 10.0F) && (f1 <= f3 + 10.0F) && (f2 >= 10.0F)
				&& (f2 <= 10.0F + f4);
		if (this.miniMapEnabled && (this.targetZoom > 1.0F) && inMiniMap) {
			handleZoomTouch(paramMotionEvent);
		} else {
			handlePanTouch(paramMotionEvent);
		}
	}

	/**
	 * True when nothing selectable lies immediately to the left: column 0, an empty cell, or a
	 * seat that is not AVAILABLE. A selected neighbour still has AVAILABLE status, so it does not
	 * count as a boundary.
	 */
	private boolean isLeftBoundary(int paramInt1, int paramInt2) {
		return (paramInt2 == 0)
				|| ((paramInt2 > 0) && (this.seats[paramInt1][(paramInt2 - 1)] == null))
				|| ((paramInt2 > 0) && (!"AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 1)]
						.getSTATUS())));
	}

	/**
	 * Mirror of isLeftBoundary, measured against the last column.
	 */
	private boolean isRightBoundary(int paramInt1, int paramInt2) {
		return (paramInt2 == -1 + this.columnCount)
				|| ((paramInt2 < -1 + this.columnCount) && (this.seats[paramInt1][(paramInt2 + 1)] == null))
				|| ((paramInt2 < -1 + this.columnCount) && (!"AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 1)]
						.getSTATUS())));
	}

	/**
	 * True when the left neighbour is an AVAILABLE seat that is not yet in selectedSeatCodes, so
	 * it is free to pick.
	 */
	private boolean isLeftAvailable(int paramInt1, int paramInt2) {
		return (paramInt2 > 0) && (this.seats[paramInt1][(paramInt2 - 1)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 1)]
						.getSTATUS()))
				&& (!this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 - 1)]
								.getIBKT_STM_SEAT_CD()));
	}

	/**
	 * Same test as isLeftAvailable, except the neighbour must already be selected.
	 */
	private boolean isLeftSelected(int paramInt1, int paramInt2) {
		return (paramInt2 > 0) && (this.seats[paramInt1][(paramInt2 - 1)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 1)]
						.getSTATUS()))
				&& (this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 - 1)]
								.getIBKT_STM_SEAT_CD()));
	}

	/**
	 * True when both seats to the left are free; the column must be at least 2 so that index col-2
	 * exists.
	 */
	private boolean isTwoLeftAvailable(int paramInt1, int paramInt2) {
		return (paramInt2 > 1) && (this.seats[paramInt1][(paramInt2 - 1)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 1)]
						.getSTATUS()))
				&& (!this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 - 1)]
								.getIBKT_STM_SEAT_CD()))
				&& (this.seats[paramInt1][(paramInt2 - 2)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 2)]
						.getSTATUS()))
				&& (!this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 - 2)]
								.getIBKT_STM_SEAT_CD()));
	}

	private boolean isTwoLeftSelected(int paramInt1, int paramInt2) {
		return (paramInt2 > 1) && (this.seats[paramInt1][(paramInt2 - 1)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 1)]
						.getSTATUS()))
				&& (this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 - 1)]
								.getIBKT_STM_SEAT_CD()))
				&& (this.seats[paramInt1][(paramInt2 - 2)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 2)]
						.getSTATUS()))
				&& (this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 - 2)]
								.getIBKT_STM_SEAT_CD()));
	}

	/**
	 * Right-hand counterparts: col < columnCount - 1 keeps col+1 in range.
	 */
	private boolean isRightAvailable(int paramInt1, int paramInt2) {
		return (paramInt2 < -1 + this.columnCount)
				&& (this.seats[paramInt1][(paramInt2 + 1)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 1)]
						.getSTATUS()))
				&& (!this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 + 1)]
								.getIBKT_STM_SEAT_CD()));
	}

	private boolean isRightSelected(int paramInt1, int paramInt2) {
		return (paramInt2 < -1 + this.columnCount)
				&& (this.seats[paramInt1][(paramInt2 + 1)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 1)]
						.getSTATUS()))
				&& (this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 + 1)]
								.getIBKT_STM_SEAT_CD()));
	}

	/**
	 * col < columnCount - 2 keeps col+2 in range.
	 */
	private boolean isTwoRightAvailable(int paramInt1, int paramInt2) {
		return (paramInt2 < -2 + this.columnCount)
				&& (this.seats[paramInt1][(paramInt2 + 1)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 1)]
						.getSTATUS()))
				&& (!this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 + 1)]
								.getIBKT_STM_SEAT_CD()))
				&& (this.seats[paramInt1][(paramInt2 + 2)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 2)]
						.getSTATUS()))
				&& (!this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 + 2)]
								.getIBKT_STM_SEAT_CD()));
	}

	private boolean isTwoRightSelected(int paramInt1, int paramInt2) {
		return (paramInt2 < -2 + this.columnCount)
				&& (this.seats[paramInt1][(paramInt2 + 1)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 1)]
						.getSTATUS()))
				&& (this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 + 1)]
								.getIBKT_STM_SEAT_CD()))
				&& (this.seats[paramInt1][(paramInt2 + 2)] != null)
				&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 2)]
						.getSTATUS()))
				&& (this.selectedSeatCodes
						.contains(this.seats[paramInt1][(paramInt2 + 2)]
								.getIBKT_STM_SEAT_CD()));
	}

	/**
	 * Walks left over consecutive selected seats. Returns true if the run ends at the start of the
	 * row or at an empty cell, and false if it ends at a seat that is not selected. Example:
	 * columns 1 and 2 selected and column 0 empty; starting at column 3 it recurses to 2, then to
	 * 1, finds null at 0 and returns true.
	 */
	private boolean isLeftChainFree(int paramInt1, int paramInt2) {
		boolean f = true;
		if (paramInt2 > 0) {
			if (this.seats[paramInt1][(paramInt2 - 1)] == null) {
				return f;
			}
			if ((this.seats[paramInt1][(paramInt2 - 1)] != null)
					&& (this.selectedSeatCodes.contains(this.seats[paramInt1][(paramInt2 - 1)]
							.getIBKT_STM_SEAT_CD())))
				return isLeftChainFree(paramInt1, paramInt2 - 1);
		} else if (paramInt2 == 0) {
			return f;
		}
		return false;
	}

	/**
	 * Mirror of isLeftChainFree, walking right to the last column.
	 */
	private boolean isRightChainFree(int paramInt1, int paramInt2) {
		boolean f = true;
		if (paramInt2 < -1 + this.columnCount) {
			if (this.seats[paramInt1][(paramInt2 + 1)] == null) {
				return f;
			}
			if ((this.seats[paramInt1][(paramInt2 + 1)] != null)
					&& (this.selectedSeatCodes.contains(this.seats[paramInt1][(paramInt2 + 1)]
							.getIBKT_STM_SEAT_CD())))
				return isRightChainFree(paramInt1, paramInt2 + 1);
		} else if (paramInt2 == -1 + this.columnCount) {
			return f;
		}
		return false;
	}

	/**
	 * Walks left over consecutive selected seats and returns true only if the run ends at a seat
	 * whose status is not AVAILABLE. The row edge, an empty cell or a free seat give false. When
	 * both this and isLeftChainFree return false, the run ends at a free seat.
	 */
	private boolean isLeftChainBlocked(int paramInt1, int paramInt2) {
		if (paramInt2 > 0) {
			if ((this.seats[paramInt1][(paramInt2 - 1)] != null)
					&& (!"AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 1)]
							.getSTATUS())))
				return true;
			if ((this.seats[paramInt1][(paramInt2 - 1)] != null)
					&& (this.selectedSeatCodes.contains(this.seats[paramInt1][(paramInt2 - 1)]
							.getIBKT_STM_SEAT_CD())))
				return isLeftChainBlocked(paramInt1, paramInt2 - 1);
		}
		return false;
	}

	private boolean isRightChainBlocked(int paramInt1, int paramInt2) {
		if (paramInt2 < -1 + this.columnCount) {
			if ((this.seats[paramInt1][(paramInt2 + 1)] != null)
					&& (!"AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 1)]
							.getSTATUS())))
				return true;
			if ((this.seats[paramInt1][(paramInt2 + 1)] != null)
					&& (this.selectedSeatCodes.contains(this.seats[paramInt1][(paramInt2 + 1)]
							.getIBKT_STM_SEAT_CD())))
				return isRightChainBlocked(paramInt1, paramInt2 + 1);
		}
		return false;
	}

	/**
	 * Decides whether adding (flag true) or removing the seat at row, col is allowed, by looking
	 * up to three cells either way in the same row. The result starts true, and the first matching
	 * branch of the if/else chain may set it false.
	 */
	private boolean isValidSeatSelection(int paramInt1, int paramInt2,
			String paramString, boolean paramBoolean) {
		boolean i = true;
		if (paramBoolean) {
			// Adding next to a left edge is rejected when col+1 is free and col+2 is selected,
			// because col+1 would then sit alone between the edge side and a selected seat.
			if (isLeftBoundary(paramInt1, paramInt2)) {
				if ((isRightAvailable(paramInt1, paramInt2))
						&& (paramInt2 < -2 + this.columnCount)
						&& (this.seats[paramInt1][(paramInt2 + 2)] != null)
						&& (this.selectedSeatCodes
								.contains(this.seats[paramInt1][(paramInt2 + 2)]
										.getIBKT_STM_SEAT_CD())))
					i = false;
			} else if (isRightBoundary(paramInt1, paramInt2)) {
				// Mirror at a right edge: rejected when col-1 is free and col-2 is selected.
				if ((isLeftAvailable(paramInt1, paramInt2))
						&& (paramInt2 > 1)
						&& (this.seats[paramInt1][(paramInt2 - 2)] != null)
						&& (this.selectedSeatCodes
								.contains(this.seats[paramInt1][(paramInt2 - 2)]
										.getIBKT_STM_SEAT_CD())))
					i = false;
			} else if ((!isTwoRightAvailable(paramInt1, paramInt2))
					|| (!isTwoLeftAvailable(paramInt1, paramInt2))) {
				// Reached only when at least one side lacks two free seats; when both sides have
				// two, the add is accepted. Here the left has room, so the add is rejected if
				// col+1 is free but col+2 is past the end, empty, taken or selected, which would
				// leave col+1 alone. Example: with columnCount 10 and col 8, col+1 is the last
				// column and would be stranded.
				if (isTwoLeftAvailable(paramInt1, paramInt2)) {
					if ((isRightAvailable(paramInt1, paramInt2))
							&& ((paramInt2 == -2 + this.columnCount)
									|| ((paramInt2 < -2 + this.columnCount) && (this.seats[paramInt1][(paramInt2 + 2)] == null))
									|| ((paramInt2 < -2 + this.columnCount)
											&& ((!"AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 2)]
													.getSTATUS())) || (this.selectedSeatCodes
												.contains(this.seats[paramInt1][(paramInt2 + 2)]
														.getIBKT_STM_SEAT_CD()))))))
						i = false;
				} else if (isTwoRightAvailable(paramInt1, paramInt2)) {
					// Mirror of the previous case: the right has room, and the add is rejected if
					// col-1 would be left alone; col 1 means col-1 is column 0.
					if ((isLeftAvailable(paramInt1, paramInt2))
							&& ((paramInt2 == 1)
									|| ((paramInt2 > 1) && (this.seats[paramInt1][(paramInt2 - 2)] == null))
									|| ((paramInt2 > 1)
											&& ((!"AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 2)]
													.getSTATUS())) || (this.selectedSeatCodes
												.contains(this.seats[paramInt1][(paramInt2 - 2)]
														.getIBKT_STM_SEAT_CD()))))))
						i = false;
				} else if (!isLeftAvailable(paramInt1, paramInt2)) {
					// Neither side has two free seats and the left neighbour is not free. This is
					// not a left edge, so that neighbour is an AVAILABLE seat already selected.
					// The check applies when the right has exactly one free seat and col-3 is near
					// the start, empty or AVAILABLE.
					if ((isLeftSelected(paramInt1, paramInt2))
							&& (isRightAvailable(paramInt1, paramInt2))
							&& (!isTwoRightAvailable(paramInt1, paramInt2))
							&& ((paramInt2 <= 2)
									|| (this.seats[paramInt1][(paramInt2 - 3)] == null)
									|| ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 3)]
											.getSTATUS())))) {
						// A selected run that ends at neither an edge, a gap nor a taken seat ends
						// at a free seat, and the add is then rejected.
						if ((!isLeftChainFree(paramInt1, paramInt2))
								&& (!isLeftChainBlocked(paramInt1, paramInt2))) {
							i = false;
						} else if ((paramInt2 < -3 + this.columnCount)
								&& (this.seats[paramInt1][(paramInt2 + 2)] != null)
								&& (this.selectedSeatCodes
										.contains(this.seats[paramInt1][(paramInt2 + 2)]
												.getIBKT_STM_SEAT_CD()))) {
							// col+2 already selected would leave the free col+1 alone between
							// selections.
							i = false;
						}
					}
				} else if (!isRightAvailable(paramInt1, paramInt2)) {
					// Mirror of the previous case with the right neighbour selected, the left
					// having exactly one free seat, and col+3 checked.
					if ((isRightSelected(paramInt1, paramInt2))
							&& (isLeftAvailable(paramInt1, paramInt2))
							&& (!isTwoLeftAvailable(paramInt1, paramInt2))
							&& ((paramInt2 >= -3 + this.columnCount)
									|| (this.seats[paramInt1][(paramInt2 + 3)] == null)
									|| ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 3)]
											.getSTATUS())))) {
						if ((!isRightChainFree(paramInt1, paramInt2))
								&& (!isRightChainBlocked(paramInt1, paramInt2))) {
							i = false;
						} else if ((paramInt2 > 2)
								&& (this.seats[paramInt1][(paramInt2 - 2)] != null)
								&& (this.selectedSeatCodes
										.contains(this.seats[paramInt1][(paramInt2 - 2)]
												.getIBKT_STM_SEAT_CD()))) {
							i = false;
						}
					}
				} else {
					// Both neighbours are free, but neither side has a second free seat, so either
					// neighbour would be left alone.
					i = false;
				}
			}
		} else if (isLeftBoundary(paramInt1, paramInt2)) {
			// Removal at a left edge, examined only when the outer combined test on the left cell
			// and the right run holds. Inside, removal is refused when the left neighbour is a
			// taken seat and the selected run to the right ends at an edge or gap. It is also
			// refused when col+1 is selected and col+2 is an AVAILABLE seat, unless col+2 is
			// selected too and col+3 is past the end or empty.
			if ((((paramInt2 != 0) && ((paramInt2 <= 0) || (this.seats[paramInt1][(paramInt2 - 1)] != null)))
					|| ((!isRightChainFree(paramInt1, paramInt2)) && (!isRightChainBlocked(paramInt1, paramInt2))))
					&& (((paramInt2 != 0)
							&& ((paramInt2 <= 0) || ((this.seats[paramInt1][(paramInt2 - 1)] != null)
									&& ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 1)].getSTATUS())))))
							|| ((paramInt2 != -1 + this.columnCount)
									&& ((paramInt2 >= -1 + this.columnCount)
											|| (this.seats[paramInt1][(paramInt2 + 1)] != null)
											|| ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 1)]
													.getSTATUS())))))
					&& ((paramInt2 <= 0)
							|| (this.seats[paramInt1][(paramInt2 - 1)] == null)
							|| ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 1)]
									.getSTATUS()))
							|| (!isRightChainBlocked(paramInt1, paramInt2)))) {
				if ((paramInt2 > 0)
						&& (this.seats[paramInt1][(paramInt2 - 1)] != null)
						&& (!"AVAILABLE".equals(this.seats[paramInt1][(paramInt2 - 1)]
								.getSTATUS())) && (isRightChainFree(paramInt1,
							paramInt2))) {
					i = false;
				} else if ((isRightSelected(paramInt1, paramInt2))
						&& (paramInt2 != -2 + this.columnCount)
						&& ((paramInt2 >= -2 + this.columnCount)
								|| ((this.seats[paramInt1][(paramInt2 + 2)] != null) && ("AVAILABLE"
										.equals(this.seats[paramInt1][(paramInt2 + 2)]
												.getSTATUS()))))
						&& ((!isTwoRightSelected(paramInt1, paramInt2))
								|| ((paramInt2 != -3 + this.columnCount)
										&& ((paramInt2 >= -3 + this.columnCount)
												|| (this.seats[paramInt1][(paramInt2 + 3)] != null))))) {
					i = false;
				}
			}
		} else if (isRightBoundary(paramInt1, paramInt2)) {
			// Removal at a right edge, examined only when col+1 is a cell holding a seat or the
			// selected run to the left ends at a free seat. Inside, removal is refused when col+1
			// is a taken seat and the left run ends at an edge or gap. With a further check on the
			// right neighbour, it is also refused when col-1 is selected and col-2 is an AVAILABLE
			// seat, unless col-2 is selected too and col-3 is before the start or empty.
			if (((paramInt2 != -1 + this.columnCount)
					&& ((paramInt2 >= -1 + this.columnCount) || (this.seats[paramInt1][(paramInt2 + 1)] != null)))
					|| ((!isLeftChainFree(paramInt1, paramInt2)) && (!isLeftChainBlocked(paramInt1, paramInt2)))) {
				if ((paramInt2 < -1 + this.columnCount)
						&& (this.seats[paramInt1][(paramInt2 + 1)] != null)
						&& (!"AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 1)]
								.getSTATUS()))
						&& (isLeftChainFree(paramInt1, paramInt2))) {
					i = false;
				} else if (((paramInt2 >= -1 + this.columnCount)
						|| (this.seats[paramInt1][(paramInt2 + 1)] == null)
						|| ("AVAILABLE".equals(this.seats[paramInt1][(paramInt2 + 1)]
								.getSTATUS()))
						|| (!isLeftChainBlocked(paramInt1, paramInt2)))
						&& (isLeftSelected(paramInt1, paramInt2))
						&& (paramInt2 != 1)
						&& ((paramInt2 <= 1)
								|| ((this.seats[paramInt1][(paramInt2 - 2)] != null) && ("AVAILABLE"
										.equals(this.seats[paramInt1][(paramInt2 - 2)]
												.getSTATUS()))))
						&& ((!isTwoLeftSelected(paramInt1, paramInt2))
								|| ((paramInt2 != 2) && ((paramInt2 <= 2) || (this.seats[paramInt1][(paramInt2 - 3)] != null))))) {
					i = false;
				}
			}
		} else if ((isLeftSelected(paramInt1, paramInt2))
				&& (isRightSelected(paramInt1, paramInt2))) {
			// Inside a row, removing a seat with selected seats on both sides would leave it as a
			// single free seat between two selected ones.
			i = false;
		} else if ((isLeftSelected(paramInt1, paramInt2))
				&& (isLeftAvailable(paramInt1, paramInt2 - 1))
				&& ((paramInt2 == 2) || ((paramInt2 > 2) && (!isLeftAvailable(
						paramInt1, paramInt2 - 2))))) {
			// Refused when col-1 is selected, col-2 is free, and col-3 is not free or lies off the
			// row (col 2).
			i = false;
		} else if ((isRightSelected(paramInt1, paramInt2))
				&& (isRightAvailable(paramInt1, paramInt2 + 1))
				&& ((paramInt2 == -2 + this.columnCount) || ((paramInt2 < -2 + this.columnCount) && (!isRightAvailable(
						paramInt1, paramInt2 + 2))))) {
			// Mirror on the right: col+1 selected, col+2 free, and col+3 not free or past the end.
			i = false;
		}
		return i;
	}

	/**
	 * Checks a tap on a seat. A true second argument means the seat is being removed; false means
	 * it is being added. An add is refused outright once selectedCount has reached
	 * maxSelectedSeats, and the limit dialog is shown. Otherwise isValidSeatSelection decides, and
	 * a refused add or remove shows its own dialog. Returns true only when the change is allowed.
	 */
	boolean updateSeatSelection(String paramString,
			boolean paramBoolean) {
		boolean i = false;
		if (Logger.debugEnabled)
			Logger.debug("ReservationSeatLayout",
					"isAvailableForReservationSeat() : " + paramBoolean);
		String[] arrayOfString = paramString.split(":");
		// Tag parts 2 to 4 are the 1-based YCOORD, XCOORD and the seat code; the row and column
		// indices are one less.
		String str1 = arrayOfString[2];
		String str2 = arrayOfString[3];
		String str3 = arrayOfString[4];
		int j = Integer.parseInt(str1) - 1;
		int k = Integer.parseInt(str2) - 1;
		Logger.debug("ReservationSeatLayout", "[isAvailableForReservationSeat] row : (" + str1 + "/" + this.rowCount
				+ ") col : (" + str2 + "/" + this.columnCount
				+ ") (graphic : " + j + " ," + k + ")");

		if ((!paramBoolean) && (this.selectedCount >= this.maxSelectedSeats)) {
			if (Logger.debugEnabled)
				Logger.debug("ReservationSeatLayout",
						"[isAvailableForReservationSeat] available to 6 seats !!!");
			showSeatLimitMessage();
		} else {
			if (!paramBoolean) {
				Logger.debug("ReservationSeatLayout", "[isAvailableForReservationSeat] add( "
						+ j + " ," + k + ")");
				i = isValidSeatSelection(j, k, str3, true);
			} else {
				Logger.debug("ReservationSeatLayout",
						"[isAvailableForReservationSeat] remove( " + j + " ," + k + ")");
				i = isValidSeatSelection(j, k, str3, false);
			}
			if ((!i) && (!paramBoolean))
				showUnavailableMessage();
			else if ((!i) && paramBoolean)
				showRemoveFailedMessage();
		}

		return i;
	}

	/**
	 * Lists the grid positions of already selected seats whose GROUPCODE matches the tapped
	 * seat's, including the tapped seat when it is itself selected. Each selected seat's
	 * coordinates must point at a filled cell, since its group code is read from seats.
	 */
	ArrayList<SeatPosition> getGroupSeats(String paramString) {
		ArrayList<SeatPosition> localArrayList = new ArrayList<SeatPosition>();
		String[] arrayOfString = paramString.split(":");
		int i = -1 + Integer.parseInt(arrayOfString[2]);
		int j = -1 + Integer.parseInt(arrayOfString[3]);
		Iterator<Seat> localIterator = this.selectedSeats.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return localArrayList;
			Seat localSeat = localIterator.next();
			if (!this.seats[i][j].getGROUPCODE().equals(
					this.seats[(-1 + Integer.parseInt(localSeat.getYCOORD()))][-1 + Integer
							.parseInt(localSeat.getXCOORD())].getGROUPCODE()))
				continue;
			// SeatPosition takes the row index first, then the column index, derived from YCOORD
			// and XCOORD.
			localArrayList.add(new SeatPosition(-1
					+ Integer.parseInt(localSeat.getYCOORD()), -1 + Integer
					.parseInt(localSeat.getXCOORD())));
		}
	}

	/**
	 * Converts a point in the minimap box to the matching point on the full view and recentres
	 * there at the current target zoom. Example: a 150x100 box at (10,10) on a 600x400 view,
	 * touched at (85,60), gives fractions 0.5 and 0.5 and a centre of (300,200).
	 */
	private void handleZoomTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		float mapX = 10.0F;
		float mapY = 10.0F;

		float mapWidth = (float) miniMapHeight * getWidth() / getHeight();
		float mapHeight = miniMapHeight;

		float normalizedX = (x - mapX) / mapWidth;
		float normalizedY = (y - mapY) / mapHeight;

		float targetX = normalizedX * getWidth();
		float targetY = normalizedY * getHeight();

		applyZoom(targetZoom, targetX, targetY);
	}

	/**
	 * Arguments are in the order min, value, max; when min exceeds max, the result is min.
	 */
	private float clamp(float min, float value, float max) {
		return Math.max(min, Math.min(value, max));
	}

	/**
	 * Handles one-finger events outside the minimap. When zoomed in and dragged more than 30 px it
	 * pans; otherwise it passes the event on to the seat views after mapping its position into
	 * content coordinates.
	 */
	private void handlePanTouch(MotionEvent motionEvent) {
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		float dx = x - downX;
		float dy = y - downY;

		// Distance from the down point decides tap versus drag. It is computed before ACTION_DOWN
		// below resets downX/downY, and the down case does not use it.
		float distance = (float) Math.hypot(dx, dy);

		// Step since the previous event, used for panning.
		dx = x - lastX;
		dy = y - lastY;
		lastX = x;
		lastY = y;

		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			lastX = x;
			lastY = y;
			dragging = false;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			handler.postDelayed(hideTask, 500L);
			// A lift within 30 px of the down point counts as a tap and calls performClick; like
			// other lifts, it is then forwarded to the children at content coordinates.
			if (distance < 30.0F) {
				if (getZoom() > 0.0F) {
					performClick();
					break;
				}
				applyZoom(maxZoom, x, y);
				motionEvent.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(motionEvent);
				return;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Dragging starts only when zoomed in (targetZoom above 1) and the finger has moved
			// more than 30 px. The first drag event is forwarded as ACTION_CANCEL, so the seat
			// under the finger drops its press.
			if (dragging || (targetZoom > 1.0F && distance > 30.0F)) {
				if (!dragging) {
					dragging = true;
					motionEvent.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(motionEvent);
				}

				// Content follows the finger, so the target centre moves the other way, scaled
				// down by zoom: a 40 px drag to the right at zoom 2 moves offsetX 20 to the left.
				// Drag events are consumed here and not forwarded.
				offsetX -= dx / zoom;
				offsetY -= dy / zoom;
				return;
			}
			break;

		default:
			handler.postDelayed(hideTask, 500L);
			break;
		}

		// Inverse of the draw transform, ignoring its clamp: screen x maps to focusX + (x -
		// width/2) / zoom. With width 600, zoom 2, focusX 300 and x 400, the child sees 350.
		float newX = focusX + (x - 0.5f * getWidth()) / zoom;
		float newY = focusY + (y - 0.5f * getHeight()) / zoom;
		motionEvent.setLocation(newX, newY);
		motionEvent.getX();
		motionEvent.getY();
		super.dispatchTouchEvent(motionEvent);
	}

	/**
	 * Linear blend: t = 0 gives start and t = 1 gives end.
	 */
	private float lerp(float start, float end, float t) {
		return start + (end - start) * t;
	}

	/**
	 * Steps current toward target by at most maxStep, landing exactly on target once it is within
	 * reach.
	 */
	private float moveTowards(float current, float target, float maxStep) {
		return Math.abs(target - current) >= maxStep ? current
				+ Math.signum(target - current) * maxStep : target;
	}

	/**
	 * The format receives maxSeatCount and maxSelectedSeats, in that order.
	 */
	private void showSeatLimitMessage() {
		DialogHelper.showMessageDialog(context, getResources().getString(R.string.resercation_seat_max_alert_format, new Object[] {
				Integer.valueOf(this.maxSeatCount),
				Integer.valueOf(this.maxSelectedSeats) }));
	}

	/**
	 * Turns two-finger events into zoom and pan requests, and forwards every event to the children
	 * as ACTION_CANCEL so a pinch never presses a seat. Zoom steps start only after the pointer
	 * distance has changed by more than 30 px since the gesture began. They then come in jumps,
	 * each time the span has moved more than 20 px from the last applied step.
	 */
	private void handlePinchTouch(MotionEvent motionEvent) {
	    float x0 = motionEvent.getX(0);
	    float deltaX0 = x0 - prevX0;
	    prevX0 = x0;

	    float y0 = motionEvent.getY(0);
	    float deltaY0 = y0 - prevY0;
	    prevY0 = y0;

	    float x1 = motionEvent.getX(1);
	    float deltaX1 = x1 - prevX1;
	    prevX1 = x1;

	    float y1 = motionEvent.getY(1);
	    float deltaY1 = y1 - prevY1;
	    prevY1 = y1;

	    float deltaX = x1 - x0;
	    float deltaY = y1 - y0;

	    float currentDistance = (float) Math.hypot(deltaX, deltaY);
	    // Change of pointer distance since the previous event; currentDistance - deltaDistance
	    // recovers the previous distance.
	    float deltaDistance = currentDistance - lastPinchDistance;
	    lastPinchDistance = currentDistance;

	    float movedDistance = Math.abs(currentDistance - pinchStartDistance);

	    Math.atan2(deltaY, deltaX);

	    int actionMode = motionEvent.getAction();
	    switch (actionMode) {
	        case 0x0: // ACTION_DOWN
	            touchState = 1;
	            pinchSpan = getPinchSpan(motionEvent);
	            lastPinchSpan = getPinchSpan(motionEvent);
	            pinchStartDistance = currentDistance;
	            pinchMoved = false;
	            break;

	        case 0x5: // ACTION_POINTER_DOWN
	        case 0x105: // ACTION_POINTER_DOWN with index 1
	            touchState = 2;
	            pinchSpan = getPinchSpan(motionEvent);
	            lastPinchSpan = getPinchSpan(motionEvent);
	            resetHandler.removeCallbacks(resetTask);
	            break;

	        case 0x6: // ACTION_POINTER_UP
	        case 0x106: // ACTION_POINTER_UP with index 1
	            touchState = 0;
	            resetHandler.postDelayed(resetTask, 100L);
	            break;

	        case 0x2: // ACTION_MOVE
	            // The first 30 px of distance change are ignored; after that, pinchMoved stays set
	            // until the gesture ends.
	            if (!pinchMoved && !(movedDistance > 30.0F)) {
	                break;
	            }

	            pinchMoved = true;
	            // Average movement of both fingers, used to shift the centre the opposite way.
	            float avgX = 0.5f * (deltaX0 + deltaX1);
	            float avgY = 0.5f * (deltaY0 + deltaY1);

	            pinchSpan = getPinchSpan(motionEvent);
	            // Spreading: the ratio of current to previous distance scales zoom, and the result
	            // is floored at zoomInMin. Example: zoom 1 with the distance going from 200 to 220
	            // gives 1.1, which is raised to 3 and then capped at maxZoom by applyZoom.
	            if (pinchSpan - lastPinchSpan > 20.0F) {
	                lastPinchSpan = pinchSpan;
	                float newZoom = zoom * currentDistance / (currentDistance - deltaDistance);
	                applyZoom(Math.max(zoomInMin, newZoom), focusX - avgX / zoom, focusY - avgY / zoom);
	            } else if (lastPinchSpan - pinchSpan > 20.0F) {
	                lastPinchSpan = pinchSpan;
	                // Pinching in: the scaled zoom minus zoomOutMin, floored at zoomOutMin.
	                // Example: zoom 3 with the distance going from 220 to 200 gives 2.727 - 1 =
	                // 1.727.
	                float newZoom = zoom * currentDistance / (currentDistance - deltaDistance) - zoomOutMin;
	                applyZoom(Math.max(zoomOutMin, newZoom), focusX - avgX / zoom, focusY - avgY / zoom);
	            }
	            break;

	        default:
	            // Any other action, such as the last finger lifting, ends the gesture: state is
	            // reset, hideTask is scheduled after 500 ms, and the next draw refreshes row
	            // names.
	            touchState = 0;
	            handler.postDelayed(hideTask, 500L);
	            pinchMoved = false;
	            needsRefresh = true;
	            break;
	    }

	    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
	    super.dispatchTouchEvent(motionEvent);
	}

	private float getPinchSpan(MotionEvent motionEvent) {
		// Straight-line distance between pointers 0 and 1; the event must carry two pointers.
		float x = motionEvent.getX(0) - motionEvent.getX(1);
		float y = motionEvent.getY(0) - motionEvent.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void showUnavailableMessage() {
		DialogHelper.showMessageDialog(context, getResources().getString(R.string.resercation_seat_select_alert));
	}

	private void showRemoveFailedMessage() {
		DialogHelper.showMessageDialog(context, getResources().getString(R.string.resercation_seat_cannot_cancle_alert));
	}

	private void setLayoutHeight(int paramInt) {
		this.layoutHeight = paramInt;
	}

	private void setLayoutWidth(int paramInt) {
		this.layoutWidth = paramInt;
	}

	/**
	 * Rebuilds the row containers. It clears earlier rows, inflates rowCount rows into
	 * seatContainer, and keeps each inner llRowLayout in rowLayouts under its row index. A 1 px
	 * full-width bar goes in just before row rowCount/2, e.g. before index 4 when there are 9
	 * rows. Must run after setSeatData and before addColumnSeatView2 and setLeftLineNumberInfo.
	 */
	public void addRowSeatView2() {
		Logger.debug("ReservationSeatLayout", "addRowSeatView()");
		if (this.rowLayouts != null)
			this.rowLayouts.clear();
		if (this.seatContainer != null)
			this.seatContainer.removeAllViews();
		// Number of rows setLeftLineNumberInfo will label.
		this.showRowCount = (this.rowCount - this.rowEmptyEndIndex);

		if (Logger.debugEnabled) {
			Log.e("ReservationSeatLayout", "mGraphRowMaxCount : " + this.rowCount);
			Log.e("ReservationSeatLayout", "mRowEmptyEndIndx : " + this.rowEmptyEndIndex);
			Log.w("ReservationSeatLayout", "+++++++++++++++++++++++++");
			Log.w("ReservationSeatLayout", "show row count : " + this.showRowCount);
			Log.w("ReservationSeatLayout", "+++++++++++++++++++++++++");
		}
		LayoutInflater localLayoutInflater = (LayoutInflater) getContext()
				.getSystemService("layout_inflater");

		int m = this.rowCount / 2;
		for (int i = 0; i < this.rowCount; i++) {
			LinearLayout localLinearLayout1 = (LinearLayout) localLayoutInflater
					.inflate(R.layout.custom_seat_layout_row2, null);
			LinearLayout localLinearLayout2 = (LinearLayout) localLinearLayout1
					.findViewById(R.id.llRowLayout);

			if (i == m) {
				LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(
						-1, 1);
				LinearLayout localLinearLayout3 = (LinearLayout) localLayoutInflater
						.inflate(R.layout.custom_center_line_bar, null);
				localLinearLayout3.setLayoutParams(localObject);
				this.seatContainer.addView(localLinearLayout3);
			}
			this.seatContainer.addView(localLinearLayout1);
			this.rowLayouts.add(localLinearLayout2);
		}
	}

	/**
	 * Sets the shown zoom and centre directly and then sets the targets to match, so dispatchDraw
	 * has nothing to ease and the view jumps. Only the upper bound is applied to zoom itself;
	 * applyZoom clamps the target to at least 1.
	 */
	public void zoomTo(float targetZoom, float focusX, float focusY) {
		this.zoom = Math.min(targetZoom, maxZoom);
		this.focusX = focusX;
		this.focusY = focusY;
		applyZoom(zoom, focusX, focusY);
	}

	/**
	 * Sizes the seats from the device width and this view's height, inflates one seat cell per
	 * column into each row from addRowSeatView2, and records each TextView in seatViews. Needs
	 * rowLayouts to hold rowCount rows, and needs this view to be laid out, because the fit test
	 * reads getHeight().
	 */
	public void addColumnSeatView2() {
		Logger.debug("ReservationSeatLayout", "addColumnSeatView()");
		if (this.rowLayouts == null) {
			return;
		}

		int i = AppStateManager.getInstance().getDeviceWidth();
		int j = AppStateManager.getInstance().getDeviceHeight();

		Logger.info("ReservationSeatLayout", ">>>>>> getDisplayWidth() : " + i);
		Logger.info("ReservationSeatLayout", ">>>>>> getDisplayHeight() : " + j);
		Logger.info("ReservationSeatLayout", ">>>>>> getWidth() : " + getWidth());
		Logger.info("ReservationSeatLayout", ">>>>>> getHeight() : " + getHeight());

		// Horizontal space kept free: twice px_20 plus twice px_60. The px_60 part matches the
		// extra outer margin of the first and last seats.
		int k = (int) (2.0F * getResources().getDimension(R.dimen.px_20) + 2.0F * getResources()
				.getDimension(R.dimen.px_60));

		LayoutInflater localLayoutInflater = (LayoutInflater) getContext()
				.getSystemService("layout_inflater");

		int n = this.columnCount / 2;

		Logger.info("", "mGraphColMaxCount = " + this.columnCount + ",halfCol=" + n);
		int i3 = (int) getResources().getDimension(R.dimen.px_3);

		// Width per column minus a px_3 margin on each side; height keeps a 109:89 width-to-height
		// ratio. Example: device width 1080, reserve 160, 20 columns and px_3 of 3 give 920 / 20 -
		// 6 = 40 wide and 89 * 40 / 109 = 32 high.
		this.seatWidth = ((i - k) / this.columnCount - i3 - i3);
		this.seatHeight = (89 * this.seatWidth / 109);

		// If rowCount + 1 rows of seat plus 5 px do not fit the view height, the height is derived
		// from the view instead and the width follows the ratio. Example: 15 rows at height 400
		// give (32 + 5) * 16 = 592 > 400, so the height becomes 400 / 16 - 5 = 20 and the width
		// 109 * 20 / 89 = 24.
		if ((5 + this.seatHeight) * (1 + this.rowCount) > getHeight()) {
			this.seatHeight = (getHeight() / (1 + this.rowCount) - 5);
			this.seatWidth = (109 * this.seatHeight / 89);
		}

		Logger.info("ReservationSeatLayout", ">>>>>> seatBtnSize : "
				+ this.seatWidth + " , " + this.seatHeight);

		for (int m = 0; m < this.rowCount; m++) {
			LinearLayout localLinearLayout2 = this.rowLayouts.get(m);

			for (int j1 = 0; j1 < this.columnCount; j1++) {
				LinearLayout localLinearLayout3 = (LinearLayout) localLayoutInflater.inflate(
						R.layout.custom_seat_layout_column2, null);
				TextView localTextView = (TextView) localLinearLayout3.findViewById(R.id.TextView_Seat);

				this.seatViews[m][j1] = localTextView;
				LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
						this.seatWidth, this.seatHeight);
				localLayoutParams.topMargin = 3;
				// The last row gets a bottom margin of one seat height, leaving room below the
				// grid.
				if (m == this.rowCount - 1)
					localLayoutParams.bottomMargin = this.seatHeight;
				else
					localLayoutParams.bottomMargin = 2;
				// The first and last columns get px_60 on their outer side, on top of the usual
				// px_3.
				if (j1 == 0)
					localLayoutParams.leftMargin = (int) (i3 + getResources().getDimension(
							R.dimen.px_60));
				else
					localLayoutParams.leftMargin = i3;
				if (j1 == this.columnCount - 1)
					localLayoutParams.rightMargin = (int) (i3 + getResources()
							.getDimension(R.dimen.px_60));
				else
					localLayoutParams.rightMargin = i3;
				localTextView.setLayoutParams(localLayoutParams);

				// A 1 px vertical line goes in before column columnCount/2, e.g. before index 5
				// with 10 columns.
				if (j1 == n) {
					LinearLayout.LayoutParams vertical = new LinearLayout.LayoutParams(1,
							this.seatHeight);

					LinearLayout localLinearLayout4 = (LinearLayout) localLayoutInflater.inflate(
							R.layout.custom_center_line_vertical, null);
					localLinearLayout4.setLayoutParams(vertical);
					localLinearLayout2.addView(localLinearLayout4);
				}

				localLinearLayout2.addView(localLinearLayout3);
			}
		}
	}

	/**
	 * Sets only the targets: zoom is clamped to 1..maxZoom and the centre becomes the given
	 * content point. dispatchDraw then eases toward them and clamps the centre. The listener
	 * receives the clamped zoom together with the unclamped point.
	 */
	public void applyZoom(float targetZoom, float focusX, float focusY) {
		this.targetZoom = clamp(1.0F, targetZoom, maxZoom);
		this.offsetX = focusX;
		this.offsetY = focusY;
		if (this.listener != null)
			this.listener.onZoom(this.targetZoom, focusX, focusY);
	}

	/**
	 * Places each pending seat into the grid by its 1-based YCOORD/XCOORD and tags its view with
	 * the colon-joined codes and with the Seat object. AVAILABLE seats get seat_n and the click
	 * listener; all others get seat_s and no listener. Seats missing either coordinate are
	 * skipped, and the coordinates must lie within the grid from setSeatData. Afterwards the
	 * activity, if set, redraws row names, and a layout pass is requested.
	 */
	public void updateSeatLayout2() {
		Logger.info("ReservationSeatLayout", "updateSeatLayout() size : " + this.pendingSeats.size());

		Iterator<Seat> localIterator = this.pendingSeats.iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				if (this.activity != null)
					this.activity.drawSeatNames();

				requestLayout();
				return;
			}
			Seat localSeat = localIterator.next();

			String str1 = localSeat.getROWNUM(); // ROWNUM 行号
			String str2 = localSeat.getCOLUMNNUM();// COLUMNNUM 列号
			String str3 = localSeat.getYCOORD();// YCOORD Y坐标
			String str4 = localSeat.getXCOORD();// XCOORD X坐标
			// This order fixes the indices read by getSeatsToSelect, updateSeatSelection and
			// getGroupSeats: 0 ROWNUM, 1 COLUMNNUM, 2 YCOORD, 3 XCOORD, 4 seat code, 5 location
			// number.
			String str5 = new StringBuilder(String.valueOf(str1)).append(":")
					.append(str2).append(":").append(str3).append(":")
					.append(str4).append(":")
					.append(localSeat.getIBKT_STM_SEAT_CD()).append(":")
					.append(localSeat.getSEAT_LOC_NO()).toString();

			if ((CommonUtils.isEmpty(str3)) || (CommonUtils.isEmpty(str4)))
				continue;
			int i = -1 + Integer.parseInt(str3);
			int j = -1 + Integer.parseInt(str4);
			// Replaces the "-1" placeholder from setLeftLineNumberInfo; rows outside its keys get
			// no label.
			if (this.rowLabels.containsKey(Integer.parseInt(str3)))
				this.rowLabels.put(Integer.parseInt(str3), str1);
			this.seats[i][j] = localSeat;
			this.seatViews[i][j].setTag(str5);
			this.seatViews[i][j].setTag(R.id.seat_tag, localSeat);
			if (!"AVAILABLE".equals(localSeat.getSTATUS())) {
				this.seatViews[i][j].setBackgroundResource(R.drawable.seat_s);
				continue;
			}
			this.seatViews[i][j].setBackgroundResource(R.drawable.seat_n);
			this.seatViews[i][j].setOnClickListener(seatClickListener);
		}
	}

	@Override
	@SuppressLint({ "NewApi" })
	protected void dispatchDraw(Canvas paramCanvas) {
		// Zoom first steps up to 0.05 toward the target, then closes 20% of the remaining gap.
		// Example: zoom 1 with target 3 gives 1.05, then 1.05 + 1.95 * 0.2 = 1.44.
		this.zoom = lerp(moveTowards(this.zoom, this.targetZoom, 0.05F),
				this.targetZoom, 0.2F);
		// Keeps the target centre where the zoomed window stays inside the content. With width 600
		// and target zoom 2, offsetX is limited to 150..450; at zoom 1 the range collapses to 300,
		// which centres the content.
		this.offsetX = clamp(0.5F * getWidth() / this.targetZoom, this.offsetX,
				getWidth() - 0.5F * getWidth() / this.targetZoom);
		this.offsetY = clamp(0.5F * getHeight() / this.targetZoom,
				this.offsetY, getHeight() - 0.5F * getHeight()
						/ this.targetZoom);

		// Captures the view size on the first draw; a zero value is replaced on later draws.
		if (this.layoutWidth == 0)
			setLayoutWidth(getWidth());

		if (this.layoutHeight == 0)
			setLayoutHeight(getHeight());

		// Centre easing uses a 0.1 step and a 35% blend.
		this.focusX = lerp(moveTowards(this.focusX, this.offsetX, 0.1F),
				this.offsetX, 0.35F);
		this.focusY = lerp(moveTowards(this.focusY, this.offsetY, 0.1F),
				this.offsetY, 0.35F);
		// onZoomEnd is called on every frame in which zoom has not yet reached targetZoom.
		if ((this.zoom != this.targetZoom) && (this.listener != null))
			this.listener.onZoomEnd(this.zoom, this.focusX, this.focusY);
		// Still animating while any eased value differs from its target by more than 1e-7.
		boolean bool = (Math.abs(this.zoom - this.targetZoom) > 1.0E-007F)
				|| (Math.abs(this.focusX - this.offsetX) > 1.0E-007F)
				|| (Math.abs(this.focusY - this.offsetY) > 1.0E-007F);

		this.setAnimating(bool);
		if (getChildCount() == 0) {
			return;
		}
		View localView = getChildAt(0);
		// The matrix is built right to left: child offset, then minus the clamped centre, then
		// scale, then move to the middle of the view, so the centre point lands in the middle of
		// the view. Example: width 600, zoom 2 and centre 350 map content x 350 to 300 and content
		// x 400 to 400.
		this.matrix.setTranslate(0.5F * getWidth(), 0.5F * getHeight());
		this.matrix.preScale(zoom, zoom);
		this.matrix.preTranslate(-clamp(getWidth() * 0.5F / this.zoom, this.focusX,
						getWidth() - 0.5F * getWidth() / this.zoom), 
						-clamp(getHeight() * 0.5F / this.zoom, this.focusY,
								getHeight() - 0.5F * getHeight() / this.zoom));
		this.matrix.preTranslate(localView.getLeft(), localView.getTop());
		// While animating with the animation cache enabled, the child is captured once as a
		// bitmap, and that bitmap is drawn with the matrix instead of redrawing every view. When
		// the animation stops, the bitmap is dropped and the live child is drawn.
		if ((bool) && (this.animationCache == null)
				&& (isAnimationCacheEnabled())) {
			localView.setDrawingCacheEnabled(true);
			this.animationCache = localView.getDrawingCache();
		}
		if ((bool) && (isAnimationCacheEnabled())
				&& (this.animationCache != null)) {
			this.paint.setColor(-1);
			paramCanvas.drawBitmap(this.animationCache, this.matrix,
					this.paint);
		} else {
			this.animationCache = null;
			paramCanvas.save();
			paramCanvas.concat(this.matrix);
			localView.draw(paramCanvas);
			paramCanvas.restore();
		}
		if ((this.seatViews != null) && (this.seatViews[0][0] != null))
			this.seatViews[0][0].getLocationOnScreen(this.seatLocation);
		getLocationOnScreen(this.rootLocation);
		float[] arrayOfFloat = new float[9];
		this.matrix.getValues(arrayOfFloat);

		// Filled once, when the map is empty and labels exist. For each labelled row in ascending
		// key order, it stores the screen Y of the row's first cell. From row 1, the distance to
		// row 2 gives rowHeight, so at least two rows are needed.
		if ((this.rowPositions.size() == 0) && (this.rowLabels.size() > 0)) {
			Object[] objs = rowLabels.keySet().toArray();
			Arrays.sort(objs);

			for (Object obj : objs) {
				int i = (Integer) obj;

				if (this.seatViews[(i - 1)][0] != null) {
					int[] arrayOfInt = new int[2];
					this.seatViews[(i - 1)][0]
							.getLocationOnScreen(arrayOfInt);
					this.rowPositions.put(Integer.valueOf(i),
							Integer.valueOf(arrayOfInt[1]));

					if (i == 1) {
						int[] arrayOfInt1 = new int[2];
						this.seatViews[i][0].getLocationOnScreen(arrayOfInt1);
						this.rowHeight = (arrayOfInt1[1] - arrayOfInt[1]);
					}
				}
			}
		}
		// Each time the flag is set, the activity gets the labels and the first seat's Y offset
		// inside this view.
		if ((this.firstLineInit) && (this.activity != null)) {
			this.firstLineInit = false;
			this.activity.setSeatNames(this.rowLabels,
					this.seatLocation[1] - this.rootLocation[1]);
			this.activity.drawSeatNames();
		}
		// Set by a finished pinch; activity must already be set by then.
		if (this.needsRefresh) {
			this.needsRefresh = false;
			this.activity.drawSeatNames();
		}
		// Invalidating while animating requests the next frame, which drives the easing loop.
		if (bool) {
			getRootView().invalidate();
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		this.handler.removeCallbacks(hideTask);
		this.touched = true;
		this.minimapView.setVisibility(View.VISIBLE);
		if ((motionEvent.getPointerCount() == 1) && (!this.multiTouch)) {
			handleSingleTouch(motionEvent);
		}

		if (motionEvent.getPointerCount() == 2) {
			this.multiTouch = true;
			handlePinchTouch(motionEvent);
		}

		getRootView().invalidate();
		invalidate();
		if (this.activity != null) {
			this.activity.drawSeatNames();
		}
		return true;
	}

	public boolean getAnimating() {
		return this.animating;
	}

	public int getLayoutHeight() {
		return this.layoutHeight;
	}

	public int getLayoutWidth() {
		return this.layoutWidth;
	}

	public ZoomListener getListener() {
		return this.listener;
	}

	public float getMaxZoom() {
		return this.maxZoom;
	}

	public String getMiniMapCaption() {
		return this.miniMapCaption;
	}

	public int getMiniMapCaptionColor() {
		return this.miniMapCaptionColor;
	}

	public float getMiniMapCaptionSize() {
		return this.miniMapCaptionSize;
	}

	public int getMiniMapColor() {
		return this.miniMapColor;
	}

	public int getMiniMapHeight() {
		return this.miniMapHeight;
	}

	public float getZoom() {
		return this.zoom;
	}

	/**
	 * Centre scaled by the current zoom.
	 */
	public float getZoomFocusX() {
		return this.focusX * this.zoom;
	}

	public float getZoomFocusY() {
		return this.focusY * this.zoom;
	}

	public void setActivity(ReservationSeatActivity paramActivity) {
		this.activity = paramActivity;
	}

	public void setAnimating(boolean paramBoolean) {
		this.animating = paramBoolean;
	}

	public void setCanClick(boolean paramBoolean) {
		this.canClick = paramBoolean;
	}

	public void setFirstLineInit(boolean paramBoolean) {
		this.firstLineInit = paramBoolean;
	}

	/**
	 * Seeds rowLabels with keys 1 to showRowCount, each holding "-1" until updateSeatLayout2
	 * writes the real label; e.g. showRowCount 3 gives keys 1, 2 and 3. Depends on showRowCount
	 * from addRowSeatView2.
	 */
	public void setLeftLineNumberInfo() {
		if (Logger.debugEnabled)
			Logger.debug("ReservationSeatLayout", "setLeftLineNumberView()");
		this.rowLabels.clear();
		int i = 0;
		for (int j = 1; ; j++) {
			if (i >= this.showRowCount)
				return;
			this.rowLabels.put(Integer.valueOf(j), "-1");
			i++;
		}
	}

	public void setListner(ZoomListener paramZoomListener) {
		this.listener = paramZoomListener;
	}

	/**
	 * The first value is only shown in the limit message; the second is the limit that is
	 * enforced.
	 */
	public void setMaxSeatCount(int paramInt1, int paramInt2) {
		this.maxSeatCount = paramInt1;
		this.maxSelectedSeats = paramInt2;
	}

	/**
	 * Values below 1 are ignored, so the range 1..maxZoom is never empty; setSeatData later
	 * overwrites this value.
	 */
	public void setMaxZoom(float paramFloat) {
		if (paramFloat < 1.0F)
			return;
		this.maxZoom = paramFloat;
	}

	public void setMiniMapCaption(String paramString) {
		this.miniMapCaption = paramString;
	}

	public void setMiniMapCaptionColor(int paramInt) {
		this.miniMapCaptionColor = paramInt;
	}

	public void setMiniMapCaptionSize(float paramFloat) {
		this.miniMapCaptionSize = paramFloat;
	}

	public void setMiniMapColor(int paramInt) {
		this.miniMapColor = paramInt;
	}

	public void setMiniMapEnabled(boolean paramBoolean) {
		this.miniMapEnabled = paramBoolean;
	}

	/**
	 * Negative heights are ignored.
	 */
	public void setMiniMapHeight(int paramInt) {
		if (paramInt < 0)
			return;
		this.miniMapHeight = paramInt;
	}

	/**
	 * Stores the minimap view and, if it is not null, posts a SeatImageLayoutUpdater for this
	 * layout one second later on a new Handler.
	 */
	public void setMinimapView(ImageView paramImageView) {
		if (Logger.debugEnabled)
			Logger.debug("ReservationSeatLayout", "setMinimapView()");
		this.minimapView = paramImageView;
		if (this.minimapView != null) {
			new Handler().postDelayed(new SeatImageLayoutUpdater(this), 1000L);
		} else if (Logger.debugEnabled) {
			Log.e("ReservationSeatLayout", "mMinimapImageview IS NULL!!");
		}
	}

	/**
	 * Starts a new layout. It replaces the pending seats, stores the grid size, and allocates
	 * fresh, empty seats and seatViews arrays of rowCount x columnCount, dropping earlier ones.
	 * Grids wider than 25 columns allow zoom up to 5, and others up to 3. No views are built here;
	 * the add and update methods must follow.
	 */
	public void setSeatData(ArrayList<Seat> paramArrayList, int paramInt1,
			int paramInt2) {

		if (this.pendingSeats.size() > 0)
			this.pendingSeats.clear();
		this.pendingSeats.addAll(paramArrayList);
		this.rowCount = paramInt1;
		this.columnCount = paramInt2;
		this.seatViews = ((TextView[][]) Array.newInstance(TextView.class,
						new int[]{this.rowCount, this.columnCount}));
		this.seats = ((Seat[][]) Array.newInstance(Seat.class,
						new int[]{this.rowCount, this.columnCount}));
		if (this.columnCount > 25)
			this.maxZoom = 5.0F;
		else
			this.maxZoom = 3.0F;
	}

}
