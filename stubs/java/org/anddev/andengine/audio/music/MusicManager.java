// Stand-in for AndEngine's music manager; there is no audio device here.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
