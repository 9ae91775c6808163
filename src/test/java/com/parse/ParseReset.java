package com.parse;

/** Lets a test start the application again: Parse.initialize may run once a process. */
public class ParseReset {
	public static void reset() {
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
	}
}
