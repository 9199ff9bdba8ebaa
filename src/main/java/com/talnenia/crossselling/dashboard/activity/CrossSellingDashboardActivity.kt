package com.talnenia.crossselling.dashboard.activity

import com.github.islamkhsh.CardSliderViewPager
import com.talnenia.crossselling.dashboard.adapter.CrossSellingCarouselAdapter

/**
 * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
 */
var crossSellingCarouselAdapter: CrossSellingCarouselAdapter? = null
lateinit var viewPager: CardSliderViewPager
