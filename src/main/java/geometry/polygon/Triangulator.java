/*
 * Splits a simple polygon, given as x,y pairs, into triangles by ear clipping, and can regroup
 * those triangles into convex polygons. triangulate returns vertex indices three per triangle;
 * decomposeConvex takes the same vertex array with that list and returns one coordinate array per
 * convex piece, with polygonIndices holding matching doubled offsets. Results are fields or pool
 * objects reused on the next call, so callers must copy what they keep before calling again.
 */
package geometry.polygon;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BooleanArray;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ShortArray;

/** 基于耳切法的三角剖分/多边形凸分解 */
public class Triangulator {

    /**
     * Entries come from polygonPool and return to it at the start of the next decomposeConvex
     * call.
     */
    public final Array<FloatArray> polygons = new Array<FloatArray>();
    /**
     * Parallel to polygons; each entry lists the x offsets, vertex index times two, of its
     * polygon.
     */
    public final Array<ShortArray> polygonIndices = new Array<ShortArray>();
    /**
     * Scratch for triangulate: the remaining vertex indices, their isEar flags, and the returned
     * triangle list, each cleared per call.
     */
    public final ShortArray indices = new ShortArray();
    public final BooleanArray original = new BooleanArray();
    public final ShortArray verts = new ShortArray();
    public final Pool<FloatArray> polygonPool = new Pool<FloatArray>() {
        @Override
        public FloatArray newObject() {
            return new FloatArray(16);
        }
    };
    public final Pool<ShortArray> indexPool = new Pool<ShortArray>() {
        @Override
        public ShortArray newObject() {
            return new ShortArray(16);
        }
    };

    /**
     * Finds the vertex and its neighbours in the current, shrinking index list with wraparound and
     * returns true exactly when isLeftTurn is false for previous, current, next.
     */
    public static boolean isEar(int index, int vertexCount, float[] vertices, short[] indices) {
        // 当前顶点
        int c = indices[index] << 1;
        // 上一个顶点
        int p = indices[(vertexCount + index - 1) % vertexCount] << 1;
        // 下一个顶点
        int n = indices[(index + 1) % vertexCount] << 1;

        // 顶点内部判断
        return !isLeftTurn(vertices[p], vertices[p + 1],
                vertices[c], vertices[c + 1],
                vertices[n], vertices[n + 1]);
    }

    /**
     * The expression is the negated standard cross product (x2-x1)(y3-y1)-(y2-y1)(x3-x1): for
     * (0,0), (1,0), (1,1), a counterclockwise turn with y up, it is -1 and the result is false;
     * collinear points give true.
     */
    public static boolean isLeftTurn(float x1, float y1,
            float x2, float y2,
            float x3, float y3) {

        // 叉积
        float leftTurn = x1 * (y3 - y2) + x2 * (y1 - y3) + x3 * (y2 - y1);
        return leftTurn >= 0;
    }

    /**
     * Computes (p - p1) cross (p2 - p1): with y up, p1 (0,0), p2 (1,0), p (0,1) lies left and
     * gives -1, while points on or right of the line give 1.
     */
    public static int sideOf(float p1x, float p1y, float p2x, float p2y, float px, float py) {
        float fq = px * (p2y - p1y) - py * (p2x - p1x) + (p2x - p1x) * p1y - p1x * (p2y - p1y);
        if (fq >= 0) {
            return 1;
        } else {
            return -1;
        }
    }

