// Stand-in for the `screenHeight` extension of com.websitebeaver:documentscanner (added after 1.0.0;
// only 1.0.0 is served, and it has `screenBounds`/`screenWidth` only): the height of the screen bounds.
@file:JvmName("AppCompatActivityScreenHeightKt")

package com.websitebeaver.documentscanner.extensions

import androidx.appcompat.app.AppCompatActivity

val AppCompatActivity.screenHeight: Int
    get() = screenBounds.height()
