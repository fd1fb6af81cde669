package com.anchorfree.hydrasdk.api.response;

/**
 * The answer of a credentials check; only its result counts.
 */
public class VerifyResponse extends BaseResponse {
}
