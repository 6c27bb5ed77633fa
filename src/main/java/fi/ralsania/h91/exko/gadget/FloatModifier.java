/*
 * Mutable holder for one float, starting at 0.0, read and set through its accessors.
 */
package fi.ralsania.h91.exko.gadget;

public class FloatModifier {
		    
			float modifier = 0.0f;

			public float getModifier() {
				return modifier;
			}

			public void setModifier(float modifier) {
				this.modifier = modifier;
			}	
	  
}
