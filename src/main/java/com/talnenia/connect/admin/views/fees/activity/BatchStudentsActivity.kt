/*
 * Shows the students of one batch for the fees flow and opens the batch installment screen from a
 * card. onCreate reads the batch id from the intent, asks the view model to fetch that batch's
 * students, and observes the view model's studentsInBatch result. Each non-empty result rebuilds
 * studentsList, keeping only users whose entry for the organisation saved in Prefs under
 * "my_organization" is active and not self-registered. The kept list sets the header count and
 * then either fills the RecyclerView through StudentsAdapter or shows the empty-state layout.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.connect.talnenia.R as TalneniaR
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqStudentsInBatch
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.views.batch.adapter.StudentsAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import org.koin.android.ext.android.inject

class BatchStudentsActivity : AppCompatActivity() {
    /**
     * Koin resolves the view model lazily, on first access. fetchStudentsInBatch starts the
     * request, and studentsInBatch delivers the result.
     */
    private val batchViewModel: BatchViewModel by inject()

    /**
     * Stays empty when the intent has no "batchID" extra. The same value goes to the fetch
     * request, the adapter and CreateBatchInstallmentActivity.
     */
    private var batchId = ""

    private var studentsList = ArrayList<RespStudentsInBatch.User>()
    private var filteredList = ArrayList<RespStudentsInBatch.User>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_students)
        intent.getStringExtra("batchID")?.let { batchId = it }
        // The result is not returned here. It reaches the studentsInBatch observer registered
        // further down in onCreate.
        callFetchStudentsAPI()
        findViewById<TextView>(TalneniaR.id.tvAdminToolbarHeading).text = "Select Student"
        findViewById<LinearLayout>(TalneniaR.id.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()
        }
        setupSearch()
        findViewById<MaterialCardView>(TalneniaR.id.cdCreateBatchInstallment).setOnClickListener {
            val intent = Intent(this, CreateBatchInstallmentActivity::class.java)
            intent.putExtra("batchID", batchId)
            startActivity(intent)
        }
        batchViewModel.studentsInBatch.observe(this) { students ->
            if (students != null) {
                students.users?.let { users ->
                    if (users.isNotEmpty()) {
                        // The list is cleared only when the response has at least one user, so a
                        // new non-empty result replaces the old list instead of adding to it.
                        studentsList.clear()
                        for (user in users) {
                            user ?: continue
                            var isStudentMatch = false

                            // The last entry for the current organisation decides whether the user is listed
                            for (organisation in user.users?.organisations!!) {
                                // For example, a user with entries for organisations A and B, with
                                // A saved in Prefs, is decided by A's entry alone. The user is
                                // kept only if that entry has active true and isSelfRegistered
                                // false.
                                if (organisation?.orgId == Prefs.getString("my_organization", "")) {
                                    isStudentMatch =
                                        organisation?.active!! && !organisation?.isSelfRegistered!!
                                }
                            }
                            if (isStudentMatch) {
                                studentsList.add(user)
                            }
                        }
                    }
                    // The count shows the filtered list, not the raw number of users in the
                    // response.
                    findViewById<TextView>(TalneniaR.id.tvStudentListHeader).text =
                        "Students List (" + studentsList.size + ")"
                    if (studentsList.isNotEmpty()) {
                        setupRV(studentsList)
                    } else {
                        // When no student passes the filter, the list is hidden and the no-item
                        // layout is shown instead.
                        findViewById<RecyclerView>(TalneniaR.id.rvStudents).visibility = View.GONE
                        findViewById<LinearLayout>(TalneniaR.id.llNoItemError).visibility = View.VISIBLE
                    }

                }
            }
        }
    }

    private fun setupSearch() {
        findViewById<TextInputEditText>(TalneniaR.id.etSearchStudents).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                true
            } else {
                false
            }
        }
        findViewById<TextInputEditText>(TalneniaR.id.etSearchStudents).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                filteredList = ArrayList()
                studentsList.filterTo(filteredList) { it.users?.name.orEmpty().contains(p0.toString().trim(), true) }
                findViewById<RecyclerView>(TalneniaR.id.rvStudents).adapter = StudentsAdapter(filteredList, this@BatchStudentsActivity, batchId, "fees", 1)

            }

            override fun afterTextChanged(p0: Editable?) {}

        })
    }

    private fun setupRV(studentsList: MutableList<RespStudentsInBatch.User>) {
        if (studentsList.isNotEmpty()){
            // A new adapter is built for each non-empty result, so the list is redrawn from the
            // current studentsList each time.
            val adapter =
                StudentsAdapter(
                    studentsList,
                    this,
                    batchId,
                    "fees",
                    1
                )
            findViewById<RecyclerView>(TalneniaR.id.rvStudents).adapter = adapter
        }
    }

    private fun callFetchStudentsAPI() {
        // The request carries only batchId. The caller gets the outcome through the
        // studentsInBatch observer.
        val reqBatches = ReqStudentsInBatch(batchId)
        batchViewModel.fetchStudentsInBatch(reqBatches)
    }
}
