// Stand-in for the Adjust SDK 4.x (com.adjust.sdk.LogLevel): log levels for AdjustConfig.setLogLevel.
package com.adjust.sdk;

public enum LogLevel {
    SUPRESS
}
