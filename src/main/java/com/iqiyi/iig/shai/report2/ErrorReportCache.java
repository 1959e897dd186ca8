/*
 * Queues error reports until they are collected. The singleton registers itself as a START source
 * when the class is first initialised, so ReportManager includes it only after getInstance has
 * been called once.
 */
package com.iqiyi.iig.shai.report2;

import com.iqiyi.iig.shai.message.ErrorReport;

import java.util.ArrayList;
import java.util.List;

public class ErrorReportCache implements ReportSource<ErrorReport> {
    private static final ErrorReportCache instance = new ErrorReportCache();
    List<ErrorReport> reports;
    public int batchSize = 100;

    private ErrorReportCache() {
        reports = new ArrayList<>();
        ReportManager.getInstance().addStartSource(this);
    }

    public static ErrorReportCache getInstance() {
        return instance;
    }

    @Override
    public List<ErrorReport> collect() {
        // Copies and then clears the queue, so a report is handed out by one collect call only.
        List<ErrorReport> result = new ArrayList<>();
        result.addAll(reports);
        reports.clear();
        return result;
    }


    public void add(ErrorReport r) {
        reports.add(r);
    }
}
