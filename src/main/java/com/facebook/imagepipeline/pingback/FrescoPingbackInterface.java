package com.facebook.imagepipeline.pingback;

/**
 * Told the final URL and format of an image once it is set, so that the caller can renew the
 * parameters of its own pingback.
 */
public interface FrescoPingbackInterface {
    void interfaceRenewParams(String imageUrl, String imageFormat);
}
