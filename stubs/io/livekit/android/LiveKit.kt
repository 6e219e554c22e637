// Stand-in for the LiveKit Android SDK (io.livekit:livekit-android): its WebRTC engine and the LiveKit
// server can't be had here, so the room below only keeps the state the app's calls set and reports
// the events that Server's calls make.
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room

/** Stand-in for the SDK's entry point: makes a room. */
object LiveKit {
    fun create(appContext: Context): Room = Room()
}

/**
 * Stand-in for the LiveKit server's side of the room the app connected to last: the other players
 * join, publish their microphone's audio, speak and leave through these calls, which a run or a
 * test makes. state() tells what the app has set: its microphone and speaker and each remote track.
 */
object Server {
    @Volatile
    internal var room: Room? = null

    @JvmStatic fun join(identity: String) = room().join(identity)

    @JvmStatic fun leave(identity: String) = room().leave(identity)

    @JvmStatic fun publishAudio(identity: String) = room().publishAudio(identity)

    /** identities: the active speakers joined by commas, loudest first; "" when nobody speaks. */
    @JvmStatic fun speak(identities: String) = room().speak(identities.split(',').filter { it.isNotEmpty() })

    @JvmStatic fun state(): String = room?.state() ?: "no room"

    private fun room() = room ?: throw IllegalStateException("no room is connected")
}
