// Stand-in for AndEngine's sequence: runs its modifiers one after the other, then tells its
// listener it has finished.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifierListener mListener;
	private final IEntityModifier[] mModifiers;
	private int mCurrent;
	private boolean mStarted;

	public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
		mListener = pListener;
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (isFinished()) {
			return 0;
		}
		if (mCurrent == 0 && mListener != null && !mStarted) {
			mStarted = true;
			mListener.onModifierStarted(this, pItem);
		}
		// Time left when a modifier ends is dropped here; AndEngine's sequence spends it on the
		// next modifier at once.
		float used = mModifiers[mCurrent].onUpdate(pSecondsElapsed, pItem);
		if (mModifiers[mCurrent].isFinished()) {
			mCurrent++;
			if (isFinished() && mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return mCurrent >= mModifiers.length;
	}

	@Override
	public void reset() {
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
		mCurrent = 0;
		mStarted = false;
	}
}
