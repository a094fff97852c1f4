/*
 * Fixed-capacity ring buffer of float samples that overwrites the oldest value once full and can
 * be read out oldest first or resized.
 */
package com.obrofen.ecg.sdk;

class EcgSingalBuffer {

    private float[] buffer;

    private int head;

    private int size;

    public EcgSingalBuffer(int capacity) {
        buffer = new float[capacity];
        head = 0;
        size = 0;
    }

    public int size() {
        return size;
    }

    public void add(float value) {
        // Example with capacity 3: adding 1, 2, 3, 4 writes 4 over 1 at index 0 and moves head to
        // 1, so toArray gives 2, 3, 4. A capacity of 0 makes the modulo throw.
        int insertIndex = (head + size) % buffer.length;
        buffer[insertIndex] = value;
        if (size == buffer.length) {
            head = (head + 1) % buffer.length;
        } else {
            size++;
        }
    }

    public void resize(int width) {
        float[] newBuffer = new float[width];

        // Keeps the oldest min(width, size) samples, unwrapped so they start at index 0; shrinking
        // 2, 3, 4 to width 2 leaves 2, 3.
        int size = Math.min(width, this.size);

        int readHead = head;
        for (int i = 0; i < size; i++) {
            if (readHead == buffer.length) {
                readHead = 0;
            }
            newBuffer[i] = buffer[readHead++];
        }

        this.buffer = newBuffer;
        this.head = 0;
        this.size = size;
    }

    public boolean isFull() {
        return size == buffer.length;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public float[] toArray() {
        float[] values = new float[size];

        // The second branch handles contents that wrap past the end of the array.
        if (head + size <= buffer.length) {
            System.arraycopy(buffer, head, values, 0, size);
        } else {
            int copyLength = buffer.length - head;
            System.arraycopy(buffer, head, values, 0, copyLength);
            System.arraycopy(buffer, 0, values, copyLength, size - copyLength);
        }

        return values;
    }

    public void clear() {
        head = 0;
        size = 0;
    }

    public int capacity() {
        return buffer.length;
    }
}
