/*
 * Stand-in: the JMX annotation package that this library imports is its maker's own and can't be
 * had from a registry. This is a small own replacement with only what the library uses.
 */
package com.axonivy.jmx.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the maximum of the values added since it was last read.
 */
public class MaximumIntValueSinceLastRead
{
  private final String name;
  private final String description;
  private final AtomicInteger maximum = new AtomicInteger();

  public MaximumIntValueSinceLastRead(String name, String description)
  {
    this.name = name;
    this.description = description;
  }

  public void addValue(int value)
  {
    maximum.accumulateAndGet(value, Math::max);
  }

  /**
   * @return the maximum value added since the last read; the maximum starts again at 0
   */
  public int getMaximumValueAndReset()
  {
    return maximum.getAndSet(0);
  }

  @Override
  public String toString()
  {
    return name + " (" + description + ")";
  }
}
