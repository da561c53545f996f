/*
 * Shows the company's contact details, fetched from the server. Each onStart sends an asynchronous
 * Retrofit request. A successful reply fills the company name, address, email and phone. The name
 * comes from compName when the language code is "ar" and from compNameE otherwise. A failed or
 * unsuccessful reply leaves the texts the layout already had.
 */
package com.projects.fixtrade.controller.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.response.ContactInfo
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentContactUs : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_contact_us, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        // Because this runs on every start, coming back to the fragment fetches the details again.
        getContactInfo()
        super.onStart()
    }

    private fun getContactInfo() {
        val retrofit = RetrofitClient.client
        // If the client, the interface or the call is null, no request is sent and the screen
        // stays as inflated.
        if (retrofit != null) {
            val retrofitInterface = retrofit.create(
                RetrofitInterface::class.java
            )
            if (retrofitInterface != null) {
                val responseModelCall = retrofitInterface.getContactInfo()
                responseModelCall?.enqueue(object : Callback<ContactInfo?> {
                    override fun onResponse(
                        call: Call<ContactInfo?>,
                        response: Response<ContactInfo?>
                    ) {
                        // The view may already be gone when the response arrives
                        if (this@FragmentContactUs.view == null) return
                        if (response.isSuccessful) {
                            if (MyApplication.languageCode=="ar") {
                                // The !! throws if a successful reply has no body.
                                requireView().findViewById<TextView>(R.id.tv_compName).text = response.body()!!.compName.toString()
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_compName).text = response.body()!!.compNameE.toString()
                            }
                            // A null field prints as the text "null", because toString on a
                            // nullable value returns that string.
                            requireView().findViewById<CustomTextViewBold>(R.id.tv_Address).text = response.body()!!.address.toString()
                            requireView().findViewById<CustomTextViewBold>(R.id.tv_email).text = response.body()!!.email.toString()
                            requireView().findViewById<CustomTextViewBold>(R.id.tv_phone).text = response.body()!!.phone.toString()
                        }


                    }

                    // Failures are ignored, so the fields keep their layout defaults.
                    override fun onFailure(call: Call<ContactInfo?>, t: Throwable) {
                    }
                })
            }
        }
    }
}
