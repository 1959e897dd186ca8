/*
 * Group video modes; the first four match BaseListener's onSwitchTo callbacks.
 */
package com.renvaza.api;

enum RTCGroupCallManager$GroupVideoType
{
	SELF, MIXED, FORWARD, SCREEN, NONE;
}
