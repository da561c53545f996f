/*
 * Shows one support conversation. setChats seeds four fixed messages into a RecyclerView, and the
 * send button appends the typed text with the current time, refreshes the list and clears the
 * field. onCreate calls init before setChats. The send handler uses adapterChatMessages, which
 * setChats sets, and this works because a tap can only come after onCreate has finished.
 */
package com.projects.fixtrade.controller.Activities

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterChatMessages
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.ActivityBase
import com.projects.fixtrade.model.ChatMessages

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class ActivityInsideChatSupport: ActivityBase(), RVOnItemClickListener {

    /**
     * Left empty, so taps on messages do nothing.
     */
    override fun onItemClicked(view: View, position: Int) {
    }

    /**
     * Shared with the adapter, so appending here and then notifying the adapter shows new
     * messages.
     */
    var arrayChats: ArrayList<ChatMessages?> = ArrayList()
    private lateinit var adapterChatMessages: AdapterChatMessages

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if ("HCM" == "cbq") {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        setContentView(R.layout.activity_inside_chat)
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
        findViewById<Button>(R.id.btSend).setOnClickListener {

            // Empty input is ignored. Text made only of spaces still passes and is sent.
            if (findViewById<EditText>(R.id.etChat).text.toString().isNotEmpty()) {
                // The pattern gives year/month/day and 24-hour hour:minute. Locale.UK keeps the
                // digits and format the same on every device locale.
                val currentDate = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.UK).format(Date())
                arrayChats.add(ChatMessages(-1,1, 0, findViewById<EditText>(R.id.etChat).text.toString(),currentDate))
                // Rebinds every row, not only the new message.
                adapterChatMessages.notifyDataSetChanged()
                // Cleared only after the text was read into the new message.
                findViewById<EditText>(R.id.etChat).setText("")
            }
        }
    }

    private fun setChats() {
        // Clearing first keeps a repeated call from doubling the seeded messages.
        arrayChats.clear()
        arrayChats.add(ChatMessages(1,0, 1, "hello hello","12/12/2012"))
        arrayChats.add(ChatMessages(1,1, 0, "hi","12/12/2012"))
        arrayChats.add(ChatMessages(1,0, 1, "how are you","12/12/2012"))
        arrayChats.add(ChatMessages(1,1, 0, "I'm fine","12/12/2012"))
        // Created after seeding, so the first layout already shows all four messages.
        adapterChatMessages = AdapterChatMessages(arrayChats, this, 1)
        var rvChats = findViewById<RecyclerView>(R.id.rvChats).also { it.adapter = adapterChatMessages }
        var linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvChats).layoutManager = linearLayoutManager
    }
}
