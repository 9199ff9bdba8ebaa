/*
 * Shows one marketplace course package to a reseller and lets them import, publish or unpublish
 * it. onCreate reads the package id and imported flag from the intent, wires the expert contact
 * buttons, registers LiveData observers and starts the details, content and contact requests. Each
 * details response is stored and handed to setupUI, which rebuilds the labels, pricing text,
 * permission rows, images and the main button's action. A publish or unpublish success fetches the
 * details again, so setupUI runs again and the screen reflects the new state. A static callback
 * object lets the import dialog and success sheet call back into the activity.
 */
package com.talnenia.crossselling.product.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.smarteist.autoimageslider.SliderView
import com.talnenia.connect.admin.model.csm.RespCsmDetails
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.marketplace.Summary
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.ViewUtils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.product.ReqUnpublishPkg
import com.talnenia.crossselling.product.adapter.SliderAdapter
import com.talnenia.crossselling.product.fragment.ImportCourseDialog
import com.talnenia.crossselling.product.fragment.ImportSuccessBottomSheetFragment
import com.talnenia.crossselling.product.viewmodel.CrossSellingProductViewModel

import org.koin.android.ext.android.inject

class CrossSellingProductDetailsActivity : AppCompatActivity() {

    /**
     * The lateinit field is assigned in onCreate. Reading it before any instance has run onCreate
     * throws UninitializedPropertyAccessException. Each new instance overwrites it, so callbacks
     * reach the most recently created screen.
     */
    companion object {
        lateinit var crossSellingProductDetailsInterface: CrossSellingProductDetailsInterface
    }

    /**
     * Callbacks for the import flow: importSuccess shows the success sheet, explore leaves this
     * screen, and publish opens the imported copy's details on a rebuilt back stack.
     */
    interface CrossSellingProductDetailsInterface {
        fun importSuccess(importedId: String)
        fun explore()
        fun publish(importedId: String)
    }

