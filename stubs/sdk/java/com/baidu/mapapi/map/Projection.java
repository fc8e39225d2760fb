package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK class of this name: turns points of the map into pixels of the
 * MapView and back, for the map's current status. The stand-in map is a plain Web Mercator
 * projection: at zoom z the world is 256 * 2^z density-independent pixels wide, and the status
 * target sits in the middle of the view.
 */
public final class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng point) {
		PointF p = toScreen(point);
		return new Point(Math.round(p.x), Math.round(p.y));
	}

	public LatLng fromScreenLocation(Point point) {
		return fromScreen(point.x, point.y);
	}

	PointF toScreen(LatLng point) {
		MapStatus status = map.getMapStatus();
		double size = worldSize(status.zoom, map.density());
		double x = worldX(point.longitude, size) - worldX(status.target.longitude, size);
		double y = worldY(point.latitude, size) - worldY(status.target.latitude, size);
		return new PointF((float) (map.width() / 2.0 + x), (float) (map.height() / 2.0 + y));
	}

	LatLng fromScreen(float screenX, float screenY) {
		return fromScreen(map.getMapStatus(), screenX, screenY);
	}

	/** The point under a pixel of the view when the map shows status. */
	LatLng fromScreen(MapStatus status, float screenX, float screenY) {
		double size = worldSize(status.zoom, map.density());
		double x = worldX(status.target.longitude, size) + screenX - map.width() / 2.0;
		double y = worldY(status.target.latitude, size) + screenY - map.height() / 2.0;
		double lng = x / size * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		return new LatLng(lat, lng);
	}

	/** Metres on the ground covered by one pixel at a latitude and zoom. */
	double metresPerPixel(double latitude, float zoom) {
		return 2 * Math.PI * 6378137 * Math.cos(Math.toRadians(latitude))
				/ worldSize(zoom, map.density());
	}

	/** The highest zoom at which bounds fit into nine tenths of a width x height view. */
	static float zoomToFit(LatLngBounds bounds, int width, int height, float density) {
		double spanX = worldX(bounds.northeast.longitude, 1) - worldX(bounds.southwest.longitude, 1);
		double spanY = worldY(bounds.southwest.latitude, 1) - worldY(bounds.northeast.latitude, 1);
		double scale = Double.MAX_VALUE;
		if (spanX > 0)
			scale = Math.min(scale, 0.9 * width / spanX);
		if (spanY > 0)
			scale = Math.min(scale, 0.9 * height / spanY);
		if (scale == Double.MAX_VALUE)
			return MapStatus.MAX_ZOOM;
		return (float) (Math.log(scale / (256 * density)) / Math.log(2));
	}

	private static double worldSize(float zoom, float density) {
		return 256 * density * Math.pow(2, zoom);
	}

	private static double worldX(double longitude, double size) {
		return (longitude + 180) / 360 * size;
	}

	private static double worldY(double latitude, double size) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
	}
}
