package com.ralbelio.lux;

/**
 * A monotonic spline curve.  Given a set of control points,
 * produces a curve with monotonic Y values.
 *
 * If the control points have monotonically increasing Y values, the
 * spline curve will also have monotonically increasing Y values.
 *
 * Similarly, if the control points have monotonically decreasing Y values,
 * the spline curve will also have monotonically decreasing Y values.
 */
public final class MonotonicSpline {

    // The x control points.
    private final float[] xs;

    // The y control points.
    private final float[] ys;

    // The slope at each control point
    private final float[] slopes;

    private MonotonicSpline(float[] xs, float[] ys, float[] slopes) {
        this.xs = xs;
        this.ys = ys;
        this.slopes = slopes;
    }

    /**
     * Creates a monotonic cubic spline that passes through the given control points.
     *
     * @param xs The x control points in ascending order.
     * @param ys The y control points.
     * @return The spline curve.
     */
    public static MonotonicSpline create(float[] xs, float[] ys) {
        // Rejects null inputs, mismatched lengths and fewer than two points. deltas needs at least
        // one element.
        if (xs == null || ys == null || xs.length != ys.length || xs.length < 2) {
            throw new IllegalArgumentException("There must be at least two control "
                    + "points and the arrays must be of equal length.");
        }

        final int numPoints = xs.length;
        final float[] deltas = new float[numPoints - 1];
        final float[] slopes = new float[numPoints];

        // Compute the slopes of the secant lines between successive points.
        for (int i = 0; i < numPoints - 1; i++) {
            final float h = xs[i + 1] - xs[i];
            // Repeated or descending x values would divide by zero or reverse a segment, so they
            // are rejected.
            if (h <= 0f) {
                throw new IllegalArgumentException("The control points must all "
                        + "have strictly increasing X values.");
            }
            deltas[i] = (ys[i + 1] - ys[i]) / h;
        }

        // Initialize the slopes as the average of the secants.
        slopes[0] = deltas[0];
        for (int i = 1; i < numPoints - 1; i++) {
            slopes[i] = (deltas[i - 1] + deltas[i]) * 0.5f;
        }
        // Endpoint slopes use the one adjacent secant instead of an average.
        slopes[numPoints - 1] = deltas[numPoints - 2];

        // Adjust the slopes so that the curve stays monotonic.
        for (int i = 0; i < numPoints - 1; i++) {
            if (deltas[i] == 0f) {
                // Neighboring points with the same Y value should have a zero slope
                // because the tangent to the curve must be horizontal.
                slopes[i] = 0f;
                // This also zeroes the next point's slope before its own segment is checked, which
                // keeps flat runs flat.
                slopes[i + 1] = 0f;
            } else {
                // Calculate the ratio to the slopes to the secant.
                final float alpha = slopes[i] / deltas[i];
                final float beta = slopes[i + 1] / deltas[i];

                // Verify the monotonicity of the control points.
                if (alpha < 0f || beta < 0f) {
                    throw new IllegalArgumentException("The control points "
                            + "must have monotonic Y values.");
                }

                // Limit the magnitude of the slope to prevent the curve from bulging.
                final float length = (float) Math.hypot(alpha, beta);
                // Fritsch–Carlson limit: when (alpha, beta) lies outside the circle of radius 3,
                // it is scaled back onto it. For example, alpha=9 and beta=0 give tau=1/3, so the
                // slope becomes 3·delta.
                if (length > 3f) {
                    final float tau = 3f / length;
                    slopes[i] = alpha * tau * deltas[i];
                    slopes[i + 1] = beta * tau * deltas[i];
                }
            }
        }

        return new MonotonicSpline(xs, ys, slopes);
    }

    /**
     * Evaluates the curve at the given x coordinate.
     *
     * @param x The x coordinate.
     * @return The corresponding y coordinate.
     */
    public final float evaluate(float x) {
        final int n = xs.length;

        // Handle NaN.
        if (Float.isNaN(x)) {
            // NaN is passed straight through instead of being clamped.
            return x;
        }

        // Handle points below the leftmost control point.
        if (x <= xs[0]) {
            return ys[0];
        }

        // Handle points above the rightmost control point.
        if (x >= xs[n - 1]) {
            return ys[n - 1];
        }

        // Find the index 'i' of the last point with smaller X.
        // This is the start of the segment containing X.
        int i = 0;
        // This is a linear scan. It terminates because x < xs[n-1] was checked above.
        while (x >= xs[i + 1]) {
            i += 1;
            if (x == xs[i]) {
                return ys[i];
            }
        }

        // Calculate the normalized parameter between the two points
        final float h = xs[i + 1] - xs[i];
        // t runs from 0 at xs[i] to 1 at xs[i+1]. For example, x=1.5 on the segment [1, 2] gives
        // t=0.5.
        final float t = (x - xs[i]) / h;

        // Do the cubic Hermite spline interpolation.
        return (ys[i] * (2f * t + 1f) + slopes[i] * h * t) * (1f - t) * (1f - t)
                + (slopes[i + 1] * h * (t - 1f) + ys[i + 1] * (3f - 2f * t)) * t * t;
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();
        int n = xs.length;
        str.append("[");
        for (int i = 0; i < n; i++) {
            if (i != 0) {
                str.append(", ");
            }
            str.append("(").append(xs[i]);
            str.append(", ").append(ys[i]);
            str.append(": ").append(slopes[i]).append(")");
        }
        str.append("]");
        return str.toString();
    }
}
