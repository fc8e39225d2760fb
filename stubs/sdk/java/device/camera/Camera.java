package device.camera;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;

/**
 * Stand-in for the device's camera, which this machine does not have. What is held in front of
 * the lens is the setting energycar.camera (system property): the text of the code shown to it,
 * or nothing when unset. While the preview runs, the camera hands its callback a frame on the main
 * looper every FRAME_MS milliseconds; a frame's payload is the UTF-8 bytes of that text (no bytes
 * when nothing is in view). The setting is read at each frame, so a code may be shown while the
 * preview runs.
 */
public final class Camera {

	/** The setting that holds what is in front of the lens. */
	public static final String SCENE_SETTING = "energycar.camera";
	/** Time between two frames. */
	public static final int FRAME_MS = 200;

	/** Receives the preview frames. */
	public interface PreviewCallback {
		void onPreviewFrame(byte[] data, Camera camera);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private PreviewCallback callback;
	private boolean previewing;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!previewing)
				return;
			byte[] data = System.getProperty(SCENE_SETTING, "").getBytes(Charset.forName("UTF-8"));
			if (callback != null)
				callback.onPreviewFrame(data, Camera.this);
			if (previewing)
				main.postDelayed(this, FRAME_MS);
		}
	};

	private Camera() {
	}

	public static Camera open() {
		return new Camera();
	}

	public void setPreviewCallback(PreviewCallback callback) {
		this.callback = callback;
	}

	public void startPreview() {
		if (previewing)
			return;
		previewing = true;
		main.postDelayed(frame, FRAME_MS);
	}

	public void stopPreview() {
		previewing = false;
		main.removeCallbacks(frame);
	}

	/** Stops the preview and lets go of the callback. */
	public void release() {
		stopPreview();
		callback = null;
	}
}
