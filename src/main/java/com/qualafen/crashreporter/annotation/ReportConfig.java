package com.qualafen.crashreporter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Where a crash-report bean is posted: the report name, whether its fields are encoded, and the
 * endpoints for domestic and international builds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReportConfig {
    String name();

    boolean isEncode() default false;

    String requestUrl();

    String internationalRequestUrl() default "";
}
