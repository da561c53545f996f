/*
 * Shows a collapsible panel of symbol data whose arrow toggles an expanded section. init may
 * secure the window and asks the host to show its back button. Symbol setup and the toggle
 * listener are deferred by 50 ms after the view is created. On each resume the fragment registers
 * itself with the host as its market-change listener.
 */
package com.projects.fixtrade.controller.Fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterSymbolTs
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener

import kotlinx.android.synthetic.main.fragment_symbol_ts.*

private const val WEB_CODE = "HCM"
/**
 * FLAG_SECURE is set in init only when WEB_CODE equals this value.
 */
private const val CBQ = "cbq"

class FragmentSymbolTs : Fragment(), RVOnItemClickListener, VPMarketChangeListener {


   private var canClick:Boolean=true
    private var adapterSymbolTs: AdapterSymbolTs? = null
    private var arraySymbols = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        val v =   inflater.inflate(R.layout.fragment_symbol_ts, container, false)
        return v

    }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // The no-argument Handler posts to the current thread's looper, which is the main thread
        // here. The 50 ms delay lets the first layout finish before the symbols are set.
        Handler().postDelayed({
            // The view may be destroyed within the delay; in that case the synthetic view lookups
            // would fail, so the deferred work is skipped.
            if (this@FragmentSymbolTs.view == null) return@postDelayed
            setSymbols()
            listeners()
        }, 50)
    }

    private fun listeners() {
        // The arrow points up (0°) while the section is expanded and is turned 180° once it is
        // collapsed.
        linearArrow.setOnClickListener {
            if (lineaeExpandedData.visibility == View.VISIBLE){
                lineaeExpandedData.visibility = View.GONE
                ivArrow.rotation = 180.toFloat()
            }
            else{
                lineaeExpandedData.visibility = View.VISIBLE
                ivArrow.rotation = 0.toFloat()
            }
        }
    }

    private fun init() {

        if (WEB_CODE==CBQ)
            requireActivity().window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE)
        try {
            (requireActivity() as ActivityHome).showback()
        }catch (e:Exception){}
    }

    /**
     * Unlike FragmentOverview, resume only re-registers the host listener and does not rerun init.
     */
    override fun onResume() {
        try {
            (requireActivity() as ActivityHome).setListener(this)
        }catch (e:Exception){}
        canClick = true

        super.onResume()
    }

    private fun setSymbols() {
    }

    override fun onItemClicked(view: View, position: Int) {
    }

    override fun onMarketChange(exchangeId: String?) {

    }

}
