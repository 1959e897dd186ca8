package com.iqiyi.webcontainer.utils;

/** The container's name for the same dp conversion. */
public class UIUtils extends DensityUtils {
}
