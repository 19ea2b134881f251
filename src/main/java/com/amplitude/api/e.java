package com.amplitude.api;

import java.lang.reflect.Method;

/**
 * Finds a declared method by class and method name, made accessible.
 */
public class e {
    public static Method a(String className, String methodName, Class<?>[] parameterTypes)
            throws ClassNotFoundException, NoSuchMethodException {
        Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }
}
