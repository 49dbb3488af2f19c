/*
 * Base class for a full-screen game canvas. Its run loop calls update and updateState while the
 * static updating flag is set, then always calls draw, then repaints and sleeps out the rest of
 * frameDelay. Subclasses render into an off-screen image made at construction, and paint only
 * copies that image, offset by drawX and drawY. The key handlers keep four static direction flags
 * that stay true from press to release.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends Canvas implements Runnable {

    protected cMidlet midlet;
    /**
     * Static, so clearing it pauses update and updateState for every instance, while draw and
     * repaint still run on each pass.
     */
    protected static boolean updating = true;
    protected static int canvasWidth;
    protected static int canvasHeight;
    protected Image buffer = null;
    /**
     * Static while buffer belongs to each instance, so every instance draws into the buffer of the
     * most recently constructed canvas.
     */
    protected static Graphics bufferGraphics;
    static Random random = new Random();
    /**
     * Stays 0 until setFrameDelay is called, and while it is 0 run never sleeps.
     */
    static long frameDelay;
    protected int leftSoftKey;
    protected int rightSoftKey;
    protected int drawX;
    protected int drawY;
    protected static boolean upPressed;
    protected static boolean downPressed;
    protected static boolean leftPressed;
    protected static boolean rightPressed;

    public GameCanvas(cMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        buffer = Image.createImage(canvasWidth, canvasHeight);
        bufferGraphics = buffer.getGraphics();
    }

    protected final void paint(Graphics g) {
        g.drawImage(buffer, drawX, drawY, Graphics.LEFT | Graphics.TOP);
    }

    protected abstract void update();
    protected abstract void updateState();
    protected abstract void draw();

    /**
     * getGameAction maps device key codes to directions; keys with no direction mapping, soft keys
     * included, are ignored.
     */
    protected void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                upPressed = true;
                break;
            case LEFT:
                leftPressed = true;
                break;
            case RIGHT:
                rightPressed = true;
                break;
            case DOWN:
                downPressed = true;
                break;
            default:
                break;
        }
    }

    protected void keyReleased(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                upPressed = false;
                break;
            case LEFT:
                leftPressed = false;
                break;
            case RIGHT:
                rightPressed = false;
                break;
            case DOWN:
                downPressed = false;
                break;
            default:
                break;
        }
    }

    protected final void setSoftKeys(int left, int right) {
        leftSoftKey = left;
        rightSoftKey = right;
    }

    protected final void fillScreen(int color) {
        bufferGraphics.setColor(color);
        bufferGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
    }

    protected final void fillScreenRgb(int r, int g, int b) {
        bufferGraphics.setColor(r, g, b);
        bufferGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
    }

    protected final void setFrameDelay(long delay) {
        frameDelay = delay;
    }

    /**
     * The unsigned shift clears the sign bit, so the result lies in 0..max-1. Example: nextInt()
     * -2 shifts to 2147483647, which with max 10 gives 7. A max of 0 throws ArithmeticException.
     */
    public static final int randomInt(int max) {
        return (random.nextInt() >>> 1) % max;
    }

    protected final void drawOutlinedString(int r, int g, int b, int r2, int g2, int b2, String text, int x, int y) {
        bufferGraphics.setColor(r2, g2, b2);
        // Drawing the outline colour at the four one-pixel offsets, then the main colour on top,
        // gives a 1px outline.
        bufferGraphics.drawString(text, x - 1, y, Graphics.LEFT | Graphics.TOP);
        bufferGraphics.drawString(text, x + 1, y, Graphics.LEFT | Graphics.TOP);
        bufferGraphics.drawString(text, x, y + 1, Graphics.LEFT | Graphics.TOP);
        bufferGraphics.drawString(text, x, y - 1, Graphics.LEFT | Graphics.TOP);
        bufferGraphics.setColor(r, g, b);
        bufferGraphics.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
    }

    public final void run() {
        while (true) {
            try {
                // Timing starts before update, so frameDelay covers logic, drawing and repaint; a
                // pass slower than frameDelay starts the next pass at once.
                long start = System.currentTimeMillis();
                if (updating) {
                    update();
                    updateState();
                }
                draw();
                repaint();
                // Blocks until paint has copied the buffer, so the next update cannot draw over
                // the frame being shown.
                serviceRepaints();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed < frameDelay) {
                    Thread.sleep(frameDelay - elapsed);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected final void quit() {
        midlet.notifyDestroyed();
    }

    protected final void handleMidlet() {
        midlet.openWebsite();
    }
}
