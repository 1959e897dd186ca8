package org.velreren.android.corejar.model;

import java.io.Serializable;

/** The promotion info of a buy response. */
public class PromotionTips implements Serializable {
}
