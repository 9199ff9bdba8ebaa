/*
 * Shows a bottom sheet where the user picks either batches or courses, marks some or all of them,
 * and passes the marked items to a view model shared with the host activity. Lists arrive through
 * two LiveData observers, which store them and build one adapter each. A text watcher on the type
 * dropdown swaps the visible list and select-all button, records the type in the view model and
 * clears every mark. Marks live on the ProductModel objects themselves, so the adapters, the
 * select-all loops and the proceed handler all read and write the same flags.
 */
package com.talnenia.connect.admin.views.notification.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.notification.ProductModel
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.views.notification.adapter.NotificationBatchProductAdapter
import com.talnenia.connect.admin.views.notification.adapter.NotificationCourseProductAdapter
import com.talnenia.connect.admin.views.notification.viewmodel.CreateNotificationViewModel
import com.talnenia.connect.utils.ViewUtils
import org.koin.android.viewmodel.ext.android.sharedViewModel

class BatchCourseSelectFragment : RoundedBottomSheetDialogFragment() {
    companion object {
        fun newInstance(): BatchCourseSelectFragment {
            return BatchCourseSelectFragment()
        }
    }

    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity and the type
     * and selection set here stay there after dismiss.
     */
    private val notificationViewModel: CreateNotificationViewModel by sharedViewModel()

    /**
     * These labels are both the dropdown entries and the values compared against and sent to
     * setProductType; index 0 means batches and index 1 means courses.
     */
    private val productTypes: Array<String> = arrayOf("Batches", "Courses")

    /**
     * Follows the dropdown text and starts as "Batches", matching the text set in onViewCreated.
     */
    private var selectedProductType = productTypes[0]

    private var batchesList: List<ProductModel> = listOf()
    /**
     * Assigned only when the batches observer first runs, and batchesList becomes non-empty at
     * that same moment, so the select and unselect loops never reach this adapter before it
     * exists.
     */
    private lateinit var batchAdapter: NotificationBatchProductAdapter

    private var coursesList: List<ProductModel> = listOf()
    private lateinit var courseAdapter: NotificationCourseProductAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_batch_course_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val producTypeAdapter = ArrayAdapter(
            requireContext(),
            com.comity.connect.R.layout.dropdown_menu_popup_item,
            productTypes
        )
        view.findViewById<AutoCompleteTextView>(R.id.actvType).setAdapter(producTypeAdapter)
        // Passing false to setText keeps the suggestion popup from opening, and the watcher is not
        // attached yet, so this initial text runs no switch logic.
        view.findViewById<AutoCompleteTextView>(R.id.actvType).setText(productTypes[0], false)

