/*
 * Builds the marketplace home tab: a fixed banner, two horizontal product lists, an optional
 * resume-course card and a carousel adapter loaded over the network. setupViews runs once per view
 * and binds LiveData observers to viewLifecycleOwner. On every resume the shimmer starts, the view
 * model is asked for page 1 of products, a separate Retrofit call refreshes promoAdapter, and the
 * resume card is rebuilt from Prefs. Product data arriving through the observer fills both lists
 * and stops the shimmer, while null data switches to the empty state. The show-all links and the
 * resume card open activities through ModuleNavigationHelper, passing the "marketPlace" module
 * name and an activity class name.
 */
package com.talnenia.connect.views.homepage.marketplace

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.payment.TransactionCallback

import kotlinx.android.synthetic.main.fragment_marketplace.*
import kotlinx.android.synthetic.main.fragment_marketplace.view.*

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarketplaceFragment : Fragment() {

    /**
     * Resolved lazily by Koin; setupViews observes its products and error LiveData, and onResume
     * calls getAllProducts on it.
     */
    private val storeViewModel by inject<PublicStoreViewModel>()
    var promoAdapter: PromoAdapter? = null
    /**
     * Kept from onCreateView; setProductsRv and setOthersViewingCourse dereference it with !!, so
     * they rely on onCreateView having run first.
     */
    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_marketplace, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are registered here rather than in onResume, so each view gets one
        // observer pair, and they are removed with the view's lifecycle.
        setupViews()

    }

    override fun onResume() {
        super.onResume()
        // The shimmer starts before the request so the placeholder stays visible until an observer
        // branch or setProductsRv stops it.
        requireView().shimmer_view_container.startShimmer()
        // Runs on every resume, so both the product lists and the resume card are refreshed each
        // time the tab returns to the foreground.
        storeViewModel.getAllProducts(1)
        fetchProducts()
        getLastLecture()
    }

    private fun setupViews() {
        Picasso.get()
            .load("https://images.unsplash.com/photo-1434030216411-0b793f4b4173?ixlib=rb-1.2.1&ixid=MXwxMjA3fDB8MHxwaG90by1yZWxhdGVkfDF8fHxlbnwwfHx8&w=1000&q=80")
            .into(requireView().imgBanner)

        requireView().tvBannerTextOne.text = "Our Online Courses & Products"
        requireView().tvBannerTextTwo.text = "High Potential."
        requireView().tvBannerTextDesription.text =
            "Browse online courses and products from our catalogue and buy now at exciting prices."

        // Clearing the flag keeps getLastLecture from showing the card again on later resumes.
        requireView().ivCourseResumeClose.setOnClickListener {
            requireView().llResumeCourseLayout.visibility = View.GONE
            Prefs.putBoolean("is_LAST_LECT_AVAILABLE", false)
        }


        // Non-null data fills both lists, the second with a shuffled copy so its order differs
        // from the first. With an empty list, setProductsRv shows the empty view, but
        // layoutMarketStore was already made visible just before.
        storeViewModel.getAllProductsLiveData().observe(viewLifecycleOwner) {
            it.data?.let { products ->
                requireView().layoutMarketStore.visibility = View.VISIBLE
                llEmptyCourses.visibility = View.GONE
                setProductsRv(products)
                setOthersViewingCourse(products.shuffled())
            } ?: kotlin.run {
                requireView().shimmer_view_container.stopShimmer()
                requireView().shimmer_view_container.visibility = View.GONE
                llEmptyCourses.visibility = View.VISIBLE
                requireView().layoutMarketStore.visibility = View.GONE
            }
        }

        // Each error emission shows one short toast; the views are left as they are.
        storeViewModel.getProductFetchErrorLiveData().observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), "Unable to fetch products!", Toast.LENGTH_SHORT)
                .show()
        }

        tvShowAllForYou.setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(
                requireContext(), "marketPlace",
                "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity"
            )
        }

        // Opens the same activity as the show-all link above.
        tvShowAllStudentViewing.setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(
                requireContext(), "marketPlace",
                "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity"
            )
        }
    }

    /**
     * An empty list shows the empty view, stops the shimmer and returns without touching the
     * RecyclerView, so any earlier adapter stays in place.
     */
    fun setProductsRv(productList: List<ProductData>) {
        if (productList.isEmpty()) {
            llEmptyCourses.visibility = View.VISIBLE
            requireView().shimmer_view_container.stopShimmer()
            requireView().shimmer_view_container.visibility = View.GONE
            return
        } else {
            llEmptyCourses.visibility = View.GONE
        }

        // A new adapter and layout manager are set on each call, replacing whatever the list held
        // before.
        with(rootView!!.rvPublicProductsForYou) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = DashBoardCourseAdapter(requireContext(), productList)
        }

        requireView().shimmer_view_container.stopShimmer()
        requireView().shimmer_view_container.visibility = View.GONE
        requireView().layoutMarketStore.visibility = View.VISIBLE

    }


    /**
     * There is no empty check here, so an empty list simply gives an empty adapter.
     */
    fun setOthersViewingCourse(productList: List<ProductData>) {
        with(rootView!!.rvPublicProductsStudentViewing) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = DashBoardCourseAdapter(requireContext(), productList)
        }
    }


    /**
     * This runs independently of the view-model request; its only result is the promoAdapter
     * field.
     */
    fun fetchProducts() {
        val req = ReqPublicStoreProducts()
        req.orgId = "YOUR_ORG_ID"
        val call = TransactionCallback.getUserService()
            .fetchPublicStoreProducts(req, requireActivity().packageName)
        // enqueue is asynchronous. On Android, Retrofit delivers these callbacks on the main
        // thread, which is why isAdded is checked before requireContext.
        call.enqueue(object : Callback<RespPublicStoreProducts> {
            override fun onResponse(
                call: Call<RespPublicStoreProducts>,
                response: Response<RespPublicStoreProducts>
            ) {
                if (response.code() == 200) {
                    // The carousel adapter is only replaced when the response has items and the
                    // fragment is still attached. An empty or missing carousel keeps the previous
                    // promoAdapter. Non-200 responses leave it untouched as well.
                    if (!response.body()?.appCarousel.isNullOrEmpty() && isAdded) {
                        promoAdapter =
                            PromoAdapter(
                                requireContext(),
                                response.body()?.appCarousel!!,
                                object : EventListeners {}
                            )
                    }
                }
            }

            // A failure is only logged, and promoAdapter keeps its previous value.
            override fun onFailure(call: Call<RespPublicStoreProducts>, t: Throwable) {
                Log.i("MarketplaceFragment", "Unable to fetch public store products", t)
            }
        }
        )

    }


    fun checkWhatsAppInstalled(): Boolean {
        var whatsappInstalled: Boolean
        try {
            // getPackageInfo throws NameNotFoundException when com.whatsapp is absent, and the
            // catch turns that into false.
            requireContext().packageManager.getPackageInfo(
                "com.whatsapp",
                PackageManager.GET_ACTIVITIES
            )
            whatsappInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            whatsappInstalled = false
        }
        return whatsappInstalled
    }

    /**
     * The intent is restricted to com.whatsapp, so startActivity throws ActivityNotFoundException
     * when that package is missing. checkWhatsAppInstalled reports that case.
     */
    fun shareWithWhatsApp() {
        val appPackageName = requireActivity().packageName
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "I am inviting you to download my app from https://play.google.com/store/apps/details?id=$appPackageName"
        )
        intent.type = "text/plain"
        intent.setPackage("com.whatsapp")
        startActivity(intent)
    }


    private fun getLastLecture() {
        // The card is shown only while this flag is true; the close button sets it to false.
        if (Prefs.getBoolean("is_LAST_LECT_AVAILABLE", false)) {
            val lectName = Prefs.getString("last_lecture_name", "")
            val courseId = Prefs.getString("last_lecture_course_id", "")
            val courseName = Prefs.getString("LAST_LECT_CPURSE_NAME", "")
            // The default covers a missing key.
            var imgUrl: String =
                Prefs.getString(
                    "last_lecture_image_url",
                    "https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg"
                )
            // A key stored as "" bypasses the default above, so this check maps it to the same
            // fallback image.
            if (imgUrl.isEmpty()) {
                imgUrl =
                    "https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg"
            }

            Picasso.get()
                .load(imgUrl)
                .into(requireView().ivResumeCourseImage)

            requireView().tvResumeCourseLectureNameMarket.text = lectName
            requireView().tvResumeCourseCourseName.text = courseName

            // The listener is replaced on each resume and captures the courseId read during that
            // pass. The course id goes under the key "course id", and the course is marked as
            // purchased.
            requireView().llResumeCourseLayout.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("course id", courseId)
                bundle.putString("orgName", "")
                bundle.putBoolean(Constants.IS_COURSE_PURCHASED, true)
                ModuleNavigationHelper.installAndLaunchModule(
                    requireContext(), "marketPlace",
                    "com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity", bundle
                )
            }

            requireView().llResumeCourseLayout.visibility = View.VISIBLE
        } else {
            // With the flag false, the card is hidden, including after a close tap or when the
            // flag was never set.
            requireView().llResumeCourseLayout.visibility = View.GONE
        }
    }

}
