package org.velreren.video.module.download.exbean;

import java.io.Serializable;

/**
 * One subtitle of a download, carried in DownloadExBean's list; the bean reads none of its keys.
 */
public class _SSD implements Serializable {
    private static final long serialVersionUID = 1L;
}
