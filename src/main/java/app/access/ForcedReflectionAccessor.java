/*
 * Supplies Gson's internal reflection layer with an accessor that opens any field, method or
 * constructor through a direct setAccessible(true) call.
 */
package app.access;

import com.google.gson.internal.reflect.ReflectionAccessor;

import java.lang.reflect.AccessibleObject;

public final class ForcedReflectionAccessor extends ReflectionAccessor {
  public ForcedReflectionAccessor() {}

  @Override
  public void makeAccessible(final AccessibleObject ao) {
    // Any exception from setAccessible, such as a module access refusal, propagates to the caller
    // unhandled.
    ao.setAccessible(true);
  }

  // The argument is ignored.
  public ForcedReflectionAccessor(int i) {}
}
