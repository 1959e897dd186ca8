package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * The game app that an ad download installs; the download module's interfaces read none of its
 * keys.
 */
public class Game implements Serializable {
    private static final long serialVersionUID = 1L;
}
