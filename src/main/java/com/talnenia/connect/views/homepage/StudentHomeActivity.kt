/*
 * Hosts the student home screen with three tabs. Each tap builds a new fragment, puts it into the
 * container and makes only that tab bold. While the activity is started it is registered with
 * EventBus, and it opens the events screen on any PaymentResult.
 */
package com.talnenia.connect.views.homepage

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.comity.connect.R
import com.talnenia.connect.ui.parent.profile.ProfileFragment
import com.talnenia.connect.utils.events.PaymentResult
import com.talnenia.connect.views.dashboard.DashBoardNewFragment
import com.talnenia.connect.views.events.EventsActivity
import com.talnenia.connect.views.homepage.marketplace.MarketplaceFragment
import kotlinx.android.synthetic.main.activity_student_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class StudentHomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_home)
        tvTabHome.setOnClickListener { show(tvTabHome, DashBoardNewFragment()) }
        tvTabStore.setOnClickListener { show(tvTabStore, MarketplaceFragment()) }
        tvTabProfile.setOnClickListener { show(tvTabProfile, ProfileFragment()) }
        // Home is loaded only on first creation. After the activity is recreated, the fragment
        // manager restores the fragment that was showing.
        if (savedInstanceState == null) show(tvTabHome, DashBoardNewFragment())
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means payment results posted while the
        // activity is stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With EventBus's default thread mode, this runs on the thread that posted the event.
     */
    @Subscribe
    fun onPaymentResult(event: PaymentResult) = startActivity(Intent(this, EventsActivity::class.java))

    private fun show(tab: TextView, fragment: Fragment) {
        listOf(tvTabHome, tvTabStore, tvTabProfile).forEach { it.setTypeface(null, if (it == tab) Typeface.BOLD else Typeface.NORMAL) }
        // replace removes the previous tab's fragment, so switching back to a tab starts it
        // afresh.
        supportFragmentManager.beginTransaction().replace(R.id.flStudentHome, fragment).commit()
    }
}
