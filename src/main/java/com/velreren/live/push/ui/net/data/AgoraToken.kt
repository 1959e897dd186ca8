/*
 * Holds a single token string, pubToken, as an immutable value.
 */
package com.velreren.live.push.ui.net.data

data class AgoraToken(val pubToken: String){

}
