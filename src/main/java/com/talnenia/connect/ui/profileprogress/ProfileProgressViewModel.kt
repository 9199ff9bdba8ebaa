package com.talnenia.connect.ui.profileprogress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.repository.ProfileRepository
import com.talnenia.connect.model.profile.Extras
import com.talnenia.connect.utils.RxViewModel

class ProfileProgressViewModel(private val profileRepository: ProfileRepository) : RxViewModel() {

    private val profile = MutableLiveData<Profile>()
    val profileLiveData: LiveData<Profile> = profile

    fun getProfile() = load(profileRepository.getProfile(), {}, profile::postValue)

    fun getPendingItems(extras: Extras): List<String> = listOf(
        "Name" to extras.name, "Address" to extras.address, "Photo" to extras.avatar, "City" to extras.city,
        "Father's name" to extras.fathersName, "State" to extras.state, "Email" to extras.email
    ).filter { it.second.isNullOrBlank() }.map { it.first }
}
