/*
 * Builds the course search screen: view model LiveData drives the result list and the filters
 * button, and the search query comes from two paths. Pressing the keyboard search action sets the
 * query at once. Typing flows from a TextWatcher into a channel, through a debounce channel, and
 * into a main-thread coroutine that sets the query. onCreate registers observers, requests facets
 * and sends an initial empty query. onDestroy disposes the view model's elements and cancels job,
 * which ends every coroutine launched here.
 */
package com.talnenia.crossselling.search.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.talnenia.crossselling.R
import com.talnenia.crossselling.base.CrossSellingBaseActivity
import com.talnenia.crossselling.model.search.HitsItem
import com.talnenia.crossselling.search.adapter.CourseSearchAdapter
import com.talnenia.crossselling.search.fragment.FiltersFragment
import com.talnenia.crossselling.search.fragment.SortBottomSheetFragment
import com.talnenia.crossselling.search.viewmodel.SearchViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.activity_cross_selling_course_search.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.whileSelect
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.Koin

class CrossSellingCourseSearchActivity : CrossSellingBaseActivity(),
    CoroutineScope {

    /**
     * Lazy, so the feature's Koin is loaded only when injectFeature reads it.
     */
    private val loadFeature: Koin by lazy { loadFeatureKoin() }

    private val searchViewModel: SearchViewModel by viewModel()

    private fun injectFeature() = loadFeature

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cross_selling_course_search)
        // Runs before setupObservers, the first place the lazily resolved searchViewModel is read.
        injectFeature()
        setupObservers()
        searchViewModel.fetchFacets()
        ibBack.setOnClickListener { super.onBackPressed() }
        // Replaces whatever is in fcv and is not added to the back stack.
        btnFilters.setOnClickListener {
            val filtersFragment = FiltersFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
                .replace(R.id.fcv, filtersFragment, "filters")
                .commit()
        }
        // Returning true consumes the search action. The debounced stream may later send the same
        // text again.
        etSearchFriends.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchViewModel.setSearchQuery(v.text.toString())
                true
            } else {
                false
            }
        }
        // Runs on the main dispatcher as a child of job, so it stops when onDestroy cancels job.
        launch {
            etSearchFriends.onTextChanged().debounce(1000).consumeEach {
                searchViewModel.setSearchQuery(it)
            }
        }
        btnSort.setOnClickListener {
            val sortBottomSheetFragment = SortBottomSheetFragment.newInstance()
            sortBottomSheetFragment.show(supportFragmentManager, "sort")
        }
        // Sets an empty query so results can show before the user types anything.
        searchViewModel.setSearchQuery("")
    }

    private fun setupObservers() {
        searchViewModel.searchHits.observe(this, Observer { setRv(it) })
        searchViewModel.fetchFacetsError.observe(this, Observer {
            // The filters button is visible only while the error is null or blank.
            btnFilters.visibility = if (it.isNullOrBlank()) View.VISIBLE else View.GONE
        })
    }

    private fun setRv(hits: List<HitsItem>?) {
        // The empty view shows only for a non-null empty list. A null list hides it and binds an
        // empty adapter.
        llNoItems.visibility = if (hits?.isEmpty() == true) View.VISIBLE else View.GONE
        // A new adapter and layout manager are set on every emission.
        rvSearchCourses.adapter = CourseSearchAdapter(this, hits ?: listOf())
        rvSearchCourses.layoutManager = LinearLayoutManager(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        searchViewModel.disposeElements()
        job.cancel()
    }

    private fun EditText.onTextChanged(): ReceiveChannel<String> =
        Channel<String>(Channel.UNLIMITED).apply {
            this@onTextChanged.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    offer(s?.toString() ?: "")
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

    // Emits the latest received value once no newer value has arrived within the given time.
    fun <T> ReceiveChannel<T>.debounce(timeoutMS: Long): ReceiveChannel<T> =
        Channel<T>(Channel.CONFLATED).also { c ->
            launch {
                // Suspends until the first text arrives. For example, "a" at 0 ms and "ab" at 400
                // ms: onReceive replaces the value and restarts the timeout, so "ab" is sent at
                // 1400 ms.
                var value = receive()
                whileSelect {
                    onTimeout(timeoutMS) {
                        // The output is conflated, so an unread older value is overwritten by this
                        // one.
                        c.offer(value)
                        // Blocks until the next text, so the same value is not sent again on later
                        // timeouts.
                        value = receive()
                        true
                    }
                    onReceive {
                        value = it
                        true
                    }
                }
            }
        }

    /**
     * Initialized at construction, before onCreate launches anything.
     */
    private val job = Job()

    /**
     * Launched coroutines run on the main thread, so they can read views and call the view model
     * directly. They are children of job, which onDestroy cancels.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

}
