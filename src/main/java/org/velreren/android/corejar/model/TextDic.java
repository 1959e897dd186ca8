package org.velreren.android.corejar.model;

import java.io.Serializable;

/** One text entry of a purchase response's upgrade or expiry texts. */
public class TextDic implements Serializable {
}
