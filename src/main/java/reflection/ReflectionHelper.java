/*
 * Finds and calls methods by reflection, including private and inherited ones; both helpers return
 * null instead of throwing.
 */
package reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Logger2;

public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    /**
     * Looks in the target's class and its superclasses; null when there is no such method.
     */
    public static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
        if (target == null) {
            return null;
        }
        // Walks up from the runtime class, so a subclass method hides a superclass one with the
        // same signature.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name, parameterTypes);
                // Lets private and protected methods be called later through invoke.
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    public static Object invoke(Object target, Method method, Object... args) {
        if (target == null || method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger2.error(e);
            return null;
        }
    }
}
