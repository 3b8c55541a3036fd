package com.android.launcher3.actions;

import java.lang.reflect.Method;

/**
 * Finds methods of objects by name, for views and drawables that may or may not have them.
 */
public class ReflectionUtils {

    /**
     * The public method of that name and parameter types, or null when the target is null or has
     * no such method.
     */
    public static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
        if (target == null) {
            return null;
        }
        try {
            return target.getClass().getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static Method getMethod(Object target, String name, Class<?>... parameterTypes) {
        return findMethod(target, name, parameterTypes);
    }
}
