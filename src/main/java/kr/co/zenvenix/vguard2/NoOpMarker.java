/*
 * Declares an empty final class with no members or behavior.
 */
package kr.co.zenvenix.vguard2;

public final class NoOpMarker {}
