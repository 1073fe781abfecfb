package com.zennolio.usee.module_work.chat.picker.util;

import java.lang.reflect.Method;

/**
 * Calls a method by name, public or not, declared on the object's class or a superclass.
 */
public class ReflectionUtil {

    /**
     * Invokes the method named methodName whose parameter count matches args (null means none).
     * Returns its result, or null when there is no such method or the call fails.
     */
    public static Object invokeMethod(Object object, String methodName, Object[] args) {
        int count = args == null ? 0 : args.length;
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(object, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
