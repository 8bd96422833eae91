package io.telbetro.rtc.core.client;

/**
 * Thrown when a call needs a client or SDK instance that is not initialized.
 */
public class RtcException extends RuntimeException {

    public RtcException(String message) {
        super(message);
    }
}
