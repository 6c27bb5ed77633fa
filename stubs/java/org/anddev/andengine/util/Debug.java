// Stand-in for AndEngine's debug log.
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {
	public static void e(Throwable t) {
		Log.e("AndEngine", t.toString(), t);
	}
}
