/*
 * Formats any object as its simple class name followed by every instance field it declares or
 * inherits, with values read by reflection.
 */
package helper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Builds a toString text from an object's fields by reflection: {@code Name{a=1, b=x}}.
 */
public final class ToStringHelper {

    private ToStringHelper() {
    }

    public static String reflectionToString(Object object) {
        if (object == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(object.getClass().getSimpleName()).append('{');
        boolean first = true;
        // Walks from the runtime class up to, but not including, Object, so a subclass's fields
        // come first: B{b=2, a=1} when B declares b and extends A, which declares a.
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(object);
                } catch (IllegalAccessException e) {
                    // An unreadable field prints ? instead of failing the whole string.
                    value = "?";
                }
                // The separator goes before every field but the first, so there is no trailing
                // comma.
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                sb.append(field.getName()).append('=').append(value);
            }
        }
        return sb.append('}').toString();
    }
}
