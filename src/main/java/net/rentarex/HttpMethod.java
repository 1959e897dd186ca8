/*
 * Names the HTTP verb for a method, matched case-insensitively against GET, POST, PUT, DELETE and
 * HEAD; any other string sets nothing.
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
public @interface HttpMethod {
    String value() default "";
}
