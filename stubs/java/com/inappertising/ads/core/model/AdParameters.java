// Stand-in for the banner ad service's request parameters: the values the builder was given.
package com.inappertising.ads.core.model;

import java.util.Map;

public class AdParameters {
    private final Map<String, Object> values;

    AdParameters(Map<String, Object> values) {
        this.values = values;
    }
}
