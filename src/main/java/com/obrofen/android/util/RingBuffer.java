package com.obrofen.android.util;

import java.lang.reflect.Array;

/**
 * A ring buffer, also known as a circular buffer, is a FIFO buffer with a
 * fixed capacity that, when full, overwrites values in a circular manner.
 *
 * @param <E> the type of element in this ring buffer.
 */
public class RingBuffer<E> {
    /**
     * Buffers. Its size is buffer's capacity.
     */
    private E[] buffer;

    /**
     * Pointer to head of buffer.
     */
    private int head;

    /**
     * Number of element in the buffer.
     */
    private int count;

    /**
     * Kept so toArray can build an array of the element's runtime class, since no E[] can be
     * created from E alone.
     */
    private Class<E> type;

    /**
     * Creates a new instance of <code>RingBuffer</code> with the given
     * capacity.
     *
     * @param capacity the capacity of this buffer
     */
    public RingBuffer(Class<E> type, int capacity) {
        super();
        this.type = type;
        // Capacity must be positive. add and poll index modulo the array length, so with capacity
        // 0 the first add throws ArithmeticException.
        this.buffer = (E[]) Array.newInstance(type, capacity);
        this.head = 0;
        this.count = 0;
    }

    /**
     * Creates a new instance of <code>RingBuffer</code> with the given
     * capacity that also contains data from another buffer. The buffer will be
     * filled in the same order as the other buffer.
     *
     * @param buffer   the buffer to take initial data from
     * @param capacity the capacity of this buffer
     */
    @SuppressWarnings("unchecked")
    public RingBuffer(Class<E> type, RingBuffer<E> buffer, int capacity) {
        super();
        this.type = type;
        this.buffer = (E[]) Array.newInstance(type, capacity);
        this.head = 0;
        // If the source holds more than the new capacity, only its oldest elements are kept,
        // because copying starts at its head. The copy is unwrapped, so head starts at 0.
        this.count = Math.min(capacity, buffer.count);

        int index = buffer.head;

        for (int i = 0; i < count; i++) {
            if (index == buffer.buffer.length) {
                index = 0;
            }

            this.buffer[i] = buffer.buffer[index++];
        }
    }

    /**
     * Returns the number of elements in this buffer.
     *
     * @return the number of elements in this buffer
     */
    public int size() {
        return this.count;
    }

    /**
     * Adds the given element and overwrites the oldest element if the buffer
     * is full.
     *
     * @param o the element to add
     */
    public void add(E o) {
        // This is the slot just after the newest element. When full it wraps onto head: capacity
        // 3, head 1, count 3 gives index 1, so the oldest value is overwritten and head moves to
        // 2.
        int index = (this.head + this.count) % this.buffer.length;

        this.buffer[index] = o;

        if (this.count == this.buffer.length) {
            this.head = (this.head + 1) % this.buffer.length;

        } else {
            this.count++;
        }
    }

    /**
     * Returns true if the buffer is at capacity and the next addition will
     * overwrite the oldest element.
     *
     * @return true if the buffer is full
     */
    public boolean isFull() {
        return this.count == this.buffer.length;
    }

    /**
     * Returns true if this buffer is empty.
     *
     * @return true if this buffer is empty
     */
    public boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Retrieves and removes the head of this queue,
     * or returns <tt>null</tt> if this queue is empty.
     *
     * @return the head of this queue, or <tt>null</tt> if this queue is empty
     */
    public E poll() {
        E result = null;
        // A stored null comes back the same way as an empty buffer, so callers cannot tell the two
        // apart.
        if (this.count == 0) {
            result = null;
        } else {
            result = this.buffer[this.head];
            this.head = (this.head + 1) % this.buffer.length;
            this.count--;
        }

        return result;
    }

    /**
     * Retrieves, but does not remove, the head of this queue, or returns
     * <tt>null</tt> if this queue is empty.
     *
     * @return the head of this queue, or <tt>null</tt> if this queue is empty
     */
    public E peek() {
        E result = null;
        if (this.count == 0) {
            result = null;
        } else {
            result = this.buffer[this.head];
        }

        return result;
    }

    /**
     * Retrieves, but does not remove, the tail of this queue, or returns
     * <tt>null</tt> if this queue is empty.
     *
     * @return the tail of this queue, or <tt>null</tt> if this queue is empty
     */
    public E peekLast() {
        E result = null;
        if (this.count == 0) {
            result = null;
        } else {
            // Newest element. For example, capacity 4, head 3, count 2 reads slot 0.
            result = this.buffer[(this.head + count - 1) % this.buffer.length];
        }

        return result;
    }

    /**
     * Returns an array of elements that holds the elements of this buffer.
     * The size of the returned array will be equal to the number of elements
     * in this buffer
     *
     * @return an array of elements that represent the elements in this buffer
     */
    @SuppressWarnings("unchecked")
    public E[] toArray() {

        E[] result = (E[]) Array.newInstance(type, this.count);
        int index = this.head;

        for (int i = 0; i < this.count; i++) {

            if (index == this.buffer.length) {
                index = 0;
            }

            result[i] = this.buffer[index++];
        }

        return result;
    }

    /**
     * Clears this queue.
     */
    public void clear() {
        // Only the indices are reset. Earlier elements stay referenced by the array until add
        // overwrites them.
        this.head = 0;
        this.count = 0;
    }
}
