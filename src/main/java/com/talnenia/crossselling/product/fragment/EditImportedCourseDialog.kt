/*
 * Shows one marketplace package in a dialog, with its content counts and organisation, and lets
 * the user edit the package's name and price or publish and unpublish it. onViewCreated starts the
 * details and content fetches and registers observers. When the details arrive they are stored in
 * respPackageDetails and setupUI fills the views, sets up the price input, requests reseller
 * pricing and binds the buttons, whose handlers read that stored state. Successful publish,
 * unpublish and edit each post a DismissEvent with its own code to the default EventBus and close
 * the dialog, while errors only show a toast.
 */
package com.talnenia.crossselling.product.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.csm.RespCsmDetails
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.marketplace.Summary
import com.talnenia.connect.utils.ViewUtils
import com.talnenia.connect.utils.events.DismissEvent
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.product.ReqCalculation
import com.talnenia.crossselling.model.product.ReqUnpublishPkg
import com.talnenia.crossselling.product.viewmodel.CrossSellingProductViewModel

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * The no-argument primary constructor is the one the fragment framework calls when it recreates
 * the dialog, so all state it needs must come from the arguments.
 */
class EditImportedCourseDialog() : DialogFragment() {

    // The package id is kept in the arguments, so a recreated dialog edits the same package.
    constructor(pkgId: String) : this() {
        arguments = bundleOf("pkgId" to pkgId)
    }

    /**
     * Read once on first access; requireArguments throws if no arguments were set, and the !!
     * throws if the bundle has no "pkgId" entry.
     */
    val pkgId: String by lazy { requireArguments().getString("pkgId")!! }

