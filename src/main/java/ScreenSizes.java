/**
 * Captures GameCanvas's canvas size once as constants; the half sizes use a one-bit right shift.
 */
public interface ScreenSizes {
    int screenWidth = GameCanvas.canvasWidth;
    int screenHeight = GameCanvas.canvasHeight;
    int screenWidthBase = screenWidth - 0;
    int screenHeightBase = screenHeight - 0;

    int halfScreenWidth = screenWidthBase >> 1;
    int halfScreenHeight = screenHeightBase >> 1;
}
