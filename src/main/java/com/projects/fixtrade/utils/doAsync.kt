/*
 * Runs the given lambda once on an AsyncTask background thread, starting as soon as the object is
 * constructed.
 */
package com.projects.fixtrade.utils

import android.os.AsyncTask

class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
    init {
        execute()
    }

    override fun doInBackground(vararg params: Void?): Void? {
        handler()
        return null
    }
}
