// Stand-in for AndEngine's sound manager; there is no audio device here.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
