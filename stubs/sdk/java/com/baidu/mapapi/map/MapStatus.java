package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK class of this name: what the map shows, its centre (target) and
 * zoom level (3-21; at level z the whole world is 256 * 2^z density-independent pixels wide).
 */
public final class MapStatus {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	/**
	 * This status holds only the centre and the zoom. The SDK's status also has rotation, overlook
	 * and a target screen point.
	 */
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	public static final class Builder {

		private LatLng target;
		private Float zoom;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		/**
		 * A status with only what was set; what was left unset keeps the map's value when the
		 * status is applied (see MapStatusUpdateFactory.newMapStatus).
		 */
		public MapStatus build() {
			return new MapStatus(target, zoom == null ? Float.NaN : zoom);
		}
	}
}
