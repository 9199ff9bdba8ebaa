/*
 * Provides Retrofit callbacks for dashboard requests that save their results into Prefs rather
 * than returning them: social links, the cart item count and the live class count. On failure they
 * only log, so values stored earlier stay in place.
 */
package com.talnenia.connect.views.dashboard

import android.util.Log
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.RespDashBoardDetails
import com.talnenia.connect.model.liveclasses.RespLiveClasses
import com.talnenia.connect.model.market.RespFetchCart
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Stores the organisation's social links, which the dashboard shows on its next resume. */
class DashBoardDetailsCallback : Callback<RespDashBoardDetails> {
    override fun onResponse(call: Call<RespDashBoardDetails>, response: Response<RespDashBoardDetails>) {
        // Retrofit also calls onResponse for error statuses, where the body is null. In that case
        // nothing is written.
        val details = response.body() ?: return
        // A missing link is stored as "", replacing any earlier value.
        Prefs.putString("twitter", details.twitter.orEmpty())
        Prefs.putString("facebook", details.facebook.orEmpty())
        Prefs.putString("youtube", details.youtube.orEmpty())
    }

    override fun onFailure(call: Call<RespDashBoardDetails>, t: Throwable) {
        Log.d("DashBoardDetails", "onFailure: ${t.message}")
    }
}

class FetchCartCallback : Callback<RespFetchCart> {
    override fun onResponse(call: Call<RespFetchCart>, response: Response<RespFetchCart>) {
        // A response with no items list stores 0, and one with three items stores 3.
        response.body()?.let { Prefs.putInt("cart_count", it.items?.size ?: 0) }
    }

    override fun onFailure(call: Call<RespFetchCart>, t: Throwable) {
        Log.d("FetchCart", "onFailure: ${t.message}")
    }
}

class AllLiveClassesCallback : Callback<RespLiveClasses> {
    override fun onResponse(call: Call<RespLiveClasses>, response: Response<RespLiveClasses>) {
        // Stores the number of entries in data, so an empty or missing list stores 0.
        response.body()?.let { Prefs.putInt("live_class_count", it.data?.size ?: 0) }
    }

    override fun onFailure(call: Call<RespLiveClasses>, t: Throwable) {
        Log.d("AllLiveClasses", "onFailure: ${t.message}")
    }
}
