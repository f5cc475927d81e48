/*
 * The constructor parses one group's resource into two parallel lists, names and normalized
 * templates, which stay fixed afterwards. matchSymbol runs the incoming path through the same
 * normalize and compares it point by point with every template. A hit is cached on the path
 * itself. Because both sides have exactly SAMPLES points in the same unit box, index i of a
 * template lines up with index i of the path.
 */
package com.cydezo.gestures.symbol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of symbol templates and the matcher for drawn paths. The templates of group G are read
 * from the text file G.txt next to this class: one symbol per line, "name: x y, x y, ...", the
 * stroke's corners in drawing order (x right, y down). Path and templates are resampled to
 * SAMPLES points evenly spaced along the stroke, centred and scaled to a unit box; the template
 * with the smallest mean point distance wins if that distance is below MAX_DISTANCE (a drawn
 * symbol stays within about a tenth of its size of the template; a straight line does not count as
 * a thin arrow).
 */
public class SymbolGestureLibrary {

    /**
     * Must stay above 1, since the resampling step divides by SAMPLES - 1.
     */
    private static final int SAMPLES = 32;
    /**
     * Measured in unit-box terms, so 0.12 is 12% of the symbol's larger side.
     */
    private static final float MAX_DISTANCE = 0.12f;

    private final List<String> mNames = new ArrayList<String>();
    private final List<float[][]> mTemplates = new ArrayList<float[][]>();

    public SymbolGestureLibrary(String symbolGroup) {
        // The name is relative, so the file is looked up in this class's package.
        InputStream in = SymbolGestureLibrary.class.getResourceAsStream(symbolGroup + ".txt");
        if (in == null) {
            throw new IllegalArgumentException("no symbol group " + symbolGroup);
        }
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = r.readLine()) != null) {
                int colon = line.indexOf(':');
                if (line.startsWith("#") || colon < 0) {
                    continue;
                }
                // Everything after the first colon is the point list; a number that fails to parse
                // throws NumberFormatException out of the constructor.
                String[] pts = line.substring(colon + 1).split(",");
                float[][] corners = new float[pts.length][];
                for (int i = 0; i < pts.length; i++) {
                    String[] xy = pts[i].trim().split("\\s+");
                    corners[i] = new float[] { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
                }
                // Name and template are added together so that their indexes stay aligned.
                mNames.add(line.substring(0, colon).trim());
                mTemplates.add(normalize(corners));
            }
            r.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the best matching symbol, or null when the path is empty or no symbol is close
     *         enough
     */
    public SymbolGestureResult matchSymbol(PathSegment path) {
        // A path matched once returns its cached result without recomputing; misses are not
        // cached.
        SymbolGestureResult result = path.getCachedResult();
        if (result != null || path.getPathLength() == 0) {
            return result;
        }
        float[][] p = normalize(path.toArray());
        float best = Float.MAX_VALUE;
        int bestIndex = -1;
        for (int t = 0; t < mTemplates.size(); t++) {
            float[][] q = mTemplates.get(t);
            float d = 0;
            for (int i = 0; i < SAMPLES; i++) {
                d += (float) Math.hypot(p[i][0] - q[i][0], p[i][1] - q[i][1]);
            }
            d /= SAMPLES;
            // Uses strict <, so on a tie the earlier template in the file wins.
            if (d < best) {
                best = d;
                bestIndex = t;
            }
        }
        if (bestIndex >= 0 && best < MAX_DISTANCE) {
            result = new SymbolGestureResult(mNames.get(bestIndex));
            path.setCachedResult(result);
        }
        return result;
    }

    /** Resamples the polyline evenly by length, then centres it and scales its box to size 1. */
    private static float[][] normalize(float[][] pts) {
        float total = 0;
        for (int i = 1; i < pts.length; i++) {
            total += (float) Math.hypot(pts[i][0] - pts[i - 1][0], pts[i][1] - pts[i - 1][1]);
        }
        float[][] out = new float[SAMPLES][];
        // For example, a stroke 62 long gives a step of 2, with samples at 0, 2, ..., 62.
        float step = total / (SAMPLES - 1);
        int seg = 1;
        float segStart = 0;
        for (int k = 0; k < SAMPLES; k++) {
            float at = k * step;
            // Advances seg until the segment ending at pts[seg] contains the target length; it
            // never goes past the last segment.
            while (seg < pts.length - 1 && segStart
                    + Math.hypot(pts[seg][0] - pts[seg - 1][0], pts[seg][1] - pts[seg - 1][1]) < at) {
                segStart += (float) Math.hypot(pts[seg][0] - pts[seg - 1][0], pts[seg][1] - pts[seg - 1][1]);
                seg++;
            }
            float len = pts.length > 1 ? (float) Math.hypot(pts[seg][0] - pts[seg - 1][0], pts[seg][1] - pts[seg - 1][1]) : 0;
            // Capped at 1 because rounding can put the last target slightly beyond the total
            // length.
            float f = len > 0 ? Math.min(1f, (at - segStart) / len) : 0;
            // A single point is repeated for every sample; a stroke of zero length yields SAMPLES
            // copies of its first point.
            float[] a = pts[pts.length > 1 ? seg - 1 : 0];
            float[] b = pts[pts.length > 1 ? seg : 0];
            out[k] = new float[] { a[0] + f * (b[0] - a[0]), a[1] + f * (b[1] - a[1]) };
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[] q : out) {
            minX = Math.min(minX, q[0]);
            maxX = Math.max(maxX, q[0]);
            minY = Math.min(minY, q[1]);
            maxY = Math.max(maxY, q[1]);
        }
        float size = Math.max(maxX - minX, maxY - minY);
        // The larger side sets the scale, which keeps the aspect ratio: a line from (0,0) to
        // (31,0) becomes x in -0.5..0.5 with y 0.
        float scale = size > 0 ? 1f / size : 1f;
        for (float[] q : out) {
            q[0] = (q[0] - (minX + maxX) / 2) * scale;
            q[1] = (q[1] - (minY + maxY) / 2) * scale;
        }
        return out;
    }
}
