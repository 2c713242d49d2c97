package org.linphone.mediastream;

/**
 * Stand-in for the SIP SDK's logger (the SDK is served by no registry here): writes to
 * android.util.Log under the tag given to the constructor, while enabled.
 */
public class Log {
	private static String tag = "Linphone";
	private static boolean enabled = true;

	public Log(String tag, boolean enabled) {
		Log.tag = tag;
		Log.enabled = enabled;
	}

	private static String text(Object... objects) {
		StringBuilder text = new StringBuilder();
		for (Object object : objects) {
			text.append(object);
		}
		return text.toString();
	}

	public static void e(Object... objects) {
		if (enabled) {
			android.util.Log.e(tag, text(objects));
		}
	}

	public static void w(Object... objects) {
		if (enabled) {
			android.util.Log.w(tag, text(objects));
		}
	}

	public static void i(Object... objects) {
		if (enabled) {
			android.util.Log.i(tag, text(objects));
		}
	}
}
