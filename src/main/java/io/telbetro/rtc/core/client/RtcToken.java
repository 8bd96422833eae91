package io.telbetro.rtc.core.client;

/**
 * Marker for a vendor's join credentials; each RtcClient casts it to its own token class.
 */
public interface RtcToken {
}
