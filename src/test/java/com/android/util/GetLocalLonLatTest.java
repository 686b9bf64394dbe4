/*
 * Drives GetLocalLonLat under Robolectric. Shadowed location and telephony services set the device
 * state, and the APN lookup URL is pointed at the stub server started by AppTest. Each case reads
 * lon, lat and positionMode from the returned map: mode 1 comes from a last known GPS fix, and
 * mode 2 from the cell lookup.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.dalsato.lawyerquery.AppTest;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the device position from the location service, else from the cell via the APN service. */
@RunWith(RobolectricTestRunner.class)
public class GetLocalLonLatTest extends AppTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void gpsLocationGivesModeOne() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(31.5);
		l.setLongitude(121.25);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		// With GPS enabled and a last known fix present, the fix is used directly, giving lon
		// 121.25 and lat 31.5 in mode 1.
		assertPosition(121.25, 31.5, 1, locate());
	}

	@Test
	public void cellAskedOfApnServiceGivesModeTwo() {
		// The stub server is expected to answer LAC 4301 with CID 20481 with a fixed point, while
		// an unmatched cell (CID 1) gives 0, 0, still in mode 2.
		assertPosition(116.397128, 39.916527, 2, locate(4301, 20481));
		assertPosition(0, 0, 2, locate(4301, 1));
		// A CDMA cell has no LAC or CID to look up, and the result is expected to fall back to 0,
		// 0 in mode 2.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(new CdmaCellLocation());
		assertPosition(0, 0, 2, locate());
	}

	@Test
	public void updatesAskedWithoutGpsStopAtTheFirstFix() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locate();
		// With only the network provider enabled, locate() leaves exactly one update listener
		// registered.
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		shadowOf(lm).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
		// Location callbacks run on the main looper, so it is idled before checking that the
		// listener removed itself after the first fix.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}

	private Map<String, Object> locate(int lac, int cid) {
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(lac, cid);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
		return locate();
	}

	private Map<String, Object> locate() {
		GetLocalLonLat util = new GetLocalLonLat(app);
		// Set on each new instance so the cell lookup goes to the stub server on the port it
		// actually bound.
		util.setUrlApn("http://127.0.0.1:" + server.getAddress().getPort() + "/apn");
		return util.getLocalLonLat();
	}

	/**
	 * Coordinates are compared within 1e-9, and positionMode is compared as a boxed Integer
	 * against the int mode.
	 */
	private static void assertPosition(double lon, double lat, int mode, Map<String, Object> m) {
		assertEquals(lon, (Double) m.get("lon"), 1e-9);
		assertEquals(lat, (Double) m.get("lat"), 1e-9);
		assertEquals(mode, m.get("positionMode"));
	}
}
