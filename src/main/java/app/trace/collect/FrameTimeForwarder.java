/*
 * Hands an HttpModelList unchanged to HttpDeliver for delivery.
 */
package app.trace.collect;

import app.apm.HttpModelList;
import app.qos.HttpDeliver;

public class FrameTimeForwarder
{
    public static void forwardFrameTime(HttpModelList data)
    {
        HttpDeliver.deliver(data);
    }
}
