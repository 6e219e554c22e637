// Stand-in for the LiveKit Android SDK's room events (see io/livekit/android/LiveKit.kt).
package io.livekit.android.events

import io.livekit.android.room.Participant
import io.livekit.android.room.RemoteParticipant
import io.livekit.android.room.track.TrackPublication
import kotlinx.coroutines.channels.Channel

sealed class RoomEvent {
    object Connected : RoomEvent()
    class Disconnected(val reason: String) : RoomEvent()
    class FailedToConnect(val error: Throwable) : RoomEvent()
    object Reconnecting : RoomEvent()
    object Reconnected : RoomEvent()
    class TrackSubscribed(val participant: RemoteParticipant, val publication: TrackPublication) : RoomEvent()
    class ActiveSpeakersChanged(val speakers: List<Participant>) : RoomEvent()
    class ParticipantConnected(val participant: RemoteParticipant) : RoomEvent()
    class ParticipantDisconnected(val participant: RemoteParticipant) : RoomEvent()
}

/** A room's events, kept in order until its collector takes them; they end when the room disconnects. */
class RoomEvents internal constructor() {
    internal val channel = Channel<RoomEvent>(Channel.UNLIMITED)
}

suspend fun RoomEvents.collect(action: suspend (RoomEvent) -> Unit) {
    for (event in channel) action(event)
}
