package org.velreren.video.module.qypage.exbean;

/** A type of the page module's API (IQYPageApi); this app holds no page module that fills it. */
public interface PageIntentHelper {
}
