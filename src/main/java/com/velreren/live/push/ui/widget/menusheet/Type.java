/*
 * Chooses which window dimension MenuSheet stretches to fill, or neither.
 */
package com.velreren.live.push.ui.widget.menusheet;

public enum Type {
    FULL_WIDTH,
    FULL_HEIGHT,
    NONE,
}
