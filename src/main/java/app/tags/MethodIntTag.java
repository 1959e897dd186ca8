/*
 * Runtime-retained annotation attaching a single int to a method, readable through reflection at
 * run time.
 */
package app.tags;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodIntTag {
    int value();
}
