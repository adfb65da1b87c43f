/*
 * Reads a Wavefront-style OBJ mesh from the app assets when constructed and flattens it into two
 * float arrays ready for triangle drawing: per-vertex normals in vertices and positions scaled by
 * 1/50 in scaledVertices. Parsing first collects positions, normals and face index strings into
 * temporary vectors. Faces are kept as groups of four index strings, and each group is later
 * expanded into two triangles in both output arrays. All work happens in the constructor, so each
 * array is filled once and then only read.
 */
package app.face;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Loads the face mesh asset and builds its triangle arrays.
 */
public final class FaceMeshLoader {
    /**
     * Normal data of the mesh triangles.
     */
    public final float[] vertices;

    /**
     * Vertex positions of the mesh triangles, divided by 50.
     */
    public final float[] scaledVertices;

    /**
     * Reads the mesh from the assets.
     *
     * @param context Context used to open the asset.
     */
    public FaceMeshLoader(Context context) {
        // The vectors are filled in file order; faces hold raw index tokens such as "5/2/7" and
        // are resolved only after the whole file is read, so a face may refer to vertices listed
        // after it.
        Vector<Float> tempVertices = new Vector<>();
        Vector<Float> tempNormal = new Vector<>();
        Vector<String> tempFaces = new Vector<>();


        BufferedReader reader = null;
        try {
            // If the asset cannot be opened or read, the IOException is swallowed and whatever was
            // collected so far is used; when nothing was read, both arrays end up with length 0.
            InputStream ims = context.getAssets().open("Regula/face.obj");
            InputStreamReader ir = new InputStreamReader(ims);
            reader = new BufferedReader(ir);

            String line;
            while ((line = reader.readLine()) != null) {
                String[] values = line.split(" ");
                // Only the first token selects the record kind; lines with other prefixes, such as
                // texture coordinates or comments, and blank lines match no case and are skipped.
                switch (values[0]) {
                    case "vn":
                        tempNormal.add(Float.valueOf(values[1]));
                        tempNormal.add(Float.valueOf(values[2]));
                        tempNormal.add(Float.valueOf(values[3]));
                        break;
                    case "v":
                        tempVertices.add(Float.valueOf(values[1]));
                        tempVertices.add(Float.valueOf(values[2]));
                        tempVertices.add(Float.valueOf(values[3]));
                        break;
                    case "f":
                        // A face line with more than four indices is broken into several
                        // four-index groups; otherwise exactly four indices are expected, and a
                        // three-index line throws ArrayIndexOutOfBoundsException, which the
                        // IOException handler does not catch.
                        if (values.length > 5) {
                            addFaceIndices(values, tempFaces);
                        } else {
                            tempFaces.add(values[1]);
                            tempFaces.add(values[2]);
                            tempFaces.add(values[3]);
                            tempFaces.add(values[4]);
                        }
                        break;
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        int trianglesCount = tempFaces.size();
        // Every four strings make one quad, drawn as two triangles of three vertices with three
        // floats each, so each quad takes 18 floats; e.g. 100 quads, 400 strings, fill 1800
        // floats.
        this.vertices = new float[(trianglesCount / 4) * 18];
        this.scaledVertices = new float[(trianglesCount / 3) * 18];
        int tmpIndex = 0;
        for (int i = 0; i < tempFaces.size(); i += 4) {
            if (i + 3 <= tempFaces.size()) {
                String[] vertexValues1 = tempFaces.get(i).split("/");
                String[] vertexValues2 = tempFaces.get(i + 1).split("/");
                String[] vertexValues3 = tempFaces.get(i + 2).split("/");
                String[] vertexValues4 = tempFaces.get(i + 3).split("/");

                // OBJ indices start at 1 and each vertex occupies three consecutive floats, so
                // token "5/2/7" gives offset (5-1)*3 = 12; Short.valueOf rejects indices above
                // 32767 with NumberFormatException.
                int v1 = (Short.valueOf(vertexValues1[0]) - 1) * 3;
                int v2 = (Short.valueOf(vertexValues2[0]) - 1) * 3;
                int v3 = (Short.valueOf(vertexValues3[0]) - 1) * 3;
                int v4 = (Short.valueOf(vertexValues4[0]) - 1) * 3;

                // The quad v1 v2 v3 v4 is split along the v1-v3 diagonal into triangles (v1,v2,v3)
                // and (v1,v3,v4); the normal loop below uses the same order so normals line up
                // with positions.
                tmpIndex = copyScaledVertices(tmpIndex, v1, tempVertices);
                tmpIndex = copyScaledVertices(tmpIndex, v2, tempVertices);
                tmpIndex = copyScaledVertices(tmpIndex, v3, tempVertices);

                tmpIndex = copyScaledVertices(tmpIndex, v1, tempVertices);
                tmpIndex = copyScaledVertices(tmpIndex, v3, tempVertices);
                tmpIndex = copyScaledVertices(tmpIndex, v4, tempVertices);
            }
        }

        tmpIndex = 0;
        for (int i = 0; i < tempFaces.size(); i += 4) {
            int vn1, vn2, vn3, vn4;
            String[] normalValues1 = tempFaces.get(i).split("/");
            String[] normalValues2 = tempFaces.get(i + 1).split("/");
            String[] normalValues3 = tempFaces.get(i + 2).split("/");
            String[] normalValues4 = tempFaces.get(i + 3).split("/");

            // The third slash field is the normal index, so token "5/2/7" reads normals from
            // offset (7-1)*3 = 18; a token with fewer than three fields throws here.
            vn1 = (Short.valueOf(normalValues1[2]) - 1) * 3;
            vn2 = (Short.valueOf(normalValues2[2]) - 1) * 3;
            vn3 = (Short.valueOf(normalValues3[2]) - 1) * 3;
            vn4 = (Short.valueOf(normalValues4[2]) - 1) * 3;

            tmpIndex = copyVertices(tmpIndex, vn1, tempNormal);
            tmpIndex = copyVertices(tmpIndex, vn2, tempNormal);
            tmpIndex = copyVertices(tmpIndex, vn3, tempNormal);

            tmpIndex = copyVertices(tmpIndex, vn1, tempNormal);
            tmpIndex = copyVertices(tmpIndex, vn3, tempNormal);
            tmpIndex = copyVertices(tmpIndex, vn4, tempNormal);
        }
    }

    private int copyScaledVertices(int index, int src, Vector<Float> vertices) {
        // Dividing by 50 shrinks the model, e.g. a coordinate of 25.0 is stored as 0.5.
        float d = 50.0f;
        scaledVertices[index] = vertices.get(src) / d;
        scaledVertices[index + 1] = vertices.get(src + 1) / d;
        scaledVertices[index + 2] = vertices.get(src + 2) / d;
        return index + 3;
    }

    private int copyVertices(int index, int src, Vector<Float> vertices) {
        this.vertices[index] = vertices.get(src);
        this.vertices[index + 1] = vertices.get(src + 1);
        this.vertices[index + 2] = vertices.get(src + 2);
        return index + 3;
    }

    /**
     * Splits a face with more than four indices into groups of four, moving one index per step.
     */
    private static void addFaceIndices(String[] values, Vector<String> tempFaces) {
        // Trace for "f a b c d e" (length 6): index 2 passes since 5 < 6 and adds groups (a,b,c,d)
        // and (b,c,d,e), then index 3 stops since 6 < 6 fails; each step adds eight strings, so
        // the face list size stays a multiple of four.
        int index = 2;
        while (index + 3 < values.length) {
            tempFaces.add(values[1]);
            tempFaces.add(values[index]);
            tempFaces.add(values[index + 1]);
            tempFaces.add(values[index + 2]);
            tempFaces.add(values[2]);
            tempFaces.add(values[index + 1]);
            tempFaces.add(values[index + 2]);
            tempFaces.add(values[index + 3]);
            index++;
        }
    }
}
