/*
 * Shows a rounded bottom sheet that lists search facets and lets the user apply or clear filters
 * held in the shared SearchViewModel. Once the view exists, it observes facetsData and rebuilds
 * the list adapter from each emitted triple. The close, apply and clear buttons all end by
 * dismissing the sheet.
 */
package com.talnenia.crossselling.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.search.Filter
import com.talnenia.crossselling.search.adapter.NewAllFacetsAdapter
import com.talnenia.crossselling.search.viewmodel.SearchViewModel
import org.koin.android.viewmodel.ext.android.sharedViewModel

class FiltersBottomSheetFragment : RoundedBottomSheetDialogFragment() {

    /**
     * Koin resolves this from the host activity's scope, so the sheet reads and changes the same
     * search state as the screen that opened it.
     */
    private val searchViewModel: SearchViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_filters_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing has to start here, after the view is created, because it is tied to
        // viewLifecycleOwner, which stops delivery once the sheet's view is destroyed.
        setupObservers()
        requireView().findViewById<ImageButton>(R.id.ibClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.btnApply).setOnClickListener {
            searchViewModel.updateFilters()
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.btnClear).setOnClickListener {
            // Clear differs from Apply only in passing true to updateFilters, and both then
            // dismiss.
            searchViewModel.updateFilters(true)
            dismiss()
        }
    }

    private fun setupObservers() {
        // Every emission replaces the RecyclerView's adapter with a new one, built from the
        // triple's first, second and third parts in that order.
        searchViewModel.facetsData.observe(viewLifecycleOwner) { triple ->
            setupNewRv(triple.first, triple.second, triple.third)
        }
    }

    private fun setupNewRv(
        map: HashMap<Pair<String, String>, ArrayList<Filter>>,
        facetPairs: ArrayList<Pair<String, String>>,
        facetNameMap: HashMap<String, String>
    ) {
        (NewAllFacetsAdapter(map, facetPairs, facetNameMap)).also { facetsAdapter ->
            requireView().findViewById<RecyclerView>(R.id.rvFilters).run {
                adapter = facetsAdapter
            }

        }
    }

    companion object {
        fun newInstance() = FiltersBottomSheetFragment()
    }

}
