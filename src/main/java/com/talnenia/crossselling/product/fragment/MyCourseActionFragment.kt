/*
 * A bottom sheet of actions for one course: list its imports, publish or unpublish it, edit it, or
 * open its details. The secondary constructor writes the course id and committed flag into the
 * arguments. The committed flag picks both the Publish/Unpublish label and which view-model
 * request a tap makes. When that request succeeds, the matching LiveData posts a DismissEvent on
 * EventBus and then closes the sheet. Errors only show a toast and leave the sheet open. The
 * navigation actions start an activity with the course id and then dismiss the sheet.
 */
package com.talnenia.crossselling.product.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.utils.events.DismissEvent
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.product.ReqUnpublishPkg
import com.talnenia.crossselling.product.activity.CourseTransactionListActivity
import com.talnenia.crossselling.product.activity.CrossSellingProductDetailsActivity
import com.talnenia.crossselling.product.viewmodel.CrossSellingProductViewModel
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class MyCourseActionFragment() : RoundedBottomSheetDialogFragment() {

    // id and committed are kept in the arguments, so a recreated sheet acts on the same course;
    // the context is the sheet's own.
    constructor(ctx: Context, id: String, committed: Boolean) : this() {
        arguments = bundleOf("id" to id, "committed" to committed)
    }

    /**
     * requireContext throws unless the fragment is attached, so ctx is only usable between attach
     * and detach.
     */
    val ctx: Context get() = requireContext()
    val id: String by lazy { requireArguments().getString("id")!! }
    /**
     * getBoolean returns false when the key is absent, so a sheet without this argument behaves as
     * an unpublished course.
     */
    val committed: Boolean by lazy { requireArguments().getBoolean("committed") }
    /**
     * Koin's inject resolves lazily, here on first use inside onViewCreated.
     */
    private val crossSellingProductViewModel by inject<CrossSellingProductViewModel>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.my_course_action, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dialog!!.dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvViewImports).setOnClickListener {
            val intent = Intent(ctx, CourseTransactionListActivity::class.java)
            intent.putExtra("packageId", id)
            ctx.startActivity(intent)
            dismiss()
        }

        // The label is set once when the view is created. committed is not re-read after a
        // request, because the sheet closes on success.
        if (committed == false)
            requireView().findViewById<TextView>(R.id.tvPublish).text = "Publish Course"
        else
            requireView().findViewById<TextView>(R.id.tvPublish).text = "Unpublish Course"

        requireView().findViewById<TextView>(R.id.tvPublish).setOnClickListener {
            if (committed)
                // Unpublishing sends a request body with committed set to false, while publishing
                // sends only the id.
                crossSellingProductViewModel.unPublishPkg(
                    id,
                    ReqUnpublishPkg().apply { this.committed = false })
            else
                crossSellingProductViewModel.publishCourse(id)
        }

        requireView().findViewById<TextView>(R.id.tvEditCourse).setOnClickListener {
            // The dialog is shown on the host activity's fragment manager, so it stays up after
            // this sheet is dismissed. The !! throws if the fragment is no longer attached to an
            // activity.
            EditImportedCourseDialog(id).show(activity?.supportFragmentManager!!, "EditImportedCourse")
            // Closes this bottom sheet, not the dialog just shown
            this@MyCourseActionFragment.dialog?.dismiss()

        }

        // Observers are bound to viewLifecycleOwner, so they are removed when the sheet's view is
        // destroyed.
        crossSellingProductViewModel.unPublishPkgSuccess().observe(viewLifecycleOwner, {
            // The event code tells subscribers which action finished: 2 after unpublish, 1 after
            // publish.
            EventBus.getDefault().post(DismissEvent(2))
            dialog!!.dismiss()
        })

        crossSellingProductViewModel.publishCourseSuccess().observe(
            viewLifecycleOwner
        ) {
            EventBus.getDefault().post(DismissEvent(1))
            dialog!!.dismiss()
        }

        crossSellingProductViewModel.productError().observe(viewLifecycleOwner, {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })


        requireView().findViewById<TextView>(R.id.tvViewDetails).setOnClickListener {
            val intent = Intent(ctx, CrossSellingProductDetailsActivity::class.java)
            // The details screen receives the id under "pkg_id", while the imports list above uses
            // "packageId".
            intent.putExtra("pkg_id", id)
            intent.putExtra("pkg_imported", true)
            intent.putExtra("incoming", true)
            // The flags are passed through as set here: pkg_imported and incoming are true,
            // is_imported is false, and committed is this sheet's value.
            intent.putExtra("committed", committed)
            intent.putExtra("is_imported", false)
            ctx.startActivity(intent)
            dismiss()
        }
    }

}
