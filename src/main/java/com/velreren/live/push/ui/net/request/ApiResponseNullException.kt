/*
 * Raised when conversion yields null; the message is the raw body.
 */
package com.velreren.live.push.ui.net.request

class ApiResponseNullException(msg: String) : Exception(msg)
