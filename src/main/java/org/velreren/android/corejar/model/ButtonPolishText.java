package org.velreren.android.corejar.model;

import java.io.Serializable;

/** The promotion text of a purchase dialog's main button. */
public class ButtonPolishText implements Serializable {
}
