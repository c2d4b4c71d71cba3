/*
 * Calls the asset and resource helpers directly, with the Robolectric application as Context and
 * no activity started. It checks three things: folder listing under assets, parsing a JSON asset
 * into DirName entries with their failure cases, and building the analytics parameter map from
 * string resources.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.Lanvitix.walppapersheroescharge.pefe.analytics.AnalyticsHelper;
import com.Lanvitix.walppapersheroescharge.pefe.model.DirName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FileUtils, JsonParserDir and AnalyticsHelper over the app's assets and resources. */
@RunWith(RobolectricTestRunner.class)
public class AssetHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void assetListGivesFolderEntriesOrNothing() {
        // The list is compared with equals, so the order heroes then villains is part of the
        // check, not only the folder contents.
        assertEquals(Arrays.asList("heroes", "villains"), FileUtils.getAssesResourceList(context, "img"));
        // A folder that does not exist gives an empty list, not null or an exception.
        assertTrue(FileUtils.getAssesResourceList(context, "no-such-folder").isEmpty());
    }

    /**
     * Flattens each DirName to "name=description" so a whole parse result compares as one list. An
     * empty field leaves nothing on its side of "=".
     */
    private static List<String> describe(List<DirName> dirNames) {
        List<String> described = new ArrayList<>();
        for (DirName dirName : dirNames) described.add(dirName.getName() + "=" + dirName.getDescription());
        return described;
    }

    @Test
    public void parseJsonGivesEmptyForMissingKeysAndNothingForMissingAsset() throws Exception {
        // a missing key gives ""
        assertEquals(Arrays.asList("heroes=", "=No name"), describe(JsonParserDir.parseJSON(context, "json/partial.json")));
        // A missing asset file gives an empty list. Content that exists but is not JSON throws
        // instead, as the next test shows.
        assertTrue(JsonParserDir.parseJSON(context, "no-such.json").isEmpty());
    }

    @Test(expected = JSONException.class)
    public void parseJsonThrowsOnMalformedJson() throws Exception {
        // A PNG asset is read as JSON text. Parsing fails with JSONException, which parseJSON
        // passes on to its caller.
        JsonParserDir.parseJSON(context, "img/heroes/red.png");
    }

    @Test
    public void analyticsParamsComeFromStringResources() {
        Map<String, String> params = AnalyticsHelper.constructParams(context);
        // Copying into a TreeMap sorts the keys, so toString no longer depends on the helper map's
        // iteration order.
        assertEquals("{aff=aff, app=app, created_date=2026-01-01, market=google, pub=user}",
                new TreeMap<>(params).toString());
    }
}
