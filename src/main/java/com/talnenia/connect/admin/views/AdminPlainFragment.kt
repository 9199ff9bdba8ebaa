/*
 * Fragment base whose whole view is one padded TextView showing the title passed to its
 * constructor. Subclasses differ only in that title.
 */
package com.talnenia.connect.admin.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

open class AdminPlainFragment(private val screenTitle: String) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            // setPadding takes pixels, so the inset is 48 px on every side whatever the screen
            // density.
            setPadding(48, 48, 48, 48)
            text = screenTitle
        }
}