    private val crossSellingProductViewModel by inject<CrossSellingProductViewModel>()
    private val mainViewModel by inject<MainViewModel>()
    /**
     * Set from the required "pkg_id" extra. Every fetch, publish and unpublish call, the
     * update-logs screen and the course-content screen use it.
     */
    var pkgId = ""
    private var importedPkgId = ""
    /**
     * Chooses which imported flag setupUI trusts: the top-level respPackageDetails.isImported when
     * true, data.imported when false.
     */
    var isImported = false
    var respPackageDetails: RespPackageDetails? = null
    var respCsmDetails: RespCsmDetails? = null
    /**
     * Filled by the content response and passed to ImportCourseDialog.
     */
    var summary: Summary? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cross_selling_product_details)
        // The !! throws NullPointerException if the activity is started without a "pkg_id" extra.
        pkgId = intent.getStringExtra("pkg_id")!!
        isImported = intent.getBooleanExtra("is_imported", false)


        // The number is read when the button is tapped. A tap before the contact details arrive
        // shows the toast. ACTION_DIAL only fills in the dialer and places no call.
        findViewById<MaterialButton>(R.id.imgCsCall).setOnClickListener {
            val phoneNumber = respCsmDetails?.userId?.phone ?: ""
            if (phoneNumber.isNotBlank()) {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$phoneNumber")
                startActivity(intent)
            } else {
                Toast.makeText(this, "Contact number not available", Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<MaterialButton>(R.id.imgCsWhatsapp).setOnClickListener {
            val phoneNumber = respCsmDetails?.userId?.phone ?: ""
            if (phoneNumber.isNotBlank()) {
                openWhatsApp(phoneNumber, "jns")
            } else {
                Toast.makeText(this, "Contact number not available", Toast.LENGTH_SHORT).show()
            }
        }

        // Observers registered further down in onCreate still get this result, because a LiveData
        // observer receives the latest value once the activity is started.
        crossSellingProductViewModel.fetchPkgDetails(pkgId)

        mainViewModel.getCsmDetails()
        // A null response hides the whole expert row. Otherwise one blank check on the phone
        // number hides or shows the call button, the WhatsApp button and the row together.
        mainViewModel.csmDetailsSuccess().observe(this) {
            respCsmDetails = it
            if (respCsmDetails != null) {
                val phoneNumber = respCsmDetails?.userId?.phone ?: ""
                findViewById<MaterialButton>(R.id.imgCsCall).visibility = if (phoneNumber.isNotBlank()) View.VISIBLE else View.GONE
                findViewById<MaterialButton>(R.id.imgCsWhatsapp).visibility = if (phoneNumber.isNotBlank()) View.VISIBLE else View.GONE
                findViewById<LinearLayout>(R.id.llExpert).visibility = if (phoneNumber.isNotBlank()) View.VISIBLE else View.GONE
            } else {
                ViewUtils.hide(findViewById<LinearLayout>(R.id.llExpert))
            }
        }

        // A zero or missing count hides the row. The plural suffix is added only above 1: 1 gives
        // "1 live class", 3 gives "3 live classes", and 2 gives "2 quizzes".
        crossSellingProductViewModel.respPkgContentSuccess().observe(this) {
            // The !! throws if the content response has no data. summary is stored before the
            // count checks so the import dialog can use it.
            summary = it.data!!.summary
            if ((it.data!!.summary.videos ?: 0) == 0) {
                findViewById<LinearLayout>(R.id.llVideoCount).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvVideoCount).text =
                    summary?.videos.toString() + " videos"
            }
            if ((it.data!!.summary.files ?: 0) == 0) {
                findViewById<LinearLayout>(R.id.llFileCount).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvFileCount).text = summary?.files.toString() + " files"
            }
            if ((it.data!!.summary.liveClasses ?: 0) == 0) {
                findViewById<LinearLayout>(R.id.llLiveClass).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvLiveClassCount).text =
                    summary?.liveClasses.toString() + " live class${if ((summary?.liveClasses ?: 0) > 1) "es" else ""}"
            }
            if ((summary?.quizzes ?: 0) == 0) {
                findViewById<LinearLayout>(R.id.llquizCount).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvQuizCount).text =
                    summary?.quizzes.toString() + " quiz${if ((summary?.quizzes ?: 0) > 1) "zes" else ""}"
            }
        }
        // Fetching the details again makes setupUI run, which flips the button text from
        // "Unpublish Course" to "Publish Course".
        crossSellingProductViewModel.unPublishPkgSuccess().observe(this) {
            showSnackbar("Your course has been unpublished")
            crossSellingProductViewModel.fetchPkgDetails(pkgId)
        }
        crossSellingProductViewModel.publishCourseSuccess().observe(this) {
            showSnackbar("Your course has been published")
            crossSellingProductViewModel.fetchPkgDetails(pkgId)
        }

        crossSellingProductViewModel.productError().observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }

        // Every details response replaces the stored package and runs setupUI again. Because
        // setOnClickListener replaces the previous listener, the handlers always close over the
        // newest response.
        crossSellingProductViewModel.pkgDetailsSuccess().observe(this) {
            respPackageDetails = it
            setupUI(it)
        }
        crossSellingProductViewModel.fetchPkgContent(pkgId)

        // An anonymous object that captures this activity. It is reassigned on every onCreate.
        crossSellingProductDetailsInterface = object : CrossSellingProductDetailsInterface {
            override fun explore() {
                this@CrossSellingProductDetailsActivity.onBackPressed()
            }

            // Stores the id of the imported copy and shows the success sheet under the tag "import
            // success".
            override fun importSuccess(importedId: String) {
                importedPkgId = importedId
                ImportSuccessBottomSheetFragment.newInstance(importedId)
                    .show(supportFragmentManager, "import success")
            }

            // The new details screen is opened with is_imported false, so it judges the copy by
            // data.imported. finish then closes this screen so it does not stay behind the rebuilt
            // stack.
            override fun publish(importedId: String) {
                // Rebuild the back stack: home, my courses, then the imported course's details
                TaskStackBuilder.create(this@CrossSellingProductDetailsActivity)
                    .addParentStack(AdminHomePageActivity::class.java)
                    .addNextIntent(
                        Intent(
                            this@CrossSellingProductDetailsActivity,
                            AdminHomePageActivity::class.java
                        )
                    )
                    .addNextIntent(
                        Intent(
                            this@CrossSellingProductDetailsActivity,
                            MyCoursesActivity::class.java
                        )
                    )
                    .addNextIntent(
                        Intent(
                            this@CrossSellingProductDetailsActivity,
                            CrossSellingProductDetailsActivity::class.java
                        ).putExtra("pkg_id", importedId).putExtra("is_imported", false)

                    ).startActivities()
                this@CrossSellingProductDetailsActivity.finish()
            }

        }
    }

    /**
     * Runs on every details response. When the chosen imported flag is true, the button reads
     * "Unpublish Course" if data is null or committed, otherwise "Publish Course". When the flag
     * is not true, the button text stays as the layout sets it. Example: isImported false,
     * data.imported true and committed false gives "Publish Course".
     */
    @SuppressLint("SetTextI18n")
    private fun setupUI(
        respPackageDetails: RespPackageDetails
    ) {
        // Calls the superclass back handling directly, not this activity's onBackPressed.
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            super.onBackPressed()
        }
        if (isImported) {
            if (respPackageDetails.isImported == true) {
                if (respPackageDetails.updateLogExists == true) {
                    findViewById<MaterialButton>(R.id.btnUploadLogs).visibility = View.VISIBLE
                } else {
                    findViewById<MaterialButton>(R.id.btnUploadLogs).visibility = View.GONE
                }
                if (respPackageDetails.data == null || respPackageDetails.data?.committed == true) {
                    findViewById<MaterialButton>(R.id.btnImportCourse).text =
                        "Unpublish Course"
                } else {
                    findViewById<MaterialButton>(R.id.btnImportCourse).text =
                        "Publish Course"
                }
            }
        } else {
            if (respPackageDetails.data?.imported == true) {
                if (respPackageDetails.updateLogExists == true) {
                    findViewById<MaterialButton>(R.id.btnUploadLogs).visibility = View.VISIBLE
                } else {
                    findViewById<MaterialButton>(R.id.btnUploadLogs).visibility = View.GONE
                }
                if (respPackageDetails.data == null || respPackageDetails.data?.committed == true) {
                    findViewById<MaterialButton>(R.id.btnImportCourse).text =
                        "Unpublish Course"
                } else {
                    findViewById<MaterialButton>(R.id.btnImportCourse).text =
                        "Publish Course"
                }
            }
        }
        // The action follows the same flag as the label. A committed package sends ReqUnpublishPkg
        // with committed false. An imported but uncommitted package calls publishCourse. A package
        // that has not been imported opens ImportCourseDialog. Example: isImported true,
        // isImported in the response true, committed true leads to unPublishPkg(pkgId, …).
        findViewById<MaterialButton>(R.id.btnImportCourse).setOnClickListener {
            if (isImported) {
                if (respPackageDetails.isImported == true) {
                    if (respPackageDetails.data?.committed == true) {
                        val reqUnpublishPkg = ReqUnpublishPkg()
                        reqUnpublishPkg.committed = false
                        crossSellingProductViewModel.unPublishPkg(pkgId, reqUnpublishPkg)
                    } else {
                        crossSellingProductViewModel.publishCourse(pkgId)
                    }
                } else {
                    // summary is filled only by the content response; until it arrives, or if it
                    // fails, the dialog gets an empty summary and shows no counts.
                    ImportCourseDialog(respPackageDetails, summary ?: Summary()).show(
                        supportFragmentManager,
                        "ImportCourse"
                    )
                }
            } else {
                if (respPackageDetails.data?.imported == true) {
                    if (respPackageDetails.data?.committed == true) {
                        val reqUnpublishPkg = ReqUnpublishPkg()
                        reqUnpublishPkg.committed = false
                        crossSellingProductViewModel.unPublishPkg(pkgId, reqUnpublishPkg)
                    } else {
                        crossSellingProductViewModel.publishCourse(pkgId)
                    }
                } else {
                    ImportCourseDialog(respPackageDetails, summary ?: Summary()).show(
                        supportFragmentManager,
                        "ImportCourse"
                    )
                }
            }
        }
        findViewById<MaterialButton>(R.id.btnUploadLogs).setOnClickListener {
            val intent = Intent(this, CrossSellingUpdateLogsActivity::class.java)
            intent.putExtra("pkg_id", pkgId)
            startActivity(intent)
        }

        // data!! throws if the details response has no data. A rating of exactly 0.0 hides the
        // view, but its text is still set below.
        if (respPackageDetails.data!!.pkg_rating == 0.0) {
            findViewById<TextView>(R.id.tvCsRating).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvCsRating).text =
            respPackageDetails.data!!.pkg_rating.toString()

        // A missing price falls back to 0.0, which the pricing text below treats as "no maximum".
        val payablePrice = respPackageDetails.data?.payable_cost ?: 0.0
        val minimumPrice = respPackageDetails.data?.min_price ?: 0.0
        val maximumPrice = respPackageDetails.data?.max_price ?: 0.0

        findViewById<TextView>(R.id.tvPkgName).text = respPackageDetails.data?.title

        // Both !! throw if permissions or pricing is null. When the reseller may set the price,
        // the minimum is shown as the payable price. Example: min 500.0 and max 0.0 gives "Minimum
        // set price of the course is ₹ 500.0". Max 900.0 gives "Set the price for this course
        // between ₹ 500.0 and ₹ 900.0".
        if (respPackageDetails.data?.settings?.permissions!!.pricing!!) {
            findViewById<TextView>(R.id.tvPayablePrice).text =
                "₹ ${respPackageDetails.data?.min_price}"
            findViewById<TextView>(R.id.tvMax).text =
                "Earn ${respPackageDetails.data?.settings?.reseller_cut}% each time this course is bought at the set price."
            if (maximumPrice == 0.0) {
                findViewById<TextView>(R.id.tvMin).text = "Minimum set price of the course is ₹ $minimumPrice"
            }
            else {
                findViewById<TextView>(R.id.tvMin).text = "Set the price for this course between ₹ $minimumPrice and ₹ $maximumPrice"
            }
            findViewById<TextView>(R.id.tvResellerCut).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvResellerCut).visibility = View.GONE
            findViewById<TextView>(R.id.tvPayablePrice).text =
                "₹ ${respPackageDetails.data?.payable_cost}"
            findViewById<TextView>(R.id.tvMax).text =
                "Earn ${respPackageDetails.data?.settings?.reseller_cut}% each time this course is bought at the set price"
            findViewById<TextView>(R.id.tvMin).text =
                "Set price of the course is ₹ ${payablePrice}"
        }

        // The transparent background lets the layout show through the HTML description.
        findViewById<WebView>(R.id.wbDescription).setBackgroundColor(resources.getColor(android.R.color.transparent))
        findViewById<WebView>(R.id.wbDescription).loadData(
            respPackageDetails.data!!.description,
            "text/html; charset=UTF-8",
            null
        )
        // The cover image (required by !!) comes first, followed by any other gallery images in
        // their given order.
        val list = ArrayList<String>()
        list.add(respPackageDetails.data!!.image_gallery.cover_image!!)
        if (respPackageDetails.data!!.image_gallery.others != null) {
            for (image in respPackageDetails.data!!.image_gallery.others!!) {
                list.add(image)
            }
        }

        // Runs only when orgDetails is present. logo!! then throws if the logo is null. A blank
        // logo leaves the avatar view as the layout sets it.
        if (respPackageDetails.data!!.orgDetails != null) {
            findViewById<TextView>(R.id.tvOrgName).text =
                respPackageDetails.data!!.orgDetails!!.name
            if (respPackageDetails.data!!.orgDetails!!.logo!!.isNotBlank()) {
                Glide.with(this).load(respPackageDetails.data!!.orgDetails!!.logo)
                    .into(findViewById<CircularImageView>(R.id.imgOrgAvatar))
            }
        }

        // Opens the course sections screen in the "marketPlace" module through
        // ModuleNavigationHelper, passing the package id under "course id" and marking the course
        // as purchased.
        findViewById<TextView>(R.id.tvViewCourseContent).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("course id", pkgId)
            bundle.putBoolean(Constants.IS_COURSE_PURCHASED, true)
            ModuleNavigationHelper.installAndLaunchModule(
                this,
                "marketPlace",
                "com.talnenia.marketplace.ui.accesscourse.SectionsActivity",
                bundle
            )
        }

        // Fall back to a default image when the package has no gallery images
        if (list.isEmpty()) {
            list.add("https://files.example/1629972068565.png")
        }
        val sliderAdapter = SliderAdapter(this, list)
        findViewById<SliderView>(R.id.csImageSlider).setSliderAdapter(sliderAdapter)

        // The same pattern repeats for the pricing, name, description and cover-image permissions.
        // A true permission swaps in the unlock icon and the explanatory text; false leaves the
        // layout's defaults. Each !! throws if that permission is null.
        if (respPackageDetails.data!!.settings.permissions!!.pricing!!) {
            findViewById<ImageView>(R.id.imgPkgPricing).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_unlock
                )
            )
            findViewById<TextView>(R.id.tvPricing).text =
                "The creator of the course has allowed you to change the pricing of the course."
        }
        if (respPackageDetails.data!!.settings.permissions!!.name!!) {
            findViewById<ImageView>(R.id.imgPkgName).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_unlock
                )
            )
            findViewById<TextView>(R.id.tvName).text =
                "The creator of the course has allowed you to change the title of the course."
        }
        if (respPackageDetails.data!!.settings.permissions!!.description!!) {
            findViewById<ImageView>(R.id.imgPkgDesc).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_unlock
                )
            )
            findViewById<TextView>(R.id.tvDescription).text =
                "The creator of the course has allowed you to change the description of the course."
        }
        if (respPackageDetails.data!!.settings.permissions!!.cover_image!!) {
            findViewById<ImageView>(R.id.imgPkgCover).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_unlock
                )
            )
            findViewById<TextView>(R.id.tvCoverImage).text =
                "The creator of the course has allowed you to change the course image of the course."
        }
        findViewById<WebView>(R.id.wbCreator).setBackgroundColor(resources.getColor(android.R.color.transparent))
        // Without orgDetails or aboutUs the creator section loads an empty page.
        findViewById<WebView>(R.id.wbCreator)
            .loadData(respPackageDetails.data!!.orgDetails?.aboutUs ?: "", "text/html; charset=UTF-8", null)

    }

    private fun openWhatsApp(no: String, name: String) {
        if (whatsappInstalledOrNot()) {
            val sendIntent = Intent(Intent.ACTION_MAIN)
            sendIntent.component = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
            sendIntent.putExtra(
                "jid",
                PhoneNumberUtils.stripSeparators(no) + "@s.whatsapp.net"
            )
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Hi, I am ")
            sendIntent.putExtra(Intent.EXTRA_TEXT, "")
            startActivity(sendIntent)
        } else {
            val uri = Uri.parse("market://details?id=com.whatsapp")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                .show()
            startActivity(goToMarket)
        }
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, and that exception
     * is mapped to false.
     */
    private fun whatsappInstalledOrNot(): Boolean {
        return try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    /**
     * The snackbar is anchored to the root of the window's content view, so it shows no matter
     * which part of the layout is visible.
     */
    private fun showSnackbar(message: String) {
        val rootView = findViewById<View>(android.R.id.content).rootView
        val snackbar = Snackbar.make(
            this,
            rootView,
            message,
            Snackbar.LENGTH_SHORT
        )
        snackbar.show()
    }
}
