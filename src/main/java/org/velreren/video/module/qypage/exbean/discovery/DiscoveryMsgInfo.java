package org.velreren.video.module.qypage.exbean.discovery;

/** A discovery message of the page module's API (IQYPageApi). */
public class DiscoveryMsgInfo {
}
