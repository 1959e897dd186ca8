/*
 * Holds integer identifiers for the styles applied to the chat module's dialogs, animations,
 * dividers and separators, one static field each.
 */
package com.velreren.zt.live.room.chat;

public final class R$style {
    public static int Animation_Bottom_To_Top = 2131755026;
    public static int BackgroundDimDialog = 2131755029;
    public static int ChatDivider = 2131755252;
    public static int ChatSeparator = 2131755253;
    public static int DialogSheet_Style = 2131755260;
    public static int RoomManageConfirmDialog_Style = 2131755316;

    private R$style() {
    }
}
