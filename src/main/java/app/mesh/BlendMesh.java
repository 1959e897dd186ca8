/*
 * Builds a row-major grid of vertex positions, moves it into centred and scaled screen space,
 * optionally gives each vertex a depth sampled from a bitmap, and passes vertices and strip
 * indices to a GlDrawer. setLayout must run before draw, because it sets origin and rewrites the
 * coordinates in place. applyBitmapGain and createTexCoordBuffer both read the coordinates as they
 * are at the time of the call, so call order changes their results.
 */
package app.mesh;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import log.Logger;
import render.GlDrawer;

public class BlendMesh {
    private final String tag = "ZBlendMesh";
    private int width;
    private int height;
    float scale;
    int pivotY;
    int pivotX;
    /**
     * Negative means unset: setLayout replaces it with pivotY, and once it is set it is kept on
     * later calls.
     */
    int fixedY = -1;
    int fixedX = -1;
    private float[] origin;
    int meshHeight;
    int meshWidth;
    float offsetY;
    float offsetX;
    int rowSegments;
    int columnSegments;
    float gainLevel;
    float maxGain = 0;
    /**
     * Divisor for gain depths in draw; the default of 25 applies until applyBitmapGain supplies
     * another value.
     */
    short baseGain = 25;
    /**
     * Null until applyBitmapGain runs; while it is null, draw gives every vertex a flat depth of
     * -3.
     */
    short[] gains;
    short[] yCoords;
    short[] xCoords;
    int columns;
    int rows;

    public BlendMesh(int meshWidth, int meshHeight, int columnSegments, int rowSegments, int fixedX, int fixedY, float gainLevel) {
        buildGrid(meshWidth, meshHeight, columnSegments, rowSegments);
        this.fixedX = fixedX;
        this.fixedY = fixedY;
        this.gainLevel = gainLevel;
    }

