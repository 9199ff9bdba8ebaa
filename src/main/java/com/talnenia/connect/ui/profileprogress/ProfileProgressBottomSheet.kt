package com.talnenia.connect.ui.profileprogress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

class ProfileProgressBottomSheet : BottomSheetDialogFragment() {
    private val profileProgressViewModel: ProfileProgressViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { setPadding(48, 48, 48, 48) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileProgressViewModel.profileLiveData.observe(viewLifecycleOwner) { profile ->
            val extras = profile.extras.also { it.name = profile.name }
            val pending = profileProgressViewModel.getPendingItems(extras)
            (view as TextView).text =
                if (pending.isEmpty()) "Your profile is complete" else "Complete your profile: " + pending.joinToString()
        }
        profileProgressViewModel.getProfile()
    }

    companion object {
        fun newInstance(step: Int) = ProfileProgressBottomSheet().apply { arguments = Bundle().apply { putInt("step", step) } }
    }
}
