/*
 * A report supplier that ReportManager drains by calling collect.
 */
package com.iqiyi.iig.shai.report2;

import com.iqiyi.iig.shai.message.ReportBase;

import java.util.List;

public interface ReportSource<T extends ReportBase> {
	List<T> collect();
}
