/*
 * Reflectively flattens an object's instance fields into name/value pairs, naming each by its Gson
 * SerializedName value or else by its Java field name. collect walks from the runtime class up to,
 * but not including, Object, so subclass fields come before inherited ones.
 */
package reflect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AnnotatedField {

    public final String name;

    public final Object value;

    private AnnotatedField(Field field, Object value) {
        SerializedName name1 = field.getAnnotation(SerializedName.class);
        if (name1 != null) {
            name = name1.value();
        } else {
            name = field.getName();
        }
        this.value = value;
    }

    /**
     * 筛选对象的属性或属性值，进行遍历操作
     */
    public static List<AnnotatedField> collect(Object target) throws IllegalAccessException {
        Class<?> targetClass = target.getClass();
        List<AnnotatedField> result = new ArrayList<>();

        // A field in a subclass and a field with the same name in its superclass are both
        // collected, giving duplicate names in the result.
        for (; targetClass != null && targetClass != Object.class; targetClass = targetClass.getSuperclass()) {
            Field[] fields = targetClass.getDeclaredFields();
            for (Field field : fields) {
                if (isExcluded(field)) continue;

                field.setAccessible(true);

                Object value = field.get(target);
                // Null values and references back to the target itself are dropped, so an object
                // holding itself never appears as its own field.
                if (value != null && value != target) {
                    AnnotatedField af = new AnnotatedField(field, value);
                    result.add(af);
                }
            }
        }

        return result;
    }

    /**
     * static 或 transient 修饰的属性、或编译器合成的属性，返回true
     */
    private static boolean isExcluded(Field field) {
        return ((field.getModifiers() & 0x88) != 0) ||
                (field.isSynthetic());
    }
}
