package org.velreren.video.qyskin.base;

/** A skin that takes its place by priority among the skins that apply at once. */
public interface PrioritySkin {
}
