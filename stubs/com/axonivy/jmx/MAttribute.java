/*
 * Stand-in: the JMX annotation package that this library imports is its maker's own and can't be
 * had from a registry. This is a small own replacement with only what the library uses.
 */
package com.axonivy.jmx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter as an attribute of a managed bean.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MAttribute
{
  String description() default "";
}