    private void buildGrid(int meshWidth, int meshHeight, int columnSegments, int rowSegments) {
        this.meshHeight = meshHeight;
        this.meshWidth = meshWidth;

        rows = rowSegments + 1;
        columns = columnSegments + 1;
        int count = rows * columns;
        xCoords = new short[count];
        yCoords = new short[count];
        Logger.debug("LTTLST", "mesh item count " + count);
        // Ruler positions are truncated to short, so meshWidth 100 with 3 segments gives columns
        // at 0, 33, 66 and 100.
        float xStep = meshWidth * 1f / columnSegments;
        float yStep = meshHeight * 1f / rowSegments;
        this.columnSegments = columnSegments;
        this.rowSegments = rowSegments;
        short[] rulerX = new short[columns];
        for (int ix = 0; ix < columns; ++ix) {
            rulerX[ix] = (short) (ix * xStep);
        }
        short[] rulerY = new short[rows];
        for (int iy = 0; iy < rows; ++iy) {
            rulerY[iy] = (short) (iy * yStep);
        }
        int idx = 0;
        // The vertex at row iy and column ix sits at index iy * columns + ix.
        for (int iy = 0; iy < rows; ++iy) {
            for (int ix = 0; ix < columns; ++ix) {
                xCoords[idx] = rulerX[ix];
                yCoords[idx] = rulerY[iy];
                idx += 1;
            }
        }
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getRowSegments() {
        return rowSegments;
    }

    /**
     * Emits each vertex followed by the one below it. With columns 3 and rows 1 the output is
     * 0,3,1,4,2,5,5,3 and index ends at 8, so indexBuffer[0] needs at least 2*columns*rows +
     * 2*rows slots.
     */
    public void fillIndices(GlDrawer drawer, short[][] indexBuffer, int rows, int indexCount) {
        int increments = columns;
        int index = 0;
        short[] indices = indexBuffer[0];

        int count = increments * rows;
        int limit = 0;
        int column = columns - 1;
        // Strip order; at the end of each row two extra indices join it to the next row
        for (short i = (short) limit; i < count; i++) {
            indices[index + 0] = (short) i;
            indices[index + 1] = (short) (i + increments);
            if (i == column) {
                indices[index + 2] = (short) (i + increments);
                indices[index + 3] = (short) (i + 1);
                index += 4;
                column += increments;
            } else {
                index += 2;
            }
        }
        drawer.setIndices(new IndexSet(indices, indexCount, index), null);
    }

    public void draw(GlDrawer drawer) {
        int count = xCoords.length;

        // Three floats per vertex: x, y and a depth.
        FloatBuffer vertices = BufferPool.allocate(3 * count);
        float halfWidth = width >> 1;
        float halfHeight = height >> 1;
        float tx = origin[0] / halfWidth;
        float atten = baseGain;
        // ty is baseGain/baseGain, which is 1 for any nonzero base; a gain of 50 over a base of 25
        // then gives a depth of -(2 - 1) = -1.
        float ty = atten / baseGain;
        int index = 0;
        if (gains == null) {
            for (int i = 0; i < count; ++i) {
                vertices.put(xCoords[index] / halfWidth);
                vertices.put(yCoords[index] / halfHeight);
                vertices.put(-3);
                index += 1;
            }
        } else {
            for (int i = 0; i < count; ++i) {
                vertices.put(xCoords[index] / halfWidth);
                vertices.put(yCoords[index] / halfHeight);
                vertices.put(-(gains[i] / atten - ty));
                index += 1;
            }
        }
        drawer.setVertices(vertices, tx, 0, ty, gainLevel / atten);
    }

    public FloatBuffer createTexCoordBuffer() {
        int count = xCoords.length;
        // Eight bytes per vertex hold two floats. Before setLayout the division maps the grid onto
        // 0 to 1; after it, the values follow the transformed coordinates.
        FloatBuffer buffer = ByteBuffer.allocateDirect(count * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        float xStep = meshWidth;
        float yStep = meshHeight;
        for (int i = 0; i < count; ++i) {
            buffer.put(xCoords[i] / xStep);
            buffer.put(yCoords[i] / yStep);
        }
        return buffer;
    }

    public void setLayout(int width, int height, float scale, int offsetX, int offsetY, int pivotX, int pivotY) {
        this.scale = scale;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        if (fixedX < 0) {
            fixedX = pivotX;
        }
        if (fixedY < 0) {
            fixedY = pivotY;
        }
        // Example: width 200, fixedX 150, offsetX 10 and scale 2 give origin[0] = (150 - 100 + 10)
        // * 2 = 120.
        origin = new float[]{fixedX - (width >> 1), fixedY - (height >> 1)};
        origin[0] = (origin[0] + offsetX) * scale;
        origin[1] = (origin[1] + offsetY) * scale;
        int count = xCoords.length;
        int index = 0;
        int paddingXf = width >> 1;
        int paddingYf = height >> 1;
        short paddingX = (short) paddingXf;
        int paddingY = paddingYf;
        // Each call transforms the current coordinates again. y is flipped so that it grows upward
        // from the centre, and results are truncated to short.
        for (int i = 0; i < count; ++i) {
            xCoords[index] = (short) ((xCoords[index] + offsetX) * scale - paddingX);
            yCoords[index] = (short) (paddingY - ((yCoords[index] + offsetY) * scale));
            index += 1;
        }
    }

    public void applyBitmapGain(Bitmap bitmap, short baseGain) {
        if (bitmap != null) {
            int count = xCoords.length;
            gains = new short[count];
            this.baseGain = baseGain;
            float maxLimitX = bitmap.getWidth() - 1;
            float maxLimitY = bitmap.getHeight() - 1;
            int index = 0;
            int color = 0;
            for (int i = 0; i < count; ++i) {
                // Coordinates past the right or bottom edge are clamped to the last pixel; a
                // getPixel exception is logged and does not advance index.
                float x = xCoords[i];
                float y = yCoords[i];
                if (x > maxLimitX) {
                    x = maxLimitX;
                }
                if (y > maxLimitY) {
                    y = maxLimitY;
                }
                int posX = (int) x;
                int posY = (int) y;
                try {
                    color = bitmap.getPixel(posX, posY);
                    // The green channel (0 to 255) is added to baseGain, so a base of 25 and green
                    // 200 store 225. maxGain is a field and keeps its value between calls.
                    gains[index] = (short) (baseGain + Color.green(color));
                    if (gains[index] > maxGain) {
                        maxGain = gains[index];
                    }
                    index += 1;
                } catch (Exception e) {
                    Logger.error(tag, "on exception ");
                }
            }
            float ratio = 0.8f;
            // With maxGain 225 and base 25, factor is (225 - 20) / 225 ≈ 0.911 and minValue is 20.
            // The top gain stays at 225 while lower gains are squeezed, so 25 becomes about 42.
            float factor = (maxGain - baseGain * ratio) / maxGain;
            gainLevel += baseGain;
            float baseValue = gainLevel;
            float minValue = maxGain * (1f - factor);
            float scaledLevel = (int) (baseValue * factor + minValue);
            if (scaledLevel > 20000) {
                gainLevel = 20000;
            } else {
                gainLevel = scaledLevel;
            }
            count = gains.length;
            for (int i = 0; i < count; ++i) {
                float value = (int) (gains[i] * factor + minValue);
                try {
                    // The boost is 1.0322 raised to the distance from gainLevel: exactly 1 at
                    // gainLevel, below 1 under it, and growing exponentially above it. Results
                    // over 20000 are capped only when they also exceed maxGain.
                    float boostedGain = (float) (value + Math.pow(1.0322, value - gainLevel));
                    if (boostedGain > maxGain) {
                        if (boostedGain > 20000) {
                            boostedGain = 20000;
                        }
                        maxGain = boostedGain;
                    }
                    gains[i] = (short) boostedGain;
                } catch (Exception e) {
                    Logger.error(tag, "on exception ");
                }
            }
        }
    }
}
