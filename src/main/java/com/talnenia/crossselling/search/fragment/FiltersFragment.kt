/*
 * Presents the same facet filter list as the bottom-sheet version, but as an ordinary Fragment
 * that inflates the same layout and shares the activity-scoped SearchViewModel. After the view is
 * created it observes facetsData and rebuilds the list adapter on each emission. Its close, apply
 * and clear buttons call updateFilters as required and then remove the fragment through its own
 * dismiss.
 */
package com.talnenia.crossselling.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.search.Filter
import com.talnenia.crossselling.search.adapter.NewAllFacetsAdapter
import com.talnenia.crossselling.search.viewmodel.SearchViewModel
import org.koin.android.viewmodel.ext.android.sharedViewModel

class FiltersFragment : Fragment() {

    /**
     * This comes from the activity's scope, so filter changes made here land in the same view
     * model the host screen holds.
     */
    private val searchViewModel: SearchViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This reuses the bottom-sheet layout, so that layout must provide ibClose, btnApply,
        // btnClear and rvFilters for onViewCreated and setupNewRv to find.
        return inflater.inflate(R.layout.fragment_filters_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        requireView().findViewById<ImageButton>(R.id.ibClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.btnApply).setOnClickListener {
            searchViewModel.updateFilters()
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.btnClear).setOnClickListener {
            searchViewModel.updateFilters(true)
            dismiss()
        }
    }

    private fun setupObservers() {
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

    /**
     * A plain Fragment has no dismiss, so this removes the fragment through the activity's
     * fragment manager instead. commit only schedules the removal rather than running it at once.
     * When the fragment has no activity, the safe calls make this do nothing.
     */
    private fun dismiss() {
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }


    companion object {
        fun newInstance() = FiltersFragment()
    }

}
