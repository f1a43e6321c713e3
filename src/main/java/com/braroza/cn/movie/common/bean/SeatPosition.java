/*
 * Grid coordinates of a seat, plus optional row and column labels kept separately from the numeric
 * indices.
 */
package com.braroza.cn.movie.common.bean;

public class SeatPosition {
	private int col;
	private int row;
	private String seatCol;
	private String seatRow;

	/**
	 * Leaves row and col at 0 and both labels null.
	 */
	public SeatPosition() {
	}

	/**
	 * Sets only the numeric indices; getSeatRow and getSeatCol return null.
	 */
	public SeatPosition(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public SeatPosition(int row, int col, String seatRow,
			String seatCol) {
		this.row = row;
		this.col = col;
		this.seatRow = seatRow;
		this.seatCol = seatCol;
	}

	public int getCol() {
		return this.col;
	}

	public int getRow() {
		return this.row;
	}

	public String getSeatCol() {
		return this.seatCol;
	}

	public String getSeatRow() {
		return this.seatRow;
	}
}
