/*
 * Groups integer resource IDs into nested classes by kind: drawables, view ids, layouts and
 * styles, with Attrs left empty. Each value is a compile-time constant, so code using it inlines
 * the number and must be rebuilt when it changes.
 */
package com.minevo.aaplus.resources;

/**
 * Auto generated resource IDs
 */
public final class ResourceIds
{
	public static final class Drawables
	{
		public static final int ICON = 0x7f020000;
	}

	public static final class Ids
	{
		public static final int DO_BUTTON = 0x7f050000;
		public static final int IF_BUTTON = 0x7f050001;
		public static final int ROOT = 0x7f050002;
		public static final int FOR_BUTTON = 0x7f050003;
	}
	
	public static final class Layouts
	{
		public static final int MAIN_LAYOUT = 0x7f030000;
	}

	public static final class Attrs {}
	public static final class Styles
	{
		public static final int STYLE_DEFAULT = 0x7f040000;
		public static final int STYLE_DIALOG = 0x7f040001;
	}
}
