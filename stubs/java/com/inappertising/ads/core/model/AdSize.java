// Stand-in for the banner ad service's banner sizes.
package com.inappertising.ads.core.model;

public enum AdSize {
    SMART_BANNER
}
