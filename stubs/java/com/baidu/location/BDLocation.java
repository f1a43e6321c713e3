// Stand-in for the Baidu location SDK's fix: type, latitude, longitude and city of one report.
package com.baidu.location;

public class BDLocation {

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(int locType, double latitude, double longitude, String city) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	/** No city codes here. */
	public String getCityCode() {
		return null;
	}
}
