/*
 * Firebase listener for the admin home screen. It opens the global store marketing sheet only when
 * the node has a non-blank videoUrl and lists this organisation under organisations. It
 * re-evaluates on every data change, so an update to the node can open the sheet again.
 */
package com.talnenia.connect.admin.views.main.activity

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/** Node premiumModalApp: { "videoUrl": String, "organisations": { <orgId>: true, ... } }. */
class PremiumModalValueListener(
    private val myOrganization: String,
    private val activity: AdminHomePageActivity
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val videoUrl = snapshot.child("videoUrl").getValue(String::class.java)
        // Only the presence of the key is checked, so a false value still counts as listed.
        val named = snapshot.child("organisations").child(myOrganization).exists()
        // The sheet is skipped once the fragment manager has saved its state, because fragment
        // transactions can no longer be committed normally after that.
        if (!videoUrl.isNullOrBlank() && named && !activity.supportFragmentManager.isStateSaved) {
            activity.openGlobalStoreMarketingSheet(videoUrl)
        }
    }

    /**
     * Cancellation is ignored, so the sheet simply never opens.
     */
    override fun onCancelled(error: DatabaseError) {}
}
