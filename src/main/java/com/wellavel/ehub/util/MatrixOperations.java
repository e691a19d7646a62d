package com.wellavel.ehub.util;

import android.util.Log;

/**
 * Elementary row operations for solving linear systems by reducing an
 * augmented matrix to reduced row echelon form.
 */
public class MatrixOperations {

    /**
     * Reduces the augmented system matrix|values to reduced row echelon form.
     * The solution is written into values, which is also returned.
     */
    public static float[] findAugmentedReducedRowEchelonValues(float[][] matrix, float[] values) {

        // The matrix, its rows and values are changed in place. A size mismatch returns the marker
        // {-1} instead of throwing.
        int n = matrix.length;
        float c;
        if (n != values.length) return new float[]{-1 };
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++ ) {
                if (matrix[j][i] != 0) {
                    // Scales row j so its entry in column i becomes -matrix[i][i], then adds row i
                    // to zero it. For example, pivot 2 and entry 4 give c=-0.5, so 4*-0.5+2=0.
                    // There is no pivoting, so a zero pivot yields Infinity or NaN.
                    c = -matrix[i][i] / matrix[j][i];
                    matrix[j] = multiplyRow(matrix[j], c);
                    values[j] *= c;
                    matrix[j] = addRow(matrix[j], matrix[i]);
                    values[j] += values[i];
                }
            }
        }

        // Back-substitution works upward from the last row and clears the entries above each pivot
        // in the same way.
        for (int i = n - 1; i > 0; i--) {
            for (int j = i - 1; j >= 0; j--) {
                if (matrix[j][i] != 0) {
                    c = -matrix[i][i] / matrix[j][i];
                    matrix[j] = multiplyRow(matrix[j], c);
                    values[j] *= c;
                    matrix[j] = addRow(matrix[j], matrix[i]);
                    values[j] += values[i];
                }
            }
        }

        for (int i = 0; i < n; i++) {
            // Each row now has only its pivot left, so dividing by it gives the unknown. The pivot
            // is set to 1 to finish the reduced form.
            values[i] = values[i] / matrix[i][i];
            matrix[i][i] = 1;
        }

        return values;
    }

    /**
     * Reduces the augmented system matrix|points to reduced row echelon form.
     * Returns null when the sizes do not match.
     */
    public static Point2D[] findAugmentedReducedRowEchelonValues(float[][] matrix, Point2D[] points) {

        int n = matrix.length;
        float c;
        // Same elimination as the float version, with each right-hand side a point. Returns null
        // on a size mismatch, and the points array is rewritten in place.
        if (n != points.length) return null;
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++ ) {
                if (matrix[j][i] != 0) {
                    c = -matrix[i][i] / matrix[j][i];
                    matrix[j] = multiplyRow(matrix[j], c);
                    points[j] = points[j].multiplyBy(c);
                    matrix[j] = addRow(matrix[j], matrix[i]);
                    points[j] = points[j].addPoint(points[i]);
                }
            }
        }

        for (int i = n - 1; i > 0; i--) {
            for (int j = i - 1; j >= 0; j--) {
                if (matrix[j][i] != 0) {
                    c = -matrix[i][i] / matrix[j][i];
                    matrix[j] = multiplyRow(matrix[j], c);
                    points[j] = points[j].multiplyBy(c);
                    matrix[j] = addRow(matrix[j], matrix[i]);
                    points[j] = points[j].addPoint(points[i]);
                }
            }
        }

        for (int i = 0; i < n; i++) {
            points[i] = points[i].divideBy(matrix[i][i]);
            matrix[i][i] = 1;
        }

        return points;
    }

    /**
     * Performs an elementary row operation of adding two arrays together.
     */
    public static float[] addRow(float[] f2, float[] f1) {
        // Adds f1 into f2 in place and returns f2; a length mismatch returns {-1} and leaves f2
        // untouched.
        if (f2.length != f1.length) return new float[]{-1 };
        for (int i = 0; i < f2.length; i++) {
            f2[i] += f1[i];
        }
        return f2;
    }

    /**
     * Performs an elementary row operation of multiplying a row by a factor
     */
    public static float[] multiplyRow(float[] f1, float a) {
        for (int i = 0; i < f1.length; i++) {
            f1[i] *= a;
        }
        return f1;
    }

    public static void printMatrix(float[] values) {
        float[][] other = {values};
        printMatrix(other);
    }


    public static void printMatrix(float[][] values) {
        for (int i = 0; i < values.length; i++) {
            String express = "";
            for (int j = 0; j < values[i].length; j++) {
                express += values[i][j] + " ";
            }
            Log.d("Matrix", "Row #" + i + ": " + express);
        }
    }
}
