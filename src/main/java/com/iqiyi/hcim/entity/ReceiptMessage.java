package com.iqiyi.hcim.entity;

/**
 * A read receipt.
 */
public class ReceiptMessage extends BaseMessage {
}
