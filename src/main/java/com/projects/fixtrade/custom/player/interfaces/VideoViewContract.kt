/*
 * Pairs an empty view interface with a presenter that owns a MediaPlayer and forwards playback
 * controls to it.
 */
package com.projects.fixtrade.custom.player.interfaces

interface VideoViewContract {

    interface View{

    }

    interface Presenter{

        val player: MediaPlayer

        fun setMediaSessionState(isActive: Boolean)

        fun play(url:String)

        fun deactivate()

        fun releasePlayer()
    }

}
