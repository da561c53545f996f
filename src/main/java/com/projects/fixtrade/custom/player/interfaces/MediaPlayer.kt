/*
 * Abstracts an ExoPlayer-backed player: creation from a context, URL playback, media session state
 * and release.
 */
package com.projects.fixtrade.custom.player.interfaces

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

interface MediaPlayer {
    fun getPlayerImpl(context: Context): ExoPlayer

    fun releasePlayer()

    fun setMediaSessionState(isActive: Boolean)

    fun play(url: String)
}
