/*
 * Holds fixed product and authorship strings as compile-time constants, so classes that read them
 * inline the values and must be recompiled when any of them changes.
 */
package org.prilelor.api;

public final class VersionInfo {
	public static final String VERSION = "6.3.14";
	public static final String NAME = "PrileLor";
	public static final String PATH = "/home/runtime";
	public static final String MAIL = "author@mail.example";
	public static final String ORGANISE = "Example Studio";
	public static final String AUTHOR_CN = "李明";
	public static final String AUTHOR_EN = "Li Ming";
	public static final String COPYRIGHT = "Copyright (c) 2000-2012 Li Ming";
}
