// Stand-in for the social game service's library: it records and logs what the game hands it and
// sends nothing anywhere.
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HeyzapLib {
	private static final String TAG = "HeyzapLib";
	private static final List<String> sSubmittedScores = new ArrayList<String>();
	private static boolean sLoaded;

	public static void load(Context pContext) {
		sLoaded = true;
		Log.i(TAG, "load");
	}

	public static void submitScore(Context pContext, String pScore, String pDisplayScore, String pLeaderboardId) {
		synchronized (sSubmittedScores) {
			sSubmittedScores.add(pScore);
		}
		Log.i(TAG, "submitScore " + pScore + " (" + pDisplayScore + ") to " + pLeaderboardId);
	}

	public static boolean isLoaded() {
		return sLoaded;
	}

	public static List<String> getSubmittedScores() {
		synchronized (sSubmittedScores) {
			return new ArrayList<String>(sSubmittedScores);
		}
	}
}
