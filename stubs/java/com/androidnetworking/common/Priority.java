// Replacement for com.androidnetworking.common.Priority (kept on the request; OkHttp runs requests in order).
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
