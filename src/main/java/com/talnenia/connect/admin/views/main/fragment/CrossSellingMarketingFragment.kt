package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.views.main.activity.CarouselWebActivity

class CrossSellingMarketingFragment : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(videoUrl: String) = CrossSellingMarketingFragment().apply { arguments = bundleOf("videoUrl" to videoUrl) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val videoUrl = requireArguments().getString("videoUrl")
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(ctx).apply { text = "Sell your courses on the global store" })
            addView(MaterialButton(ctx).apply {
                text = "Watch video"
                setOnClickListener { startActivity(Intent(ctx, CarouselWebActivity::class.java).putExtra("url", videoUrl)) }
            })
        }
    }
}
