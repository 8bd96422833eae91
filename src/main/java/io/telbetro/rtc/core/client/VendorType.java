package io.telbetro.rtc.core.client;

/**
 * RTC厂商，JS 端的 vendor 取这里的常量名
 */
public enum VendorType {
    ALI, TX, QN
}
