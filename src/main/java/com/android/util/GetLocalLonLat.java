/*
 * Finds the device's latitude and longitude, first from Android location providers. When that
 * leaves both values at zero, it falls back to the serving GSM cell's lac and cell id, posted to
 * urlApn through HttpClientHander.MethodPostResponse. getLocalLonLat returns a map with "lat",
 * "lon" and "positionMode" (1 for a provider fix, 2 after the cell path). latitude and longitude
 * are instance fields shared with locationListener, which can update them later. They are not
 * reset between calls, so a later call can report an earlier fix.
 */
package com.android.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取经度纬度
 */
public class GetLocalLonLat {
	
	private LocationManager locationManager;
	private Location location;
	private Context context;
	
	/**
	 * A zero value in both fields is read as "no fix yet".
	 */
	private double latitude = 0;
	private double longitude = 0;
	
	private String urlApn = "http://gps-service.example:8080/V6MobileInterface/GetLonLatByApn";	//APN解析经纬度
	
	public GetLocalLonLat(Context context){
		this.context = context;
	}

	public String getUrlApn() {
		return urlApn;
	}

	public void setUrlApn(String urlApn) {
		this.urlApn = urlApn;
	}

	public Map<String, Object> getLocalLonLat(){
		
		Map<String, Object> lonLatMap = new HashMap<String, Object>();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 获取位置服务的型号
		Criteria criteria =new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); //高准确度
		criteria.setAltitudeRequired(false); 		  //是否需要高度信息
		criteria.setBearingRequired(false);			  //是否需要方向信息
		criteria.setCostAllowed(true);				  //是否允许付费
		criteria.setPowerRequirement(Criteria.POWER_LOW); //对电量的要求
		// The second argument limits the choice to enabled providers; null means none qualifies
		// and skips provider lookup.
		String provider=locationManager.getBestProvider(criteria, true);
		if (provider != null) {
			// 使用GPS定位
			if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				// When GPS is on, this reads the best provider's last known fix without
				// registering for updates.
				location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			} else {
				// Registers for a fix every 1000 ms with no minimum distance. That fix arrives
				// later through locationListener, so this call meanwhile uses the network
				// provider's last known location.
				locationManager.requestLocationUpdates(provider, 1000, 0,locationListener);
				// 使用网络定位
				Location location=locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			}
		}
		
		
		// positionMode 2 is set even when the cell lookup fails and the values stay at 0,0.
		if(latitude == 0 && longitude == 0){
			
			// 使用APN解析
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonyManager != null){
				// Only a GSM cell has the lac and cell id that the APN service takes.
				CellLocation cell = telephonyManager.getCellLocation();
				GsmCellLocation cellLocation = cell instanceof GsmCellLocation ? (GsmCellLocation) cell : null;
				if(cellLocation != null){
					int cellId = cellLocation.getCid();
					int lac = cellLocation.getLac();
					Map<String, String> map = new HashMap<String, String>();
					map.put("lac", String.valueOf(lac));
					map.put("cellid", String.valueOf(cellId));
					
					String retStr = HttpClientHander.MethodPostResponse(urlApn, map);
					// The reply is read as "status,lon,lat". For example, "1,116.39,39.91" gives
					// longitude 116.39 and latitude 39.91; a first field other than "1" leaves the
					// coordinates unchanged. A malformed number makes Double.valueOf throw
					// NumberFormatException.
					if(!"".equals(retStr) && retStr.length()>0 && retStr.contains(",")){
						String[] data = retStr.split(",");
						if("1".equals(data[0])){
							longitude = Double.valueOf(data[1]);
							latitude = Double.valueOf(data[2]);
						}
					}
				}
			}

			lonLatMap.put("lat", latitude);
			lonLatMap.put("lon", longitude);
			lonLatMap.put("positionMode", 2);

		}else{
			lonLatMap.put("lat", latitude);
			lonLatMap.put("lon", longitude);
			lonLatMap.put("positionMode", 1);

		}
		
		return lonLatMap;
	}
	
	/**
	 * Writes into the shared fields, so a fix that arrives after getLocalLonLat returns is only
	 * seen by a later call.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
		@Override
		public void onProviderEnabled(String provider) {}
		@Override
		public void onProviderDisabled(String provider) {}
		
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				// One fix is enough; the next getLocalLonLat asks for updates again.
				locationManager.removeUpdates(this);
			}
		}
	};


}
