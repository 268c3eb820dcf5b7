/*
 * Stand-in for the device API com.nokia.mid.sound (served by no registry): the listener a Sound
 * reports its state changes to.
 */
package com.nokia.mid.sound;

public interface SoundListener {
    void soundStateChanged(Sound sound, int event);
}
