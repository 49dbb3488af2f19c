/**
 * Reports whether two rectangles overlap, counting rectangles that only touch edges as
 * intersecting.
 */
public final class Collision {

    public static final boolean rectIntersects(
        int x1, int y1, int w1, int h1,
        int x2, int y2, int w2, int h2)
    {
        return x1 + w1 >= x2 && x1 <= x2 + w2 &&
               y1 + h1 >= y2 && y1 <= y2 + h2;
    }
}
