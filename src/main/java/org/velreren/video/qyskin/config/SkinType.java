package org.velreren.video.qyskin.config;

/** Where a skin comes from: none (the app's own look), a theme the user chose, or an operation. */
public enum SkinType {
    TYPE_DEFAULT, TYPE_THEME, TYPE_OPERATION
}
