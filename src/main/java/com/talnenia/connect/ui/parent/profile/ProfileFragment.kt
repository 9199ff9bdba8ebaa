/*
 * Shows a parent's profile screen. On view creation it asks the injected ProfileViewModel to load
 * the profile and streak, then observes the results to fill the avatar, name, counters and streak
 * label. The first organisation in the profile triggers a second request for that user's subjects,
 * which fill a horizontal performance list. The profile is also stored in Hawk under "profile" and
 * the name in Prefs under "userName". The buttons and the settings menu item only start other
 * activities, and onDestroy asks the view model to dispose its work.
 */
package com.talnenia.connect.ui.parent.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.comity.connect.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Performance
import com.talnenia.connect.ui.feemodule.FeeActivity
import com.talnenia.connect.ui.parent.profile.adapters.PerformanceAdapter
import com.talnenia.connect.ui.parent.profile.attendance.AttendanceActivity
import com.talnenia.connect.ui.parent.profile.bookmarks.BookmarksActivity
import com.talnenia.connect.ui.settings.SettingsActivity
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.fragment_profile.*
import org.koin.android.ext.android.inject
import kotlin.math.roundToInt

class ProfileFragment : Fragment() {

    /**
     * Koin resolves these lazily, so each dependency is created on first use in onViewCreated or
     * later, not when the fragment is constructed.
     */
    private val toolbarHelper by inject<ToolbarHelper>()
    private val profileViewModel by inject<ProfileViewModel>()
    private val utils by inject<Utils>()
    private val imageHelper by inject<ImageHelper>()
    /**
     * Set only when a subject list arrives, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var performanceAdapter: PerformanceAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call onCreateOptionsMenu is never invoked and the menu_profile items do not
        // appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileViewModel.getUserProfile()
        profileViewModel.profileData().observe(viewLifecycleOwner) {
            if (it != null) {
                Hawk.put("profile", it)
                // A null or empty avatar falls back to a fixed default image instead of leaving
                // the view blank.
                if (it.extras.avatar.isNullOrEmpty()) {
                    imageHelper.loadProfileImage(
                        profileImage,
                        "https://www.amiciidogrescue.org.uk/wp-content/uploads/2017/03/user-icon.png"
                    )
                } else {
                    imageHelper.loadProfileImage(profileImage, it.extras.avatar)
                }
                studentName.text = it.name
                Prefs.putString("userName", it.name)
                // Only organisations[0] is used. With a null or empty list the organisation label
                // keeps its layout text and no subjects are requested.
                if (!it.organisations.isNullOrEmpty()) {
                    organisationName.text = it.organisations[0].name
                    setUpRecyclerView(it.organisations[0].id)
                }
                // Counts are shown through toString, so an answers value of 3 displays as "3".
                doubts_answered_text.text = it.answers.toString()
                attempts_text.text = it.attempts.toString()
                doubts_text.text = it.doubts.toString()
            }
        }

        profileViewModel.profileError().observe(viewLifecycleOwner) {
            if (it != null) utils.showError(it)
        }

        //EDIT PROFILE BUTTON
        edit_profile.typeface = utils.getRegularFont()
        // context!! throws if a click arrives while the fragment has no context; the same holds
        // for the other buttons.
        edit_profile.setOnClickListener {
            utils.startNewActivity(
                this.context!!,
                null,
                EditProfileActivity::class.java
            )
        }

        //STREAK
        profileViewModel.getStreakData()
        profileViewModel.streakData().observe(viewLifecycleOwner) {
            // days is text parsed as a number and rounded, so "4.6" becomes 4.6, then 5, and the
            // label reads "Current Streak - 5". Null or empty days leave the label unchanged.
            if (it != null && !it.days.isNullOrEmpty()) {
                current_streak.text =
                    "Current Streak" + " - " + it.days.toDouble().roundToInt().toString()
            }
        }

        my_attendance.setOnClickListener {
            utils.startNewActivity(
                this.context!!,
                null,
                AttendanceActivity::class.java
            )
        }

        fee_details.setOnClickListener {
            utils.startNewActivity(this.context!!, null, FeeActivity::class.java)
        }

        my_bookmarks.setOnClickListener {
            utils.startNewActivity(
                this.context!!,
                null,
                BookmarksActivity::class.java
            )
        }

        imgSettings.setOnClickListener {
            utils.startNewActivity(this.context!!, null, SettingsActivity::class.java)
        }
    }

    /**
     * Sends a map holding only orgId, then rebuilds the list on every non-null subject emission,
     * through one observer: the one a previous profile emission added is dropped.
     */
    private fun setUpRecyclerView(id: String) {

        //SETUP PERFORMANCE RECYCLER
        val userData = HashMap<String, String>()
        userData["orgId"] = id
        profileViewModel.getSubjectsForUser(userData)

        profileViewModel.subjectList().removeObservers(viewLifecycleOwner)
        profileViewModel.subjectList().observe(viewLifecycleOwner) {
            if (it != null) {
                val list = ArrayList<Performance>()
                for (subject in it) {
                    // Each subject becomes a Performance carrying its name and the value 45.
                    list.add(Performance(subject.name, 45))
                }
                // A new adapter and layout manager replace the previous ones on each emission, so
                // the list shows only the latest subjects.
                performanceAdapter = PerformanceAdapter(list) { }
                performance_recycler.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                performance_recycler.adapter = performanceAdapter
            }
        }
    }


    //-----------------MENU--------------------------------------------------------------------------
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Starts settings but still returns the superclass result rather than true.
            R.id.settings -> {
                utils.startNewActivity(this.context!!, null, SettingsActivity::class.java)
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, once the fragment itself is destroyed rather than just its
        // view.
        profileViewModel.disposeElements()
    }
}
