package com.projects.fixtrade.custom.player

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.projects.fixtrade.custom.player.interfaces.MediaPlayer

/**
 * MediaPlayer on one ExoPlayer, built by the first getPlayerImpl(context) and dropped by
 * releasePlayer(). play() and setMediaSessionState() do nothing before it is built.
 */
class MediaPlayerImpl : MediaPlayer {
    private var exoPlayer: SimpleExoPlayer? = null

    override fun getPlayerImpl(context: Context): ExoPlayer {
        return exoPlayer ?: SimpleExoPlayer.Builder(context).build().also { exoPlayer = it }
    }

    override fun releasePlayer() {
        exoPlayer?.release()
        exoPlayer = null
    }

    // an inactive session pauses playback, an active one resumes it
    override fun setMediaSessionState(isActive: Boolean) {
        exoPlayer?.playWhenReady = isActive
    }

    override fun play(url: String) {
        val player = exoPlayer ?: return
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        player.playWhenReady = true
    }
}
