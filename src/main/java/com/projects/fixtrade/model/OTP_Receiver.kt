/*
 * Receives SMS broadcasts, extracts a code from each message body and writes it into the EditText
 * set through setEditText.
 */
package com.projects.fixtrade.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.widget.EditText

class OTP_Receiver : BroadcastReceiver() {

    /**
     * Kept in the companion, so every receiver instance writes to the same field.
     */
    fun setEditText(editText: EditText?) {
        OTP_Receiver.editText = editText
    }

    override fun onReceive(context: Context, intent: Intent) {

        val smsMessages = Telephony.Sms.Intents.getMessagesFromIntent(intent)
        for (sms in smsMessages) {
            // A body without ':' or ',', or an unset EditText, throws, and the catch skips that
            // message.
            try {
                val smsBody = sms.messageBody

                // The code sits after the first ':' between the first space and the first ','
                val otpCode = smsBody.split(":")[1]
                val startPointer = otpCode.indexOf(" ")
                val endPointer = otpCode.indexOf(",")
                // For " 1234, valid" the space is at 0 and the comma at 5, so substring(1, 5)
                // gives "1234".
                val exetractedOTP = otpCode.substring(startPointer + 1, endPointer)
                editText!!.setText(exetractedOTP)
            }
            catch (e: Exception) {
            }
        }
    }

    companion object {

        private var editText: EditText? = null
    }
}
