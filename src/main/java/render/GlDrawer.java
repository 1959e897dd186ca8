package render;

import java.nio.FloatBuffer;

import app.mesh.IndexSet;

/**
 * What draws a mesh (app.mesh.BlendMesh) on a GL surface: it takes the triangle-strip indices and
 * the vertices (x, y, depth per vertex), with the texture's shift and the gain scale.
 */
public interface GlDrawer {
    /** onUploaded runs once the indices are in use, or may be null. */
    void setIndices(IndexSet indices, Runnable onUploaded);

    void setVertices(FloatBuffer vertices, float translateX, float translateY, float scaleY, float gain);
}
