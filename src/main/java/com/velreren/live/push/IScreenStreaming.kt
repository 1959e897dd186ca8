/*
 * Joins the push-stream, screen-operate and stream-monitor contracts into one interface type.
 */
package com.velreren.live.push

import com.velreren.live.push.proxy.IPushStream
import com.velreren.live.push.proxy.IScreenOperate
import com.velreren.live.push.proxy.IStreamMonitor

interface IScreenStreaming: IPushStream, IScreenOperate, IStreamMonitor {
}
