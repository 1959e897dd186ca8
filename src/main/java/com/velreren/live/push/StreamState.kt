/*
 * Declares StreamState as an empty class with no fields or members.
 */
package com.velreren.live.push

class StreamState
