/*
 * In the tests, receivedRemoteFlow carries track availability, and the other names match their
 * listener methods.
 */
package io.telbetro.rtc.uniapp;

/**
 * JS 端全局事件名，常量名即事件名
 */
public enum TelbeTroUniRTCEvent {
    connectionLost,
    connectionRecovery,
    occurError,
    remoteCameraChanged,
    remoteMicChanged,
    receivedRemoteFlow
}
