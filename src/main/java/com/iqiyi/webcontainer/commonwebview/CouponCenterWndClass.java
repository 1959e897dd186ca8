package com.iqiyi.webcontainer.commonwebview;

import com.iqiyi.webcontainer.view.DefaultWebWndClass;

/** The coupon centre's window class ("QYWebWndClassImple2CouponCenter"): the default menu. */
public class CouponCenterWndClass extends DefaultWebWndClass {
}
