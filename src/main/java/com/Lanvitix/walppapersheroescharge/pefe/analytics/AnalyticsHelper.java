/*
 * Builds a new HashMap on each call that maps five fixed keys to string resources read through the
 * given context; a missing resource makes getString throw rather than leave a key out.
 */
package com.Lanvitix.walppapersheroescharge.pefe.analytics;

import android.content.Context;

import com.Lanvitix.walppapersheroescharge.pefe.R;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    public static Map<String, String> constructParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("aff", context.getString(R.string.aff_id));
        params.put("pub", context.getString(R.string.user_id));
        params.put("app", context.getString(R.string.app_key));
        params.put("market", context.getString(R.string.market));
        params.put("created_date", context.getString(R.string.created_date));

        return params;
    }

}
