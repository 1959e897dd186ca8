package org.velreren.video.module.download.exbean;

import java.io.Serializable;

/**
 * One subscription of the download module (an album the user follows for new episodes), carried
 * in DownloadExBean and AutoEntity lists; the beans read none of its keys.
 */
public class _SD implements Serializable {
    private static final long serialVersionUID = 1L;
}
