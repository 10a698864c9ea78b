/*
 * Plays a sound resource once through a self-releasing MediaPlayer.
 */
package it.quanolio.shopping.factory.strategies

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays this sound resource.
 */
fun SoundResource.play(context: Context) {
    val mediaPlayer = MediaPlayer.create(context, value)
    // MediaPlayer.create returns null on failure; then nothing plays.
    if (mediaPlayer != null) {
        mediaPlayer.setOnCompletionListener { it.release() }
        mediaPlayer.start()
    }
}
