/*
 * Runtime-retained annotation attaching a String to a method parameter, readable through
 * reflection at run time.
 */
package app.tags;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface ParamNameTag {
    String value();
}
