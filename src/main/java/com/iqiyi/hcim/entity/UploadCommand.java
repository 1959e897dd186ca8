package com.iqiyi.hcim.entity;

/**
 * The server's request that the client upload its logs; never handed to listeners.
 */
public class UploadCommand extends BaseCommand {
}
