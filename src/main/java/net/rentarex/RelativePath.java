/*
 * Gives the path appended directly to the host with no separator added; it may contain "{name}"
 * placeholders filled from PathVariable fields.
 */
package net.rentarex;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RelativePath {
    String value() default "";
}
