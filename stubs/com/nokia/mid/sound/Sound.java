/*
 * Stand-in for the device API com.nokia.mid.sound (served by no registry). It makes no noise: a
 * play lasts 10 ms per byte of tone data and then stops, and every stop of a playing sound is
 * reported to the listener as state 1, as the device does.
 */
package com.nokia.mid.sound;

public class Sound {
    private final int length;
    private SoundListener listener;
    private boolean playing;
    private int plays;

    public Sound(byte[] data, int type) {
        this.length = data.length;
    }

    public void setSoundListener(SoundListener listener) {
        this.listener = listener;
    }

    public void play(int loops) {
        final int play;
        synchronized (this) {
            this.playing = true;
            play = ++this.plays;
        }
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(Sound.this.length * 10L);
                } catch (InterruptedException ignored) {
                }
                if (Sound.this.plays == play) {
                    Sound.this.stop();
                }
            }
        }.start();
    }

    public void stop() {
        synchronized (this) {
            if (!this.playing) {
                return;
            }
            this.playing = false;
            this.plays++;
        }
        if (this.listener != null) {
            this.listener.soundStateChanged(this, 1);
        }
    }
}
