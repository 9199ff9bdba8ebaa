/*
 * Shows the organisation's chat users in a vertical RecyclerView that is the fragment's whole
 * view. The list is requested once the view exists, and the adapter is set when the response
 * arrives. A failure leaves the list empty.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.admin.repository.AdminRepository
import com.talnenia.connect.admin.views.chat.AdminChatPeopleAdapter
import com.talnenia.connect.model.chat.RespChatUsers
import com.talnenia.connect.utils.VideoClickListner
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminChatFragment : Fragment() {
    /**
     * Resolved lazily from Koin; AdminRepository is a single, so every admin screen shares it.
     */
    private val adminRepository: AdminRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // enqueue runs the call asynchronously, and on Android Retrofit delivers the callback on
        // the main thread, so the adapter can be set directly.
        adminRepository.fetchChatUsers().enqueue(object : Callback<List<RespChatUsers>> {
            // An error response has a null body, which orEmpty turns into an empty list.
            override fun onResponse(call: Call<List<RespChatUsers>>, response: Response<List<RespChatUsers>>) {
                // The fragment may be detached by the time the response arrives; a null context
                // means there is nowhere to show it.
                val ctx = context ?: return
                (view as RecyclerView).adapter =
                    AdminChatPeopleAdapter(ctx, response.body().orEmpty(), object : VideoClickListner {})
            }

            // Failures are dropped, so the list stays empty and no message is shown.
            override fun onFailure(call: Call<List<RespChatUsers>>, t: Throwable) {}
        })
    }
}
