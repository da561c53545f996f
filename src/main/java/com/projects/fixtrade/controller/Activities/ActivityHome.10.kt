package com.projects.fixtrade.controller.Activities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.google.android.material.navigation.NavigationView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseUploadDocument
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Home activity; among other things it checks the user's required documents, shows the
// expiry messages for uploaded documents, and the dialog that offers to upload them.
class ActivityHome : AppCompactBase(), NavigationView.OnNavigationItemSelectedListener,
    RVOnItemClickListener {

    private fun getRequiredDocument() {
        // The flag is set before the request is sent, so a failed or unanswered request is never
        // retried. Later calls only show or hide the stored message.
        if (!MyApplication.documentsCalled) {
            MyApplication.documentsCalled = true
            val retrofit = RetrofitClient.getClient()
            if (retrofit != null) {
                val apiService = retrofit.create(RetrofitInterface::class.java)
                val message = apiService?.getRequiredUserDocuments(
                    MyApplication.userLoginInfo!!.WebCode!!,
                    "-1",
                    "-1"
                )
                message?.enqueue(object : Callback<ResponseUploadDocument> {
                    override fun onResponse(
                        call: Call<ResponseUploadDocument>,
                        rawResponse: Response<ResponseUploadDocument>
                    ) {
                        // A null body, list or differenceDays throws at a !! here. In that case no
                        // dialog appears and the stored message stays as it was.
                        try {

                            // Only the first entry with fewer than 60 days left shows a dialog,
                            // because the loop breaks after it. An entry with 59 days counts, one
                            // with 60 does not.
                            if (rawResponse.body()!!.backOfficeIDValidityResult!!.size > 0) {
                                for (i in 0 until rawResponse.body()!!.backOfficeIDValidityResult!!.size) {
                                    if (rawResponse.body()!!.backOfficeIDValidityResult!!.get(i).differenceDays!! < 60) {
                                        val message: String
                                        var message1: String
                                        val showmessage: String = rawResponse.body()!!.backOfficeIDValidityResult!!.get(i).type.toString()

                                        // A negative differenceDays means the document has already
                                        // expired. For example, -3 picks the expired strings and
                                        // 10 picks the about-to-expire strings.
                                        if (rawResponse.body()!!.backOfficeIDValidityResult!!.get(i).differenceDays!! < 0) {
                                            message = resources
                                                .getString(R.string.useruploaddata_has_expired, showmessage)
                                            message1 = resources
                                                .getString(R.string.upLoad_valid_copy_msg, showmessage)
                                        } else {
                                            message = resources.getString(
                                                    R.string.useruploaddata_about_expired, showmessage)
                                            message1 = resources
                                                .getString(R.string.upLoad_valid_copy_msg, showmessage)
                                        }

                                        // This message is kept on MyApplication so later calls can
                                        // show it in tvRequiredDocuments without asking the server
                                        // again.
                                        if (rawResponse.body()!!.backOfficeIDValidityResult!!.get(i).differenceDays!! < 0) {
                                            MyApplication.requiredDocumentMessage = resources
                                                .getString(R.string.id_is_expire, showmessage)
                                        } else {
                                            MyApplication.requiredDocumentMessage = resources
                                                .getString(R.string.id_about_expire, showmessage)
                                        }

                                        // The dialog title is the expiry line and its body is the
                                        // upload prompt.
                                        showRequiredDialog(this@ActivityHome, message, message1)
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {

                        }

                    }

                    override fun onFailure(call: Call<ResponseUploadDocument>, t: Throwable) {
                    }
                })
            }

        } else if (MyApplication.requiredDocumentMessage.length > 0) {
            findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).text = MyApplication.requiredDocumentMessage
            findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.VISIBLE
        } else {
            findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.GONE
        }
    }

    private fun checkRequired() {
        if ("HCM" == "cbq") {
            // Users who are not really logged in never trigger the request and never see the
            // banner.
            if (!MyApplication.isRealLoggedIn()) {
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.GONE
                return
            }

            if (!MyApplication.documentsCalled) {
                getRequiredDocument()
            } else if (MyApplication.requiredDocumentMessage.length > 0) {
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).text = MyApplication.requiredDocumentMessage
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.VISIBLE
            } else {
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.GONE
            }
        } else {
            findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.GONE
        }
    }

    /**
     * Both buttons close the dialog and show the stored message in the banner. Because the dialog
     * is cancelable, dismissing it with back or an outside tap leaves the banner unchanged.
     */
    fun showRequiredDialog(c: Activity, title: String, message: String) {
        val builder = AlertDialog.Builder(c)
        builder.setMessage(message)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(c.getString(R.string.upload_now)) { dialog, id ->
                dialog.cancel()
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).text = MyApplication.requiredDocumentMessage
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.VISIBLE
            }
            .setNegativeButton(c.getString(R.string.later), DialogInterface.OnClickListener { dialog, id -> //  Action for 'NO' Button
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).text = MyApplication.requiredDocumentMessage
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.VISIBLE
                dialog.cancel()
            })

        val alert = builder.create()
        alert.show()
    }

    private fun updateSymbol(responseMarket: ResponseMarket) {}

    fun setStockMarquee() {}

}
