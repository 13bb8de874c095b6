/*
 * Null check that throws a NullPointerException with no message, and otherwise returns its
 * argument so it can be used inline.
 */
package com.elrovik.photoeditor.common;

public final class Preconditions
{

	public static <T> T checkNotNull(T reference)
	{
		if (reference == null)
		{
			throw new NullPointerException();
		}
		return reference;
	}
}
