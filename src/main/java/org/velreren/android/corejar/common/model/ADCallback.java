/*
 * Lists the video ad callback kinds, each carrying a fixed int code read through getValue, and
 * turns an int received from elsewhere into one of these constants with getObjectByValue.
 */
package org.velreren.android.corejar.common.model;

/**
 * 视频广告回调类型
 */
public enum ADCallback {
	AdCallbackShow(0),
	AdCallbackNext(1),
	ADCallbackMraidAdItem(7),                   // mraid广告
	AdCallbackAD_MidAd(11),                     // 中插广告
	AdCallbackInfo(13),							// 广告信息
	AdCallbackShowPreAdGuide(14),               // 显示前贴广告引导
	AdCallbackBranchAd(15),                     // 分支广告
	;

	private final int value;

	private ADCallback(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ADCallback getObjectByValue(int value) {

		// Codes without a case fall to the default, so the method never returns null and unknown
		// input reads as AdCallbackShow.
		switch (value) {
			case 0:
				return AdCallbackShow;
			case 1:
				return AdCallbackNext;
			case 6:
				return ADCallbackMraidAdItem;
			case 11:
				return AdCallbackAD_MidAd;
			case 13:
				return AdCallbackInfo;
			case 14:
				return AdCallbackShowPreAdGuide;
			case 15:
				return AdCallbackBranchAd;
			default:
				return AdCallbackShow;
		}
	}
}
