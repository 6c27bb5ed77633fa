/*
 * Mutable holder for one Box2D distance joint. It returns null until setDistanceJoint is called.
 */
package fi.ralsania.h91.exko.utils;

import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;

public class JointStore {

	DistanceJoint dj;
	
	public DistanceJoint getDistanceJoint() {
		return dj;
	}
	
	public void setDistanceJoint(DistanceJoint dj) {
		this.dj = dj;
	}
}
