/*
 * Declares an empty final class with no fields or methods.
 */
package com.velreren.live.push.impl.agora;

public final class AgoraPlaceholder {

}
