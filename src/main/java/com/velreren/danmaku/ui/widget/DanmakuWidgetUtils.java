/*
 * Declares a final class in the widget package that has no members.
 */
package com.velreren.danmaku.ui.widget;

public final class DanmakuWidgetUtils {
}