    /**
     * Resolved from Koin on first use, so the fetches below are the first access.
     */
    private val crossSellingProductViewModel: CrossSellingProductViewModel by inject()
    /**
     * Set only by the details observer before setupUI runs; the price watcher and the import
     * button handler dereference it, so they assume it is already set.
     */
    var respPackageDetails: RespPackageDetails? = null
    var summary: Summary? = null
    var respCsmDetails: RespCsmDetails? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.import_course_dialog, container, false)
        // Clearing the window background lets the inflated layout's own shape show; the !! calls
        // rely on the dialog window already existing when the view is created.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both requests are started each time the view is created, and their results arrive only
        // through the LiveData observed below.
        crossSellingProductViewModel.fetchPkgDetails(pkgId)
        crossSellingProductViewModel.fetchPkgContent(pkgId)
        // The !! on data throws if the content response has no data.
        crossSellingProductViewModel.respPkgContentSuccess().observe(this, Observer { respPkgContent ->
            summary = respPkgContent.data!!.summary
            // A row is hidden when its count is 0 or missing. The plural suffix is added only
            // above 1, so 1 gives "1 video" and 3 gives "3 videos".
            if (respPkgContent.data!!.summary.videos != null && respPkgContent.data!!.summary.videos != 0) {
                view?.findViewById<TextView>(R.id.tvVideosCount)
                    ?.setText(respPkgContent.data!!.summary.videos.toString() + " video" + if (respPkgContent.data?.summary?.videos!! > 1) "s" else "")
            } else {
                view?.findViewById<LinearLayout>(R.id.llVideoCount)?.visibility = View.GONE
            }
            if (respPkgContent.data!!.summary.files != null && respPkgContent.data!!.summary.files != 0) {
                view?.findViewById<TextView>(R.id.tvFilesCount)?.setText(respPkgContent.data!!.summary.files.toString() + " file" + if (respPkgContent.data?.summary?.files!! > 1) "s" else "")
            } else {
                view?.findViewById<LinearLayout>(R.id.llFileCount)?.visibility = View.GONE
            }
            if (respPkgContent.data!!.summary.liveClasses != null && respPkgContent.data!!.summary.liveClasses != 0) {
                view?.findViewById<TextView>(R.id.tvLiveClassCount)?.setText(respPkgContent.data!!.summary.liveClasses.toString() + " live class" + if (respPkgContent.data?.summary?.liveClasses!! > 1) "es" else "")
            } else {
                // Unlike the other three counts, this hides only the count text, not a surrounding
                // row layout.
                view?.findViewById<TextView>(R.id.tvLiveClassCount)?.visibility = View.GONE
            }
            if (respPkgContent.data!!.summary.quizzes != null && respPkgContent.data!!.summary.quizzes != 0) {
                view?.findViewById<TextView>(R.id.tvQuizCount)?.setText(respPkgContent.data!!.summary.quizzes.toString() + " quiz" + if (respPkgContent.data?.summary?.quizzes!! > 1) "zes" else "")
            } else {
                view?.findViewById<LinearLayout>(R.id.llQuizCount)?.visibility = View.GONE
            }

        })

        // The codes 1, 2 and 3 let the EventBus receiver tell a publish, an unpublish and an edit
        // apart.
        crossSellingProductViewModel.publishCourseSuccess().observe(this, Observer {
            EventBus.getDefault().post(DismissEvent(1))
            dismiss()
        })

        crossSellingProductViewModel.unPublishPkgSuccess().observe(this, Observer {
            EventBus.getDefault().post(DismissEvent(2))
            dismiss()

        })

        crossSellingProductViewModel.editPackageSuccess().observe(this, Observer {
            EventBus.getDefault().post(DismissEvent(3))
            dismiss()
        })

        // Errors leave the dialog open so the user can retry.
        crossSellingProductViewModel.productError().observe(this, Observer {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })

        // Every emission runs setupUI again with the new details.
        crossSellingProductViewModel.pkgDetailsSuccess().observe(this, Observer {
            respPackageDetails = it
            setupUI()
        })
    }

    fun setupUI() {

        // Throws if the details response carries no data, so nothing below runs in that case.
        val pkgDetails = respPackageDetails?.data!!

        if (pkgDetails.orgDetails != null) {
            view?.findViewById<TextView>(R.id.tvOrgName)?.setText(pkgDetails.orgDetails!!.name)
            // The logo is loaded only when it is non-blank; the !! throws if the organisation has
            // no logo value at all.
            if (!pkgDetails.orgDetails!!.logo!!.isBlank()) {
                Glide.with(this).load(pkgDetails.orgDetails!!.logo)
                    .into(view!!.findViewById<ImageView>(R.id.ivOrgLogo))
            }
        }
        // Without name permission, the title is shown as read-only text and the edit field is
        // hidden, disabled and greyed.
        if (!pkgDetails.settings.permissions!!.name!!) {
            ViewUtils.show(view!!.findViewById(R.id.tvCsCourseName))
            ViewUtils.hide(view!!.findViewById<EditText>(R.id.etCsCourseName))
            view?.findViewById<EditText>(R.id.etCsCourseName)?.isEnabled = false
            view?.findViewById<EditText>(R.id.etCsCourseName)
                ?.setBackgroundColor(Color.parseColor("#E9E9E9"))
        }
        // Pricing permission works the same way for the price row and its field.
        if (!pkgDetails.settings.permissions!!.pricing!!) {
            ViewUtils.show(view!!.findViewById(R.id.tvCsCoursePrice))
            ViewUtils.hide(view!!.findViewById<LinearLayout>(R.id.llCsCoursePrice))
            view?.findViewById<EditText>(R.id.etCsPrice)?.isEnabled = false
            view?.findViewById<EditText>(R.id.etCsPrice)
                ?.setBackgroundColor(Color.parseColor("#E9E9E9"))
        }

        view?.findViewById<TextView>(R.id.tvPkgTitle)?.setText(pkgDetails.title)
        view!!.findViewById<View>(R.id.tvTermsAndConditions).setOnClickListener {
            openInChrome("https://marketplace.example/mkt/terms")
        }
        // Limits the price to 15 digits before and 2 digits after the decimal point
        view?.findViewById<EditText>(R.id.etCsPrice)?.filters = arrayOf<InputFilter>(
            object : DigitsKeyListener(false, true) {
                // A whole number of up to 15 digits is accepted. For example, "123456789012345"
                // can take a point but not a 16th digit.
                var beforeDecimal = 15
                var afterDecimal = 2

                override fun filter(
                    source: CharSequence?,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
                ): CharSequence? {
                    // The check puts the inserted characters in place of the replaced range of the
                    // field's text, so both limits are measured on the text the edit would leave.
                    // For example, "12.3" with "45" typed after the point leaves "345" after it,
                    // which is 3 digits, so the insertion is refused.
                    var temp = dest!!.toString().replaceRange(dstart, dend, source!!.subSequence(start, end))
                    // Because end > start is required, a deletion that leaves only "." is not
                    // rewritten to "0.".
                    if (temp == "." && end > start) {
                        // A point typed into the empty field is turned into "0." rather than left
                        // as a bare decimal separator.
                        return "0."
                    } else if (temp.indexOf(".") == -1) {
                        // no decimal point placed yet
                        if (temp.length > beforeDecimal) {
                            // Returning an empty string drops the typed characters and keeps the
                            // field's current text.
                            return ""
                        }
                    } else {
                        // Only the part after the first point is measured here. The whole-number
                        // part is not checked once a point exists.
                        temp = temp.substring(temp.indexOf(".") + 1)
                        if (temp.length > afterDecimal) {
                            return ""
                        }
                    }

                    // DigitsKeyListener(false, true) then keeps only unsigned digits and the
                    // decimal point from what remains.
                    return super.filter(source, start, end, dest, dstart, dend)
                }
            }
        )

        view?.findViewById<EditText>(R.id.etCsPrice)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var calculation = ReqCalculation()
                if (s.toString().isNotBlank()) {
                    // Every edit sends a new reseller pricing request. A blank field, or a lone
                    // point, is priced as 0.0.
                    calculation.price = s.toString().toDoubleOrNull() ?: 0.0
                } else {
                    calculation.price = 0.0
                }
                // The type is always "reseller". The package id comes from the stored details
                // rather than pkgId.
                calculation.type = "reseller"
                crossSellingProductViewModel.calculatePricing(
                    respPackageDetails?.data!!.id,
                    calculation
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        view?.findViewById<ImageView>(R.id.imgClose)?.setOnClickListener {
            dialog!!.dismiss()
        }

        // The first pricing request uses the package's payable_cost. Filling the price field
        // further down also fires the watcher above, which sends a second request for the same
        // price.
        var calculation = ReqCalculation()
        calculation.price = pkgDetails.payable_cost
        calculation.type = "reseller"
        crossSellingProductViewModel.calculatePricing(
            pkgDetails.id,
            calculation
        )
        // Each pricing result replaces the amount the creator receives, shown with a currency
        // symbol. This observer uses the view lifecycle, unlike those in onViewCreated.
        crossSellingProductViewModel.calculatePricingSuccess()
            .observe(viewLifecycleOwner, Observer {
                view?.findViewById<TextView>(R.id.tvCsCreatorReceives)
                    ?.setText("\u20B9 ${it.value}")
            })
        // Both the read-only text and the edit field get the title, so whichever permission branch
        // above is active shows it.
        view?.findViewById<TextView>(R.id.tvCsCourseName)?.setText(pkgDetails.title)
        view?.findViewById<EditText>(R.id.etCsCourseName)?.setText(pkgDetails.title)
        view?.findViewById<TextView>(R.id.tvCsCoursePrice)
            ?.setText("\u20B9 ${pkgDetails.payable_cost}")
        view?.findViewById<EditText>(R.id.etCsPrice)?.setText(pkgDetails.payable_cost.toString())

        // The !! throws if imported is missing. For packages that are not imported, the button
        // keeps the label from the layout.
        if (pkgDetails.imported!!) {
            if (!pkgDetails.committed) {
                view?.findViewById<MaterialButton>(R.id.btnImportCourse)
                    ?.setText("Publish Course")
            } else {
                view?.findViewById<MaterialButton>(R.id.btnImportCourse)
                    ?.setText("Unpublish Course")
            }
        }

        // The edit button is shown whatever the permissions; a disabled field still supplies its
        // filled-in text.
        ViewUtils.show(view!!.findViewById(R.id.btnEditCourse))
        view?.findViewById<MaterialButton>(R.id.btnEditCourse)?.setOnClickListener {
            val courseName = view!!.findViewById<EditText>(R.id.etCsCourseName).text.toString()
            val coursePrice = view!!.findViewById<EditText>(R.id.etCsPrice).text.toString()
            // The edit is sent only when the name is filled and the price is a number. Otherwise
            // each such field gets its own error.
            if (!courseName.isNullOrBlank() && coursePrice.toDoubleOrNull() != null) {
                crossSellingProductViewModel.editPackageDetails(
                    pkgId,
                    courseName,
                    coursePrice.toDouble()
                )
            } else {
                if (courseName.isNullOrBlank())
                    view!!.findViewById<EditText>(R.id.etCsCourseName).setError("Enter course name")
                if (coursePrice.toDoubleOrNull() == null)
                    view!!.findViewById<EditText>(R.id.etCsPrice).setError("Enter course price")
            }
        }

        // Nothing happens until the terms box is checked. Even then, only imported packages act: a
        // committed one is unpublished and an uncommitted one is published.
        view?.findViewById<MaterialButton>(R.id.btnImportCourse)?.setOnClickListener {
            if (view!!.findViewById<CheckBox>(R.id.cbCsImport).isChecked) {
                // A package that is not imported does nothing on click and gives no message.
                if (respPackageDetails?.data?.imported!!) {
                    if (respPackageDetails!!.data!!.committed) {
                        crossSellingProductViewModel.unPublishPkg(pkgId, ReqUnpublishPkg().apply {
                            committed = false
                        })
                    } else {
                        crossSellingProductViewModel.publishCourse(pkgId)
                    }
                }
            } else {
                Toast.makeText(context, "Please accept terms and condition!!", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Chrome is tried first. If it is not installed, the package restriction is cleared so any app
     * that handles the link can open it. The second start can still throw if no app handles it.
     */
    private fun openInChrome(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Naming the package makes startActivity fail with ActivityNotFoundException rather than
        // show a chooser when Chrome is absent.
        intent.setPackage("com.android.chrome")

        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            intent.setPackage(null)
            startActivity(intent)
        }
    }

    /**
     * Only calls the superclass, so the dialog keeps the default start behaviour.
     */
    override fun onStart() {
        super.onStart()
    }
}
