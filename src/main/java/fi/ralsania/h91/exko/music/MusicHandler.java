/*
 * Keeps, in static fields, which Store.music track is current and whether music and sound effects
 * are enabled. play pauses the old track before starting a new one, halt pauses and turns music
 * off, and resume restarts the current track. Both halt and resume index Store.music by
 * currentSound, so some track must be chosen first, because the starting value -1 is out of range.
 */
package fi.ralsania.h91.exko.music;

import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.audio.sound.Sound;

public class MusicHandler {

	static int currentSound = -1;
	public static int MENU_SOUND = 0;
	public static int GAME_SOUND = 1;
	public static int NEXT_LEVEL_SOUND = 2;
	public static int END_SOUND = 3;
	private static boolean music = true;
	private static boolean sound = true;

	public static void setSoundOn(boolean s) {
		sound = s;
	}
	
	public static void playSound(Sound s) {
		if(sound) s.play();
	}
	
	public static void noMusic(int soundIndex) {
		currentSound = soundIndex;
		music = false;
	}
	
	public static void startPlay(int soundIndex) {
		currentSound = soundIndex;
		Store.music[currentSound].play();
	}
	
	public static void play(int soundIndex) {
		if(music) {
			if(currentSound > -1 && currentSound != soundIndex){
				Store.music[currentSound].pause();
			}
			
			// Asking for the track already current does nothing, so repeated calls never restart
			// it.
			if(currentSound != soundIndex) {
				currentSound = soundIndex;
				Store.music[currentSound].play();
			}
		} else {
			// With music off the track is only recorded, so resume plays it.
			currentSound = soundIndex;
		}
	}
	
	public static void halt() {
		if(Store.music[currentSound].isPlaying())
			Store.music[currentSound].pause();
		music = false;
	}
	
	public static void resume() {
		Store.music[currentSound].play();
		music = true;
	}
	
	public static boolean isPlaying() {
		return music;
	}
}
