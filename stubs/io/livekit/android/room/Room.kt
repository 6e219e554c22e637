// Stand-in for the LiveKit Android SDK's room and participants (see io/livekit/android/LiveKit.kt).
package io.livekit.android.room

import io.livekit.android.Server
import io.livekit.android.events.RoomEvent
import io.livekit.android.events.RoomEvents
import io.livekit.android.room.track.AudioTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import org.json.JSONObject
import java.net.URI
import java.util.Base64

class Room internal constructor() {
    val events = RoomEvents()
    val localParticipant = LocalParticipant()
    private val remotes = LinkedHashMap<String, RemoteParticipant>()
    val remoteParticipants: Map<String, RemoteParticipant> get() = remotes
    private var speakerMuted = false
    private var sids = 0

    /**
     * Connects to the server at url (ws or wss) with an access token, a JWT whose subject is the
     * local identity. A failure is reported as FailedToConnect and thrown.
     */
    fun connect(url: String, token: String) {
        // Unlike the SDK's suspending connect, which opens a connection to the server, this only
        // checks the address and reads the subject from the token's payload, with no signature
        // check.
        try {
            val uri = URI(url)
            require((uri.scheme == "ws" || uri.scheme == "wss") && uri.host != null) { "not a LiveKit server address: $url" }
            val claims = JSONObject(String(Base64.getUrlDecoder().decode(token.split('.')[1])))
            localParticipant.identity = Participant.Identity(claims.getString("sub"))
        } catch (e: Exception) {
            send(RoomEvent.FailedToConnect(e))
            throw e
        }
        Server.room = this
        send(RoomEvent.Connected)
    }

    fun disconnect() {
        if (Server.room === this) Server.room = null
        remotes.clear()
        send(RoomEvent.Disconnected("CLIENT_INITIATED"))
        events.channel.close()
    }

    fun setSpeakerMute(muted: Boolean) {
        // Only kept for Server.state(); no audio plays here, so nothing is actually muted.
        speakerMuted = muted
    }

    internal fun join(identity: String) {
        val participant = RemoteParticipant(identity, "PA_" + ++sids)
        remotes[identity] = participant
        send(RoomEvent.ParticipantConnected(participant))
    }

    internal fun leave(identity: String) = send(RoomEvent.ParticipantDisconnected(remote(identity)).also { remotes.remove(identity) })

    /** The app subscribes to every track, as it would by default. */
    internal fun publishAudio(identity: String) {
        val participant = remote(identity)
        val publication = TrackPublication(AudioTrack())
        participant.publications.add(publication to publication.track)
        send(RoomEvent.TrackSubscribed(participant, publication))
    }

    internal fun speak(identities: List<String>) {
        val all = listOf(localParticipant) + remotes.values
        send(RoomEvent.ActiveSpeakersChanged(identities.map { id -> all.first { it.identity?.value == id } }))
    }

    internal fun state(): String {
        val local = "${localParticipant.identity?.value}: microphone ${if (localParticipant.microphoneOn) "on" else "off"}, " +
            "speaker ${if (speakerMuted) "muted" else "on"}"
        return (listOf(local) + remotes.values.map { p ->
            "${p.identity?.value}: " + p.publications.joinToString(", ") { (publication, _) ->
                val track = publication.track as AudioTrack
                "audio " + if (track.stopped) "stopped" else if (track.enabled) "on" else "off"
            }.ifEmpty { "no audio" }
        }).joinToString("; ")
    }

    private fun remote(identity: String) = remotes[identity] ?: throw IllegalArgumentException("$identity is not in the room")

    private fun send(event: RoomEvent) {
        events.channel.trySend(event)
    }
}

open class Participant internal constructor(identity: String?) {
    class Identity(val value: String)

    var identity: Identity? = identity?.let { Identity(it) }
        internal set
}

class LocalParticipant internal constructor() : Participant(null) {
    internal var microphoneOn = false

    /**
     * Only sets a flag that Server.state() reports, whereas the SDK's call suspends and publishes
     * a microphone track.
     */
    fun setMicrophoneEnabled(enabled: Boolean) {
        microphoneOn = enabled
    }
}

class RemoteParticipant internal constructor(identity: String, val sid: String) : Participant(identity) {
    internal val publications = mutableListOf<Pair<TrackPublication, Track?>>()
    val audioTrackPublications: List<Pair<TrackPublication, Track?>> get() = publications
}
