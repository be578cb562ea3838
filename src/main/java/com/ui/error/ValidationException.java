/*
 * Service exception that always reports VALIDATION_ERROR with the given message.
 */
package com.ui.error;

import com.ui.protocol.model.message.failure.ErrorCode;

public class ValidationException extends ServiceException {

    public ValidationException(String message) {
        super(message, ErrorCode.VALIDATION_ERROR);
    }

}
