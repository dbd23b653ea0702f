package com.renrelix.fsdk.callmonitor.util;

import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * Calls the public method of that name and parameter types on target and returns its result.
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
        Method method = target.getClass().getMethod(methodName, paramTypes);
        return method.invoke(target, args);
    }
}
