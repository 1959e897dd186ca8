/*
 * Wraps the list of BizTraceSummaryModel entries given to the constructor. getSummaries() returns
 * that same reference without copying it, so a change made through either side is seen by the
 * other.
 */
package app.apm;

import com.velreren.qyapm.agent.android.model.BizTraceSummaryModel;

import java.util.List;

/**
 * 描述	  BizTraceSummary 列表
 * </p>
 **/
public class BizTraceSummaryList {
    private List<BizTraceSummaryModel> summaries;

    public BizTraceSummaryList(List<BizTraceSummaryModel> summaries) {
        this.summaries = summaries;
    }

    public List<BizTraceSummaryModel> getSummaries() {
        return summaries;
    }

}
