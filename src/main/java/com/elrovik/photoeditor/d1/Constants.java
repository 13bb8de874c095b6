package com.elrovik.photoeditor.d1;

/**
 * Shared numeric constant.
 */
public final class Constants
{
	public static final int TWO = 2;
}
