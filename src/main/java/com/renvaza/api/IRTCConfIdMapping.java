package com.renvaza.api;

/**
 * Set by the host app on RTCConfig to map conference room ids to the unique ids of its backend.
 */
public interface IRTCConfIdMapping {
}
