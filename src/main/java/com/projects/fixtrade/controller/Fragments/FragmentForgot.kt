/*
 * Shows either the forgot-password or the forgot-username screen inside ActivityLogin, depending
 * on MyApplication.isForgetPassword. Submit and Cancel both simulate a click on Back, and Back
 * calls the activity's backClicked. All three buttons therefore end up at the same call. The list
 * item-click callback does nothing.
 */
package com.projects.fixtrade.controller.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold

class FragmentForgot : Fragment(),RVOnItemClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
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

        // Any exception from the ActivityLogin cast or from backClicked is caught and ignored, so
        // under another host Back has no effect.
        requireView().findViewById<Button>(R.id.btBack).setOnClickListener {
            try {
                (requireActivity() as ActivityLogin).backClicked()
            } catch (e: Exception) {
            }
        }
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            // performClick sends Submit through Back's listener, so changing the Back behaviour
            // changes Submit and Cancel as well.
            requireView().findViewById<Button>(R.id.btBack).performClick()
        }
        requireView().findViewById<Button>(R.id.btCancel).setOnClickListener {
            requireView().findViewById<Button>(R.id.btBack).performClick()
        }

        // The flag is read only once, at setup. Changing it later does not update this screen
        // until the view is created again.
        if (MyApplication.isForgetPassword){
            requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text = getString(R.string.forget_password)
            requireView().findViewById<ImageView>(R.id.ivForget).setImageResource(R.drawable.ic_lock_icon)
        }else{
            requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text = getString(R.string.forget_username)
            requireView().findViewById<ImageView>(R.id.ivForget).setImageResource(R.drawable.ic_user_forget)
        }
    }

    override fun onItemClicked(view: View, position: Int) {
    }

}
