// Stand-in for MoPub's error codes; the stand-in banner never fails, so it names none.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
