/*
 * Codes a Failure header carries; Jackson writes each one by its constant name.
 */
package com.ui.protocol.model.message.failure;

public enum ErrorCode {
    VALIDATION_ERROR
}
