/*
 * Checked exception base that carries an error text and code and can render them as a Failure
 * header addressed to a request.
 */
package com.ui.error;

import com.ui.protocol.model.message.HeaderFactory;
import com.ui.protocol.model.message.failure.ErrorCode;
import com.ui.protocol.model.message.failure.Failure;

import java.time.Instant;

/**
 * Basic class for exceptions that can be turned into a failure message.
 */
public class ServiceException extends Exception {

    private final String errorText;

    private final ErrorCode errorCode;

    public ServiceException(String errorText,
                            ErrorCode errorCode) {
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    /**
     * Reuses the request id so the receiver can correlate the failure, and stamps the current
     * time.
     */
    public Failure toErrorResponse(String requestId) {
        return HeaderFactory.newFailure()
                .setId(requestId)
                .setTimestamp(Instant.now().toEpochMilli())
                .setErrorText(errorText)
                .setErrorCode(errorCode)
                .build();
    }

}
