/*
 * Open TypeToken subclass; anonymous subclasses capture T for Gson deserialization.
 */
package com.velreren.live.push.ui.net

import com.google.gson.reflect.TypeToken

open class ResultType<T>:TypeToken<T>()
