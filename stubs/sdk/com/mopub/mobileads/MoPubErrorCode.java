package com.mopub.mobileads;

/**
 * Stand-in for the MoPub error codes.
 */
public enum MoPubErrorCode {
    NO_FILL
}