    /** 三角分块转换为凸多边形 */
    public Array<FloatArray> decomposeConvex(FloatArray input, ShortArray tris) {
        // The first pass grows the current polygon while each triangle starts at the same first
        // vertex and its new point keeps the turn sign; a second pass appends lone triangles whose
        // first two offsets equal a polygon's first and last. The square triangulated as [3,0,1,
        // 3,1,2] becomes the single quad (1,0), (0,0), (0,1), (1,1).
        final float[] vertices = input.items;

        Array<FloatArray> polygons = this.polygons;
        // Arrays returned by the previous call go back to the pools here and get reused.
        polygonPool.freeAll(polygons);
        polygons.clear();

        Array<ShortArray> indicesArray = this.polygonIndices;
        indexPool.freeAll(indicesArray);
        indicesArray.clear();

        ShortArray indices = indexPool.obtain();
        indices.clear();

        FloatArray polygon = polygonPool.obtain();
        polygon.clear();

        // Doubled offset of the current polygon's first vertex, -1 before any triangle so the
        // first one always starts a polygon.
        int vertexCount = -1;
        int sign = 0;

        short[] triangles = tris.items;
        int ii = tris.size;
        for (int i = 0; i < ii; i += 3) {

            int p1 = triangles[i] << 1;
            int p2 = triangles[i + 1] << 1;
            int p3 = triangles[i + 2] << 1;

            float x1 = vertices[p1];
            float y1 = vertices[p1 + 1];
            float x2 = vertices[p2];
            float y2 = vertices[p2 + 1];
            float x3 = vertices[p3];
            float y3 = vertices[p3 + 1];

            // 与上一个三角形的起点相同且保持凸性时，把 p3 追加到当前多边形，否则开始新多边形
            if (p1 == vertexCount) {

                int size = polygon.size;
                float[] items = polygon.items;

                // s1 places the new point against the last edge, s2 places the second vertex
                // against the line from the new point to the first vertex; both must equal sign.
                int s1 = sideOf(items[size - 4],
                        items[size - 3],
                        items[size - 2],
                        items[size - 1],
                        x3, y3);

                int s2 = sideOf(x3, y3,
                        items[0],
                        items[1],
                        items[2],
                        items[3]);

                if (s1 == sign && s2 == sign) {
                    // we can add one vertex to the current poly
                    polygon.add(x3);
                    polygon.add(y3);
                    indices.add(p3);
                } else {
                    // start a new poly
                    if (polygon.size > 0) {
                        polygons.add(polygon);
                        indicesArray.add(indices);
                    } else {
                        polygonPool.free(polygon);
                        indexPool.free(indices);
                    }

                    polygon = polygonPool.obtain();
                    polygon.clear();
                    polygon.add(x1);
                    polygon.add(y1);
                    polygon.add(x2);
                    polygon.add(y2);
                    polygon.add(x3);
                    polygon.add(y3);

                    indices = indexPool.obtain();
                    indices.clear();
                    indices.add(p1);
                    indices.add(p2);
                    indices.add(p3);

                    vertexCount = p1;

                    sign = sideOf(x1, y1, x2, y2, x3, y3);
                }
            } else {
                // start a new poly
                if (polygon.size > 0) {
                    polygons.add(polygon);
                    indicesArray.add(indices);
                } else {
                    polygonPool.free(polygon);
                    indexPool.free(indices);
                }

                polygon = polygonPool.obtain();
                polygon.clear();
                polygon.add(x1);
                polygon.add(y1);
                polygon.add(x2);
                polygon.add(y2);
                polygon.add(x3);
                polygon.add(y3);

                indices = indexPool.obtain();
                indices.clear();
                indices.add(p1);
                indices.add(p2);
                indices.add(p3);

                vertexCount = p1;

                sign = sideOf(x1, y1, x2, y2, x3, y3);
            }
        }

        // 存储顶点数据
        if (polygon.size > 0) {
            polygons.add(polygon);
            indicesArray.add(indices);
        }

        // 合并三角形
        int polygonCount = polygons.size;
        for (int i = 0; i < polygonCount; i++) {
            ShortArray startIndices = indicesArray.get(i);
            if (startIndices.size == 0) continue;
            short startVertex = startIndices.get(0);
            short endVertex = startIndices.get(startIndices.size - 1);

            FloatArray polygon1 = polygons.get(i);
            int size = polygon1.size;
            float[] items = polygon1.items;
            float x1 = items[size - 4];
            float y1 = items[size - 3];
            float x2 = items[size - 2];
            float y2 = items[size - 1];
            float x3 = items[0];
            float y3 = items[1];
            float x4 = items[2];
            float y4 = items[3];

            // Side of the first vertex relative to the last edge, the reference both convexity
            // tests must match.
            int s = sideOf(x1, y1, x2, y2, x3, y3);

            for (int j = 0; j < polygonCount; j++) {
                if (j == i) continue;

                ShortArray otherIndices = indicesArray.get(j);
                // Only untouched triangles qualify: merged polygons have more indices and absorbed
                // ones have none.
                if (otherIndices.size != 3) continue;

                short s1 = otherIndices.get(0);
                short s2 = otherIndices.get(1);
                short s3 = otherIndices.get(2);

                FloatArray otherPoly = polygons.get(j);

                float ox3 = otherPoly.get(otherPoly.size - 2);
                float oy3 = otherPoly.get(otherPoly.size - 1);

                // startVertex and endVertex keep their values from before the scan, even after
                // points are appended.
                if (s1 != startVertex || s2 != endVertex) continue;

                if (sideOf(x1, y1, x2, y2, ox3, oy3) == s && sideOf(ox3, oy3, x3, y3, x4, y4) == s) {
                    // it is safe to add p4 to the current polygon
                    otherPoly.clear();
                    otherIndices.clear();

                    polygon1.add(ox3);
                    polygon1.add(oy3);

                    startIndices.add(s3);

                    // 以新的末边重新检查其余三角形
                    y1 = y2;
                    x1 = x2;
                    // Resets j so the other triangles are tested again against the new last edge.
                    j = 0;
                    x2 = ox3;
                    y2 = oy3;
                }
            }
        }

        // remove empty polys
        for (int i = polygons.size - 1; i >= 0; i--) {
            FloatArray poly = polygons.get(i);
            if (poly.size == 0) {
                polygons.removeIndex(i);
                polygonPool.free(poly);

                indices = indicesArray.removeIndex(i);
                indexPool.free(indices);
            }
        }

        return polygons;
    }

