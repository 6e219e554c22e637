/*
 * Applies audio routing for the chosen output device through the Android AudioManager and keeps
 * the available-device set current when devices disconnect. Activation, deactivation and
 * disconnection all go through the shared helper's AudioManager, and disconnection ends with a
 * refresh of the base switch's device state.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;

public final class ManagedAudioSwitch extends BaseAudioSwitch {
    @Override
    public final void activate(OutputDevice audioDevice) {
        String message = "onActivate(" + audioDevice + ")";
        logger.debug("AudioSwitch", message);
        // Exactly one branch runs, tested in order Bluetooth, earpiece or wired, speaker; any
        // other device type changes nothing.
        boolean isBluetooth = audioDevice instanceof BluetoothOutput;
        AudioDeviceHelper helper = this.deviceHelper;
        if (isBluetooth) {
            helper.audioManager.setSpeakerphoneOn(false);
            // Speakerphone is switched off before SCO starts so audio does not go to both the
            // speaker and the Bluetooth link.
            helper.audioManager.startBluetoothSco();
            return;
        }
        if (audioDevice instanceof EarpieceOutput || audioDevice instanceof WiredOutput) {
            helper.audioManager.setSpeakerphoneOn(false);
            helper.audioManager.stopBluetoothSco();
            return;
        }
        if (audioDevice instanceof SpeakerOutput) {
            // SCO is stopped before the speakerphone is turned on so the route leaves Bluetooth
            // first.
            helper.audioManager.stopBluetoothSco();
            helper.audioManager.setSpeakerphoneOn(true);
        }
    }

    @Override
    public final void deactivate() {
        logger.debug("AudioSwitch", "onDeactivate");
        // Only a Bluetooth selection holds an SCO link that needs stopping; other routes are left
        // as they are.
        if (selectedDevice instanceof BluetoothOutput) {
            deviceHelper.audioManager.stopBluetoothSco();
        }
    }

    @Override
    public final void onDeviceDisconnected(OutputDevice audioDevice) {
        String message = "onDeviceDisconnected(" + audioDevice + ")";
        logger.debug("AudioSwitch", message);
        // changed records whether the device set was altered, so the refresh can tell whether
        // anything differs.
        boolean changed = availableDevices.remove(audioDevice);
        // Clears a user choice that pointed at the removed device so it is not reapplied.
        if (ObjectChecks.areEqual(userSelectedDevice, audioDevice)) {
            userSelectedDevice = null;
        }
        if (audioDevice instanceof WiredOutput) {
            AudioDeviceHelper helper = this.deviceHelper;
            boolean hasTelephony = helper.context.getPackageManager().hasSystemFeature("android.hardware.telephony");
            if (hasTelephony) {
                helper.logger.debug("AudioDeviceManager", "Earpiece available");
            }
            // Without a wired headset the earpiece becomes selectable again.
            if (hasTelephony) {
                // The add runs before the ||, so it always executes; changed becomes true if
                // either the removal or this add altered the set.
                changed = availableDevices.add(new EarpieceOutput()) || changed;
            }
        }
        BaseAudioSwitch.refreshDevices(this, changed);
    }

    public ManagedAudioSwitch(Context context, AudioManager.OnAudioFocusChangeListener listener, DeviceScanner scanner, AudioLogger logger, List preferredDevices, AudioDeviceHelper deviceHelper) {
        super(context, listener, scanner, logger, preferredDevices, deviceHelper);
    }
}
