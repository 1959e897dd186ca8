/*
 * Mutable camera capture settings defaulting to 1280 by 720 at frame rate 30, printable through
 * toString.
 */
package com.velreren.live.push.config

/**
 * @description 用于设置SDK的视频采集参数 <p>
 */
class CameraPreviewConfig {
	var width: Int = 1280
	var height: Int = 720
	var frameRate: Int = 30

	override fun toString(): String {
		return "CameraPreviewConfig(width=$width, height=$height, frameRate=$frameRate)"
	}
}
