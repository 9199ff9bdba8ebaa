/*
 * Shows a rounded bottom sheet for choosing ascending or descending price order through the shared
 * SearchViewModel. Each option row asks the view model to sort and then dismisses the sheet. An
 * observer on sortStrategy marks whichever choice is currently active.
 */
package com.talnenia.crossselling.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.crossselling.R
import com.talnenia.crossselling.search.viewmodel.SearchViewModel
import org.koin.android.viewmodel.ext.android.sharedViewModel

class SortBottomSheetFragment : RoundedBottomSheetDialogFragment() {

    /**
     * This is activity-scoped through Koin, so the sheet shares its sort state with the screen
     * that opened it.
     */
    private val searchViewModel: SearchViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sort_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.ibClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.llPriceAsc).setOnClickListener {
            searchViewModel.sortPriceByAsc()
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.llPriceDesc).setOnClickListener {
            searchViewModel.sortPriceByDesc()
            dismiss()
        }
        // Only the exact strings "ASC" and "DESC" show a marker, and any other value, including
        // null, hides both icons. For example, "DESC" shows ivPriceDesc and hides ivPriceAsc.
        searchViewModel.sortStrategy.observe(viewLifecycleOwner) { s ->
            requireView().findViewById<View>(R.id.ivPriceAsc).visibility =
                if (s == "ASC") View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.ivPriceDesc).visibility =
                if (s == "DESC") View.VISIBLE else View.GONE
        }
    }

    companion object {
        fun newInstance() = SortBottomSheetFragment()
    }

}
