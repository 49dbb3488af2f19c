import javax.microedition.lcdui.Graphics;

/*
 * Sprite template: frames (rectangles around an anchor), actions (lists of steps) and palettes.
 * The art is a placeholder: a frame is drawn as its rectangle in the colour that paletteIndex picks.
 *
 * Byte layout read by load(data, off) from data[off] on; every value is little-endian:
 *   u32 colour   0xRRGGBB of palette 0 (top byte ignored)
 *   u16 F        frame count, >= 1
 *   F x { s16 dx; s16 dy; s16 w; s16 h; u8 style }   9 bytes a frame: rectangle (dx, dy) from
 *                the anchor, w x h (>= 0); style 0 = outline, 1 = filled, 2 = filled in a dark shade
 *                (a backdrop)
 *   u16 A        action count, >= 1
 *   A x { u8 S; S x { u16 frame; u8 ticks } }        S >= 1 steps; ticks 0 = hold the step
 * Example, one filled 16x16 frame centred on the anchor, one action {frame 0 for 4 ticks}:
 *   00 80 FF 00  01 00  F8 FF F8 FF 10 00 10 00 01  01 00  01 00 00 04
 * Palette 1 is white (hit flash), palette n >= 2 a variant of the colour. Frame, action and step
 * numbers wrap around their counts. A null data gives one empty frame and one held step.
 */
public final class Tile {
    int paletteIndex;
    private int colour = 0xFFFFFF;
    private short[] rects = new short[4];
    private byte[] styles = new byte[1];
    private int[][] steps = {{0, 0}};
    private final int[] alpha = {255, 255, 255, 255, 255, 255, 255, 255};

    private static int u16(byte[] d, int p) {
        return (d[p] & 0xFF) | (d[p + 1] & 0xFF) << 8;
    }

    private static int wrap(int i, int n) {
        return (i % n + n) % n;
    }

    public void load(byte[] data, int off) {
        if (data == null || off >= data.length) return;
        colour = (u16(data, off) | u16(data, off + 2) << 16) & 0xFFFFFF;
        int n = u16(data, off + 4);
        int p = off + 6;
        rects = new short[n * 4];
        styles = new byte[n];
        for (int i = 0; i < n; i++, p += 9) {
            for (int k = 0; k < 4; k++) rects[i * 4 + k] = (short) u16(data, p + k * 2);
            styles[i] = data[p + 8];
        }
        steps = new int[u16(data, p)][];
        p += 2;
        for (int a = 0; a < steps.length; a++) {
            int[] s = steps[a] = new int[(data[p++] & 0xFF) * 2];
            for (int k = 0; k < s.length; k += 2, p += 3) {
                s[k] = u16(data, p);
                s[k + 1] = data[p + 2] & 0xFF;
            }
        }
    }

    public void loadAction(int palette, int a, int b, int c) {}

    /** Sets the alpha (0..255) of a palette: 0 draws nothing, below 255 is translucent. */
    public void setPaletteAlpha(int palette, int value) {
        alpha[palette & 7] = value;
    }

    public void prepare() {}

    private int[] action(int action) {
        return steps[wrap(action, steps.length)];
    }

    private int stepFrame(int action, int step) {
        int[] s = action(action);
        return s[wrap(step, s.length / 2) * 2];
    }

    public int actionLength(int action) {
        return action(action).length / 2;
    }

    public int frameDuration(int action, int step) {
        int[] s = action(action);
        return s[wrap(step, s.length / 2) * 2 + 1];
    }

    public void drawFrame(Graphics g, int action, int step, int x, int y, int flags, int cx, int cy) {
        drawIndexed(g, stepFrame(action, step), x, y, flags, cx, cy);
    }

    public void drawAction(Graphics g, int action, int x, int y, int flags) {
        drawFrame(g, action, 0, x, y, flags, 0, 0);
    }

    public void drawIndexed(Graphics g, int frame, int x, int y, int flags, int cx, int cy) {
        int f = wrap(frame, styles.length);
        int w = rects[f * 4 + 2], h = rects[f * 4 + 3];
        int l = x - cx + ((flags & 1) != 0 ? -rects[f * 4] - w : rects[f * 4]);
        int t = y - cy + rects[f * 4 + 1];
        int a = alpha[paletteIndex & 7];
        int rgb = paletteIndex == 0 ? colour : paletteIndex == 1 ? 0xFFFFFF : (colour ^ paletteIndex * 0x3F2A1D) & 0xFFFFFF;
        if (styles[f] == 2) rgb = rgb >> 2 & 0x3F3F3F;
        if (a <= 0) return;
        if (a < 255) {
            // drawRGB on MicroEmulator throws outside the image, so the rectangle is clipped first
            int r = Math.min(l + w, g.getClipX() + g.getClipWidth()), b = Math.min(t + h, g.getClipY() + g.getClipHeight());
            l = Math.max(l, g.getClipX());
            t = Math.max(t, g.getClipY());
            if (r <= l || b <= t) return;
            int[] row = new int[r - l];
            for (int i = 0; i < row.length; i++) row[i] = a << 24 | rgb;
            for (int j = t; j < b; j++) g.drawRGB(row, 0, row.length, l, j, row.length, 1, true);
            return;
        }
        int old = g.getColor();
        g.setColor(rgb);
        if (styles[f] != 0) g.fillRect(l, t, w, h);
        else g.drawRect(l, t, w - 1, h - 1);
        g.setColor(old);
    }

    /** out = {left, top, right, bottom} of the step's frame from the anchor, minus (cx, cy). */
    public void frameBounds(short[] out, int action, int step, int sel, int flags, int cx, int cy) {
        indexedBounds(out, stepFrame(action, step), sel, flags, cx, cy);
    }

    public void actionBounds(short[] out, int action, int flags) {
        frameBounds(out, action, 0, 0, flags, 0, 0);
    }

    /** Every selector gives the frame rectangle; flags bit 0 mirrors it: [l,t,r,b] -> [-r,t,-l,b]. */
    public void indexedBounds(short[] out, int frame, int sel, int flags, int cx, int cy) {
        int f = wrap(frame, styles.length) * 4;
        int l = rects[f], r = l + rects[f + 2];
        if ((flags & 1) != 0) {
            l = -r;
            r = -rects[f];
        }
        out[0] = (short) (l - cx);
        out[1] = (short) (rects[f + 1] - cy);
        out[2] = (short) (r - cx);
        out[3] = (short) (rects[f + 1] + rects[f + 3] - cy);
    }
}
