/*
 * Lets the user change a PIN that is kept in MyApplication.cashedPin as an MD5 hash. Save runs
 * checks in a fixed order: empty fields, then new PIN against confirmation, then the old PIN's
 * hash against the cached hash, then minimum length. The first check that fails shows a dialog and
 * stops. When all checks pass, changePin stores the hash of the trimmed new PIN and shows a
 * confirmation dialog whose OK button logs out through ActivityHome.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.utils.AppHelper

class FragmentChangePin : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_change_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        /**
         * set application security
         */
        if ("HCM" == "cbq") {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: Exception) {
        }
        // The fields are read when the button is clicked, so the checks always see the text as it
        // is at that moment.
        requireView().findViewById<Button>(R.id.btSaveChange).setOnClickListener {
            val oldPin = requireView().findViewById<EditText>(R.id.etOldPassword).text.toString()
            val newPin = requireView().findViewById<EditText>(R.id.etNewPassword).text.toString()
            val confirmPin =
                requireView().findViewById<EditText>(R.id.etConfirmPassword).text.toString()

            // Emptiness is tested on the raw text, so a field holding only spaces counts as
            // filled.
            if (oldPin.isEmpty() || newPin.isEmpty() || confirmPin.isEmpty()) {
                AppHelper.createDialog(
                    requireActivity(),
                    getString(R.string.check_empty_fields)
                )
            } else if (newPin.trim() != confirmPin) {
                // Only the new PIN is trimmed before the comparison. New "1234 " with confirmation
                // "1234" passes, while new "1234" with confirmation "1234 " fails.
                AppHelper.createDialog(
                    requireActivity(),
                    getString(R.string.mismatchpin)
                )
            } else if (AppHelper.md5(oldPin.trim()) != MyApplication.cashedPin) {
                // The old PIN is trimmed before hashing, so spaces around it still match the
                // cached hash.
                AppHelper.createDialog(
                    requireActivity(),
                    getString(R.string.invalidoldPin)
                )
            } else if (newPin.length < 4)
                // The length is taken before trimming, so "123 " counts as four characters and
                // passes this check.
                AppHelper.createDialog(
                    requireActivity(),
                    getString(R.string.pleaseEnterpin)
                )
            else {
               changePin()
            }
        }

    }

    private fun changePin() {
            // The new PIN is trimmed before hashing, matching the trim applied to the old PIN
            // above, so the next change will accept the same PIN.
            MyApplication.cashedPin = AppHelper.md5(
                requireView().findViewById<EditText>(R.id.etNewPassword).text.toString().trim()
            )
            createDialog(requireActivity(), "Your PIN is Successfully changed.")
    }

    // Confirmation dialog; dismissing it logs the user out
    private fun createDialog(c: Activity, message: String) {
        // The dialog cannot be cancelled by back press or an outside tap, so OK is the only way
        // out, and OK also logs out.
        val builder = AlertDialog.Builder(c)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                c.getString(R.string.dialog_ok)
            ) { dialog, id -> dialog.cancel()
                // Logout runs only when the host is ActivityHome; under another host the dialog
                // simply closes.
                try {
                    (requireActivity() as ActivityHome).logout()
                } catch (e: Exception) {
                }
            }
        val alert = builder.create()
        alert.show()
    }

}
