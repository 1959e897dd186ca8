/*
 * Lists fixed "Name: value" header strings for a method; invoke splits each one at its first colon
 * and trims both sides.
 */
package net.rentarex;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Headers2 {
    /**
     * header string array value
     */
    String[] value();
}
