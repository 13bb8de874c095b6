package com.elrovik.photoeditor.d1;

/**
 * Discards every suppression.
 */
final class NoOpSuppressionStrategy extends SuppressionStrategy
{
	@Override
	public final void recordSuppression(Throwable thrown, Throwable suppressed)
	{
	}
}
