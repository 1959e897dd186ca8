package org.velreren.video.navigation.listener;

/** A navigation page type of the page module's API (IQYPageApi). */
public interface INavigationLifecycle {
}
