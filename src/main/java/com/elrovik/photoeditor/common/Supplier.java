/*
 * Single-method interface giving a value of type T on each call to get.
 */
package com.elrovik.photoeditor.common;

public interface Supplier<T>
{
	T get();
}
