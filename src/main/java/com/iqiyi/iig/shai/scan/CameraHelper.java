/*
 * Combines a camera's facing and mounting angle with gravity readings from the shared
 * SensorManager to derive an image orientation code from 0 to 3. The camera info comes from the
 * constructor or from setCameraInfo. Until it is set, or while the sensor is not working, both
 * orientation methods return 0.
 */
package com.iqiyi.iig.shai.scan;

import android.hardware.Camera;

import com.iqiyi.iig.shai.camera.SensorManager;

//相机、旋转相关信息
public class CameraHelper {
    private Camera.CameraInfo cameraInfo = null;

    /*
     * 根据重力传感器方向、相机朝向和相机安装角度计算图像方向，取值0~3
     */
    public int getCameraOrientation() {
        //相机应用时屏幕横竖屏和设备方向
        int orientation = 0;

        if (!SensorManager.getInstance().isWorking() || cameraInfo == null) {
            return orientation;
        }

        float x = SensorManager.getInstance().getSensorX();
        float y = SensorManager.getInstance().getSensorY();
        float z = SensorManager.getInstance().getSensorZ();
        // A direction is picked only when one axis exceeds 6 in magnitude; otherwise 0 is kept.
        // The larger axis decides: positive x gives 0, negative x 2, positive y 1 and negative y
        // 3.
        if (Math.abs(x) > 6 || Math.abs(y) > 6) {
            if (Math.abs(x) > Math.abs(y)) {
                if (x > 0) {
                    orientation = 0;
                } else {
                    orientation = 0b10;
                }
            } else {
                if (y > 0) {
                    orientation = 0b01;
                } else {
                    orientation = 0b11;
                }
            }
        }

        // For any camera that is not front-facing, the x-axis codes 0 and 2 are swapped; the
        // y-axis codes 1 and 3 are left alone.
        if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT && orientation == 0) {
            orientation = 0b10;
        } else if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT && orientation == 0b10) {
            orientation = 0b00;
        }

        // XOR with 2 swaps 0 with 2 and 1 with 3 when the mount is 270 and the code is odd, or
        // when it is 90 and the code is even. Example: back camera, mount 90, x = 9 gives 0, the
        // facing swap makes it 2, then 2 ^ 2 = 0.
        if ((cameraInfo.orientation == 270 && (orientation & 0b01) == 0b01) ||
                (cameraInfo.orientation == 90 && (orientation & 0b01) == 0b00)) {
            orientation = orientation ^ 0b10;
        }

        return orientation;
    }

    //相机安装角度
    public int getOrientation() {
        if (SensorManager.getInstance().isWorking() && cameraInfo != null) {
            return cameraInfo.orientation;
        }
        return 0;
    }

    /**
     * Returns 1 for a front camera, and 0 for any other facing or when no camera info is set.
     */
    public int getisFront() {
        if (cameraInfo != null) {
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return 1;
            } else {
                return 0;
            }
        }
        return 0;
    }



    //实例化
    public CameraHelper(Camera.CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public CameraHelper() {
    }

    public void setCameraInfo(Camera.CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

}
