/*
 * Passes playback requests from the presenter contract straight to one MediaPlayerImpl, which is
 * created with the presenter and kept for its whole life.
 */
package com.projects.fixtrade.custom.player

import com.projects.fixtrade.custom.player.interfaces.VideoViewContract
import java.lang.ref.WeakReference

class VideoViewPresenter(
    videoViewView: VideoViewContract.View,
) : VideoViewContract.Presenter {

    /**
     * Held weakly, so the presenter does not keep the view from being garbage collected.
     */
    private val view: WeakReference<VideoViewContract.View> = WeakReference(videoViewView)

    private val mediaPlayer = MediaPlayerImpl()

    override fun deactivate() {
    }

    /**
     * Returns that same instance on every read.
     */
    override val player: MediaPlayerImpl get() {
        return mediaPlayer
    }

    override fun play(url: String) {
        mediaPlayer.play(url)
    }

    override fun releasePlayer() {
        mediaPlayer.releasePlayer()
    }

    override fun setMediaSessionState(isActive: Boolean) {
        mediaPlayer.setMediaSessionState(isActive)
    }
}
