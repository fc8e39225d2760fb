package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK class of this name: the map inside a MapView. It keeps what the
 * app puts on the map (markers, lines, one info window, the device position) and the map status
 * (centre and zoom), has its MapView draw them, and hands the app's listeners what the user does:
 * a tap on a marker goes to OnMarkerClickListener, a tap elsewhere to OnMapClickListener with the
 * tapped point, a drag moves the map and, like every status change, is told to
 * OnMapStatusChangeListener. Status changes the app asks for take effect at once and are told to
 * the listener on the main looper, as an animation that ended would be.
 */
public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	/** The map opens over the city of the stand-ins' places (Hefei, see places.json). */
	private static final LatLng DEFAULT_TARGET = new LatLng(31.8206, 117.2272);
	private static final float DEFAULT_ZOOM = 12f;

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Projection projection = new Projection(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM);
	boolean myLocationEnabled;
	MyLocationData myLocationData;

	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapLoadedCallback loadedCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		refresh();
		return overlay;
	}

	/** Takes every overlay and the info window off the map. */
	public void clear() {
		for (Overlay overlay : overlays)
			overlay.map = null;
		overlays.clear();
		view.hideInfoWindow();
		refresh();
	}

	/** Shows the window in place of the one shown before; null shows nothing. */
	public void showInfoWindow(InfoWindow infoWindow) {
		if (infoWindow != null)
			view.showInfoWindow(infoWindow);
	}

	public void hideInfoWindow() {
		view.hideInfoWindow();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Projection getProjection() {
		return projection;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/** Whether the device position (setMyLocationData) is drawn. */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		refresh();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		refresh();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	/** Called once, on the main looper, after the MapView is first shown. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	private void changeStatus(MapStatusUpdate update) {
		final MapStatus before = status;
		final MapStatus after = update.apply(before, width(), height(), density());
		status = after;
		refresh();
		main.post(new Runnable() {
			@Override
			public void run() {
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChangeStart(before);
					statusChangeListener.onMapStatusChange(after);
					statusChangeListener.onMapStatusChangeFinish(after);
				}
			}
		});
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		overlay.map = null;
		refresh();
	}

	/** The overlays from the bottom up: by zIndex, then in the order they were added. */
	List<Overlay> overlaysInOrder() {
		List<Overlay> ordered = new ArrayList<Overlay>(overlays);
		Collections.sort(ordered, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		return ordered;
	}

	void refresh() {
		view.refresh();
	}

	/** View size in pixels; before the first layout, the screen's size. */
	int width() {
		return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
	}

	int height() {
		return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
	}

	float density() {
		return view.getResources().getDisplayMetrics().density;
	}

	void loaded() {
		if (loadedCallback != null)
			loadedCallback.onMapLoaded();
	}

	void markerTapped(Marker marker) {
		if (markerClickListener != null)
			markerClickListener.onMarkerClick(marker);
	}

	/**
	 * Only plain taps reach the app here. The SDK's map also reports long presses and double taps
	 * to their own listeners.
	 */
	void mapTapped(float x, float y) {
		if (mapClickListener != null)
			mapClickListener.onMapClick(projection.fromScreen(x, y));
	}

	void dragStarted() {
		if (statusChangeListener != null)
			statusChangeListener.onMapStatusChangeStart(status);
	}

	/** Moves the map so that what was under the centre at status from is dx, dy pixels away. */
	void dragged(MapStatus from, float dx, float dy) {
		LatLng target = projection.fromScreen(from, width() / 2f - dx, height() / 2f - dy);
		status = new MapStatus(target, from.zoom);
		refresh();
		if (statusChangeListener != null)
			statusChangeListener.onMapStatusChange(status);
	}

	void dragEnded() {
		if (statusChangeListener != null)
			statusChangeListener.onMapStatusChangeFinish(status);
	}

	/** After MapView.onDestroy: nothing more is drawn or told to the app. */
	void destroy() {
		clear();
		myLocationData = null;
		mapClickListener = null;
		markerClickListener = null;
		statusChangeListener = null;
		loadedCallback = null;
	}
}
