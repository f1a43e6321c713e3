// Stand-in for the Baidu location SDK's client: once started, it reports on the main thread the place
// the system properties location.latitude, location.longitude (degrees) and location.city give, as a
// network fix (type 161); with no place set it reports a failed fix (type 0 at 0,0). One report per
// start or requestLocation, and none once stopped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private boolean pending;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started && !pending) {
			pending = true;
			handler.post(new Runnable() {
				public void run() {
					pending = false;
					if (started)
						report();
				}
			});
		}
	}

	public void stop() {
		started = false;
	}

	private void report() {
		String lat = System.getProperty("location.latitude");
		String lng = System.getProperty("location.longitude");
		BDLocation location = lat == null || lng == null
				? new BDLocation(0, 0, 0, null)
				: new BDLocation(161, Double.parseDouble(lat), Double.parseDouble(lng), System.getProperty("location.city"));
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			l.onReceiveLocation(location);
	}
}
