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
 * Marks a field whose attributes are included in the managed bean of its owner.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MInclude
{
}
