/*
 * Growable list of primitive shorts that avoids boxing. add and addAll append to a backing array
 * that grows by doubling, get reads within count, and toArray returns a copy trimmed to count.
 */
package com.obrofen.android.util;

import java.util.Arrays;

public class ShortList {
  private short[] data;
  private int count = 0;
  private static final int DEFAULT_CAPACITY = 16;
  private int capacity;

  public ShortList() {
    this(DEFAULT_CAPACITY);
  }

  public ShortList(int capacity) {
    this.capacity = capacity;
    this.data = new short[this.capacity];
  }

  /**
   * Doubles capacity until it reaches size, then copies once: 16 with size 50 grows to 32, then
   * 64.
   */
  private void ensureCapacity(int size) {
    while (this.capacity < size) {
      this.capacity <<= 1;
    }
    this.data = Arrays.copyOf(data, capacity);
  }

  public short get(int index) {
    if (index < count) {
      return this.data[index];
    } else {
      throw new IndexOutOfBoundsException("Index " + index + " is out of bounds");
    }
  }

  public void add(short val) {
    // count is raised before the capacity check, so ensureCapacity must fit the new size.
    int index = count++;
    if (count > capacity) {
      ensureCapacity(count);
    }
    this.data[index] = val;
  }

  public void addAll(short[] vals) {
    int length = vals.length;
    int index = count;
    count += length;
    if (count > capacity) {
      ensureCapacity(count);
    }
    System.arraycopy(vals, 0, data, index, length);
  }

  public short[] toArray() {
    return Arrays.copyOf(data, count);
  }

  public int size() {
    return this.count;
  }
}
