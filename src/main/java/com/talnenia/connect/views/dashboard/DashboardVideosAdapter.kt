/*
 * Lists dashboard videos by title and thumbnail, without a subtitle.
 */
package com.talnenia.connect.views.dashboard

import android.content.Context
import android.content.Intent
import com.talnenia.connect.model.dashboard.RespAllVideos
import com.talnenia.connect.views.ListItemAdapter
import com.talnenia.connect.views.content.FullScreenVideoActivity

class DashboardVideosAdapter(context: Context, list: List<RespAllVideos>) : ListItemAdapter<RespAllVideos>(context, list) {
    override fun bind(holder: Holder, item: RespAllVideos) {
        holder.show(item.title, null, item.thumbnail)
        // A tap opens FullScreenVideoActivity with the video's url in the extra named videoId.
        // That screen prints the extra as the line "videoId: " followed by the url.
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, FullScreenVideoActivity::class.java).putExtra("videoId", item.url))
        }
    }
}
