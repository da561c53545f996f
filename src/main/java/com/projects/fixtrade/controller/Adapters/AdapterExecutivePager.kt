/*
 * Supplies ViewPager pages, one per ExecutiveArray, each holding a single-column RecyclerView of
 * that entry's arrayExecutive list shown through AdapterRecyclerExecutive. instantiateItem builds
 * and attaches the page view, and destroyItem removes it; the page view itself is the key object
 * that isViewFromObject compares. The list height depends on whether the entry is empty and on the
 * global executiveLimit flag, and in Arabic mode each page is flipped horizontally. Because
 * getItemPosition returns POSITION_NONE, a data-set change makes the pager rebuild every page.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.ExecutiveArray

class AdapterExecutivePager(
    private val context: Context, private val arrayList: ArrayList<ExecutiveArray>
,private val type: Int) : PagerAdapter(),
    RVOnItemClickListener {
 /**
  * Reassigned on every instantiateItem, so it refers to the adapter of the most recently built
  * page, which need not be the visible one.
  */
 private lateinit  var adapterExecutive: AdapterRecyclerExecutive
    var pagerPosition=0
    var adType=type

    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    override fun getCount(): Int {
        return arrayList.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o as View
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // ViewPager also builds neighbouring pages ahead of time, so this records the last
        // position built rather than the page on screen.
        pagerPosition=position

        val view = layoutInflater.inflate(R.layout.item_pager_executive, container, false)
        if (MyApplication.languageCode=="ar")
            view.rotationY=180f
        val rvExecutives=view.findViewById<RecyclerView>(R.id.rvExecutives)

        try
        {
            // The pager passes itself as the click listener and the page index to each inner
            // adapter. If this throws, the page keeps a list with no adapter.
            adapterExecutive = AdapterRecyclerExecutive(arrayList[position].arrayExecutive,this,position)

            rvExecutives.adapter=adapterExecutive
            rvExecutives.layoutManager=GridLayoutManager(context,1)

        }
        catch (e: Exception)
        {

        }



        // An empty list shrinks to its content. Otherwise the list gets a fixed height of 150dp
        // under executiveLimit or 370dp without it, converted to pixels. For example, 150dp on a
        // density-2.0 screen becomes 300px, and toInt drops any fraction.
        if (arrayList[position].arrayExecutive.size==0)
        {
            val params1 = rvExecutives.layoutParams
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT
            rvExecutives.layoutParams = params1
        }
        else if(MyApplication.executiveLimit)
        {
            val pixel = 150f
            val dp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, pixel, context.resources.displayMetrics
            )
            val params1 = rvExecutives.layoutParams
            params1.height = dp.toInt()
            rvExecutives.layoutParams = params1
        }
        else
        {
            val pixel = 370f
            val dp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, pixel, context.resources.displayMetrics
            )
            val params1 = rvExecutives.layoutParams
            params1.height = dp.toInt()
            rvExecutives.layoutParams = params1
        }

        // The view must be added to the container and returned as the key, because destroyItem and
        // isViewFromObject both rely on that same object.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun onItemClicked(view: View, position: Int) {

    }


}
