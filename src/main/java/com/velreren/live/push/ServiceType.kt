/*
 * Maps camera and screen services to integer codes 0 and 1.
 */
package com.velreren.live.push

enum class ServiceType(var value: Int) {
    CAMERA(0x00),
    SCREEN(0x01)
}
