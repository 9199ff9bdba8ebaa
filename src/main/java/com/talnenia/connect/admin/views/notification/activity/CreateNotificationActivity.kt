/*
 * Builds a vertical layout in code. It holds a button that shows the BatchCourseSelectFragment
 * dialog and a text view that follows the selected products held by the Koin-provided
 * CreateNotificationViewModel. The view model outlives the activity, so its lists and selection
 * survive configuration changes.
 */
package com.talnenia.connect.admin.views.notification.activity

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.admin.views.notification.fragment.BatchCourseSelectFragment
import com.talnenia.connect.admin.views.notification.viewmodel.CreateNotificationViewModel
import org.koin.android.viewmodel.ext.android.viewModel

class CreateNotificationActivity : AppCompatActivity() {
    private val notificationViewModel: CreateNotificationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Create notification"
        val tvSelected = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(Button(context).apply {
                text = "Choose batches or courses"
                setOnClickListener { BatchCourseSelectFragment.newInstance().show(supportFragmentManager, "BatchCourseSelect") }
            })
            addView(tvSelected)
        })
        // The label reads productType.value only when the list changes, so a type change alone
        // does not redraw it. With the default type and items A and B it shows "Batches: A, B",
        // and a null name adds an empty entry.
        notificationViewModel.getSelectedProductList().observe(this) { list ->
            tvSelected.text = "${notificationViewModel.getProductType().value}: " + list.joinToString { it.name.orEmpty() }
        }
        // Products are fetched only on first creation. A recreated activity reuses whatever the
        // surviving view model already fetched.
        if (savedInstanceState == null) notificationViewModel.fetchProducts()
    }
}
