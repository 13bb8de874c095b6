/*
 * Shared compile-time integer constants, inlined into callers when they are compiled.
 */
package com.elrovik.photoeditor.common;

public final class Constants
{
	public static final int TWO = 2;
}
