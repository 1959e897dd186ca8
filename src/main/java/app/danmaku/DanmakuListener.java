package app.danmaku;

/**
 * Told when the bullet engine puts a danmaku on screen and takes it off.
 */
public interface DanmakuListener extends DanmakuController2.DanmakuListener {
}
