package com.renvaza.common.log4j;

/**
 * Logging levels exposed to callers; toLevel maps each one to its log4j Level.
 */
public enum LogUtil$LogLevel {
    ALL,
    DEBUG,
    INFO,
    WARN,
    ERROR;
}
