package com.iqiyi.hcim.entity;

/**
 * A notice from the server: shown, acknowledged by its id, never sent over HTTP.
 */
public class BaseNotice extends BaseMessage {
}
