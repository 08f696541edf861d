/*
 * Renders an object's own instance fields as text by reflection, and gives every subclass a
 * toString that prints those fields.
 */
package com.aldetor.pki.util.reflect;

import java.io.Serializable;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class ObjectDumper implements Serializable {

	public static final long serialVersionUID = 1L;

	// Lists every non-static, non-transient declared field as "name= [value]"
	public static String dumpFields(Object obj){
		StringBuffer sbuf = new StringBuffer( obj.getClass().getSimpleName().concat(" : ") );

		// getDeclaredFields covers only the runtime class, so inherited fields are left out.
		Field flds[] = obj.getClass().getDeclaredFields();	
		// Opens private fields for reading in one call, before the loop.
		AccessibleObject.setAccessible(flds, true);

		for (int ix=0;ix<flds.length;ix++){
			Field corfld = flds[ix];
			if (corfld==null) continue;
			if (Modifier.isTransient(corfld.getModifiers())) continue;
			if (Modifier.isStatic(corfld.getModifiers())) continue;
			try{
				sbuf.append(  corfld.getName().concat("= [") + corfld.get(obj)  +"]\r\n" );     
			} catch (IllegalAccessException e) {
				// Access errors become an InternalError; any other failure is printed, and that
				// field is skipped.
				throw new InternalError( "Unexpected IllegalAccessException");
			} catch (Throwable th){
				th.printStackTrace();
			}
		}

		return sbuf.toString();
	}

	@Override
	public String toString() {
		return dumpFields(this);
	}
}
