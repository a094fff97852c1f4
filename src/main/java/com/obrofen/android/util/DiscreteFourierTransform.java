/*
 * Computes an unscaled forward discrete Fourier transform of complex input, with real parts in x
 * and imaginary parts in y, in O(n²) time. The constructor builds sine and cosine tables once, and
 * every transform call reuses them. All four arrays must hold at least size entries.
 */
package com.obrofen.android.util;

public class DiscreteFourierTransform {
  private final int size;

  private final double[] sinTable;
  private final double[] cosTable;

  public DiscreteFourierTransform(int n) {
    this.size = n;
    sinTable = new double[n];
    cosTable = new double[n];

    for (int i = 0; i < n; i++) {
      double e = 2 * Math.PI * i / n;
      sinTable[i] = Math.sin(e);
      cosTable[i] = Math.cos(e);
    }
  }

  public void transform(double[] x, double[] y, double[] re, double[] im) {
    for (int i = 0; i < size; i++) {
      double sumReal = 0;
      double sumImaginary = 0;
      for (int t = 0; t < size; t++) {
        // The twiddle factor repeats every size steps, so i*t mod size indexes the table; with
        // size 8, i 3 and t 5 the index is 7.
        int angle = i * t % size;
        sumReal += x[t] * cosTable[angle] + y[t] * sinTable[angle];
        sumImaginary += -x[t] * sinTable[angle] + y[t] * cosTable[angle];
      }
      re[i] = sumReal;
      im[i] = sumImaginary;
    }
  }

  public void transform(float[] x, float[] y, float[] re, float[] im) {
    for (int i = 0; i < size; i++) {
      double sumReal = 0;
      double sumImaginary = 0;
      for (int t = 0; t < size; t++) {
        int angle = i * t % size;
        sumReal += x[t] * cosTable[angle] + y[t] * sinTable[angle];
        sumImaginary += -x[t] * sinTable[angle] + y[t] * cosTable[angle];
      }
      re[i] = (float) sumReal;
      im[i] = (float) sumImaginary;
    }
  }
}
