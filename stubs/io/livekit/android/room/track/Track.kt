// Stand-in for the LiveKit Android SDK's tracks (see io/livekit/android/LiveKit.kt).
package io.livekit.android.room.track

open class Track internal constructor()

/** A remote player's audio: heard while enabled and not stopped; stop() is for good. */
class AudioTrack internal constructor() : Track() {
    var enabled = true
    internal var stopped = false

    fun stop() {
        stopped = true
    }
}

class TrackPublication internal constructor(val track: Track?)
