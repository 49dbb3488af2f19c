/**
 * Degree trigonometry in fixed point. 0 degrees points down (+y): callers step x by sin and y by
 * cos, so 180 points up. Any int angle works (420 or -30 too).
 */
public class Trig {
    /** tan(i degrees) * 1024 for i = 0..89; entry 90 is Integer.MAX_VALUE. */
    static final int[] tanTable = new int[91];

    static {
        for (int i = 0; i < 90; i++) {
            tanTable[i] = (int) Math.floor(Math.tan(Math.toRadians(i)) * 1024 + 0.5);
        }
        tanTable[90] = Integer.MAX_VALUE;
    }

    /** sin(deg degrees) * 10000, rounded. */
    public static int sin(int deg) {
        return (int) Math.floor(Math.sin(Math.toRadians(deg % 360)) * 10000 + 0.5);
    }

    /** cos(deg degrees) * 10000, rounded. */
    public static int cos(int deg) {
        return (int) Math.floor(Math.cos(Math.toRadians(deg % 360)) * 10000 + 0.5);
    }
}
