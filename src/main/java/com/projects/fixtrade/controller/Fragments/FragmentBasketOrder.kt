/*
 * Shows a one-column list of basket orders inside ActivityHome. When the view is created it asks
 * the activity to show its back control. About 50 ms later it fills a string list and binds it to
 * the RecyclerView through AdapterBasketOrder, which gets this fragment as its item-click
 * listener. On each resume it registers itself with the activity as a listener and sets canClick
 * back to true. Item clicks and market changes arrive here but do nothing.
 */
package com.projects.fixtrade.controller.Fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterBasketOrder
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener

class FragmentBasketOrder : Fragment(), RVOnItemClickListener, VPMarketChangeListener {


    private lateinit var adapterBasketOrder: AdapterBasketOrder
    private var canClick = true

    private val arrayBasketOrders = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

            return inflater.inflate(R.layout.fragment_order_basket, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // The post runs about 50 ms later. The identity check skips filling the list if this view
        // has since been destroyed or replaced, because requireView and findViewById would then
        // fail or act on a stale layout.
        Handler().postDelayed({
            if (this.view === view) setbasketOrders()
        }, 50)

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
        // The cast succeeds only when the host is ActivityHome. Any exception from the cast or the
        // call is caught and ignored, so the fragment still opens under another host.
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        canClick = true
        // Because registration repeats on every resume, the activity's listener points at this
        // fragment whenever it returns to the foreground.
        try {
            (requireActivity() as ActivityHome).setListener(this);
        } catch (e: Exception) {
        }
        super.onResume()
    }

    private fun setbasketOrders() {
        // Clearing first means a repeated call still yields exactly ten entries instead of adding
        // ten more.
        arrayBasketOrders.clear()
        arrayBasketOrders.add("test")
        arrayBasketOrders.add("test")
        arrayBasketOrders.add("test")
        arrayBasketOrders.add("test")
        arrayBasketOrders.add("test")
        arrayBasketOrders.add("test")
        arrayBasketOrders.add("test")
        arrayBasketOrders.add("test")
        arrayBasketOrders.add("test")
        arrayBasketOrders.add("test")
        // Each call builds a fresh adapter and replaces any adapter the RecyclerView already had.
        adapterBasketOrder = AdapterBasketOrder(arrayBasketOrders, this, 1)
        this.requireView().findViewById<RecyclerView>(R.id.rvOrderBasket).adapter =
            adapterBasketOrder
        // With a single column, GridLayoutManager lays the items out as a plain vertical list.
        val numberOfColumn = 1
        val mLayoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(requireActivity(), numberOfColumn)

        requireView().findViewById<RecyclerView>(R.id.rvOrderBasket).layoutManager = mLayoutManager
    }

    override fun onItemClicked(view: View, position: Int) {
    }

    override fun onMarketChange(exchangeId: String?) {
    }
}
