/*
 * Lists support chats in a RecyclerView. The list is filled with seven fixed ChatSupport entries,
 * and tapping any row opens ActivityInsideChatSupport. onCreate sets the layout, hides the status
 * bar, wires the back button in init and then builds the list in setChats. Both steps run after
 * setContentView, because they look up views.
 */
package com.projects.fixtrade.controller.Activities

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterChatSupport
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.ActivityBase
import com.projects.fixtrade.model.ChatSupport

import java.util.ArrayList

class ActivityChatSupport: ActivityBase(), RVOnItemClickListener {


    /**
     * Position is ignored, so every row opens the same screen through a PendingIntent sent right
     * away.
     */
    override fun onItemClicked(view: View, position: Int) {
        var intent: Intent = Intent(this, ActivityInsideChatSupport::class.java)
        var pendingIntent: PendingIntent
        // API 31 and up requires an explicit mutability flag. Older versions use
        // FLAG_CANCEL_CURRENT, which replaces any earlier PendingIntent made with request code 1.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent =
                PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        }else{
            pendingIntent =
                PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        }
        try {
            // send throws CanceledException if the PendingIntent was cancelled. The error is only
            // logged, and nothing opens.
            pendingIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    /**
     * The adapter is given this list, so the list fills its rows.
     */
    var arrayChats: ArrayList<ChatSupport?> = ArrayList()
    private lateinit var adapterChatSupport: AdapterChatSupport

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if ("HCM" == "cbq") {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        setContentView(R.layout.activity_chat_support)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        init()
        setChats()
    }

    private fun init() {


        findViewById<Button>(R.id.btBack).setOnClickListener {
            super.onBackPressed()
        }
    }

    private fun setChats() {
        // Clearing first keeps a repeated call from doubling the entries.
        arrayChats.clear()
        arrayChats.add(ChatSupport(1,"Name Last 1"))
        arrayChats.add(ChatSupport(2,"Name Last 2"))
        arrayChats.add(ChatSupport(3,"Name Last 3"))
        arrayChats.add(ChatSupport(4,"Name Last 4"))
        arrayChats.add(ChatSupport(5,"Name Last 5"))
        arrayChats.add(ChatSupport(6,"Name Last 6"))
        arrayChats.add(ChatSupport(7,"Name Last 7"))
        // Built after the list is filled, with this activity as the row click listener.
        adapterChatSupport = AdapterChatSupport(arrayChats, this, 1)
        var rvChats = findViewById<RecyclerView>(R.id.rvChats).also { it.adapter = adapterChatSupport }
        // Vertical and not reversed, so the first entry is at the top.
        var linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvChats).layoutManager = linearLayoutManager
    }
}
