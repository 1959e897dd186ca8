package app.tracing;

import java.util.HashMap;
import java.util.List;

/**
 * Receives the business traces that ModuleDispatcher hands on, one at a time or as a batch.
 */
public interface BizTraceHandler {

    void reportTrace(HashMap<String, Object> trace);

    void reportTraceList(List<HashMap<String, Object>> traces);
}
