package com.ralnoro.framework.commons.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Operations on {@link Object} instances that aren't defined on the {@link Object}
 * class.</p>
 *
 */
public final class ObjectUtil {
    /**
     * <p>Can be used for {@link #affirmNotNull} checks. Any call to
     * {@link #equals} will return true if the other object is not null.</p>
     */
    public static final Object nonNull = new Object() {
        // The equality is one-sided: nonNull.equals(x) is true for any non-null x, but
        // x.equals(nonNull) follows x's own equals.
        @Override
        public boolean equals(Object that) {
            return (null != that);
        }
    };

    /**
     * <p>Does nothing but helps with trace debugging. Allows you to put a breakpoint on
     * a line by just calling touch(obj) on that line.</p>
     */
    @Deprecated
    public static void touch(Object o) { o = (null == o) ? o : o; }

    /**
     * <p>A poor man's debugger breakpoint for non-Object data. See {@link ObjectUtil#touch}.</p>
     */
    @Deprecated
    public static void touch(int nothing) {nothing = (0 == nothing) ? nothing : nothing;}

    /**
     * <p>A poor man's debugger breakpoint for non-Object data. See {@link ObjectUtil#touch}.</p>
     */
    @Deprecated
    public static void touch(short nothing) {nothing = (short)((0 == nothing) ? nothing : nothing);}

    /**
     * <p>A poor man's debugger breakpoint for non-Object data. See {@link ObjectUtil#touch}.</p>
     */
    @Deprecated
    public static void touch(double nothing) {nothing = (0 == nothing) ? nothing : nothing;}

    /**
     * <p>A poor man's debugger breakpoint for non-Object data. See {@link ObjectUtil#touch}.</p>
     */
    @Deprecated
    public static void touch(long nothing) {nothing = (0 == nothing) ? nothing : nothing;}

    /**
     * <p>A poor man's debugger breakpoint for non-Object data. See {@link ObjectUtil#touch}.</p>
     */
    @Deprecated
    public static void touch(boolean nothing) {nothing = (nothing) ? nothing : nothing;}

    /**
     * <p>Returns the values of the fields of the object instance.</p>
     * 
     * @param o
     * @return the field values
     */
    public static StringBuffer dump(Object o) { return (dump(o, null, false, null)); }

    /**
     * <p>Returns the values of the fields of the object instance.</p>
     * 
     * @param o
     * @param order
     * @return the field values
     */
    public static StringBuffer dump(Object o, String[] order) { return(dump(o, order, false, null)); }

    /**
     * <p>Returns the values of the fields of the object instance.</p>
     * 
     * @param o
     * @param order
     * @param includeStatics
     * @param sb
     * @return the field values
     */
    public static StringBuffer dump(Object o, String[] order, boolean includeStatics, StringBuffer sb) {
        // Gives "name=value" pairs separated by ", ". Numbers are unquoted; everything else is
        // quoted, including null as "null". For example, int x=1 and String s="a" give x=1, s="a".
        if (null == sb) {
            sb = new StringBuffer();
        }
        if (null == o) {
            sb.append(o);
            return (sb);
        }

        HashMap<String,Object> map = new HashMap<String,Object>();
        // Walks from the concrete class up to Object, so a subclass field claims the plain name
        // first.
        for (Class clazz = o.getClass(); null != clazz; clazz = clazz.getSuperclass()) {
            Field [] fields = clazz.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                if (!Modifier.isStatic(f.getModifiers()) || includeStatics) {
                    String key = f.getName();
                    if (map.containsKey(key)) {
                        // a field hidden by one of a subclass
                        key = clazz.getName() + "." + key;
                    }
                    Object val;
                    try {
                        // Non-public fields are read by lifting access checks. A field that still
                        // cannot be read is shown as a marker instead of failing the dump.
                        f.setAccessible(true);
                        val = f.get(o);
                    } catch (Exception x) {
                        val = "<reflection error!>";
                    }
                    map.put(key, val);
                }
            }
        }
        boolean delimit = false;

