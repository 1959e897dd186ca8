/*
 * Resolves a style resource id for a slide direction, preferring a prefixed style from a fixed
 * package over a plain one from the caller's package.
 */
package com.velreren.zt.live.player.util;

import android.content.Context;

public class ResourceUtils {
    public static int getAnimationStyle(Context context,DirectType type) {
        // Right-to-left is the default name; the switch covers all four values. A null type throws
        // a NullPointerException at the switch.
        String style = "Animation_Right_To_Left";
        switch (type) {
            case TOP_TO_BOTTOM:
                style = "Animation_Top_To_Bottom";
                break;
            case BOTTOM_TO_TOP:
                style = "Animation_Bottom_To_Top";
                break;
            case LEFT_TO_RIGHT:
                style = "Animation_Left_To_Right";
                break;
            case RIGHT_TO_LEFT:
                style = "Animation_Right_To_Left";
                break;
        }
        // getIdentifier returns 0 when nothing matches, which triggers the fallback. For
        // TOP_TO_BOTTOM it tries MenuSheet_Animation_Top_To_Bottom in com.velreren.video first,
        // then Animation_Top_To_Bottom in the caller's package. The result is still 0 if neither
        // exists.
        int id =context.getResources().getIdentifier("MenuSheet_"+style,
                "style", "com.velreren.video");
        if (id <= 0){
            id = context.getResources().getIdentifier(style,
                    "style", context.getPackageName());
        }
        return id;
    }

    public enum DirectType {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT,
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP
    }
}
