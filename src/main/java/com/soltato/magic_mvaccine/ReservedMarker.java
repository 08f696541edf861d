/*
 * Declares an empty final class that holds no members and has no behavior.
 */
package com.soltato.magic_mvaccine;

public final class ReservedMarker {
}
