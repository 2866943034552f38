package unnamed

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

/** The video screen's player events: playback reached its end, or the player failed. */
class PlayerListener(
    private val onEnded: () -> Unit,
    private val onError: () -> Unit
) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_ENDED) onEnded()
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        onError()
    }
}
