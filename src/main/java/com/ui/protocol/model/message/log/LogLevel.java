/*
 * Severity a LogMessage header carries, written by constant name.
 */
package com.ui.protocol.model.message.log;

public enum LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR
}
