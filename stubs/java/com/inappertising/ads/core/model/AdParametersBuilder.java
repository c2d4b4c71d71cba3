// Stand-in for the banner ad service's parameter builder: it collects the values into AdParameters.
package com.inappertising.ads.core.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdParametersBuilder {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public static AdParametersBuilder createTypicalBuilder(Context context) {
        return new AdParametersBuilder().set("package", context.getPackageName());
    }

    private AdParametersBuilder set(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public AdParametersBuilder setAppKey(String appKey) {
        return set("appKey", appKey);
    }

    public AdParametersBuilder setAffId(String affId) {
        return set("affId", affId);
    }

    public AdParametersBuilder setPlacementKey(String placementKey) {
        return set("placementKey", placementKey);
    }

    public AdParametersBuilder setPublisherId(String publisherId) {
        return set("publisherId", publisherId);
    }

    public AdParametersBuilder setCreatedDate(String createdDate) {
        return set("createdDate", createdDate);
    }

    public AdParametersBuilder setMarket(String market) {
        return set("market", market);
    }

    public AdParametersBuilder setScaleToFit(boolean scaleToFit) {
        return set("scaleToFit", scaleToFit);
    }

    public AdParametersBuilder setSize(AdSize size) {
        return set("size", size);
    }

    public AdParameters build() {
        return new AdParameters(new HashMap<String, Object>(values));
    }
}
