package org.velreren.video.qyskin.config;

/** The part of the app that a skin applies to. */
public enum SkinScope {
    SCOPE_ALL
}
