/*
 * Base for strategies that record one throwable as suppressed by another.
 */
package com.elrovik.photoeditor.common;

abstract class SuppressionStrategy
{
	public abstract void recordSuppression(Throwable thrown,
										   Throwable suppressed);

}
