/*
 * Retrofit callback for user rights that only logs: the rights on a response and the message on a
 * failure.
 */
package com.talnenia.connect.admin.views.main.activity

import android.util.Log
import com.talnenia.connect.model.userrights.RespUserRights
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserRightsCallback : Callback<RespUserRights> {
    override fun onResponse(call: Call<RespUserRights>, response: Response<RespUserRights>) {
        // A non-2xx response has no parsed body, so the rights then log as null.
        Log.d("UserRights", "rights: ${response.body()?.rights}")
    }

    override fun onFailure(call: Call<RespUserRights>, t: Throwable) {
        Log.d("UserRights", "onFailure: ${t.message}")
    }
}
