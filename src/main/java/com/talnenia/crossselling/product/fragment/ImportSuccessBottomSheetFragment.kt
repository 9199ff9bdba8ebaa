/*
 * A rounded bottom sheet shown after an import succeeds, offering Close, Explore and Publish.
 * newInstance stores the imported id under "pkgId", and pkgId reads it on first use. Explore and
 * Publish do not act on the sheet itself; they call the interface held on
 * CrossSellingProductDetailsActivity's companion, and the sheet does not dismiss itself after
 * either call.
 */
package com.talnenia.crossselling.product.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.os.bundleOf
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.talnenia.crossselling.R
import com.talnenia.crossselling.product.activity.CrossSellingProductDetailsActivity

/**
 * pkgId is the package that Publish acts on; it is kept in the arguments, so a recreated sheet
 * still has it.
 */
class ImportSuccessBottomSheetFragment : RoundedBottomSheetDialogFragment() {

    /**
     * The !! throws on first read if the sheet was created without a "pkgId" string, for example
     * through the no-argument constructor instead of newInstance.
     */
    val pkgId: String by lazy { requireArguments().getString("pkgId")!! }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the dialog fragment attaches the returned view to its own
        // dialog.
        return inflater.inflate(R.layout.fragment_import_success_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.ibClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.btnExplore).setOnClickListener {
            CrossSellingProductDetailsActivity.crossSellingProductDetailsInterface.explore()
        }
        requireView().findViewById<MaterialButton>(R.id.btnPublish).setOnClickListener {
            // The sheet stays open after this call, so closing it is left to the close button or
            // to whatever the interface does.
            CrossSellingProductDetailsActivity.crossSellingProductDetailsInterface.publish(pkgId)

        }
    }

    companion object{
        fun newInstance(importedId: String):ImportSuccessBottomSheetFragment
        {
            return ImportSuccessBottomSheetFragment().apply { arguments = bundleOf("pkgId" to importedId) }
        }
    }
}
