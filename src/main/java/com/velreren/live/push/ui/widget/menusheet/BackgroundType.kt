/*
 * Two background styles, light and dark, each tagged with an integer value.
 */
package com.velreren.live.push.ui.widget.menusheet

enum class BackgroundType(val value: Int)
{
    LIGHT(0),
    DARK(1)
}
