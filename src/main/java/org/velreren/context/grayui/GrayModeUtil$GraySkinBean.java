/*
 * Plain data holder whose public fields carry one gray-skin configuration, including a start and
 * end time and three string lists; apart from toString it has no logic.
 */
package org.velreren.context.grayui;

import annotation.KeepAnnotation;

import java.util.List;

@KeepAnnotation
public class GrayModeUtil$GraySkinBean {

	public String page;
	public double saturation;
	public String disable;
	public long startTime;
	public long endTime;
	public List<String> blackList;
	public List<String> cidList;
	public List<String> tab_list;
	public int firstPage;
	public int enableDialog;

	public String toString()
	{
		// The printed text labels tab_list as tabidList and firstPage as onlyFPage, so log output
		// does not match the field names.
		return "GraySkinBean{page='" + this.page + '\'' + ", saturation=" + this.saturation + ", disable='" + this.disable + '\'' + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", blackList=" + this.blackList + ", cidList=" + this.cidList + ", tabidList=" + this.tab_list + ", onlyFPage=" + this.firstPage + ", enableDialog=" + this.enableDialog + '}';
	}
}
