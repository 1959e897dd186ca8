package com.velreren.danmaku.bullet;

/**
 * Marker interface with no members.
 */
public interface BulletTag {
}
