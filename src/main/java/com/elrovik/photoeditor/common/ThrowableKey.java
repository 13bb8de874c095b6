/*
 * Weak reference to a throwable used as a map key, equal to another key only when both refer to
 * the same object.
 */
package com.elrovik.photoeditor.common;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class ThrowableKey extends WeakReference<Throwable> 
{
	private final int hash;
	public ThrowableKey(Throwable t, ReferenceQueue<Throwable> referenceQueue) 
	{
		super(t, referenceQueue);
		if (t == null) 
		{
		  throw new NullPointerException("The referent cannot be null");
		}
		// The identity hash is kept so the key stays in the same hash bucket after its referent is
		// collected.
		this.hash = System.identityHashCode(t);
	}
	@Override 
	public final boolean equals(Object obj)
	{

		if (obj == null || obj.getClass() != ThrowableKey.class) {
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		ThrowableKey key = (ThrowableKey)obj;
		return hash == key.hash && get() == key.get();
	}
	@Override public final int hashCode() {
		return hash;
	}
}
