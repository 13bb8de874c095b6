package com.elrovik.photoeditor.d1;

/**
 * Class with no members.
 */
final class Marker
{
}
