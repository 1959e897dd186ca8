/*
 * Names the four slide directions that MenuSheet maps to window gravity and animation.
 */
package com.velreren.live.push.ui.widget.menusheet;

public enum DirectType {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    TOP_TO_BOTTOM,
    BOTTOM_TO_TOP,

}
