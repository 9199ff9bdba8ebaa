/*
 * Holds the state of a course search: facets are loaded once into facetsData, and each change of
 * query or filters runs search again with the current query and the selected filter values. The
 * results are kept in hits, and showHits publishes them to searchHits in the order set by
 * sortStrategy, so changing the sort re-orders the last results without a new request. Both
 * requests run on the io scheduler, deliver on the main thread and are held in one
 * CompositeDisposable, which disposeElements clears.
 */
package com.talnenia.crossselling.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.utils.Constants
import com.talnenia.crossselling.model.search.Filter
import com.talnenia.crossselling.model.search.HitsItem
import com.talnenia.crossselling.model.search.ReqSearch
import com.talnenia.crossselling.model.search.RespFacets
import com.talnenia.crossselling.model.search.RespSearch
import com.talnenia.crossselling.search.repository.SearchRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class SearchViewModel(private val searchRepository: SearchRepository) : ViewModel() {

    val searchHits = MutableLiveData<List<HitsItem>>()
    val fetchFacetsError = MutableLiveData<String>()
    /**
     * First: filters keyed by (facet key, title) pairs; second: those pairs in the order built;
     * third: the response's labels.
     */
    val facetsData =
        MutableLiveData<Triple<HashMap<Pair<String, String>, ArrayList<Filter>>, ArrayList<Pair<String, String>>, HashMap<String, String>>>()
    val sortStrategy = MutableLiveData<String>()

    /**
     * The last query given, reused by every search that filters or sorting start.
     */
    private var query = ""
    private var hits: List<HitsItem> = listOf()
    private val compositeDisposable = CompositeDisposable()

    fun fetchFacets() {
        compositeDisposable.add(
            searchRepository.fetchFacets(Prefs.getString(Constants.TOKEN, ""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<RespFacets>() {
                    override fun onSuccess(resp: RespFacets) {
                        val facets = resp.facets.orEmpty()
                        // The title falls back to the key, e.g. key "level" with titles {"level":
                        // "Level"} gives ("level", "Level"), and with no entry it gives ("level",
                        // "level").
                        val pairs = ArrayList(facets.keys.map { it to (resp.titles?.get(it) ?: it) })
                        // getValue cannot miss here, because every pair's first element comes from
                        // facets.keys; each entry of a facet becomes one Filter.
                        val map = HashMap(pairs.associateWith { p -> ArrayList(facets.getValue(p.first).map { Filter(it.key, it.value) }) })
                        facetsData.postValue(Triple(map, pairs, HashMap(resp.labels.orEmpty())))
                    }

                    override fun onError(e: Throwable) {
                        fetchFacetsError.postValue(Constants.getErrorMessage(e))
                    }
                })
        )
    }

    fun setSearchQuery(query: String) {
        this.query = query
        search()
    }

    fun updateFilters(clear: Boolean = false) {
        // Clearing unselects every Filter in place without posting facetsData again, so the search
        // that follows sends no filters.
        if (clear) facetsData.value?.first?.values?.forEach { list -> list.forEach { it.selected = false } }
        search()
    }

    fun sortPriceByAsc() {
        sortStrategy.value = "ASC"
        showHits()
    }

    fun sortPriceByDesc() {
        sortStrategy.value = "DESC"
        showHits()
    }

    fun disposeElements() {
        compositeDisposable.clear()
    }

    private fun search() {
        // Keeps only the selected values per facet key and drops facets with none, e.g.
        // {("level","Level"): [a selected, b not]} gives {"level": [a.value]}; before facets load,
        // this map is empty.
        val filters = facetsData.value?.first.orEmpty()
            .map { (pair, list) -> pair.first to list.filter { it.selected }.map { it.value } }
            .filter { it.second.isNotEmpty() }.toMap()
        compositeDisposable.add(
            searchRepository.searchCourses(Prefs.getString(Constants.TOKEN, ""), ReqSearch(query, filters))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<RespSearch>() {
                    override fun onSuccess(resp: RespSearch) {
                        hits = resp.hits.orEmpty()
                        showHits()
                    }

                    // A failed search clears the results, so the list shows nothing instead of
                    // stale hits.
                    override fun onError(e: Throwable) {
                        hits = listOf()
                        showHits()
                    }
                })
        )
    }

    private fun showHits() {
        // A missing price sorts as 0.0; any other strategy, including null before a sort is
        // chosen, keeps the server's order.
        searchHits.value = when (sortStrategy.value) {
            "ASC" -> hits.sortedBy { it.price ?: 0.0 }
            "DESC" -> hits.sortedByDescending { it.price ?: 0.0 }
            else -> hits
        }
    }
}
