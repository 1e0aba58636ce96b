/*
 * Builds the ObjectBox store once, when the process starts, and hands it to any code that needs
 * the favorites box, as the tests do through getBoxStore.
 */
package com.pelbevik.android.arbaeen;

import android.app.Application;

import com.pelbevik.android.arbaeen.data.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Opens the one BoxStore that holds the favorites.
 */
public class App extends Application {

    private BoxStore mBoxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        mBoxStore = MyObjectBox.builder().androidContext(this).build();
    }

    public BoxStore getBoxStore() {
        return mBoxStore;
    }
}
