/*
 * Joins the push, beauty, camera-operation and monitoring interfaces into one type that a single
 * streaming object implements.
 */
package com.velreren.live.push

import com.velreren.live.push.proxy.ICameraOperate
import com.velreren.live.push.proxy.IProcessStream
import com.velreren.live.push.proxy.IPushStream
import com.velreren.live.push.proxy.IStreamMonitor

interface ICameraStreaming : IPushStream, IProcessStream.IBeauty, ICameraOperate, IStreamMonitor
