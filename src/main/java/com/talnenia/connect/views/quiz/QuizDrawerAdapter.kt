/*
 * Fills a drawer list with one row per id in subjectIdList, each showing the subject's name and a
 * five-column grid of that subject's items. Each row builds its own QuizProgressAdapter from the
 * subject's items in subMap, the shared id list, the answer map and the row position. Events from
 * that grid are relayed to mListner with the row position put in place of some arguments, so the
 * listener learns which subject row was involved.
 */
package com.talnenia.connect.views.quiz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.model.quiz.AnswersType
import com.talnenia.connect.model.quiz.DataItem
import com.talnenia.connect.utils.ChapterSelectListner
import kotlinx.android.synthetic.main.quiz_drawer_adapter.view.*
import java.util.HashMap

class QuizDrawerAdapter(
    val context: Context,
    val list: List<DataItem>,
    val subjectIdList: MutableList<String>,
    val subjectNameMap:HashMap<String,String>,
    val subMap: HashMap<String, MutableList<DataItem>>,
    val answerMap: HashMap<String, AnswersType>,
    val mListner : ChapterSelectListner
) :
    RecyclerView.Adapter<QuizDrawerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.quiz_drawer_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * The row count follows subjectIdList, not list, so a subject appears only if its id is in
     * subjectIdList.
     */
    override fun getItemCount(): Int {
        return subjectIdList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // An id with no entry in subjectNameMap yields null, so the label shows no text.
        holder.tvName.text = subjectNameMap[subjectIdList[position]]
        holder.rvPositions.layoutManager = GridLayoutManager(context, 5)
        // The !! throws if subMap has no list for this subject id, so every id in subjectIdList
        // needs an entry there; a new inner adapter is built on every bind.
        holder.rvPositions.adapter = QuizProgressAdapter(context,subMap.get(subjectIdList[position])!!,subjectIdList,subMap,position,answerMap,object : ChapterSelectListner{
            override fun itemClickListner(
                pos: Int,
                path: String,
                cls: String,
                subId: String,
                chapterId: String,
                chapId: String,
                chapName: String,
                subName: String,
                timer: String,
                scoreMultiplier: String,
                resultType: String,
                timeout: String,
                grader: String
            ) {
                // Passes every argument through except path, which becomes this row's position as
                // text; a tap in the third row sends "2".
                mListner.itemClickListner(pos,position.toString(),cls,subId,chapterId,chapId,chapName,subName,timer,scoreMultiplier,resultType,timeout,grader)
            }

            override fun scrollerListner(chapId: String) {
                // Drops the chapId it receives and sends the row position instead, so the listener
                // always gets the subject row.
                mListner.scrollerListner(position.toString())
            }
        })



    }

    /**
     * Keeps the row's name label and inner grid, fetched once through the synthetic view
     * accessors.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.tvName
        val rvPositions: RecyclerView = itemView.rvPositions

    }
}
