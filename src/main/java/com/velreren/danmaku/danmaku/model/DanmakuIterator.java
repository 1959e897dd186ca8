/*
 * Adds nothing to IDanmakuIterator; it names the same iteration contract.
 */
package com.velreren.danmaku.danmaku.model;

public interface DanmakuIterator extends IDanmakuIterator {
}