        setupUI()
        setupObservers()
    }

    private fun setupUI() {
        requireView().findViewById<TextView>(R.id.actvType).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text that matches neither label leaves the views unchanged but is still stored
                // and sent to the view model.
                selectedProductType = s.toString()

                if (selectedProductType == productTypes[0]) {
                    ViewUtils.show(requireView().findViewById(R.id.btnSelectAllBatches))
                    ViewUtils.hide(requireView().findViewById(R.id.btnSelectAllCourses))

                    ViewUtils.show(requireView().findViewById(R.id.rvBatches))
                    ViewUtils.hide(requireView().findViewById(R.id.rvCourses))

                    requireView().findViewById<View>(R.id.llNoItemError).isVisible =
                        batchesList.isEmpty()
                } else if (selectedProductType == productTypes[1]) {
                    ViewUtils.hide(requireView().findViewById(R.id.btnSelectAllBatches))
                    ViewUtils.show(requireView().findViewById(R.id.btnSelectAllCourses))

                    ViewUtils.hide(requireView().findViewById(R.id.rvBatches))
                    ViewUtils.show(requireView().findViewById(R.id.rvCourses))

                    requireView().findViewById<View>(R.id.llNoItemError).isVisible =
                        coursesList.isEmpty()
                }

                notificationViewModel.setProductType(selectedProductType)

                // Both lists are cleared on every switch, so going from Batches to Courses and
                // back loses earlier picks and the proceed list holds only one type.
                unselectAllBatches()
                unselectAllCourses()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Restores a Courses choice kept in the view model; the watcher is already attached, so
        // this also runs the switch logic and clears all marks.
        if (notificationViewModel.getProductType().value == productTypes[1]) {
            requireView().findViewById<AutoCompleteTextView>(R.id.actvType).setText(productTypes[1], false)
        }

        // Only marked items of the current type are gathered; a null isMarked counts as unmarked,
        // and an empty list is still stored before the sheet closes.
        requireView().findViewById<MaterialButton>(R.id.btnProceed).setOnClickListener {
            val selectedProductList = mutableListOf<ProductModel>()

            if (selectedProductType == productTypes[0]) {
                batchesList.forEach {
                    if (it.isMarked == true) {
                        selectedProductList.add(it)
                    }
                }
            } else if (selectedProductType == productTypes[1]) {
                coursesList.forEach {
                    if (it.isMarked == true) {
                        selectedProductList.add(it)
                    }
                }
            }

            notificationViewModel.setSelectedProductList(selectedProductList)

            dismiss()
        }
    }

    private fun setupObservers() {
        // Each emission replaces the stored list and rebuilds the adapter, so marks come only from
        // the new ProductModel objects.
        notificationViewModel.getBatchesList().observe(viewLifecycleOwner) { list ->
            this.batchesList = list
            setupBatchesRV(list)
        }
        // A null course list is treated as empty, whereas the batches list is used as it arrives.
        notificationViewModel.getCoursesList().observe(viewLifecycleOwner) { list ->
            this.coursesList = list ?: listOf()
            setupCoursesRV(list ?: listOf())
        }
    }

    private fun setupBatchesRV(list: List<ProductModel>) {
        // The empty-state view changes only when batches is the visible type, so a batches update
        // cannot hide the message shown for an empty course list.
        if (selectedProductType == productTypes[0]) {
            if (list.isEmpty()) {
                ViewUtils.show(requireView().findViewById(R.id.llNoItemError))
            } else {
                ViewUtils.hide(requireView().findViewById(R.id.llNoItemError))
            }
        }

        batchAdapter = NotificationBatchProductAdapter(
            list,
            object : DualEventListeners {
                override fun onEventOne(position: Int) {
                    // The list given here is the same object stored in batchesList, so a mark set
                    // by the adapter is seen by proceed and the select-all loops.
                    list[position].isMarked = true
                }

                override fun onEventTwo(position: Int) {
                    list[position].isMarked = false
                }
            }
        )
        requireView().findViewById<RecyclerView>(R.id.rvBatches).adapter = batchAdapter

        // Set again on every emission, replacing the previous click listener.
        requireView().findViewById<MaterialButton>(R.id.btnSelectAllBatches).setOnClickListener {
            selectAllBatches()
        }
    }

    private fun setupCoursesRV(list: List<ProductModel>) {
        if (selectedProductType == productTypes[1]) {
            if (list.isEmpty()) {
                ViewUtils.show(requireView().findViewById(R.id.llNoItemError))
            } else {
                ViewUtils.hide(requireView().findViewById(R.id.llNoItemError))
            }
        }

        courseAdapter = NotificationCourseProductAdapter(
            list,
            object : DualEventListeners {
                override fun onEventOne(position: Int) {
                    list[position].isMarked = true
                }

                override fun onEventTwo(position: Int) {
                    list[position].isMarked = false
                }
            }
        )
        requireView().findViewById<RecyclerView>(R.id.rvCourses).adapter = courseAdapter

        requireView().findViewById<MaterialButton>(R.id.btnSelectAllCourses).setOnClickListener {
            selectAllCourse()
        }
    }

    private fun selectAllBatches() {
        // The range 0..size-1 is empty when the list is empty; with three items it visits 0, 1 and
        // 2 and notifies each row so the adapter rebinds it.
        for (i in 0..batchesList.size - 1) {
            batchesList[i].isMarked = true
            batchAdapter.notifyItemChanged(i)
        }
    }

    private fun unselectAllBatches() {
        for (i in 0..batchesList.size - 1) {
            batchesList[i].isMarked = false
            batchAdapter.notifyItemChanged(i)
        }
    }

    private fun selectAllCourse() {
        for (i in 0..coursesList.size - 1) {
            coursesList[i].isMarked = true
            courseAdapter.notifyItemChanged(i)
        }
    }

    private fun unselectAllCourses() {
        // Also called on every type switch, and it does nothing while coursesList is empty.
        for (i in 0..coursesList.size - 1) {
            coursesList[i].isMarked = false
            courseAdapter.notifyItemChanged(i)
        }
    }
}
