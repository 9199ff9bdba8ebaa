/*
 * An event that carries a single bitmap to whoever receives it.
 */
package com.talnenia.connect.utils.events

import android.graphics.Bitmap

class BitmapEvent(val bitmap: Bitmap)
