/*
 * Puts the given fragment into the admin homepage container, replacing what is there, and commits
 * the transaction.
 */
package com.talnenia.connect.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.comity.connect.R

object FragmentGenerator {
    fun loadAdminHomepageFragment(transaction: FragmentTransaction, fragment: Fragment) {
        transaction.replace(R.id.flAdminHomepage, fragment).commit()
    }
}
