/*
 * Lets the user search for people by name within the stored organization and send follow requests.
 * A search can start from the search text or the keyboard's search key, needs at least three
 * characters, and posts the name with the stored organization id. A 200 response switches between
 * the list and the empty view, drops the signed-in user from the results and builds a new
 * FriendsAdapter, whose row taps call callUserFollowApi. Results of the follow call are reported
 * in snackbars on ll_find_frnds.
 */
package com.talnenia.connect.views.follow

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.comity.connect.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.follow.ReqFollowUser
import com.talnenia.connect.model.follow.RespFollowuser
import com.talnenia.connect.model.friends.ReqUserList
import com.talnenia.connect.model.friends.RespUserSearch
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_find_followers.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FindFollowers : AppCompatActivity() {
    val userService = ApiUtils.getUserService()
    private val utils: Utils by inject()
    /**
     * Assigned only after a successful search, so reading it earlier throws.
     */
    lateinit var friendsAdapter: FriendsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_followers)

        btBack.setOnClickListener{
            // Calls the superclass back handling, so this button closes the screen like the system
            // back key.
            super.onBackPressed()
        }
        tvSearch.setOnClickListener {
            val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // toggleSoftInput flips the keyboard's current state, so a keyboard that is showing
            // gets hidden as the search starts.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            // The length counts spaces too: "ab" only shows the snackbar, while "abc" starts
            // callSearchApi.
            if (etSearchFriends.text.toString().length >= 3) {
                callSearchApi()
            } else {
                utils.showSnack("Enter atleast 3 characters", ll_find_frnds)
            }
        }
        // Same check for the keyboard's search key; returning true consumes it, and every other
        // action returns false so the default handling still runs.
        etSearchFriends.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                if (etSearchFriends.text.toString().length >= 3) {
                    callSearchApi()
                } else {
                    utils.showSnack("Enter atleast 3 characters", ll_find_frnds)
                }

                return@OnEditorActionListener true
            }
            false
        })
    }
    fun callSearchApi(){
        val reqSearchUser = ReqUserList()
        reqSearchUser.name = etSearchFriends.text.toString()
        reqSearchUser.orgId = Prefs.getString("my_organization", "")


        val token = "Bearer " + Prefs.getString("token", " ")
        userService.searchUser(token = token,reqSearchUser).enqueue(object : Callback<List<RespUserSearch>?> {
            override fun onFailure(call: Call<List<RespUserSearch>?>, t: Throwable) {
                Log.i("failed ", "failed")
            }

            override fun onResponse(call: Call<List<RespUserSearch>?>, response: Response<List<RespUserSearch>?>) {
                // Only a 200 touches the screen; other codes keep the previous results, and a
                // failure only logs.
                if(response.code() == 200) {
                    var respuser = response.body()
                    // A null or empty body shows the no-results view instead of the list.
                    if( (respuser!=null) && (respuser.isNotEmpty())) {
                        rvFriendsList.visibility = View.VISIBLE
                        lr_noFriend.visibility = View.GONE
                    }else{
                        lr_noFriend.visibility = View.VISIBLE
                        rvFriendsList.visibility = View.GONE

                    }
                    // Leave the signed-in user out of the results
                    var lst : ArrayList<RespUserSearch> = ArrayList()
                    if(respuser != null && respuser.size >0) {
                        for(user in respuser){
                            // Example: three results where one _id equals the stored user_id leave
                            // two rows for the adapter.
                            if(user._id != Prefs.getString("user_id","")){
                                lst.add(user)
                            }
                        }
                    }

                    // Each search replaces the adapter. A row tap reports its position, and the
                    // _id at that position of the list shown is passed to callUserFollowApi.
                    friendsAdapter = FriendsAdapter(this@FindFollowers, lst, object : ChapterSelectListner {
                        override fun onChapterSelected(position: Int) {
                            callUserFollowApi(lst[position]._id.toString())
                        }
                    })
                    rvFriendsList.layoutManager = LinearLayoutManager(this@FindFollowers, LinearLayoutManager.VERTICAL, false)
                    rvFriendsList.adapter = friendsAdapter
                }
            }


        })
    }

    /**
     * Posts a follow request for the given user id within the stored organization. A 200 shows a
     * confirmation, other codes show nothing, and a network failure shows an error snackbar.
     */
    fun callUserFollowApi(userId: String) {

        var reqFollowUser : ReqFollowUser = ReqFollowUser()
        reqFollowUser.orgId = Prefs.getString("my_organization","")
        reqFollowUser.to = userId

        val token = "Bearer " + Prefs.getString("token", " ")

        userService.followUser(token, reqFollowUser).enqueue(object :
            Callback<RespFollowuser> {
            override fun onFailure(call: Call<RespFollowuser?>, t: Throwable) {
                utils.showSnack("Failed to send request", ll_find_frnds)
            }

            override fun onResponse(call: Call<RespFollowuser?>, response: Response<RespFollowuser?>) {
                if(response.code() == 200) {
                    utils.showSnack("Request successfully sent", ll_find_frnds)
                }

            }

        })


    }

    fun callUserUnFollowApi(userId: String) {

        var reqFollowUser : ReqFollowUser = ReqFollowUser()
        reqFollowUser.orgId = Prefs.getString("my_organization","")
        reqFollowUser.to = userId

        val token = "Bearer " + Prefs.getString("token", " ")

        userService.followUser(token, reqFollowUser).enqueue(object :
            Callback<RespFollowuser> {
            override fun onFailure(call: Call<RespFollowuser?>, t: Throwable) {
                utils.showSnack("Failed to send request", ll_find_frnds)
            }

            override fun onResponse(call: Call<RespFollowuser?>, response: Response<RespFollowuser?>) {
                if(response.code() == 200) {

                    utils.showSnack("User Unfollowed", ll_find_frnds)
                }
            }

        })

    }
}
