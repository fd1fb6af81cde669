/*
 * Gson model of the remaining-traffic answer; the four counters are longs and stay 0 when their
 * keys are absent.
 */
package com.anchorfree.hydrasdk.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of /user/remainingTraffic, in bytes; result "UNLIMITED" means no limit.
 */
public class RemainingTraffic extends BaseResponse {
    @SerializedName("traffic_start")
    private long trafficStart;
    @SerializedName("traffic_limit")
    private long trafficLimit;
    @SerializedName("traffic_used")
    private long trafficUsed;
    @SerializedName("traffic_remaining")
    private long trafficRemaining;

    /**
     * Tests the inherited result text, not the counters, so an unlimited answer may still carry a
     * traffic_limit of 0; a null result gives false.
     */
    public boolean isUnlimited() {
        return "UNLIMITED".equals(getResult());
    }

    public long getTrafficStart() {
        return trafficStart;
    }

    public long getTrafficLimit() {
        return trafficLimit;
    }

    public long getTrafficUsed() {
        return trafficUsed;
    }

    public long getTrafficRemaining() {
        return trafficRemaining;
    }
}
