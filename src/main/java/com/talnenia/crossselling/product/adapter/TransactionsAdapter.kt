/*
 * Shows revenue inventory entries as rows with a coloured initials circle, the student name, the
 * amount and the payment date. Tapping a row opens TransactionDetailsDialog. The circle's
 * background drawable and its letter colour come from two parallel lists, indexed the same way, so
 * each pair always matches. Drawables come from com.comity.connect.R, while the layout and view
 * ids come from the crossselling R class.
 */
package com.talnenia.crossselling.product.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.talnenia.connect.admin.model.revenue.RespRevenueProductInfo
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.crossselling.product.fragment.TransactionDetailsDialog

class TransactionsAdapter(
  val context: Context, val list: List<RespRevenueProductInfo.Inventory>
) :
  RecyclerView.Adapter<TransactionsAdapter.ViewHolder>() {
  /**
   * These must keep the same length and order as letterColors, because both are indexed by
   * position % 4.
   */
  private var bgColors = listOf(
    R.drawable.admin_red_circle_bg,
    R.drawable.admin_blue_circle_bg,
    R.drawable.admin_green_circle_bg,
    R.drawable.admin_yellow_circle_bg
  )
  private var letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view =
      LayoutInflater.from(context).inflate(com.talnenia.crossselling.R.layout.transactions_adapter, parent, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Rows cycle through the four color pairs
    val colorIndex = position % 4

    // For example, position 5 gives index 1, which picks the second drawable and the second letter
    // colour.
    holder.tvCsStudentInitials.setTextColor(Color.parseColor(letterColors[colorIndex]))
    // A null name becomes "" before getInitials is called. The name view itself receives the raw
    // value.
    holder.tvCsStudentInitials.text =
      TextUtils.getInitials(list[position].name ?: "")
    // A null amount is formatted as 0.0 and prefixed with "+ ".
    holder.tvCsAmount.text =
      "+ ${TextUtils.getIndianCurrencyFormat(list[position].amount ?: 0.0)}"
    holder.tvCsStudentName.text = list[position].name
    // A null date leaves the payment date blank; getDate gets only a real timestamp.
    holder.tvPaymentDate.text = list[position].date?.let { TimeUtility.getDate(it) }
    holder.tvCsStudentInitials.background = context.resources.getDrawable(bgColors[colorIndex])

    holder.itemView.setOnClickListener {
      // A new dialog is built on every tap. It is shown through the activity's fragment manager,
      // so the context must be an AppCompatActivity.
      val transactionDetailsDialog = TransactionDetailsDialog(list[position])
      transactionDetailsDialog.show(
        (context as AppCompatActivity).supportFragmentManager, "Transaction Details"
      )
    }
  }

  override fun getItemCount(): Int {
    return list.size
  }

  /**
   * Looks up the four text views once per holder. All of the ids come from the crossselling R
   * class.
   */
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvCsStudentInitials: TextView = itemView.findViewById(com.talnenia.crossselling.R.id.tvCsStudentInitials)
    val tvCsStudentName: TextView = itemView.findViewById(com.talnenia.crossselling.R.id.tvCsStudentName)
    val tvPaymentDate: TextView = itemView.findViewById(com.talnenia.crossselling.R.id.tvCsPaymentDate)
    val tvCsAmount: TextView = itemView.findViewById(com.talnenia.crossselling.R.id.tvCsAmount)
  }
}
