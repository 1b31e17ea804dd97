package com.obvovik.dabai.customview.waveview;

/**
 * Finds by bisection the angle in degrees (0 to 180) whose cosine is the given value.
 */
public class WaveAngleSolver {

    /**
     * Returns 90 when waveY is not inside (-1, 1).
     */
    public static double solveAngle(double waveY) {
        double minAngle = 0, maxAngle = 180.0;
        double midAngle = 90;
        if (waveY < 1 && waveY > -1) {
            // Cosine falls steadily from 0 to 180 degrees, so each pass narrows the range known to
            // contain the answer; it stops once the range is under 0.00001 degrees.
            do {
                // 调整角度
                if (Math.cos(midAngle * Math.PI / 180) >= waveY) {
                    minAngle = midAngle;
                    midAngle = (midAngle + maxAngle) / 2;
                }
                if (Math.cos(midAngle * Math.PI / 180) <= waveY) {
                    maxAngle = midAngle;
                    midAngle = (minAngle + midAngle) / 2;
                }
            } while (Math.abs(minAngle - maxAngle) > 0.00001);
        }
        return midAngle;
    }
}
