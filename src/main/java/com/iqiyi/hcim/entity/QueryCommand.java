package com.iqiyi.hcim.entity;

/**
 * The server's query of the client's state; never handed to listeners.
 */
public class QueryCommand extends BaseCommand {
}
