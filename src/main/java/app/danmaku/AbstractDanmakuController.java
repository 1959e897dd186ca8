/*
 * Abstract base implementing DanmakuController2 that adds no members of its own.
 */
package app.danmaku;

public abstract class AbstractDanmakuController implements DanmakuController2 {
}
