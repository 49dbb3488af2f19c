/*
 * Lays out a string as a grid of equal-width cells and shows it one page at a time: drawTyped
 * reveals one character per tick, while drawStatic shows the whole page at once. setText reads two
 * leading digits into speakerId and speakerAction, and marks the layout as pending. The next draw
 * call then sets the font, works out columns, rows and page count from the area it is given, and
 * loads the first page into buffer. nextPage appends each later page. pageState reports whether
 * the current page is fully shown, and getStatus reports whether the last page has been loaded.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TypewriterText extends Thread {
    /**
     * Only computed in static mode: the number of text lines, rounded up from chars.length divided
     * by columns.
     */
    public int totalLines;
    private Font font;
    /**
     * 0 for typed and 1 for static; chosen by whichever draw call performs the layout, and
     * nextPage branches on it.
     */
    private int mode;
    private int charWidth;
    private int lineHeight;
    /**
     * setText sets this to 0; it turns to -1 once the last page has been appended to buffer.
     */
    private int status;
    private int pageCount;
    /**
     * One-based: page p starts at chars[(p - 1) * charsPerPage].
     */
    private int pageIndex;
    private char[] chars;
    /**
     * Earlier pages stay in the buffer, so the current page's character i sits at i + (pageIndex -
     * 1) * charsPerPage.
     */
    private StringBuffer buffer;
    int speakerId;
    int speakerAction;
    /**
     * setText sets this to 1, and shouldTick requires strictly more time than this, so reveals
     * come at least 2 ms apart.
     */
    private long intervalMs;
    private long lastTickTime;
    private int charsPerPage;
    private int columns;
    private int rows;
    private int visibleCount;
    private boolean needsInit = false;

    public final void drawTyped(Graphics g, int x, int y, int width, int height) {
        if (needsInit) {
            g.setFont(font);
            mode = 0;
            layoutPage(width, height, mode);

            lastTickTime = System.currentTimeMillis();
            needsInit = false;
        }

        if (shouldTick(intervalMs)) {
            if (visibleCount < charsPerPage && pageIndex <= pageCount - 1) {
                visibleCount++;
            } else if (visibleCount < chars.length - (pageIndex - 1) * charsPerPage) {
                if (pageIndex == pageCount) {
                    visibleCount++;
                }

            }
        }
        // Cell i goes to column i % columns and row i / columns; for example, with 10 columns, i =
        // 13 lands at x + 3 * charWidth, y + lineHeight.
        for (int i = 0; i < visibleCount; i++) {
            g.drawString(new StringBuffer().append(buffer.charAt(i + (pageIndex - 1) * charsPerPage)).append("").toString(), x + i % columns * charWidth, y + i / columns * lineHeight, Graphics.LEFT | Graphics.TOP);
        }

    }

    /**
     * Returns 0 when the page is fully revealed: a full page if it is not the last, or all
     * remaining characters if it is. Otherwise it returns -1.
     */
    public final int pageState() {
        if ((visibleCount == charsPerPage) && (pageIndex <= pageCount - 1)) {
            return 0;
        }
        if (visibleCount == chars.length - (pageIndex - 1) * charsPerPage) {
            if (pageIndex == pageCount) {
                return 0;
            }

        }
        return -1;
    }

    /**
     * Lets a caller skip the typing by jumping visibleCount to the end of the current page.
     */
    public final void showAll() {
        if (visibleCount < charsPerPage && pageIndex <= pageCount - 1) {
            visibleCount = charsPerPage;
        }
        if (visibleCount < chars.length - (pageIndex - 1) * charsPerPage) {
            if (pageIndex == pageCount) {
                visibleCount = chars.length - (pageIndex - 1) * charsPerPage;
            }
        }
    }

    /**
     * Never ticks: layout in mode 1 sets visibleCount to the whole page up front.
     */
    public final void drawStatic(Graphics g, int x, int y, int width, int height) {
        if (needsInit) {
            g.setFont(font);
            mode = 1;
            layoutPage(width, height, mode);
            needsInit = false;
        }

        for (int i = 0; i < visibleCount; i++) {
            g.drawString(new StringBuffer().append(buffer.charAt(i + (pageIndex - 1) * charsPerPage)).append("").toString(), x + i % columns * charWidth, y + i / columns * lineHeight, Graphics.LEFT | Graphics.TOP);
        }

    }

    /**
     * Does nothing once the last page is showing. Typed mode restarts the reveal at one character,
     * while static mode shows the new page at once.
     */
    public final void nextPage() {
        switch (mode) {
            default:
                break;

            case 0:
                if (pageIndex >= pageCount) {

                } else {
                    pageIndex++;
                    if (pageIndex != pageCount) {
                        buffer.append(chars, charsPerPage * (pageIndex - 1), charsPerPage);
                    } else {
                        buffer.append(chars, charsPerPage * (pageIndex - 1), chars.length - (pageIndex - 1) * charsPerPage);
                        status = -1;
                    }
                    visibleCount = 1;
                }
                break;

            case 1:
                if (pageIndex >= pageCount) {

                } else {
                    pageIndex++;
                    if (pageIndex != pageCount) {
                        buffer.append(chars, charsPerPage * (pageIndex - 1), charsPerPage);
                        visibleCount = charsPerPage;
                    } else {
                        buffer.append(chars, charsPerPage * (pageIndex - 1), chars.length - (pageIndex - 1) * charsPerPage);
                        visibleCount = chars.length - (pageIndex - 1) * charsPerPage;
                        status = -1;
                    }
                }
                break;
        }
    }

    public final int getStatus() {
        return status;
    }

    /**
     * Example: width 176 with charWidth 12 gives 14 columns, and height 40 with lineHeight 13
     * gives 3 rows. That is 42 characters per page, so 100 characters need 3 pages, with 16 on the
     * last. Width below charWidth or height below lineHeight makes charsPerPage 0, and the % then
     * throws ArithmeticException.
     */
    private void layoutPage(int width, int height, int mode) {
        switch (mode) {
            default:
                break;

            case 0:
                if (buffer != null) {
                    buffer.delete(0, buffer.length());
                }
                columns = width / charWidth;
                rows = height / lineHeight;
                charsPerPage = columns * rows;
                if (chars.length % charsPerPage == 0) {
                    pageCount = chars.length / charsPerPage;
                } else {
                    pageCount = chars.length / charsPerPage + 1;
                }
                if (pageCount != 1) {
                    // setText leaves pageIndex at 1, so this offset is 0 and the first page is
                    // loaded.
                    buffer.append(chars, charsPerPage * (pageIndex - 1), charsPerPage);
                } else {
                    buffer.append(chars, charsPerPage * (pageIndex - 1), chars.length);
                    status = -1;
                }
                break;

            case 1:
                if (buffer != null) {
                    buffer.delete(0, buffer.length());
                }
                columns = width / charWidth;
                rows = height / lineHeight;
                if (chars.length % columns == 0) {
                    totalLines = chars.length / columns;
                } else {
                    totalLines = chars.length / columns + 1;
                }
                charsPerPage = columns * rows;
                if (chars.length % charsPerPage == 0) {
                    pageCount = chars.length / charsPerPage;
                } else {
                    pageCount = chars.length / charsPerPage + 1;
                }
                if (pageCount != 1) {
                    buffer.append(chars, charsPerPage * (pageIndex - 1), charsPerPage);
                    visibleCount = charsPerPage;
                } else {
                    buffer.append(chars, charsPerPage * (pageIndex - 1), chars.length);
                    visibleCount = chars.length;
                    status = -1;
                }
                break;
        }
    }

    private boolean shouldTick(long interval) {
        // Resetting lastTickTime to now means a slow frame reveals one character, not several to
        // catch up.
        if (System.currentTimeMillis() - lastTickTime > interval) {
            lastTickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    // the first two characters are digits, the rest is the text to show
    public final void setText(String str) {
        // 48 is the code of '0', so a string beginning "99" yields speakerId 9 and speakerAction
        // 9. The string must have at least two characters.
        speakerId = str.charAt(0) - 48;
        speakerAction = str.charAt(1) - 48;
        chars = str.substring(2, str.length()).toCharArray();
        visibleCount = 1;
        status = 0;
        pageIndex = 1;
        // Layout is deferred because the area and the Graphics come with the next draw call.
        needsInit = true;
        intervalMs = 1;

    }

    public final void setFont(Font font) {
        this.font = font;
        // Every cell takes the width of one CJK character, so narrower characters such as digits
        // still fill a full cell.
        charWidth = font.charWidth('好');
        lineHeight = font.getHeight();
    }

    public TypewriterText() {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        pageIndex = 1;
        buffer = new StringBuffer();
        setFont(font);
    }
}
