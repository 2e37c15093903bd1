/*
 * Reads the default camera's parameters by opening the camera, copying its Camera.Parameters and
 * releasing it. Failures are only logged, so getCameraParameters retries while the cached value is
 * null and may still return null.
 */
package ch.post.it.postappscanner.utils;

import android.hardware.Camera;
import android.util.Log;

public class CameraInfo {

	private Camera.Parameters mCameraParameters;
	
	public void initialize()
	{
		initializeCameraParameters();
	}


	private void initializeCameraParameters() {
		try {
			Camera camera = Camera.open();
		    mCameraParameters = camera.getParameters();
		    camera.release();
		}
		catch (Exception e) {		
		    Log.e("CameraInfo","GetParameters() failed", e);
		}
	
	}

	public Camera.Parameters getCameraParameters() {	
		if(mCameraParameters == null)
			initializeCameraParameters();
		
		return mCameraParameters;
	}
}
