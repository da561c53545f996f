/*
 * Applies the validity spinner's choice to FragmentTrade by storing the item's id and name, then
 * toggling the price, visible-quantity and validity-date widgets. Id 1 sets the price to "-" and
 * disables it, and forces visible quantity to 0, showing a warning dialog if it held another
 * value. It also disables the date spinner, hides the GTD text and moves the date spinner to
 * position 0. Other ids re-enable those fields. The price is cleared for new orders, or refilled
 * from MyApplication.selectedOrder when editing.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.utils.AppHelper
import kotlin.jvm.internal.Ref

class ValiditySpinnerListener(
    private val adapter: Ref.ObjectRef<AdapterGeneralSpinner>,
    private val trade: FragmentTrade
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        l: Long
    ) {
        // Any exception in these steps, such as a null adapter or item, or requireView before the
        // fragment has a view, is caught and ignored. UI changes already made stay in place.
        try {
            val item: ItemSpinner = adapter.element!!.getItem(position)!!
            trade.selectedValidity = "${item.id}"
            trade.selectedValidityName = "${item.name}"
            if (item.id == 1) {
                trade.requireView().findViewById<EditText>(R.id.etPrice).setText("-")
                trade.requireView().findViewById<EditText>(R.id.etPrice).setEnabled(false)
                // The dialog appears only when the field held something other than blank or "0".
                // For example, "500" becomes "0" with a dialog, while "0" or blank passes
                // silently.
                if (!(trade.requireView().findViewById<EditText>(R.id.etVisibleQty).text.toString() == "0" || trade.requireView().findViewById<EditText>(R.id.etVisibleQty).text.isEmpty())) {
                    trade.requireView().findViewById<EditText>(R.id.etVisibleQty).setText("0")
                    AppHelper.createDialog(
                        trade.requireActivity() as Activity,
                        trade.getString(R.string.visible_mkt_validation)
                    )
                }
                trade.requireView().findViewById<EditText>(R.id.etVisibleQty).setEnabled(false)
                // Both branches of this edit-order check run the same three steps, so for id 1
                // edit mode changes nothing.
                if (!MyApplication.isEditOrder) {
                    trade.requireView().findViewById<Spinner>(R.id.spValidityDate).setEnabled(false)
                    trade.requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).visibility =
                        View.GONE
                    trade.requireView().findViewById<Spinner>(R.id.spValidityDate).setSelection(0)
                } else {
                    trade.requireView().findViewById<Spinner>(R.id.spValidityDate).setEnabled(false)
                    trade.requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).visibility =
                        View.GONE
                    trade.requireView().findViewById<Spinner>(R.id.spValidityDate).setSelection(0)
                }
            } else {
                // Visible quantity is re-enabled for every id other than 1, whether or not an
                // order is being edited.
                trade.requireView().findViewById<EditText>(R.id.etVisibleQty).setEnabled(true)
                if (!MyApplication.isEditOrder) {
                    trade.requireView().findViewById<EditText>(R.id.etPrice).setText("")
                    trade.requireView().findViewById<EditText>(R.id.etPrice).setEnabled(true)
                    trade.requireView().findViewById<Spinner>(R.id.spValidityDate).setEnabled(true)
                } else {
                    // In edit mode the price field is refilled from the order being edited instead
                    // of being cleared.
                    trade.requireView().findViewById<Spinner>(R.id.spValidityDate).setEnabled(true)
                    trade.requireView().findViewById<EditText>(R.id.etPrice)
                        .setText(MyApplication.selectedOrder.price)
                    trade.requireView().findViewById<EditText>(R.id.etPrice).setEnabled(true)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}


}
