/*
 * Reads and writes fields and finds declared methods through reflection, wrapping every checked
 * failure in a RuntimeException. The static variants pass a null target, which reflection accepts
 * for static fields.
 */
package jeus.webservices.jaxrs.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectionUtil {

    public static Object getStaticFieldValue(Class<?> targetClass, String fieldName) {
        return getFieldValue(targetClass, null, fieldName);
    }

    public static Object getFieldValue(Object targetObject, String fieldName) {
        return getFieldValue(null, targetObject, fieldName);
    }

    /**
     * getDeclaredField sees only the class's own fields. NoSuchFieldException therefore retries on
     * the superclass and climbs until the superclass is null, then rethrows wrapped. If both the
     * class and the target are null, the resulting NullPointerException is wrapped by the second
     * catch.
     */
    private static Object getFieldValue(Class<?> targetClass, Object targetObject, String fieldName) {
        Class<?> clazz = null;
        try {

            clazz = targetClass != null ? targetClass : targetObject.getClass();
            Field field = clazz.getDeclaredField(fieldName);

            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            return field.get(targetObject);
        } catch (NoSuchFieldException ex) {
            Class<?> superClass = clazz.getSuperclass();

            if (superClass != null) {
                return getFieldValue(superClass, targetObject, fieldName);
            }

            throw new RuntimeException(ex);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static Object setStaticFieldValue(Class<?> targetClass, String fieldName, Object value) {
        return setFieldValue(targetClass, null, fieldName, value);
    }

    public static Object setFieldValue(Object targetObject, String fieldName, Object value) {
        return setFieldValue(null, targetObject, fieldName, value);
    }

    private static Object setFieldValue(Class<?> targetClass, Object targetObject, String fieldName, Object value) {
        try {
            // Unlike the getter, the lookup here does not climb to superclasses; the field must be
            // declared on the class itself.
            Class<?> clazz = targetClass != null ? targetClass : targetObject.getClass();
            Field field = clazz.getDeclaredField(fieldName);

            return setFieldValue(targetObject, field, value);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns the field's value from before the assignment.
     */
    public static Object setFieldValue(Object targetObject, Field targetField, Object value) {
        try {

            // Workaround for final field.
            if (Modifier.isFinal(targetField.getModifiers())) {
                // Clears only the FINAL bit. For example, a private static final field has
                // modifiers 2|8|16 = 26, and 26 & ~16 leaves 10.
                setModifiers(targetField, targetField.getModifiers() & ~Modifier.FINAL);
            }

            if (!targetField.isAccessible()) {
                targetField.setAccessible(true);
            }

            Object previousValue = targetField.get(targetObject);
            targetField.set(targetObject, value);

            return previousValue;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private static void setModifiers(Field targetField, int value) throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        // Alters the internal modifiers value of this particular Field instance, not the declaring
        // class itself.
        Field modifiers = Field.class.getDeclaredField("modifiers");
        modifiers.setAccessible(true);
        modifiers.setInt(targetField, value);
    }

    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            // Class.forName resolves through this class's own loader and initializes the class.
            // getDeclaredMethod finds only methods declared directly on that class, not inherited
            // ones.
            Class<?> clazz = Class.forName(className);
            return clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

}