        // use the mandated order if provided; then any remaining values in the map
        if (null != order) {
            // Names in order that are not fields are skipped silently. Removing the printed ones
            // keeps them from appearing again below.
            for (int i = 0; i < order.length; i++) {
                if (map.containsKey(order[i])) {
                    Object val = map.remove(order[i]);
                    delimit = delimit(delimit, sb);
                    append(order[i], val, sb);
                }
            }
        }
        // the remaining values are in arbitrary order
        Iterator itr = map.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry e = (Map.Entry)itr.next();
            delimit = delimit(delimit, sb);
            append(e.getKey(), e.getValue(), sb);
        }

        return (sb);
    }

    // mini util to reduce redundant code in dump(Object,String[],boolean,StringBuffer) (above)
    private static boolean delimit(boolean delimit, StringBuffer sb) {
        if (delimit) {
            sb.append(", ");
        }
        return (true);
    }

    private static void append(Object o, StringBuffer sb) {
        if (o instanceof Number) {
            sb.append(o);
            return;
        }
        sb.append('\"').append(o).append('\"');
    }

    private static void append(Object key, Object value, StringBuffer sb) {
        sb.append(key).append('=');
        append(value, sb);
    }

    /**
     * <p>Throws an {@link IllegalArgumentException} if the object instance is null.</p>
     * @param name
     * @param o
     */
    public static void affirmNotNull(String name, Object o) {
        // A null name gives a generic message; otherwise the name is included.
        if (null == o) {
            if (null == name) {
                throw new IllegalArgumentException("null value");
            }
            throw new IllegalArgumentException(name+" is null");
        }
    }

    /**
     * <p>Throws an {@link IllegalArgumentException} if the value is 0.</p>
     * @param name
     * @param id
     */
    public static void affirmNotZero(String name, long id) {
        if (0L == id) {
            if (null == name) {
                throw new IllegalArgumentException("0L value");
            }
            throw new IllegalArgumentException(name+" is 0L");
        }
    }

    /**
     * <p>Throws an {@link IllegalArgumentException} if the value is 0L.</p>
     * @param id
     */
    public static void affirmNotZero(long id) {
        affirmNotZero(null, id);
    }

    /**
     * <p>Throws an {@link IllegalArgumentException} if the value is 0.</p>
     * @param name
     * @param id
     */
    public static void affirmNotZero(String name, int id) {
        if (0 == id) {
            if (null == name) {
                throw new IllegalArgumentException("0 value");
            }
            throw new IllegalArgumentException(name+" is 0");
        }
    }

    /**
     * <p>Throws an {@link IllegalArgumentException} if the value is 0.</p>
     * @param id
     */
    public static void affirmNotZero(int id) {
        affirmNotZero(null, id);
    }

    /**
     * <p>Throws an {@link IllegalArgumentException} if the object instance is null.</p>
     * @param o
     */
    public static void affirmNotNull(Object o) {
        affirmNotNull(null, o);
    }

    /**
     * <p>Generates a {@link String} representation of the object instance.</p>
     * @param o
     * @return The string value.
     */
    public static String toString(Object o) {
        StringBuffer sb = new StringBuffer();
        toString(sb, o);
        return (sb.toString());
    }

    /**
     * <p>Appends a {@link String} representation of the object instance to the buffer.</p>
     * @param sb
     * @param o
     */
    public static void toString(StringBuffer sb, Object o) {
        if (null == o) {
            sb.append(o);
        } else {
            Class c = o.getClass();
            if (c.isArray()) {
                sb.append('[');
                // Object arrays of any element type, and int arrays, are supported. Any other
                // primitive array type throws.
                if (Object[].class.isAssignableFrom(c)) {
                    ArrayUtil.toString(sb, (Object[])o, ", ");
                }
                // flesh this out as the need arises ...
                else if (int[].class.isAssignableFrom(c)) {
                    ArrayUtil.toString(sb, (int[])o , ", ");
                }
                else {
                    throw new UnsupportedOperationException("please add support for this array type");
                }
                sb.append(']');
            } else {
                sb.append(o);
            }
        }
    }

    /**
     * <p>A null-safe implementation of the object {@link Object#equals} contract.
     * Two null references are considered equal.</p>
     *
     * @param a
     * @param b
     * @return true if both are null or a equals b
     */
    public static boolean equals(Object a, Object b) {
        // Also covers two null references.
        if (a == b) {
            return (true);
        }

        // This is where the defence part comes in
        if (null != a) {
            return (a.equals(b));
        }

        // Reached only when a is null, so the result is true only if b is null too.
        return (null == b);
    }

    /**
     * <p>Extract the array size of the object</p>
     * 
     * @param o
     * @return		size of the array
     */
    public static int size(Object o) {
        // null and any value that is neither a Collection nor an array count as one element.
        if (null == o) {
            return (1);
        }
        if (o instanceof Collection) {
            return(((Collection)o).size());
        }
        Class c = o.getClass();
        if (!c.isArray()) {
            return(1);
        }
        c = c.getComponentType();
        // Matches arrays of any reference type, such as String[]. Only int and double arrays are
        // handled among the primitives; others throw.
        if (Object.class.isAssignableFrom(c)) {
            return(((Object [])o).length);
        } else if (int.class.isAssignableFrom(c)) {
            return(((int[])o).length);
        } else if (double.class.isAssignableFrom(c)) {
            return(((double[])o).length);
        }
        throw new UnsupportedOperationException("please add support for arrays of type: "+c);
    }

    private ObjectUtil() {}
}
