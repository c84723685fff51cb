/*
 * Stand-in for the host's media Manager. MicroEmulator's own needs a sound card and its players
 * have no VolumeControl; this one plays audio/x-wav through javax.sound.sampled and audio/midi
 * through javax.sound.midi, with a volume control. It stands ahead of the MicroEmulator jar on
 * the test and run classpaths only, never in the game's main code.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        // A null stream throws MediaException in this stub, whereas JSR-135's Manager throws
        // IllegalArgumentException for a null stream.
        if (stream == null || !("audio/x-wav".equals(type) || "audio/midi".equals(type))) {
            throw new MediaException("cannot play " + type);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return new LinePlayer(bytes.toByteArray(), type);
    }

    /** A player over one sound: a Clip for wave data, a Sequencer and Synthesizer for MIDI. */
    static final class LinePlayer implements Player, VolumeControl {
        private final byte[] data;
        private final String type;
        private Clip clip;
        private Sequencer sequencer;
        private Synthesizer synthesizer;
        private int state = UNREALIZED;
        private int loopCount = 1;
        private int level = 100;
        private boolean muted;

        LinePlayer(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }

        /**
         * On a closed player, realize, prefetch and start do nothing in this stub, unlike JSR-135
         * players, which throw IllegalStateException.
         */
        public void realize() {
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() throws MediaException {
            realize();
            if (state != REALIZED) {
                return;
            }
            try {
                if (type.equals("audio/x-wav")) {
                    clip = AudioSystem.getClip();
                    clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
                } else {
                    sequencer = MidiSystem.getSequencer(false);
                    synthesizer = MidiSystem.getSynthesizer();
                    sequencer.open();
                    synthesizer.open();
                    sequencer.getTransmitter().setReceiver(synthesizer.getReceiver());
                    sequencer.setSequence(new ByteArrayInputStream(data));
                }
            } catch (Exception e) {
                throw new MediaException(e.toString());
            }
            state = PREFETCHED;
            applyLevel();
        }

        public void start() throws MediaException {
            prefetch();
            if (getState() == PREFETCHED) {
                int repeats = loopCount < 0 ? -1 : loopCount - 1;
                if (clip != null) {
                    if (clip.getFramePosition() >= clip.getFrameLength()) {
                        clip.setFramePosition(0);
                    }
                    clip.loop(repeats);
                } else {
                    if (sequencer.getTickPosition() >= sequencer.getTickLength()) {
                        sequencer.setTickPosition(0);
                    }
                    sequencer.setLoopCount(repeats);
                    sequencer.start();
                }
                state = STARTED;
            }
        }

        public void stop() {
            if (getState() == STARTED) {
                if (clip != null) {
                    clip.stop();
                } else {
                    sequencer.stop();
                }
                state = PREFETCHED;
            }
        }

        public void deallocate() {
            stop();
            if (state == PREFETCHED) {
                release();
                state = REALIZED;
            }
        }

        public void close() {
            release();
            state = CLOSED;
        }

        private void release() {
            if (clip != null) {
                clip.close();
                clip = null;
            }
            if (sequencer != null) {
                sequencer.close();
                synthesizer.close();
                sequencer = null;
            }
        }

        public long setMediaTime(long now) {
            if (clip != null) {
                clip.setMicrosecondPosition(now);
            } else if (sequencer != null) {
                sequencer.setMicrosecondPosition(now);
            }
            return getMediaTime();
        }

        public long getMediaTime() {
            if (clip != null) {
                return clip.getMicrosecondPosition();
            }
            return sequencer != null ? sequencer.getMicrosecondPosition() : TIME_UNKNOWN;
        }

        /** A started player that has played to its end reports PREFETCHED again. */
        public int getState() {
            if (state == STARTED && !(clip != null ? clip.isRunning() : sequencer.isRunning())) {
                state = PREFETCHED;
            }
            return state;
        }

        public long getDuration() {
            if (clip != null) {
                return clip.getMicrosecondLength();
            }
            return sequencer != null ? sequencer.getMicrosecondLength() : TIME_UNKNOWN;
        }

        public String getContentType() {
            return type;
        }

        /**
         * Any count is stored without a check, unlike JSR-135, which throws
         * IllegalArgumentException for 0 and IllegalStateException while the player is started or
         * closed.
         */
        public void setLoopCount(int count) {
            loopCount = count;
        }

        /**
         * Listeners are ignored here, so no event such as END_OF_MEDIA is ever delivered, unlike
         * JSR-135 players, which send these events to their listeners.
         */
        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String name) {
            return name.endsWith("VolumeControl") ? this : null;
        }

        public void setMute(boolean mute) {
            muted = mute;
            applyLevel();
        }

        public boolean isMuted() {
            return muted;
        }

        public int setLevel(int newLevel) {
            level = Math.max(0, Math.min(100, newLevel));
            applyLevel();
            return level;
        }

        public int getLevel() {
            return level;
        }

        /** Sets the line's gain, or each MIDI channel's volume, from the level. */
        private void applyLevel() {
            int shown = muted ? 0 : level;
            if (clip != null && clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
                float db = shown == 0 ? gain.getMinimum() : (float) (20 * Math.log10(shown / 100.0));
                gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), db)));
            } else if (synthesizer != null) {
                for (MidiChannel channel : synthesizer.getChannels()) {
                    if (channel != null) {
                        channel.controlChange(7, shown * 127 / 100);
                    }
                }
            }
        }
    }
}
