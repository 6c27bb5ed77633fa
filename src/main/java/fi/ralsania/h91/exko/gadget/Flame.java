package fi.ralsania.h91.exko.gadget;

/**
 * Small mutable state of one gadget or scene: a time stamp (lastFlamed, usually the
 * System.currentTimeMillis of the last trigger, 0 for none yet), a state number, a position and a
 * hit flag.
 */
public class Flame {
		    long lastFlamed = 0;
		    int state = 0;
		    float posY = 0;
		    float posX = 0;
		    boolean hited = false;
	
		    public float getPosX() {
				return posX;
			}
			public void setPosX(float posX) {
				this.posX = posX;
			}
		    public float getPosY() {
				return posY;
			}
			
			public void setPosY(float posY) {
				this.posY = posY;
			}			
			
			public boolean isHited() {
				return hited;
			}
			public void setHited(boolean hited) {
				this.hited = hited;
			}
		    
			public long getLastFlamed() {
				return lastFlamed;
			}
			public void setLastFlamed(long lastFlamed) {
				this.lastFlamed = lastFlamed;
			}
			public int getState() {
				return state;
			}
			public void setState(int state) {
				this.state = state;
			}
}
