/*
 * Loads an image URL into an ImageView with Glide. Profile pictures are cropped to a circle, and
 * other images are loaded as they are.
 */
package com.talnenia.connect.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

class ImageHelper {
    fun loadProfileImage(view: ImageView, url: String?) {
        Glide.with(view).load(url).circleCrop().into(view)
    }

    fun loadImage(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }
}
