package com.iqiyi.webcontainer.utils;

/** What a web container tells the app about itself. */
public enum ContainerEvent {
    CLOSE
}
