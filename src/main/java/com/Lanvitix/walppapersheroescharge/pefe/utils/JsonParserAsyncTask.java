/*
 * doInBackground runs on a worker thread and returns either the field or null. AsyncTask then
 * calls onPostExecute on the main thread with that value, so rateUsCall always runs there, with
 * null as well.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import android.os.AsyncTask;

import com.Lanvitix.walppapersheroescharge.pefe.interfaces.IResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON object at the given address and hands its "url" to the resource manager's
 * rateUsCall; a failed fetch or bad JSON hands on null.
 */
public class JsonParserAsyncTask extends AsyncTask<String, Void, String> {
    private IResourceManager resourceManager;

    public JsonParserAsyncTask(IResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first address is used; any further arguments are ignored.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try (InputStream input = connection.getInputStream();
                 Scanner scanner = new Scanner(input, "UTF-8").useDelimiter("\\A")) {
                // An empty body yields no token and fails parsing, and a missing url key makes
                // getString throw; both end in the catch below.
                return new JSONObject(scanner.hasNext() ? scanner.next() : "").getString("url");
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, success or failure, once a connection has been opened.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String url) {
        resourceManager.rateUsCall(url);
    }
}
