package org.velreren.android.corejar.model;

import java.io.Serializable;

/** One item of a content's rights-perception info in a buy response. */
public class RightsPerceptionRes implements Serializable {
}
