package org.velreren.android.corejar.common;

/** The base of the player's rate (definition) model. */
public class RateConstants {
}
