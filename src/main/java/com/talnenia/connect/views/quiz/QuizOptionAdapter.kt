/*
 * Renders the options of one quiz question and tracks which ones the user has chosen. Each
 * option's value is shown either in a MathView when isLatex is set or in a WebView, with non-HTML
 * text first wrapped in a paragraph tag. Selection is held as adapter positions in
 * selectedOptList, seeded during binding from the option ids in preSelected. A tap changes the
 * selection by the question type, reports the option id to QuizEventListeners and then triggers a
 * payload rebind that only recolors rows.
 */
package com.talnenia.connect.views.quiz

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.admin.utility.QuizEventListeners
import com.talnenia.connect.model.quiz.OptionsItem
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.zoomwebview.ZoomWebViewActivity
import katex.hourglass.`in`.mathlib.MathView

class QuizOptionAdapter(
    val context: Context,
    val list: List<OptionsItem>,
    val type: String?,
    val preSelected: ArrayList<String>,
    val isLatex: Boolean,
    val listener : QuizEventListeners
) :
    RecyclerView.Adapter<QuizOptionAdapter.VieHolder>() {

    /**
     * Holds adapter positions, not option ids; preSelected and the listener use ids instead.
     */
    var selectedOptList = arrayListOf<Int>()
    var detectHtml: DetectHtml = DetectHtml()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(
            LayoutInflater.from(context).inflate(R.layout.quiz_options_layout, parent, false)
        )
    }

    /**
     * DetectHtml decides whether the value can be loaded as is; plain text is wrapped by
     * getHtmlString first, and isLatex picks which of the two views becomes visible.
     */
    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        if(detectHtml!!.isHtml(list[position].value)){
            if (isLatex) {
                holder.wbMathOpt.setDisplayText(list[position].value)
                holder.wbMathOpt.visibility = View.VISIBLE
            } else {
                holder.wbOpt.visibility = View.VISIBLE
                holder.wbOpt.loadDataWithBaseURL(null, list[position].value!!, "text/html", null, null)

            }
        }else{
            if (isLatex) {
                holder.wbMathOpt.setDisplayText(getHtmlString(list[position].value!!))
                holder.wbMathOpt.visibility = View.VISIBLE
            } else {
                holder.wbOpt.visibility = View.VISIBLE
                holder.wbOpt.loadDataWithBaseURL(
                    null,
                    getHtmlString(list[position].value!!),
                    "text/html",
                    null,
                    null
                )
             }
        }
        // The zoom screen gets the raw option value and the isLatex flag, not the wrapped HTML.
        holder.tvTapToZoomOp1.setOnClickListener {
            val intent = Intent(context, ZoomWebViewActivity::class.java)
            intent.putExtra("web view zoom", list[position].value)
            intent.putExtra("isLatex", isLatex)
            context.startActivity(intent)
        }
         // preSelected ids are merged into the selection on every bind, once each. Each tap
         // clears preSelected, so earlier answers cannot re-mark an option after the user changes
         // the choice.
         if (preSelected.contains(list[position].id) && !selectedOptList.contains(position)) {
            selectedOptList?.add(position)
        }
        if (selectedOptList.contains(position)) {
            makeSelection(holder.wbOpt)
            holder.wbMathOpt.setBackgroundColor(context.resources.getColor(R.color.correct_color))

        } else {
            makeDeselection(holder.wbOpt)
            holder.wbMathOpt.setBackgroundColor(context.resources.getColor(R.color.white))
        }

        // For "MCQ" a tap toggles only this position and reports 1 when it is added or 0 when it
        // is removed. Either way preSelected is emptied before the change.
        holder.option_web.setOnClickListener {
            if (type == "MCQ") {
                if (selectedOptList.contains(position)) {
                    preSelected.clear()
                    selectedOptList?.remove(position)
                    listener.click(list[position].id!!,0,position)
                } else {
                    preSelected.clear()
                    selectedOptList.add(position)
                    listener.click(list[position].id!!,1,position)
                }

            } else if (type == "SCQ") {
                if (selectedOptList.contains(position)) {
                    preSelected.clear()
                    selectedOptList?.clear()
                    listener.click(list[position].id!!,0,position)
                } else {
                    preSelected.clear()
                    selectedOptList?.clear()
                    selectedOptList?.add(position)
                    listener.click(list[position].id!!,1,position)
                }
            }
            // Runs for every tap, including when type matches neither "MCQ" nor "SCQ" and the
            // selection is left unchanged.
            updateOptionSelection()
        }
    }

    fun update() {
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wbOpt: WebView = itemView.findViewById(R.id.wbOpt)
        val wbMathOpt: MathView = itemView.findViewById(R.id.wbMathOpt)
        val option_web: LinearLayout = itemView.findViewById(R.id.option_web)
        val tvTapToZoomOp1:LinearLayout = itemView.findViewById(R.id.tvTapToZoomOp1)
    }


    /**
     * Full binds call this or makeDeselection right after loading content, so each full bind of a
     * WebView row also sets a new client and reloads the page.
     */
    fun makeSelection(webview: WebView) {
        context?.let {
            webview.setBackgroundColor(ContextCompat.getColor(it, R.color.correct_color))
        }
        // To trigger redraw of webView
        webview.webViewClient = SelectionWebViewClient()
        webview.reload()
    }

    fun makeDeselection(webView: WebView) {
        context?.let {
            webView.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
        }
        // To trigger redraw of webView
        webView.webViewClient = DeselectionWebViewClient()
        webView.reload()
    }
    /**
     * For example, "x = 2" becomes "<p>x = 2</p>"; the text is not escaped.
     */
    fun getHtmlString(string: String):String{
        return "<p>"+string+"</p>"
    }

    override fun onBindViewHolder(
        holder: VieHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // if payloads is empty, then this is a regular onBindViewHolder() call
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // if payloads is not empty, it means that this onBindViewHolder() call has a payload
            // So instead of updating the entire list, you must update only the part that you
            // have to update.
            if (selectedOptList.contains(position)) {
                makeSelection(holder.wbOpt)
                holder.wbMathOpt.setBackgroundColor(context.resources.getColor(R.color.correct_color))

            } else {
                makeDeselection(holder.wbOpt)
                holder.wbMathOpt.setBackgroundColor(context.resources.getColor(R.color.white))
            }
        }
    }
    /**
     * Passes the same list as old and new to MyDiffUtilCallbacks, so the items themselves are
     * unchanged and any update it dispatches reaches the payload bind above.
     */
    fun updateOptionSelection() {
        val diffCallback: DiffUtil.Callback =
            MyDiffUtilCallbacks(list,list)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * True only if "\(" occurs and a "\)" comes at or after the first "\(": "x \(y\)" gives true,
     * while "a \) b \(" gives false because the search for "\)" starts at the first "\(".
     */
    fun isLatex(str: String):Boolean{
        var isLatex = str.contains("\\(")
        if (isLatex){
            val indexOfStartLatex = str.indexOf("\\(")
            val latexString = str.substring(indexOfStartLatex)
            isLatex = latexString.contains("\\)")
        }
        return isLatex
    }
}
