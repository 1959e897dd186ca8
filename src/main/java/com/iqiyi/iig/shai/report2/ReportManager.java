/*
 * Keeps two lists of report sources, START and QOS, which sources join through addStartSource or
 * addQosSource; duplicates are ignored. serialize drains every source of the chosen type through
 * collect, converts each report with toJson, and returns them as one JSON array after "msg=". Both
 * caches empty themselves in collect, so each call reports only what arrived since the previous
 * call of that type.
 */
package com.iqiyi.iig.shai.report2;

import com.iqiyi.iig.shai.message.ReportBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 用于管理各种类型的cache，序列化上报数据
 *
 */

public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private List<ReportSource<ReportBase>> startSources; //开始上报数据源列表
    private List<ReportSource<ReportBase>> qosSources; //qos上报数据源列表

    private ReportManager() {
        startSources = new ArrayList<>();
        qosSources = new ArrayList<>();
    }

    public enum ReportType {
        QOS,
        START
    }

    public static ReportManager getInstance() {
        return instance;
    }

    public void addStartSource(ReportSource source) {
        if (!startSources.contains(source)) {
            startSources.add(source);
        }
    }

    public void addQosSource(ReportSource source) {
        if (!qosSources.contains(source)) {
            qosSources.add(source);
        }
    }

    public String serialize(ReportType t) {
        List<ReportSource<ReportBase>> sources;
        if (t == ReportType.QOS) {
            sources = qosSources;
        } else if (t == ReportType.START) {
            sources = startSources;
        } else {
            // Reached only for a null type.
            return "";
        }
        return serialize(sources);
    }

    private String serialize(List<ReportSource<ReportBase>> sources) {
		JSONArray jsonArray = new JSONArray();
		if (sources != null && sources.size() > 0 ) {
			for (int i = 0; i < sources.size(); i++) {
				List<ReportBase> objs = sources.get(i).collect();
				// An exception skips the rest of this source's reports, but later sources are
				// still serialised; with no sources the result is "msg=[]".
				try {
					for (int j = 0; j < objs.size(); j++) {
						ReportBase obj = objs.get(j);
						jsonArray.put(obj.toJson());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "msg=" + jsonArray.toString();
	}
}
