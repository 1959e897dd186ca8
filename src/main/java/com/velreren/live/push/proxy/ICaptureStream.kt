/*
 * Declares an interface with no members to implement.
 */
package com.velreren.live.push.proxy

interface ICaptureStream {
}
