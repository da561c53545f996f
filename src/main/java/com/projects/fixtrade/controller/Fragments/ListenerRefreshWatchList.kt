/*
 * Invoking this object from a coroutine calls the fragment's suspending getWatchList.
 */
package com.projects.fixtrade.controller.Fragments

class ListenerRefreshWatchList(private val fragment : FragmentWatchList) {
    suspend operator fun invoke(){
        fragment.getWatchList()
    }
}
