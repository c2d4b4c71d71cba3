package com.Lanvitix.walppapersheroescharge.pefe.activities;

import android.support.v7.app.AppCompatActivity;

import com.Lanvitix.walppapersheroescharge.pefe.interfaces.IResourceManager;

/**
 * The gallery screens: each opens the address that JsonParserAsyncTask hands to rateUsCall.
 */
public abstract class BaseActivity extends AppCompatActivity implements IResourceManager {
}
