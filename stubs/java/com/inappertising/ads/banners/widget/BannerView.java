// Stand-in for the banner ad service's view: it takes the ad's parameters and shows no ad.
package com.inappertising.ads.banners.widget;

import android.content.Context;
import android.view.View;

import com.inappertising.ads.core.model.AdParameters;

public class BannerView extends View {
    private AdParameters adParameters;

    public BannerView(Context context) {
        super(context);
    }

    public void loadAd(AdParameters adParameters) {
        this.adParameters = adParameters;
    }

    public void destroy() {
        adParameters = null;
    }
}
