// Stand-in for AndEngine's path movement: moves an entity along the points of a path over the
// duration (each leg takes its share of the length), telling its listener when the path and each
// leg (waypoint) start and finish.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class PathModifier extends DurationEntityModifier {
	private final Path mPath;
	private final IPathModifierListener mPathListener;
	/** How far along the path each leg ends. */
	private final float[] mLegEnds;
	private int mWaypoint;

	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pListener, IPathModifierListener pPathListener) {
		this(pDuration, pPath, pListener, pPathListener, null);
	}

	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pListener, IPathModifierListener pPathListener,
			IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction);
		mPath = pPath;
		mPathListener = pPathListener;
		// A one-point path is accepted here and holds the entity on that point, where AndEngine's
		// PathModifier throws IllegalArgumentException for fewer than two waypoints.
		mLegEnds = new float[Math.max(1, pPath.mSize - 1)];
		float total = 0;
		for (int i = 0; i < mLegEnds.length; i++) {
			total += pPath.mSize > 1 ? pPath.legLength(i) : 0;
			mLegEnds[i] = total;
		}
	}

	@Override
	protected void onStarted(IEntity pItem) {
		mWaypoint = 0;
		if (mPathListener != null) {
			mPathListener.onPathStarted(this, pItem);
			mPathListener.onPathWaypointStarted(this, pItem, 0);
		}
	}

	@Override
	protected void apply(IEntity pItem, float pPercentage) {
		float[] end = mLegEnds;
		int legs = end.length;
		float total = end[legs - 1];
		int leg = legs - 1;
		// The ease function shapes progress over the whole path here; AndEngine's PathModifier
		// builds one move per leg and eases each leg on its own.
		float along = pPercentage * total;
		for (int i = 0; i < legs; i++) {
			if (total > 0 ? along < end[i] : pPercentage < (i + 1f) / legs) {
				leg = i;
				break;
			}
		}
		float start = leg == 0 ? 0 : end[leg - 1];
		float length = end[leg] - start;
		float share = total > 0 ? (length > 0 ? (along - start) / length : 1) : pPercentage * legs - leg;
		int next = Math.min(leg + 1, mPath.mSize - 1);
		pItem.setPosition(between(mPath.mX[leg], mPath.mX[next], share), between(mPath.mY[leg], mPath.mY[next], share));
		while (mWaypoint < leg) {
			if (mPathListener != null) {
				mPathListener.onPathWaypointFinished(this, pItem, mWaypoint);
			}
			mWaypoint++;
			if (mPathListener != null) {
				mPathListener.onPathWaypointStarted(this, pItem, mWaypoint);
			}
		}
	}

	@Override
	protected void onFinished(IEntity pItem) {
		if (mPathListener != null) {
			mPathListener.onPathWaypointFinished(this, pItem, mWaypoint);
			mPathListener.onPathFinished(this, pItem);
		}
	}

	public static class Path {
		private final float[] mX;
		private final float[] mY;
		private int mSize;

		public Path(int pLength) {
			mX = new float[pLength];
			mY = new float[pLength];
		}

		public Path to(float pX, float pY) {
			mX[mSize] = pX;
			mY[mSize] = pY;
			mSize++;
			return this;
		}

		public int getSize() {
			return mSize;
		}

		private float legLength(int pLeg) {
			return (float) Math.hypot(mX[pLeg + 1] - mX[pLeg], mY[pLeg + 1] - mY[pLeg]);
		}
	}

	public interface IPathModifierListener {
		void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

		void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}
}
