/*
 * Lists recommended cross-selling products on a full screen, optionally narrowed to one category.
 * Intent extras choose the category mode and the category id, and both are passed to
 * fetchRecommended. Every result the dashboard view model posts rebuilds the list with a new
 * adapter.
 */
package com.talnenia.crossselling.product.activity

import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.crossselling.R
import com.talnenia.crossselling.dashboard.viewmodel.CrossSellingDashboardViewModel
import com.talnenia.crossselling.model.dashboard.DataItem
import com.talnenia.crossselling.product.adapter.ViewAllCrossSellingProductsAdapter
import org.koin.android.ext.android.inject

class ViewAllCrossSellingProductsActivity : AppCompatActivity() {

    private val crossSellingDashboardViewModel: CrossSellingDashboardViewModel by inject()
    /**
     * When the extra is absent this is empty, so the fetch always receives a non-null id.
     */
    var categoryId: String = ""
    var category: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_all_cross_selling_products)
        // Defaults to false when the launching intent omits the extra.
        category = intent.getBooleanExtra("category", false)
        categoryId = intent.getStringExtra("categoryId") ?: ""

        crossSellingDashboardViewModel.fetchRecommended(10000, category, categoryId)
        crossSellingDashboardViewModel.respCsRecommendedSuccess().observe(this) {
            // A null isCategory throws here before any list is set.
            if (it.isCategory!!) {
                setRv(it.data)

            } else {
                setRv(it.data)

            }
        }
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            super.onBackPressed()
        }
    }

    /**
     * The list may be null; it is handed to the adapter unchanged.
     */
    fun setRv(list: List<DataItem>?) {
        findViewById<RecyclerView>(R.id.rvAllProds).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvAllProds).adapter =
            ViewAllCrossSellingProductsAdapter(this, list)
    }
}
