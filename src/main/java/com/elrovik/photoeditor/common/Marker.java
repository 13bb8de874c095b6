/*
 * Empty class with no fields or methods; it carries no state.
 */
package com.elrovik.photoeditor.common;

final class Marker
{
}
