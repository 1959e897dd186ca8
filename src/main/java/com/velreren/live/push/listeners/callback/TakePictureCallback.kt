/*
 * Declares one notification, sent once a picture has been taken.
 */
package com.velreren.live.push.listeners.callback

interface TakePictureCallback {
    fun onPictureTaken()
}
