/*
 * Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation.Easing): the pace
 * of a chart's build-up animation.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

	/**
	 * Only EaseInOutQuad exists here; MPAndroidChart's EasingOption offers many more paces, such
	 * as Linear and EaseInOutCubic.
	 */
	public enum EasingOption {
		/** Speeds up over the first half, slows down over the second. */
		EaseInOutQuad;

		public TimeInterpolator getInterpolator() {
			return new TimeInterpolator() {
				@Override
				public float getInterpolation(float t) {
					return t < 0.5f ? 2f * t * t : -1f + (4f - 2f * t) * t;
				}
			};
		}
	}
}
