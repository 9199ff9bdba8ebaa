/*
 * Loads the user's profile, streak and subject list through ProfileRepository, each into its own
 * LiveData. All three calls share one error LiveData, so an observer of profileError cannot tell
 * which call failed. The loads are independent and can run in any order or at the same time.
 * getSubjectsForUser passes its params map through unchanged.
 */
package com.talnenia.connect.ui.parent.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.data.model.courses.Subject
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.model.user.Streak
import com.talnenia.connect.data.repository.ProfileRepository
import com.talnenia.connect.utils.RxViewModel

class ProfileViewModel(private val profileRepository: ProfileRepository) : RxViewModel() {

    private val profile = MutableLiveData<Profile>()
    private val streak = MutableLiveData<Streak>()
    private val subjects = MutableLiveData<List<Subject>>()
    private val error = MutableLiveData<String>()

    fun profileData(): LiveData<Profile> = profile

    fun streakData(): LiveData<Streak> = streak

    fun subjectList(): LiveData<List<Subject>> = subjects

    fun profileError(): LiveData<String> = error

    fun getUserProfile() = load(profileRepository.getProfile(), error::postValue, profile::postValue)

    fun getStreakData() = load(profileRepository.getStreak(), error::postValue, streak::postValue)

    fun getSubjectsForUser(params: HashMap<String, String>) =
        load(profileRepository.getSubjects(params), error::postValue, subjects::postValue)
}
