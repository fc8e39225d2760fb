package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK interface of this name: receives LocationClient's position
 * fixes on the main looper.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
