package com.iqiyi.hcim.entity;

/**
 * The command that signs this device out because the account signed in elsewhere.
 */
public class KickoffCommand extends BaseCommand {
}
