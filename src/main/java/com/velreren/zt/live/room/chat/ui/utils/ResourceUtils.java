/*
 * Maps a slide direction to a menu sheet style resource id, looking the style up by name at
 * runtime instead of through a compiled resource reference.
 */
package com.velreren.zt.live.room.chat.ui.utils;

import android.content.Context;

/**
 * 获取资源的工具类
 * 方法名需要按照资源id名模式来命名，注意尽量详细 防止资源名冲突
 */

public class ResourceUtils {

    public enum DirectType {
        LEFT_TO_RIGHT,//从左到右
        RIGHT_TO_LEFT,//从右到左
        TOP_TO_BOTTOM,//从上到下
        BOTTOM_TO_TOP//从下到上
    };

    public static int getMenuSheetStyle(Context context, DirectType type){
        // RIGHT_TO_LEFT keeps this default name; a null type throws at the switch.
        String name = "Animation_Right_To_Left";
        switch (type) {
            case TOP_TO_BOTTOM:
                name = "Animation_Top_To_Bottom";
                break;
            case BOTTOM_TO_TOP:
                name = "Animation_Bottom_To_Top";
                break;
            case LEFT_TO_RIGHT:
                name = "Animation_Left_To_Right";
                break;
            case RIGHT_TO_LEFT:
                break;
        }
        // Tries the prefixed name in a fixed package first, e.g. BOTTOM_TO_TOP looks up style
        // MenuSheet_Animation_Bottom_To_Top there.
        int colorId = context.getResources().getIdentifier("MenuSheet_" + name, "style", "com.velreren.video");
        // 找不到带 MenuSheet_ 前缀的样式时，回退到当前包内的同名样式
        if (colorId <=0 )
            colorId = context.getResources().getIdentifier(name, "style", context.getPackageName());

        // getIdentifier gives 0 when neither lookup matches, so callers receive 0 and must check
        // for it.
        return colorId;
    }

}
