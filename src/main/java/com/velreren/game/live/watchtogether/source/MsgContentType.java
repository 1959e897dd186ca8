/*
 * Integer codes for chat message content kinds; sendHostStarMsg branches on the picture, gif and
 * audio codes.
 */
package com.velreren.game.live.watchtogether.source;

/**
 * Description 聊天消息内容类类型：文本，图片，gif，语音，视频，投票
 */

public interface MsgContentType {
    int TYPE_TEXT = 1;
    int TYPE_PIC = 2;
    int TYPE_GIF = 3;
    int TYPE_AUDIO = 4;
    int TYPE_VIDEO=5;
    int TYPE_VOTE=6;

}
