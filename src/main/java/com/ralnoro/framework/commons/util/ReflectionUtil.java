package com.ralnoro.framework.commons.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This utility class for performing common tasks via reflection.
 *
 */
public class ReflectionUtil {

    private ReflectionUtil() {
    }

    /**
     * Create a new instance of the specified class.
     *
     * @param clazz The class to be instantiated
     * @return The instantiated class.
     */
    public static Object newInstance(Class clazz) {
        try {
            // Needs an accessible no-argument constructor. Both checked failures become an
            // unchecked exception with the original as its cause.
            return (clazz.newInstance());
        } catch (InstantiationException x) {
            throw new RuntimeException(x);
        } catch (IllegalAccessException x) {
            throw new RuntimeException(x);
        }
    }

    /**
     * Create a new instance of the class with the specified name.
     *
     * @param name The name of the class to be instantiated.
     * @return The instantiated class.
     */
    public static Object newInstance(String name) {
        try {
            // Loads the class through Class.forName, so the name must be fully qualified.
            Class clazz = Class.forName(name);
            return (newInstance(clazz));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Use the internals of this method to wrap checked exceptions for use at run time
     * @param method
     * @param o
     * @param args
     * @return Object
     */
    public static Object invoke(Method method, Object o, Object[] args) {
        try {
            return( method.invoke(o, args) );
        } catch (InvocationTargetException x) {
            // The exception thrown by the target method is the cause of the wrapped
            // InvocationTargetException, which makes it two levels deep.
            throw new RuntimeException(x);
        } catch (IllegalAccessException x) {
            throw new RuntimeException(x);
        }
    }

    /**
     * Invoke the specified method on a specific object with the specified arguments.
     * @param clazz
     * @param method
     * @param params
     * @param o
     * @param args
     * @return Object
     */
    public static Object invoke(Class clazz, String method, Class [] params, Object o, Object[] args) {
        try {
            // getMethod finds only public methods, including inherited ones.
            Method m = clazz.getMethod(method, params);
            return(invoke(m, o, args));
        } catch (NoSuchMethodException x) {
            throw new RuntimeException(x);
        }
    }

    /**
     * Invoke the method on the object. The method must take no arguments.
     * @param method
     * @param o
     * @return Object
     */
    public static Object invoke(String method, Object o) {
        // Null parameter types and arguments select and call a public no-argument method. A null o
        // fails on getClass.
        return(invoke(
           o.getClass(),
           method,
           null,
           o,
           null
        ));
    }
}
