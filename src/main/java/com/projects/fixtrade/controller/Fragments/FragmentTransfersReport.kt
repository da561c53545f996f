/*
 * Shows a summary of one transfer order by copying values held in static fields on MyApplication
 * into the inflated layout's text views. Once the view exists, getInfo fills every field, hides
 * the rows that do not apply to the order type, and adjusts text gravity for Arabic. The fragment
 * only reads this shared state, so those MyApplication fields must be set before it is displayed.
 */
package com.projects.fixtrade.controller.Fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.MyApplication

import kotlinx.android.synthetic.main.fragment_transfers_report.*

class FragmentTransfersReport : Fragment() {

    lateinit var tvo: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the container up to the fragment manager.
        return inflater.inflate(R.layout.fragment_transfers_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getInfo runs here rather than in onCreate because the synthetic view references only
        // resolve once onCreateView has returned the inflated layout.
        init()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun init() {
        getInfo()
    }

    fun getInfo() {
        tvValueOrderNum.text = MyApplication.tranRepOrderNum
        tvValuefrom.text = MyApplication.tranRepFrom
        // A stored "-1" means no destination, so it is shown as "-".
        tvValueTo.text = if (MyApplication.tranRepTo == "-1") "-" else MyApplication.tranRepTo
        tvValueOrderType.text = MyApplication.tranRepOrderType
        tvValueStatus.text = MyApplication.tranRepStatus
        tvValueDate.text = MyApplication.tranRepDate
        tvValueTime.text = MyApplication.tranRepTime
        tvValueBankName.text = MyApplication.bankName
        tvValueAmount.text = MyApplication.amountNo
        // Each order type is matched by its English or Arabic label. Internal transfers hide the
        // bank row, wire transfers hide the To row, and cheque requests hide both. Any other type
        // keeps every row visible.
        if (tvValueOrderType.getText() == "Internal Transfer" || tvValueOrderType.getText() == "طلب تحويل داخلي") {
            layoutBankName.visibility = View.GONE
        } else if (tvValueOrderType.getText() == "Wire Transfer" || tvValueOrderType.getText() == "طلب تحويل") {
            ToGone.visibility = View.GONE
        } else if (tvValueOrderType.getText() == "Cheque Request" || tvValueOrderType.getText() == "طلب تحويل بشيك") {
            layoutBankName.visibility = View.GONE
            ToGone.visibility = View.GONE
        }
        // Under Arabic, the value fields align to START, except the order type and status.
        if (MyApplication.languageCode == "ar") {
            tvValueOrderNum.gravity = Gravity.START
            tvValuefrom.gravity = Gravity.START
            tvValueTo.gravity = Gravity.START
            tvValueDate.gravity = Gravity.START
            tvValueTime.gravity = Gravity.START
            tvValueBankName.gravity = Gravity.START
            tvValueAmount.gravity = Gravity.START
        }
    }

    companion object {

    }
}
