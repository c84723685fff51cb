/*
 * Wraps one MMAPI Player loaded from a class resource. The constructor creates and prefetches it.
 * Callers then set looping and volume, start playback with play, and release it with stop, which
 * also closes the resource stream. Every method first checks for a missing player, so a failed
 * load turns later calls into no-ops or false/-1 results instead of exceptions.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    private Player createdPlayer;
    private Player player;
    private InputStream sourceStream;
    private VolumeControl volumeControl;
    /**
     * Holds the last level accepted by setVolume, always within 0–100.
     */
    private short volumeLevel = 0;
    private boolean looping = false;

    public SoundPlayer() {
        new Vector();
    }

    public SoundPlayer(String resourcePath, String mimeType) {
        if (mimeType == "audio/x-tone-seq") {
            System.out.println("SoundObj Error !!");
            return;
        } else {
            try {
                sourceStream = getClass().getResourceAsStream(resourcePath);
                createdPlayer = Manager.createPlayer(sourceStream, mimeType);
                // prefetch acquires the decoder and data up front, so a later start has less
                // delay.
                createdPlayer.prefetch();

            } catch (IOException e) {
                System.out.println("Loading Media files failed ! I/O");
            } catch (MediaException e) {
                System.out.println("Loading Media files failed ! mediaError");
            }

            // If loading failed, createdPlayer is null; play then reports false and the other calls
            // skip the missing player.
            player = createdPlayer;
            if (player != null) {
                // getControl returns null when the player offers no volume control. setVolume
                // looks it up again in that case.
                volumeControl = (VolumeControl) player.getControl("javax.microedition.media.control.VolumeControl");
            }
        }
    }

    public final boolean play(int mode) {
        if (player == null) {
            return false;
        }
        try {
            // Starting an already running player is skipped. The mode
            // argument is never read.
            if (player.getState() != Player.STARTED) {
                player.start();
            }
        } catch (MediaException e) {
            System.out.println("Playing media files failed !" + 1);
            return false;
        }
        return true;
    }

    public final boolean stop() {
        // A closed player is not stopped twice. The resource stream is
        // closed only after the player, which reads from it.
        if (player != null && player.getState() != Player.CLOSED) {
            try {
                player.stop();
                player.close();
                if (sourceStream != null) {
                    sourceStream.close();
                }
            } catch (MediaException e) {
                System.out.println("Stopping media files failed !");
                return false;
            } catch (IOException e) {
                System.out.println("Loading Media files failed !");
            }
        }
        return true;
    }

    public final void setLooping(boolean loop) {
        looping = loop;
        if (player != null && !player.getContentType().equals("audio/x-tone-seq")) {
            // A started player is stopped and rewound first, since the loop count cannot be
            // changed while started.
            if (player.getState() != Player.STARTED) {
                if (looping) {
                    // In MMAPI a loop count of -1 repeats playback indefinitely, while 1 plays the
                    // media once.
                    player.setLoopCount(-1);
                } else {
                    player.setLoopCount(1);
                }
            } else {
                try {
                    player.stop();
                    // Rewinding to 0 makes the next play start from the beginning under the new
                    // loop count.
                    player.setMediaTime(0L);
                } catch (MediaException e) {
                    System.out.println("Stopping media files failed !");
                }
                if (looping) {
                    player.setLoopCount(-1);
                } else {
                    player.setLoopCount(1);
                }
            }
        }
    }

    public final boolean setVolume(int vol) {
        // A level outside 0–100, or a missing player, returns false and leaves the stored level
        // unchanged.
        if (player != null && !player.getContentType().equals("audio/x-tone-seq") && vol >= 0 && vol <= 100) {
            volumeLevel = (short) vol;
            if (volumeControl != null) {
                volumeControl.setLevel(volumeLevel);
                return true;
            } else {
                volumeControl =
                        (VolumeControl) player.getControl("javax.microedition.media.control.VolumeControl");
                volumeControl.setLevel(volumeLevel);
                return true;
            }
        }
        return false;
    }

    public final int getPlayerState() {
        if (player != null) {
            return player.getState();
        } else {
            // -1 is distinct from every Player state constant, so callers can tell "no player"
            // apart from a real state.
            return -1;
        }
    }
}
