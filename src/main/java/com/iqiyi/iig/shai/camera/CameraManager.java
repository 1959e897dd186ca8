/*
 * Turns the latest accelerometer reading and the camera info given to setCameraInfo into an image
 * rotation code from 0 to 3. Until setCameraInfo is called, or while SensorManager is not working,
 * the orientation methods return 0.
 */
package com.iqiyi.iig.shai.camera;

import android.hardware.Camera;

public class CameraManager {
	private static final CameraManager instance = new CameraManager();
	private Camera.CameraInfo cameraInfo = null;

	private CameraManager() {

	}
	public static CameraManager getInstance() {
		return instance;
	}
	/**
	 * 根据加速度计方向和摄像头朝向计算图像旋转方向
	 *
	 * @return 0-3
	 */
	public int getCameraOrientation() {
		if (!SensorManager.getInstance().isWorking() || cameraInfo == null) {
			return 0;
		}
		float dx = SensorManager.getInstance().getSensorX();
		float dy = SensorManager.getInstance().getSensorY();
		float dz = SensorManager.getInstance().getSensorZ();
		int ret = 0;
        // Readings of 6 or less on both x and y, with gravity mostly along z, leave ret at 0;
        // otherwise the larger axis picks 0 or 2 for x, and 1 or 3 for y.
        if (Math.abs(dx) > 6 || Math.abs(dy) > 6) {
            if (Math.abs(dx) > Math.abs(dy)) {
                if (dx > 0) {
                    ret = 0;
                } else {
                    ret = 2;
                }
            } else {
                if (dy > 0) {
                    ret = 1;
                } else {
                    ret = 3;
                }
            }
        }
        // 后置默认旋转180度
        if (Camera.CameraInfo.CAMERA_FACING_FRONT != cameraInfo.facing && ret == 0) {
            ret = 2;
        } else if (Camera.CameraInfo.CAMERA_FACING_FRONT != cameraInfo.facing && ret == 2) {
            ret = 0;
        }
		// 原来竖着拿，现在横着拿，原来转0，现在旋转180
        if ((cameraInfo.orientation == 270 && (ret & 1) == 1)
				|| (cameraInfo.orientation == 90 && (ret & 1) == 0)) {
            ret = ret ^ 2;
        }
		return ret;
	}
	/**
	 * 返回摄像头图像的方向
	 */
	public int getOrientation() {
		if (!SensorManager.getInstance().isWorking() || cameraInfo == null) {
			return 0;
		}
		return cameraInfo.orientation;
	}

	public int getisFront() {
		if (cameraInfo == null) {
			return 0;
		}
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			return 1;
		else
			return 0;
	}
	
	public void setCameraInfo(Camera.CameraInfo cameraInfo) {
		this.cameraInfo = cameraInfo;
	}

}
