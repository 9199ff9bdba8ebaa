/*
 * Works out which profile fields are still missing. profileLiveData is exposed to observers only
 * as read-only LiveData.
 */
package com.talnenia.connect.ui.profileprogress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.model.profile.Extras

class ProfileProgressViewModel : ViewModel() {

    val profileLiveData: LiveData<Profile> = MutableLiveData()

    /**
     * Pairs each display label with its value, keeps the pairs whose value is null or blank, and
     * returns their labels in list order. For example, if only city and email are blank, the
     * result is ["City", "Email"].
     */
    fun getPendingItems(extras: Extras): List<String> = listOf(
        "Name" to extras.name, "Address" to extras.address, "Photo" to extras.avatar, "City" to extras.city,
        "Father's name" to extras.fathersName, "State" to extras.state, "Email" to extras.email
    ).filter { it.second.isNullOrBlank() }.map { it.first }
}
