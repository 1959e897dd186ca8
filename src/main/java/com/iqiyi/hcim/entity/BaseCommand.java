package com.iqiyi.hcim.entity;

/**
 * A command: a message that asks the receiving client to do something rather than show it.
 */
public class BaseCommand extends BaseMessage {
}