    /** 耳切法生成三角形列表 */
    public ShortArray triangulate(FloatArray polygon) {
        // Clips one vertex per outer iteration, recording previous, current, next, until three
        // remain; fewer than three vertices give an empty list. With y up, the square (0,0),
        // (0,1), (1,1), (1,0) has every flag false, so vertex 0 is clipped first as 3,0,1 and the
        // rest ends as 3,1,2.
        final float[] vertices = polygon.items;
        // 顶点数量
        int vertexCount = polygon.size >> 1;

        ShortArray indices = this.indices;
        indices.clear();

        short[] indicesArray = indices.setSize(vertexCount);
        for (short i = 0; i < vertexCount; i++) {
            indicesArray[i] = i;
        }

        BooleanArray isEarArray = this.original;
        // Flags are computed once for all vertices and later refreshed only for the two neighbours
        // of a clipped vertex.
        boolean[] earArray = isEarArray.setSize(vertexCount);
        for (int i = 0; i < vertexCount; i++) {
            earArray[i] = isEar(i, vertexCount, vertices, indicesArray);
        }

        ShortArray triangles = this.verts;
        triangles.clear();
        triangles.ensureCapacity(Math.max(0, vertexCount - 2) << 2);

        while (vertexCount > 3) {
            int previousIndex = vertexCount - 1;
            int i = 0;
            int nextIndex = 1;
            while (true) {
                search:
                {
                    // 1. 跳过非凸点
                    if (!earArray[i]) {
                        int p1 = indicesArray[previousIndex] << 1;
                        int p2 = indicesArray[i] << 1;
                        int p3 = indicesArray[nextIndex] << 1;

                        float p1x = vertices[p1];
                        float p1y = vertices[p1 + 1];
                        float p2x = vertices[p2];
                        float p2y = vertices[p2 + 1];
                        float p3x = vertices[p3];
                        float p3y = vertices[p3 + 1];

                        // 2. 检查三角形内部是否有其他顶点
                        for (int ii = (nextIndex + 1) % vertexCount; ii != previousIndex; ii = (ii + 1) % vertexCount) {
                            if (!earArray[ii]) continue;

                            int p = indicesArray[ii] << 1;
                            float vx = vertices[p];
                            float vy = vertices[p + 1];

                            // 判断是否在三角形内部
                            if (!isLeftTurn(p3x, p3y,
                                    p1x, p1y,
                                    vx, vy)) continue;

                            // 判断是否在三角形内部
                            if (!isLeftTurn(p1x, p1y,
                                    p2x, p2y,
                                    vx, vy)) continue;

                            // 判断是否在三角形内部
                            if (!isLeftTurn(p2x, p2y,
                                    p3x, p3y,
                                    vx, vy)) continue;

                            // 有顶点落在三角形内，不能切除
                            break search;
                        }

                        // 3. 找到符合条件的三角形 跳出循环
                        break;
                    }
                }

                // 4. 继续判断下一个点
                if (nextIndex == 0) {
                    do {
                        // 跳过非凸点重新定位
                        if (!earArray[i]) break;
                    } while (--i > 0);

                    break;
                }

                // 5. 更新索引并继续
                previousIndex = i;
                i = nextIndex;
                nextIndex = (nextIndex + 1) % vertexCount;
            }

            // 添加新三角形
            triangles.add(indicesArray[(vertexCount + i - 1) % vertexCount]);
            triangles.add(indicesArray[i]);
            triangles.add(indicesArray[(i + 1) % vertexCount]);

            // 移除当前耳朵顶点
            indices.removeIndex(i);
            isEarArray.removeIndex(i);
            vertexCount--;

            // 重新计算相邻顶点
            int ind = (vertexCount + i - 1) % vertexCount;
            int inn = i == vertexCount ? 0 : i;
            earArray[ind] = isEar(ind, vertexCount, vertices, indicesArray);
            earArray[inn] = isEar(inn, vertexCount, vertices, indicesArray);
        }

        // 添加最后一个三角形
        if (vertexCount == 3) {
            triangles.add(indicesArray[2]);
            triangles.add(indicesArray[0]);
            triangles.add(indicesArray[1]);
        }

        return triangles;
    }
}
