/*
 * Declares a bottom sheet dialog fragment whose factory method returns a new sheet.
 */
package com.talnenia.connect.ui.profileprogress

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ProfileProgressBottomSheet : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(step: Int) = ProfileProgressBottomSheet()
    }
}
