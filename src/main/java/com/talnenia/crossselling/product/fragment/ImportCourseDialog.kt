/*
 * Shows a dialog in which a reseller imports a marketplace package under a chosen name and price.
 * The package and its summary are stored as JSON strings in the fragment arguments and parsed
 * lazily when first read. onViewCreated fills the header and content counts and attaches a price
 * filter and a watcher that asks the shared view model to recalculate the creator's share on every
 * edit. It also observes the view model's pricing, import and error results. The import button
 * checks the terms box, the name and the price before sending a ReqImportProd, and permission
 * flags in the package settings can lock the name or price fields.
 */
package com.talnenia.crossselling.product.fragment

import android.annotation.SuppressLint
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
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.marketplace.Summary
import com.talnenia.connect.utils.ViewUtils
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.product.ReqCalculation
import com.talnenia.crossselling.model.product.ReqImportProd
import com.talnenia.crossselling.model.product.Updates
import com.talnenia.crossselling.product.activity.CrossSellingProductDetailsActivity
import com.talnenia.crossselling.product.viewmodel.CrossSellingProductViewModel
import org.koin.android.ext.android.inject

/**
 * Dialog for importing a marketplace package, letting the user rename it and set a resale price
 * before confirming. The package and its summary are kept in the arguments, so the dialog is
 * rebuilt with them when its activity is recreated.
 */
class ImportCourseDialog() : DialogFragment() {

  /**
   * Serialises both objects with Gson into the argument bundle, so the lazy properties below can
   * rebuild them from the arguments alone.
   */
  constructor(respPackageDetails: RespPackageDetails, summary: Summary) : this() {
    arguments = bundleOf("details" to Gson().toJson(respPackageDetails), "summary" to Gson().toJson(summary))
  }

  /**
   * Parsed on first access only; requireArguments throws if the dialog was created through the
   * no-argument constructor without arguments being set.
   */
  val respPackageDetails: RespPackageDetails by lazy { Gson().fromJson(requireArguments().getString("details"), RespPackageDetails::class.java) }
  val summary: Summary by lazy { Gson().fromJson(requireArguments().getString("summary"), Summary::class.java) }

  private val crossSellingProductViewModel: CrossSellingProductViewModel by inject()

