/*
 * Turns resource names into integer IDs at run time. Public helpers prefix a type folder, so
 * "title" becomes "string/title", and pass the result to getResourceId, which looks it up in the
 * context's own package. Styleable helpers instead load the app's generated R$styleable class by
 * reflection and match a field by exact name.
 */
package com.soltato.magicmrs.etc;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public final class ResourceUtils {

	public static int getIdResource(Context context, String ResourceURI)
	{
		String URL = "id/";
		URL = URL + ResourceURI;
		
		return getResourceId(context, URL);
	}
	
	public static int getLayoutResource(Context context, String ResourceURI)
	{
		String URL = "layout/";
		URL = URL + ResourceURI;
		
		
		return getResourceId(context, URL);
	}

	public static int getStringResource(Context context, String ResourceURI)
	{
		String URL = "string/";
		URL = URL + ResourceURI;
		
		return getResourceId(context, URL);
	}
	
	private static int getDrawableResource(Context context, String ResourceURI)
	{
		String URL = "drawable/";
		URL = URL + ResourceURI;
		
		return getResourceId(context, URL);
	}
	
	
	/**
	 * With a null type argument the type must be part of the name itself, and getIdentifier
	 * returns 0 when nothing matches.
	 */
	private static int getResourceId(Context context, String URL)
	{
		int id = 0;
		
		Resources res = context.getResources();
		id = res.getIdentifier(URL, null, context.getPackageName());
		
		return id;
	}
	
	/**
	 * Any failure is swallowed and yields null, including a missing class, a missing field or a
	 * field of the wrong type.
	 */
	private static int[] getStyleableArray(Context context, String name)
    {
        try
        {
            Class<?> r = Class.forName(context.getPackageName() + ".R$styleable");

            for (Field f : r.getFields()) {
                if (!f.getName().equals(name)) continue;
                return (int[]) f.get(null);
            }
        } catch (Throwable throwable) { }
        return null;
    }
	   
    private static int getStyleableIndex(Context context, String nameField)
            throws Exception
    {
    	Class<?> r = Class.forName(context.getPackageName() + ".R$styleable");

    	for (Field f : r.getFields()) {
    		if (!f.getName().equals(nameField)) continue;
    		return (Integer) f.get(null);
    	}
    	// Unlike the array lookup, a missing index throws instead of returning a fallback value.
    	throw new Exception("No Index in Styleable. Wrong R.Styleable.");
    }
}
