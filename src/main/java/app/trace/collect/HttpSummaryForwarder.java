/*
 * Passes an HTTP summary model unchanged to HttpSummaryDeliver, with no null check or filtering.
 */
package app.trace.collect;

import com.velreren.qyapm.agent.android.model.HttpSummaryModel;

import app.qos.HttpSummaryDeliver;

public class HttpSummaryForwarder
{
    public static void forwardHttpSummary(HttpSummaryModel summary)
    {
        HttpSummaryDeliver.deliver(summary);
    }
}
