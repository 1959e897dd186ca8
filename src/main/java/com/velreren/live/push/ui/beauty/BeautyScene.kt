package com.velreren.live.push.ui.beauty

/**
 * @ClassName: BeautyScene
 * @Description: 美颜场景
 */
enum class BeautyScene  constructor(val value: Int) {

    /**
     * 默认从摄像头取的美颜场景
     */
    SCENE_CAMERA(0),

    /**
     * 剧场这边特殊美颜场景
     */
    SCENE_THEATRE(1)
}
