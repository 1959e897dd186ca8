/*
 * Wraps the list of BizTraceModel entries given to the constructor. getTraces() returns that same
 * reference, so a change made through either side is seen by the other.
 */
package app.apm;

import com.velreren.qyapm.agent.android.model.BizTraceModel;

import java.util.List;

/**
 * 描述	  BizTrace 列表
 * </p>
 **/
public class BizTraceList {

    private List<BizTraceModel> traces;

    public BizTraceList(List<BizTraceModel> traces) {
        this.traces = traces;
    }

    public List<BizTraceModel> getTraces() {
        return traces;
    }

}
