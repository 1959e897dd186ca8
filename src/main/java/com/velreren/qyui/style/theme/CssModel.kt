/*
 * Holds a numeric code that defaults to -1, an optional map of data, and a transient flag for
 * global CSS mode.
 */
package com.velreren.qyui.style.theme

import keep.KeepAnnotation

@KeepAnnotation
class CssModel {
    @KeepAnnotation
    var code = -1

    @KeepAnnotation
    var data: Map<String, *>? = null

    @KeepAnnotation
    @Transient
    var isGlobalCssMode = true

}