  @SuppressLint("SetTextI18n")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    val view = inflater.inflate(R.layout.import_course_dialog, container, false)
    // The window background is made transparent so that only the background drawn by the inflated
    // layout shows around the content.
    dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return view
  }

  @SuppressLint("SetTextI18n")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    /** Setting up organisation info */
    respPackageDetails.data!!.orgDetails?.let { orgDetails ->
      requireView().findViewById<TextView>(R.id.tvOrgName).text =
        orgDetails.name
      // A blank logo skips the Glide load and leaves the image view as the layout defines it.
      if (orgDetails.logo!!.isNotBlank()) {
        Glide.with(this)
          .load(orgDetails.logo)
          .into(requireView().findViewById<ImageView>(R.id.ivOrgLogo))
      }
    }

    // A zero or missing count hides the whole row instead of showing "0 Videos"; the same rule
    // applies to files, live classes and quizzes.
    if ((summary.videos ?: 0) != 0) {
      requireView().findViewById<TextView>(R.id.tvVideosCount).text =
        "" + summary.videos + " Videos"
    } else requireView().findViewById<LinearLayout>(R.id.llVideoCount).visibility = View.GONE

    if ((summary.files ?: 0) != 0) {
      requireView().findViewById<TextView>(R.id.tvFilesCount).text = "" + summary.files + " Files"
    } else requireView().findViewById<LinearLayout>(R.id.llFileCount).visibility = View.GONE

    if ((summary.liveClasses ?: 0) != 0) {
      requireView().findViewById<TextView>(R.id.tvLiveClassCount).text =
        "" + summary.liveClasses + " Live Class"
    } else requireView().findViewById<LinearLayout>(R.id.llLiveClassCount).visibility = View.GONE

    if ((summary.quizzes ?: 0) != 0) {
      requireView().findViewById<TextView>(R.id.tvQuizCount).text =
        "" + summary.quizzes + " quizzes"
    } else requireView().findViewById<LinearLayout>(R.id.llQuizCount).visibility = View.GONE

    requireView().findViewById<TextView>(R.id.tvPkgTitle).text = respPackageDetails.data!!.title

    requireView().findViewById<TextView>(R.id.tvTermsAndConditions).setOnClickListener {
      openInChrome("https://vendor.example/mkt/terms")
    }

    requireView().findViewById<EditText>(R.id.etCsPrice).filters = arrayOf<InputFilter>(
      object : DigitsKeyListener(false, true) {
        // Once a point is present only the digits after it are limited, so the 15-digit cap
        // applies only to prices typed without a point.
        var beforeDecimal = 15
        var afterDecimal = 2
        override fun filter(
          source: CharSequence,
          start: Int,
          end: Int,
          dest: Spanned,
          dstart: Int,
          dend: Int,
        ): CharSequence? {
          // The check is made on the text as the edit would leave it, with the inserted
          // characters in place of the replaced range, allowing up to 15 digits before the point
          // and 2 after.
          val temp =
            dest.toString().replaceRange(dstart, dend, source.subSequence(start, end))
          // A "." typed into the empty field is replaced with "0." rather than left bare.
          if (temp == "." && end > start) {
            return "0."
          } else if (temp.indexOf(".") == -1) {

            // no decimal point placed yet
            if (temp.length > beforeDecimal) {
              return ""
            }
          } else {
            // digits after the decimal point
            if (temp.substring(temp.indexOf(".") + 1).length > afterDecimal) {
              return ""
            }
          }
          // DigitsKeyListener built with sign false and decimal true then rejects anything other
          // than digits and a single point; for example, with "12.3" in the field, typing 4 passes
          // ("12.34") but typing 5 after that gives "12.345" and is dropped.
          return super.filter(
            source,
            start,
            end,
            dest,
            dstart,
            dend,
          )
        }
      },
    )

    requireView().findViewById<EditText>(R.id.etCsPrice).addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      // Runs on every change, including the programmatic setText further down, so each edit sends
      // a fresh pricing request for this package.
      override fun afterTextChanged(s: Editable?) {
        val calculation = ReqCalculation()
        // Clearing the field, or leaving only a point, sends 0.0, so the creator share is
        // recalculated instead of keeping the old value.
        calculation.price = if (s.toString().isNotBlank()) s.toString().toDoubleOrNull() ?: 0.0 else 0.0
        calculation.type = "reseller"
        crossSellingProductViewModel.calculatePricing(
          respPackageDetails.data!!.id,
          calculation,
        )
      }
    })

    requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
      dialog!!.dismiss()
    }

    // The first pricing request uses the package's payable cost directly, before the price field
    // has been filled.
    val calculation = ReqCalculation()
    calculation.price = respPackageDetails.data!!.payable_cost
    calculation.type = "reseller"
    crossSellingProductViewModel.calculatePricing(respPackageDetails.data!!.id, calculation)
    // Every result of calculatePricing, whether from this request or from the watcher, overwrites
    // the creator-receives label.
    crossSellingProductViewModel.calculatePricingSuccess().observe(
      viewLifecycleOwner,
    ) { calculatePricing ->
      requireView().findViewById<TextView>(R.id.tvCsCreatorReceives).text =
        "₹ ${calculatePricing.value}"
    }

    requireView().findViewById<TextView>(R.id.tvCsCourseName).text =
      respPackageDetails.data?.title
    requireView().findViewById<EditText>(R.id.etCsCourseName).setText(respPackageDetails.data?.title)

    requireView().findViewById<TextView>(R.id.tvCsCoursePrice).text =
      "₹ ${respPackageDetails.data?.payable_cost}"
    // This watcher was added above, so filling the field here triggers a second pricing request
    // with the same cost.
    requireView().findViewById<EditText>(R.id.etCsPrice).setText(respPackageDetails.data?.payable_cost.toString())

    requireView().findViewById<MaterialButton>(R.id.btnImportCourse).setOnClickListener {
      if (requireView().findViewById<CheckBox>(R.id.cbCsImport).isChecked) {
        if (requireView().findViewById<EditText>(R.id.etCsCourseName).text.isNotBlank()) {
          if (requireView().findViewById<EditText>(R.id.etCsPrice).text.toString().toDoubleOrNull() != null) {
            val importProd = ReqImportProd()
            importProd.packageId = respPackageDetails.data!!.id
            // The apply block fills the new Updates from the two fields and attaches it to the
            // request as its own last step.
            Updates().apply {
              name =
                requireView().findViewById<EditText>(R.id.etCsCourseName).text.toString()
              pricing =
                requireView().findViewById<EditText>(R.id.etCsPrice).text.toString().toDouble()
              importProd.updates = this
            }
            crossSellingProductViewModel.importProd(importProd)
          } else {
            Toast.makeText(context, "Course price cannot be blank!!", Toast.LENGTH_SHORT).show()
          }
        } else {
          Toast.makeText(context, "Course name cannot be blank!!", Toast.LENGTH_SHORT).show()
        }
      } else {
        Toast.makeText(context, "Please accept terms and condition!!", Toast.LENGTH_SHORT).show()
      }
    }

    // On success the details activity's static interface receives the new id, or an empty string
    // when the response has none, and the dialog closes.
    crossSellingProductViewModel.importProdSuccess().observe(viewLifecycleOwner) {
      CrossSellingProductDetailsActivity.crossSellingProductDetailsInterface.importSuccess(
        it.data?.id ?: "",
      )
      dialog!!.dismiss()
    }

    // Errors only show a toast, so the dialog stays open and the user can retry.
    crossSellingProductViewModel.productError().observe(viewLifecycleOwner) {
      Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
    }


    // When renaming is not permitted the read-only title is shown instead, but the hidden field
    // still holds the original title, so an import sends the name unchanged.
    if (!respPackageDetails.data!!.settings.permissions!!.name!!) {
      ViewUtils.show(requireView().findViewById<TextView>(R.id.tvCsCourseName))
      ViewUtils.hide(requireView().findViewById<EditText>(R.id.etCsCourseName))
      requireView().findViewById<EditText>(R.id.etCsCourseName).isEnabled = false
      requireView().findViewById<EditText>(R.id.etCsCourseName).setBackgroundColor(Color.parseColor("#E9E9E9"))
    }

    // Likewise, a locked price leaves the payable cost in the disabled field, and that value is
    // what the import sends.
    if (!respPackageDetails.data!!.settings.permissions!!.pricing!!) {
      ViewUtils.show(requireView().findViewById<TextView>(R.id.tvCsCoursePrice))
      ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llCsCoursePrice))
      requireView().findViewById<EditText>(R.id.etCsPrice).isEnabled = false
      requireView().findViewById<EditText>(R.id.etCsPrice).setBackgroundColor(Color.parseColor("#E9E9E9"))
    }

    requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
      dismiss()
    }
  }

  /**
   * Targets the Chrome package first; if that app is missing, the package restriction is cleared
   * and the same intent is offered to any app that handles the link.
   */
  private fun openInChrome(redirect: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redirect))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.setPackage("com.android.chrome")
    try {
      startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
      intent.setPackage(null)
      startActivity(intent)
    }
  }

  override fun onStart() {
    super.onStart()
  }

  /**
   * Adds the stored charge as a percentage of the amount, read from preferences with 2.95 as the
   * default; for example 200 with the default gives 200 + 5.9 = 205.9.
   */
  private fun getBreakupCharge(amount: Double): Double {
    val currencySplitCharges = Prefs.getDouble("charges", 2.95)
    return (amount + ((currencySplitCharges * amount) / 100))
  }
}
