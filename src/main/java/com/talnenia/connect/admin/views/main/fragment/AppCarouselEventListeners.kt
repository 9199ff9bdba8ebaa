/*
 * Opens the tapped carousel item's webUrl in CarouselWebActivity, reading the item from the
 * dashboard fragment's promoAdapter.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.activity.CarouselWebActivity

class AppCarouselEventListeners(private val fragment: AdminDashboardFragment) : EventListeners {
    override fun click(pos: Int) {
        // A null at any step of this chain, or a blank URL, makes the tap do nothing.
        val webUrl = fragment.promoAdapter?.list?.get(pos)?.webUrl
        if (!webUrl.isNullOrBlank()) {
            fragment.startActivity(Intent(fragment.requireContext(), CarouselWebActivity::class.java).putExtra("url", webUrl))
        }
    }
}
