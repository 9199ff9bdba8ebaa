/*
 * Shows the signed-in user's profile screen and routes to related screens. onCreate asks the
 * injected ProfileViewModel for the profile and streak data, then fills the layout from its
 * LiveData streams. Profile data also caches the user locally and starts a subject request for the
 * first organisation. setUpRecyclerView turns the subjects into a horizontal performance list.
 * onDestroy hands cleanup back to the view model.
 */
package com.talnenia.connect.ui.parent.profile

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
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

class ProfileActivity : AppCompatActivity(){

    private val toolbarHelper: ToolbarHelper by inject()
    private val profileViewModel: ProfileViewModel by inject()
    /**
     * Assigned only when a subject list arrives, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var performanceAdapter: PerformanceAdapter
    private val utils: Utils by inject()
    private val imageHelper: ImageHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_profile)
        toolbarHelper.setToolbarBackButton(this,"Profile",true)
        // The request is sent before observers are attached; LiveData still delivers its latest
        // value to an observer when it registers, so the result is not lost.
        profileViewModel.getUserProfile()

        profileViewModel.profileData().observe(this, Observer {
            it?.let {
                // The whole profile object is cached in Hawk under "profile" before any view is
                // bound.
                Hawk.put("profile", it)
                // The elvis turns a null avatar into an empty string, and the check below then
                // sends both cases to the fallback image.
                val avatar = it.extras.avatar ?: ""
                // Fall back to a generic user icon when no avatar is set
                if (avatar.isNullOrEmpty()) {
                    imageHelper.loadProfileImage(profileImage,
                        "https://www.amiciidogrescue.org.uk/wp-content/uploads/2017/03/user-icon.png")
                } else {
                    imageHelper.loadProfileImage(profileImage, it.extras.avatar)
                }
                studentName.text = it.name
                // The name is also saved to Prefs under "userName".
                Prefs.putString("userName", it.name)

                // Only the first organisation is used. With none, the organisation label keeps its
                // layout value and no subject request is made.
                if (!it.organisations.isNullOrEmpty()) {
                    organisationName.text = it.organisations[0].name
                    setUpRecyclerView(it.organisations[0].id)
                }

                doubts_answered_text.text = it.answers.toString()
                attempts_text.text = it.attempts.toString()
                doubts_text.text = it.doubts.toString()
            }

        })

        profileViewModel.profileError().observe(this, Observer {
            it?.let {
                utils.showError(it)
            }
        })

        edit_profile.typeface = utils.regularFont
        edit_profile.setOnClickListener {
            utils.startNewActivity(this,null, EditProfileActivity::class.java)
        }

        profileViewModel.getStreakData()
        profileViewModel.streakData().observe(this, Observer {
            it?.let {
                if (!it.days.isNullOrEmpty()){
                    // The days value is text. For example, "7" becomes 7.0 and shows 7, and "6.5"
                    // shows 7, because roundToInt rounds halves upward.
                    val totalStreakDays = it.days.toDouble()
                    current_streak.text = "Current Streak - ${totalStreakDays.roundToInt()}"
                }

            }
        })

        my_attendance.setOnClickListener {
            utils.startNewActivity(this,null, AttendanceActivity::class.java)
        }

        fee_details.setOnClickListener {
            utils.startNewActivity(this,null, FeeActivity::class.java)
        }

        my_bookmarks.setOnClickListener {
            utils.startNewActivity(this,null, BookmarksActivity::class.java)
        }

    }

    private fun setUpRecyclerView(id: String) {

        // The subject request carries a single "orgId" entry taken from the organisation id.
        val params = HashMap<String,String>()
        params["orgId"] = id

        profileViewModel.getSubjectsForUser(params)
        profileViewModel.subjectList().observe(this, Observer {
            it?.let {
                val performanceList = arrayListOf<Performance>()
                // Each subject becomes a Performance with its name and the constant 45.
                it.forEach { item ->
                    performanceList.add(Performance(item.name,45))
                }


                // A new adapter is built on every emission and replaces the previous one.
                performanceAdapter = PerformanceAdapter(performanceList) { pos ->
                }

                // The layout manager scrolls horizontally and is not reversed.
                performance_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
                performance_recycler.adapter = performanceAdapter
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_profile, menu)
        // The menu inflates first, then the superclass result is returned.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings -> {
                utils.startNewActivity(this,null, SettingsActivity::class.java)
                // After starting SettingsActivity, the superclass result is still returned, not
                // true.
                return super.onOptionsItemSelected(item)

            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown so the view model can release what it holds.
        profileViewModel.disposeElements()
    }
}
