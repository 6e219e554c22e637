/*
 * Wraps a LiveKit Room for voice chat: connect creates a room, starts collecting its events and
 * joins with a token, and handleRoomEvent turns each event into state flags and callbacks on ctr.
 * Three volatile flags, changed under disconnectLock, decide whether connect or disconnect may
 * proceed and whether the microphone and mute calls run. Most work runs in coroutines launched on
 * Dispatchers.Main, each in a new CoroutineScope, so public methods return before the room
 * actually changes. The muted-identity set outlives individual tracks, so a participant muted
 * before their audio arrives is silenced when it is subscribed.
 */
package dev.norvanex.app

import android.content.Context
import android.util.Log
import io.livekit.android.LiveKit
import io.livekit.android.events.RoomEvent
import io.livekit.android.events.collect
import io.livekit.android.room.Room
import io.livekit.android.room.track.AudioTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LiveKitClient(private val context: Context) {
    /**
     * Receives join, leave and active-speaker callbacks; while it is null those callbacks are
     * skipped.
     */
    var ctr: LiveKitController? = null
    private var room: Room? = null
    val TAG: String = "LiveKitClient"
    
    // Connection state tracking
    @Volatile
    private var isDisconnecting = false
    /**
     * Starts true so the first connect is accepted; connect sets it false before any room exists,
     * so a second connect is refused while the first is still pending.
     */
    @Volatile
    private var isDisconnected = true
    private val disconnectLock = Object()
    @Volatile
    private var _isReady = false
    
    // Connection job management
    private var connectionJob: Job? = null
    
    // Connected user's identity
    var localIdentity: String = ""
    /**
     * Identities the user asked to mute; muteParticipant and unmuteParticipant update it, and the
     * TrackSubscribed handler reads it.
     */
    private val mutedParticipants = mutableSetOf<String>()

    // Connection management methods
    fun connect(token: String) {
        // Check and claim happen in one locked block, so two racing connect calls cannot both
        // pass.
        synchronized(disconnectLock) {
            if (isDisconnecting) {
                Log.w(TAG, "Cannot connect while disconnecting")
                return
            }
            if (!isDisconnected) {
                Log.w(TAG, "Already connected or connecting")
                return
            }
            isDisconnected = false
        }
        
        Log.i(TAG, "Respond: Voice Connected! (java-kotlin)")
        println("Connect to server.......")
        // Runs outside the lock; from here on the room and flags are updated by connectToRoom and
        // by room events.
        connectToRoom(token)
    }
    
    fun disconnect() {
        synchronized(disconnectLock) {
            if (isDisconnecting) {
                Log.w(TAG, "Disconnect already in progress")
                return
            }
            if (isDisconnected) {
                Log.w(TAG, "Already disconnected")
                return
            }
            // With no room there is nothing to tear down, so the client goes straight back to
            // disconnected.
            if (room == null) {
                Log.w(TAG, "Room not initialized, skipping disconnect")
                isDisconnected = true
                return
            }
            isDisconnecting = true
        }

        // Cancels a connect that may still be in flight, so it does not complete after teardown
        // has begun.
        connectionJob?.cancel()
        connectionJob = null
        
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The local leave is reported to ctr before room.disconnect, and only when a local
                // identity was recorded by the Connected event.
                room?.let { room ->
                    if (localIdentity.isNotEmpty()) {
                        ctr?.onParticipantDisconnected(localIdentity)
                    }
                    room.disconnect()
                }
                
            } catch (e: Exception) {
                Log.e(TAG, "Error disconnecting from room: ${e.message}", e)
            } finally {
                // Runs even if disconnect threw, so the flags always return to disconnected and a
                // later connect is accepted.
                synchronized(disconnectLock) {
                    localIdentity = ""
                    isDisconnecting = false
                    isDisconnected = true
                    _isReady = false
                }
            }
        }
    }
    
    fun isReady(): Boolean = _isReady 

    private fun connectToRoom(token: String) {
        Log.i(TAG, "connectToRoom!")
        // Cancel any existing connection job
        connectionJob?.cancel()
        
        // A new Room is created on every connect and replaces the previous reference.
        room = LiveKit.create(context.applicationContext)
        
        if (room == null) {
            Log.e(TAG, "Failed to create room")
            synchronized(disconnectLock) {
                isDisconnected = true
            }
            return
        }
        
        val currentRoom = room!!
        connectionJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Event collection is launched before connect is called on the same room.
                setupEventHandling(currentRoom)
                currentRoom.connect(Constants.LIVEKIT_URL, token)
                Log.e(TAG, "::: Connected to room :::")
            } catch (e: Exception) {
                // Only _isReady is cleared here; isDisconnected stays false, so a later connect is
                // refused until an event or disconnect resets it.
                Log.e(TAG, "Error during room connection: ${e.message}", e)
                synchronized(disconnectLock) {
                    _isReady = false
                }
            }
        }
    }

    
    private fun handleRoomEvent(event: RoomEvent) {
        when (event) {
            is RoomEvent.Connected -> {
                Log.i(TAG, "Successfully connected to the room!")
                room?.let { currentRoom ->
                    // Set local participant identity
                    val identity = currentRoom.localParticipant.identity?.value ?: ""
                    
                    ctr?.onParticipantConnected(identity)
                    // Stored so disconnect can report the local participant's leave.
                    localIdentity = identity
                    synchronized(disconnectLock) {
                        _isReady = true
                        isDisconnected = false
                    }

                    // The microphone is switched on automatically once the room is joined.
                    CoroutineScope(Dispatchers.Main).launch {
                        currentRoom.localParticipant.setMicrophoneEnabled(true)
                    }
                }
            }
            is RoomEvent.Disconnected -> {
                Log.i(TAG, "Disconnected from the room. Reason: ${event.reason}")
                if (localIdentity.isNotEmpty()) {
                    Log.i(TAG, "Disconnected identity: $localIdentity")
                }
                // localIdentity is not cleared here; only disconnect clears it.
                synchronized(disconnectLock) {
                    _isReady = false
                    isDisconnected = true
                }
            }
            is RoomEvent.FailedToConnect -> {
                Log.e(TAG, "Failed to connect: ${event.error.message}")
                synchronized(disconnectLock) {
                    _isReady = false
                    isDisconnected = true
                }
            }
            is RoomEvent.Reconnecting -> {
                Log.i(TAG, "Reconnecting to room...")
                // isDisconnected stays false while reconnecting, so connect is still refused, and
                // the mic and mute calls are ignored until Reconnected.
                synchronized(disconnectLock) {
                    _isReady = false
                }
            }
            is RoomEvent.Reconnected -> {
                Log.i(TAG, "Reconnected to room!")
                synchronized(disconnectLock) {
                    _isReady = true
                    isDisconnected = false
                }
            }
            
            // Handle TrackSubscribed
            is RoomEvent.TrackSubscribed -> {
                val participant = event.participant
                // When the participant is null the label is "Unknown", so the mute check below
                // matches only if that exact string was muted.
                val participantIdentity = participant?.identity?.value ?: "Unknown"
                
                // Check if this is an audio track
                val audioTrack = event.publication.track as? AudioTrack
                if (audioTrack != null) {
                    Log.i(TAG, "Audio track subscribed from $participantIdentity")
                    
                    // Respect mute list so muted users are not heard
                    if (mutedParticipants.contains(participantIdentity)) {
                        audioTrack.stop()
                        Log.i(TAG, "Auto-muted audio track for $participantIdentity")
                    }
                }
            }
            
            is RoomEvent.ActiveSpeakersChanged -> {
                val speakers = event.speakers
                if (speakers.isNotEmpty()) {
                    // Only the first listed speaker is forwarded; an empty string tells ctr that
                    // nobody is speaking.
                    val speaker = speakers.first()
                    val participantIdentity = speaker.identity?.value ?: ""
                    Log.i(TAG, "Active speaker: $participantIdentity")
                    ctr?.onActiveSpeakersChanged(participantIdentity)
                } else {
                    Log.i(TAG, "No active speakers")
                    ctr?.onActiveSpeakersChanged("")
                }
            }
            
            // Track participant connections
            is RoomEvent.ParticipantConnected -> {
                val participant = event.participant
                val participantIdentity = participant.identity?.value ?: ""
                Log.i(TAG, "onParticipantConnected: $participantIdentity")
                ctr?.onParticipantConnected(participantIdentity)
            }
            
            is RoomEvent.ParticipantDisconnected -> {
                val participant = event.participant
                val participantIdentity = participant.identity?.value ?: ""
                Log.i(TAG, "onParticipantDisconnected: $participantIdentity")
                ctr?.onParticipantDisconnected(participantIdentity)
            }

            else -> {}
        }
    }
    
    fun setupEventHandling(room: Room) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // collect suspends for as long as the room emits events, feeding each one to
                // handleRoomEvent in order.
                room.events.collect { event -> handleRoomEvent(event) }
            } catch (e: Exception) {
                Log.e(TAG, "Error in event collection: ${e.message}", e)
            }
        }
    }

    /**
     * Checks only that a room exists, not _isReady, so this can run before the Connected event,
     * unlike setMicrophoneEnabled.
     */
    fun enableMicrophone(enabled: Boolean) {
        val room = this.room
        if (room == null) {
            Log.w(TAG, "Room not initialized")
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                room.localParticipant.setMicrophoneEnabled(enabled)
            } catch (e: Exception) {
                Log.e(TAG, "Error enabling microphone: ${e.message}", e)
            }
        }
    }
    
    fun setRoomMute(mute: Boolean) {
        // Calls made before the room is ready, or while it is reconnecting, are silently dropped.
        if (!_isReady) return

        try {
            room?.let {
                it.setSpeakerMute(mute)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error setting room microphone enabled state to $mute: ${e.message}", e)
        }
    }

    fun setMicrophoneEnabled(enabled: Boolean) {
        if (!_isReady) return
        CoroutineScope(Dispatchers.Main).launch {
            try {
                room?.localParticipant?.setMicrophoneEnabled(enabled)
            } catch (e: Exception) {
                Log.e(TAG, "Error setting microphone enabled state to $enabled: ${e.message}", e)
            }
        }
    }

    fun clearMutedParticipants() {
        mutedParticipants.clear()
    }
    
    
    /**
     * Example: remote participants alice and bob give "alice,bob"; participants with no identity
     * are skipped, and with no room the result is "".
     */
    fun getConnectedUsers(): String {
        return try {
            room?.remoteParticipants?.entries
                ?.mapNotNull { (_, participant) -> participant.identity?.value }
                ?.joinToString(",") ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "Error getting users: ${e.message}", e)
            ""
        }
    }
    
    /**
     * Replays onParticipantConnected for every current remote participant, for example so ctr can
     * rebuild its list; a null identity is reported as "".
     */
    fun getUsersInRoom() {
        room?.remoteParticipants?.values?.toList()
            ?.forEach { participant ->
                ctr?.onParticipantConnected(participant.identity?.value ?: "")
            }
    }
    
    fun muteParticipant(participantIdentity: String) {
        // Added before the lookup, so an identity not yet in the room is still stopped when its
        // audio track is later subscribed.
        mutedParticipants.add(participantIdentity)
        Log.i(TAG, "Request to mute: $participantIdentity")

        // Matches on the identity string; with no room or no match, nothing beyond the set update
        // happens.
        val participantToMute = room?.remoteParticipants?.values?.find { it.identity?.value == participantIdentity }
        if (participantToMute != null) {
            Log.i(TAG, "muteParticipant:: ${participantToMute.identity?.value}")
        }
        
        if (participantToMute != null) {
            // Disable audio tracks from this participant
            participantToMute.audioTrackPublications.forEach { (publication, _) ->
                val track = publication.track
                if (track is AudioTrack) {
                    // Disables the track already received from this participant; publications
                    // without a subscribed audio track are skipped.
                    track.enabled = false
                    Log.i(TAG, "Muted: ${participantToMute.identity}, Track SID: ${participantToMute.sid}")
                }
            }
        }
    }

    fun unmuteParticipant(participantIdentity: String) {
        // Removed first so future subscriptions from this identity are no longer stopped.
        mutedParticipants.remove(participantIdentity)
        Log.i(TAG, "Request to unmute: $participantIdentity")

        val participantToUnMute = room?.remoteParticipants?.values?.find { it.identity?.value == participantIdentity }
        if (participantToUnMute != null) {
            Log.i(TAG, "participantToUnMute:: ${participantToUnMute.identity?.value}")
        }
        
        if (participantToUnMute != null) {
            // Re-enable audio tracks from this participant
            participantToUnMute.audioTrackPublications.forEach { (publication, _) ->
                val track = publication.track
                if (track is AudioTrack) {
                    // Re-enables each received audio track of this participant; publications
                    // without a track are skipped.
                    track.enabled = true
                    Log.i(TAG, "Unmuted: ${participantToUnMute.identity}, Track SID: ${participantToUnMute.sid}")
                }
            }
        }
    }
}
