/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package io.telbetro.rtc.uniapp;

public class GRTCVideoHelper {
}
