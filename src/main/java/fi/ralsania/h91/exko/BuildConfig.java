package fi.ralsania.h91.exko;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
