// Stand-in for the Baidu location SDK's options: the stand-in client reports the set place whatever
// the mode, coordinate type, scan span or address setting, so they are taken and not used.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Battery_Saving
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int ms) {
	}

	public void setNeedDeviceDirect(boolean b) {
	}

	public void setIsNeedAddress(boolean b) {
	}
}
