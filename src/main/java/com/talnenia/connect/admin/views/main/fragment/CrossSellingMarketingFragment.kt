/*
 * Bottom sheet whose only action opens the marketing video URL in CarouselWebActivity.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.comity.connect.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talnenia.connect.admin.views.main.activity.CarouselWebActivity

class CrossSellingMarketingFragment : BottomSheetDialogFragment() {
    companion object {
        /**
         * The URL travels in the arguments so that it survives the system recreating the fragment.
         */
        fun newInstance(videoUrl: String) = CrossSellingMarketingFragment().apply { arguments = bundleOf("videoUrl" to videoUrl) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cross_selling_marketing, container, false).apply {
            findViewById<View>(R.id.btnWatchVideo).setOnClickListener {
                // requireArguments throws if the sheet was created without newInstance; a missing
                // key gives a null url, which CarouselWebActivity turns into a blank page.
                startActivity(Intent(context, CarouselWebActivity::class.java).putExtra("url", requireArguments().getString("videoUrl")))
            }
        }
}
