/*
 * Shows one pager page per user account, with the client's name and the account description.
 * Tapping a page reports its position to the VPOnItemClickListener. The name comes from
 * clientNameE under English and from clientNameA under any other language code. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged rebuilds all pages from the
 * current list.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.viewpager.widget.PagerAdapter

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseUserAccounts

class AdapterPagerUserAccounts(
    private val context: Context,
    private val arrayList: ArrayList<ResponseUserAccounts>,
    private val type: Int,
    private val itemClickListener : VPOnItemClickListener
) : PagerAdapter() {
    private val layoutInflater: LayoutInflater
    var adType = type

    override fun getCount(): Int {
        return arrayList.size
    }

    override fun isViewFromObject(@NonNull view: View, @NonNull `object`: Any): Boolean {
        return view === `object`
    }

    @NonNull
    override fun instantiateItem(@NonNull container: ViewGroup, position: Int): Any {
        // The account is read before inflating, so an out-of-range position throws before any view
        // is created.
        val responseUserAccounts = arrayList[position]
        val view = layoutInflater.inflate(R.layout.item_pager_user, container, false)
        // For Arabic the page is mirrored horizontally by a 180-degree Y rotation.
        if (MyApplication.languageCode.equals("ar")) {
            view.rotationY = 180f
        }
        val tvUserName = view.findViewById<TextView>(R.id.tvUserName)
        val tvAccountInfo = view.findViewById<TextView>(R.id.tvAccountInfo)

        // The position is captured when the page is built. Pages are rebuilt on every data change,
        // so it stays in line with arrayList.
        view.setOnClickListener {
            itemClickListener.onPagerItemClick(view, position)
        }

        // A failure while reading or assigning either field is swallowed, leaving that TextView
        // with its layout text while the rest of the page still shows.
        try {
            if (MyApplication.languageCode.equals("en")) tvUserName.text =
                responseUserAccounts.clientNameE else tvUserName.text =
                responseUserAccounts.clientNameA
        } catch (ignored: Exception) {
        }

        try {
            tvAccountInfo.text = responseUserAccounts.accountDesc
        } catch (ignored: Exception) {
        }

        // The pager requires the adapter to attach the page itself; the returned view doubles as
        // the page key.
        container.addView(view)
        return view
    }

    override fun destroyItem(@NonNull container: ViewGroup, position: Int, @NonNull `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    init {
        this.layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
