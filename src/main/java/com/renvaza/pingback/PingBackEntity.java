package com.renvaza.pingback;

import java.util.Map;

/**
 * One pingback of the RTC SDK: its type picks the collecting host (hysip, hyice, hydata_video,
 * hydata_audio) and its params become the query string.
 */
public abstract class PingBackEntity {

    public abstract String getEntityType();

    public abstract Map<String, String> getParams();
}
