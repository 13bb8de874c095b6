/*
 * Suppression strategy that discards every pair it is given, recording nothing.
 */
package com.elrovik.photoeditor.common;

final class NoOpSuppressionStrategy extends SuppressionStrategy
{
	@Override
	public final void recordSuppression(Throwable thrown, Throwable suppressed)
	{
	}
}
