/*
 * Holds the shared action ids and the caller package name accessor for cast icon events.
 */
package org.teldetix.video.qimo.eventdata;

import androidx.annotation.Keep;

@Keep
public interface ICastIconEvent {

    int ACTION_ID_REQUEST_ICON_STATE = 101;
    int ACTION_ID_ICON_CLICKED = 102;


    String getCallerPackageName();
}
