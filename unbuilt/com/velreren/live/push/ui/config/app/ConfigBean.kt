package com.velreren.live.push.ui.config.app

import v1.c_2

/**
 * Version and url are non-null Strings. A payload missing either key can still leave them null at
 * runtime.
 */
data class ConfigBean(@c_2("version")
					  val version: String,
					  @c_2("url")
					  val url: String)
