/*
 * Models one game actor built from a short[] level record: it holds a sprite, an animation cursor,
 * three bounding boxes, life, and up to four attack slots. It also runs a per-kind movement or
 * boss script. The constructor fills fields from the record by kindCode and GameScreen.stage.
 * updateState advances the script chosen by state and subState, fireAttacks adds effects from the
 * active slots, and updateAndRender draws the actor and steps its animation. setAnimation marks
 * the boxes dirty, and step or computeBounds rebuilds them. Static fields here and on GameScreen
 * are shared by all actors, and the kind-0 actor also moves the bullet barrage and resolves its
 * hits against GameScreen.activePlayers.
 */
import javax.microedition.lcdui.Graphics;

public final class EnemySprite extends Effects implements GameText {

    /**
     * Set to 1 when the kind-18 boss plays animation 2 in its second band. It returns to 0 when
     * that animation ends and animation 0 is shown again.
     */
    int phase = 0;

    int velocityX;

    /**
     * Score added to GameScreen.level when a barrage bullet kills this actor. The constructor sets
     * it per kind, from 300 to 10000. Boss kinds 4, 7, 12, 15 and 18 are excluded from that
     * addition.
     */
    int points;

    /**
     * Shared copy of a life value. The kind-4 constructor stores its starting life here, and state
     * 1 overwrites it with the current life on every call.
     */
    static int lastTimer;

    /**
     * Shared copy of the latest boss life read in state 22, also seeded by the kind-7 constructor.
     * Every boss kind that runs that code writes it except kind 15, so with several bosses present
     * it holds whichever updated last.
     */
    static int lastLife;

    /**
     * Cleared when states 3, 4, 6, 10, 17 and 18 send the actor off screen. The boss entry code
     * counts activePlayers entries with this set, and state 1's death step requires it to still be
     * set.
     */
    boolean alive = true;

    /**
     * Picks the script in updateState. -1 does nothing; 0 to 18, 22 and 23 are movement or boss
     * scripts; 19 to 21 and unknown values do nothing. Most kinds load it from record slot 10, and
     * kind 10 switches itself between 22 and 23.
     */
    int state;

    String label;

    /**
     * Hit points. Barrage hits subtract GameScreen.maxTime, and 0 or below counts as dead. The
     * constructor raises 0 to 1, and bosses pin it to 24000 or 30000 while entering. Boss band
     * checks compare it with 12000, or 9600 for kind 7.
     */
    int life;

    int speed;

    /**
     * Millisecond timestamp from System.currentTimeMillis that timed waits measure from. The waits
     * are 1 s in states 2 and 5, 1.5 s for state-22 strafes, 3 s in states 7 and 8, 5 s in state
     * 6, and 10 s in states 10, 15 and 16.
     */
    long lastTickTime;

    /**
     * Step within the current state's script, starting at 0. Finished scripts store 9999, which no
     * inner switch handles, so only the off-screen checks keep running afterwards.
     */
    int subState;

    /**
     * Random pick: 0 or 1 for the strafe direction in states 22 and 23, or the target column in
     * state 10.
     */
    private int rollValue;

    /**
     * Columns walked in a state-22 strafe, raised by 3 per tick and checked against a fifth of the
     * canvas width. State 10 reuses it for its target row.
     */
    private int stepCount;

    /**
     * Set once a script has run its course, mostly after the actor has left the screen.
     */
    boolean finished = false;

    /**
     * Set by a barrage hit that damages the actor. updateAndRender then draws the listed kinds
     * once with palette 1 and clears it; a kill clears it at once.
     */
    boolean frameDirty = false;

    /**
     * Horizontal pixels per tick in state 2. Its sign flips when the actor reaches either screen
     * edge.
     */
    int dirX = 2;

    /**
     * Rows moved up per tick in state 2 while GameScreen.fadeTimer is nonzero.
     */
    private int riseSpeed = 3;

    /**
     * Screen row the actor must reach before states 6, 10, 11, 12 and 22 run. Scripts store -100
     * once they start leaving, so posY - GameScreen.Y >= -100 keeps that gate open. States 15 and
     * 16 read it as the circle's center row. Barrage bullets only hit actors whose screen row is
     * greater than it.
     */
    int triggerY;

    /**
     * Passed as the last argument of every addEffect call in fireAttacks. The constructor sets it
     * to the kind number for the kinds it configures.
     */
    int typeId;

    static short[] sharedFrameA = new short[4];

    static short[] sharedFrameB = new short[4];

    /**
     * Slot A of four attack slots, A to D. fireAttacks adds slot A's effect only while this is
     * nonzero and passes it to addEffect unchanged. It is loaded from record slot 12 and replaced
     * by frameDurationA in a boss's second band. The B, C and D fields below repeat this pattern.
     */
    int cooldownA;

    private int cooldownB;

    private int cooldownC;

    private int cooldownD;

    /**
     * Slot A's kind, which fireAttacks maps to an effect id. It is loaded from record slot 11 and
     * replaced by widthStat in a boss's second band.
     */
    int attackKind;

    private int attackTypeB;

    private int attackTypeC;

    private int attackTypeD;

    /**
     * Slot A's id passed to addEffect. It comes from record slot 19 and is replaced by ownerIdE in
     * a second band.
     */
    int ownerId;

    private int ownerIdB;

    private int ownerIdC;

    private int ownerIdD;

    /**
     * Second-band values that replace cooldownA to cooldownD. They are loaded from record slots
     * 23, 25, 27 and 29.
     */
    private int frameDurationA;

    private int frameDurationB;

    private int frameDurationC;

    private int frameDurationD;

    /**
     * Second-band slot kinds. widthStat, heightStat, hitBoxA and hitBoxB replace attackKind,
     * attackTypeB, attackTypeC and attackTypeD, and are loaded from record slots 22, 24, 26 and
     * 28.
     */
    private int widthStat;

    private int heightStat;

    private int hitBoxA;

    private int hitBoxB;

    /**
     * Second-band ids that replace ownerId to ownerIdD. Boss kinds 12, 15, 18 and 4 read them from
     * record slots 30 to 33, while kind 7 reads E to G from slots 28 to 30.
     */
    private int ownerIdE;

    private int ownerIdF;

    private int ownerIdG;

    private int ownerIdH;

    /**
     * Column where states 7 and 8 stop walking sideways, taken from record slot 17.
     */
    private int triggerX;

    /**
     * Circle built in states 15 and 16: 360 entries of {column, screen row}.
     */
    private int[][] pathPoints;

    /**
     * Four fixed screen targets {column, row} for state 5. Entries 0 and 1 lie on row 80 and
     * entries 2 and 3 on row 160, each pair with a left and a right column.
     */
    private int[][] waypoints = new int[][]{
            {40, 80},
            {200, 80},
            {60, 160},
            {180, 160}
    };

    /**
     * Waypoint state 5 last reached: 0 before the first arrival, then 5, 6, 7 or 8 for entries 0
     * to 3. Each travel step picks its arrival test from it, because the approach direction
     * depends on the starting point.
     */
    private int moveMode;

    /**
     * Coarse distance written by isInPlayerRange: the horizontal offset in 120-pixel steps plus
     * the vertical offset in 160-pixel steps.
     */
    public int distance = 10;

    /**
     * Largest distance for which isInPlayerRange goes on to test boxes.
     */
    private int range = 1;

    /**
     * Running sums that step adds deltaX and deltaY into.
     */
    private int accumX;

    private int accumY;

    /**
     * Flags passed to the sprite for drawing and box lookup. It starts as record slot 6, and step
     * forces bit 0 to match flagged.
     */
    public int flags;

    /**
     * Current animation, -1 until setAnimation runs. The constructor always runs setAnimation.
     */
    public int animIndex = -1;

    public int frameIndex;

    /**
     * Ticks spent on the current frame. It is only reset to 0 or incremented, so it never goes
     * negative and drawAt and computeBounds always take their per-frame path.
     */
    private int frameTick;

    /**
     * Ticks since the animation was last set. Unlike frameTick, it is not reset when a frame ends.
     */
    private int totalTicks;

    /**
     * Box 0 in world coordinates {left, top, right, bottom}, built by computeBounds. Scripts index
     * it directly, so it must have been computed at least once before updateState runs.
     */
    public short[] bounds;

    /**
     * Box 1, filled together with bounds.
     */
    private short[] boundsB;

    /**
     * Box -1, filled together with bounds. isInPlayerRange tests it against the view, and states
     * 5, 7, 8 and 22 read its top or height. For typeCode 13 its top is pinned 125 rows above
     * posY.
     */
    public short[] boundsC;

    /**
     * Set by setAnimation; step rebuilds the boxes while it is set.
     */
    private boolean boundsDirty;

    /**
     * Source of frames and boxes, chosen through typeMap in the constructor. A kill replaces it
     * with GameScreen.sprites[4], and barrage hit tests skip actors using that sprite.
     */
    public Sprite sprite;

    /**
     * Links to other actors, cleared by releaseReferences.
     */
    public EnemySprite linkedEnemy;

    private EnemySprite previousEnemy;

    /**
     * Offsets that step adds into accumX and accumY each call.
     */
    private int deltaX;

    private int deltaY;

    /**
     * Cleared to 0 on every step call.
     */
    private int pendingX;

    private int pendingY;

    /**
     * Actor position. Scripts compare posX with the canvas width directly, while posY is a world
     * row: subtracting GameScreen.Y gives the screen row.
     */
    public int posX;

    public int posY;

    public int pivotY;

    /**
     * Maps kindCode 0 to 22 to the id passed to GameScreen.getSound for the sprite. A kindCode
     * outside that range throws ArrayIndexOutOfBoundsException in the constructor. An entry of -1
     * would leave sprite null, but no entry here is -1.
     */
    public static final int[] typeMap = new int[]{
            0, 1, 3, 2, 12, 20, 21, 25, 27, 26, 28, 32, 30, 33, 34, 35, 39, 37, 38, 41, 51, 53, 54
    };

    /**
     * Bit 0 of record slot 6, which step copies back into flags.
     */
    public boolean flagged;

    /**
     * Record slot 1; kind 4 copies it to GameScreen.bossIndex.
     */
    public int sourceLevel;

    /**
     * Record slot 0. It picks the constructor branch, the sprite through typeMap, the boss code in
     * state 22, and the kill rewards in the barrage. Kind 0 copies its position into
     * GameScreen.player and runs the barrage.
     */
    public int kindCode;

    /**
     * Cleared by reset together with current.
     */
    private static boolean ready;

    public static EnemySprite current;

    /**
     * Shared Graphics target for drawAt and the barrage drawing. It must be set before either
     * draws.
     */
    public static Graphics graphics;

    /**
     * Calls to hold the animation on its frame. While positive, updateAndRender counts it down
     * instead of advancing, and a wrap of the animation resets it to 0.
     */
    private int hitPause = 0;

    /**
     * Life pool for kind 15. It is set by the kind-15 record whose slot 5 is 0, and lowered by
     * barrage hits on any kind-15 actor instead of their own life. Kind 15's band code in state 22
     * reads it.
     */
    public static int bossHealth;

    static {
        int[] unusedShades = {170, 136, 102, 51};
    }

    /**
     * Drops the boxes and actor links. computeBounds reallocates the boxes on its next call. Until
     * then, updateState, hitTestShots and the barrage index bounds directly and would throw
     * NullPointerException.
     */
    final void releaseReferences() {
        this.bounds = null;
        this.boundsB = null;
        this.boundsC = null;
        this.linkedEnemy = null;
        this.previousEnemy = null;
    }

    /**
     * Restarts at frame 0 of animation newIndex and clears the tick counters. boundsDirty makes
     * the next step rebuild the boxes, since the new frames may carry different boxes. Calling
     * this on every tick keeps the animation on frame 0.
     */
    final void setAnimation(int newIndex) {
        this.animIndex = newIndex;
        this.frameIndex = 0;
        this.frameTick = 0;
        this.totalTicks = 0;
        this.boundsDirty = true;
    }

    /**
     * True on the animation's last frame once that frame's final tick is reached, the tick after
     * which advanceFrame wraps. A frame with duration 0 is held, so it counts as finished as soon
     * as it shows. Example: a last frame with duration 3 is finished while frameTick is 2.
     */
    final boolean isAnimationFinished() {
        if (this.frameIndex != this.sprite.frameCount(this.animIndex) - 1) {
            return false;
        }
        int duration;
        if ((duration = this.sprite.frameDuration(this.animIndex, this.frameIndex)) != 0 && this.frameTick != duration - 1) {
            return false;
        }
        return true;
    }

    /**
     * Draws through the first path that applies. Since frameTick never goes below 0, the per-frame
     * call is the one taken, with offsetX and offsetY passed through. The other two calls take no
     * offsets.
     */
    final void drawAt(int offsetX, int offsetY) {
        if (this.sprite == null) {
            return;
        }
        if (this.frameTick >= 0) {
            this.sprite.drawFrame(graphics, this.animIndex, this.frameIndex, this.posX, this.posY, this.flags, offsetX, offsetY);
            return;
        }
        if (this.animIndex >= 0) {
            this.sprite.drawAnimation(graphics, this.animIndex, this.posX, this.posY, this.flags);
            return;
        }
        if (this.frameIndex >= 0) {
            this.sprite.drawFrameOnly(graphics, this.frameIndex, this.posX, this.posY, this.flags, offsetX, offsetY);
        }
    }

    /**
     * Counts one tick on the current frame and moves to the next frame once the frame's duration
     * is used up. Example with duration 3: frameTick becomes 1, then 2, then at 3 resets to 0 and
     * frameIndex advances, so each frame lasts three calls.
     */
    final void advanceFrame() {
        int duration;
        // A duration of 0 holds the frame: neither counter moves.
        if ((duration = this.sprite.frameDuration(this.animIndex, this.frameIndex)) == 0) {
            return;
        }
        ++this.frameTick;
        ++this.totalTicks;
        if (duration > this.frameTick) {
            return;
        }
        this.frameTick = 0;
        ++this.frameIndex;
        // Past the last frame the animation loops to frame 0 and any remaining hitPause is
        // cleared.
        if (this.frameIndex >= this.sprite.frameCount(this.animIndex)) {
            this.frameIndex = 0;
            EnemySprite self = this;
            self.hitPause = 0;
        }
    }

    /**
     * Rebuilds the three boxes for the current frame and returns box 0. The arrays are allocated
     * once and refilled in place, so anyone holding a reference sees the new values.
     */
    public final short[] computeBounds() {
        this.boundsDirty = false;
        // All three arrays are allocated together, so a non-null bounds means all exist.
        if (this.bounds == null) {
            this.bounds = new short[4];
            this.boundsB = new short[4];
            this.boundsC = new short[4];
        }
        if (this.sprite != null) {
            // Uses the same path choice as drawAt. Box index 0 goes into bounds, 1 into boundsB
            // and -1 into boundsC.
            if (this.frameTick >= 0) {
                this.sprite.getFrameRect(this.bounds, this.animIndex, this.frameIndex, 0, this.flags, 0, 0);
            } else if (this.animIndex >= 0) {
                this.sprite.getAnimationRect(this.bounds, this.animIndex);
            } else if (this.frameIndex >= 0) {
                this.sprite.getRect(this.bounds, this.frameIndex, 0, this.flags, 0, 0);
            }
            if (this.frameTick >= 0) {
                this.sprite.getFrameRect(this.boundsB, this.animIndex, this.frameIndex, 1, this.flags, 0, 0);
            } else {
                this.sprite.getRect(this.boundsB, this.animIndex, 1, this.flags, 0, 0);
            }
            if (this.frameTick >= 0) {
                this.sprite.getFrameRect(this.boundsC, this.animIndex, this.frameIndex, -1, this.flags, 0, 0);
                // Kind 13 gets a fixed top of -125 before the offset below, so boundsC starts 125
                // rows above posY whatever the frame specifies.
                if (this.typeCode == 13) {
                    this.boundsC[1] = -125;
                }
            } else {
                this.sprite.getRect(this.boundsC, this.animIndex, -1, this.flags, 0, 0);
                if (this.typeCode == 13) {
                    this.boundsC[1] = -125;
                }
            }
        }

        // The sprite gives boxes relative to the actor; adding posX to the columns and posY to the
        // rows gives world coordinates. Example: a frame box {-10, -20, 10, 0} at posX 100, posY
        // 500 becomes {90, 480, 110, 500}.
        this.bounds[0] += this.posX;
        this.bounds[1] += this.posY;
        this.bounds[2] += this.posX;
        this.bounds[3] += this.posY;
        this.boundsB[0] += this.posX;
        this.boundsB[1] += this.posY;
        this.boundsB[2] += this.posX;
        this.boundsB[3] += this.posY;
        this.boundsC[0] += this.posX;
        this.boundsC[1] += this.posY;
        this.boundsC[2] += this.posX;
        this.boundsC[3] += this.posY;

        return this.bounds;
    }

    /**
     * Axis-aligned test on {left, top, right, bottom} boxes with inclusive edges, so boxes that
     * only touch count as overlapping. Example: {0,0,10,10} and {10,5,20,15} pass every test. Null
     * arguments give false, and the catch turns an array shorter than four entries into false.
     */
    private static boolean overlaps(short[] boundsA, short[] boundsB) {
        if (boundsA == null || boundsB == null) {
            return false;
        }
        try {
            if (boundsA[0] > boundsB[2]) {
                return false;
            }
            if (boundsA[2] < boundsB[0]) {
                return false;
            }
            if (boundsA[1] > boundsB[3]) {
                return false;
            }
            if (boundsA[3] < boundsB[1]) {
                return false;
            }
            // A box whose left equals its right and whose top equals its bottom is a single point.
            // It is rejected even when it lies inside the other box.
            if (boundsA[0] == boundsA[2] && boundsA[1] == boundsA[3]) {
                return false;
            }
            if (boundsB[0] == boundsB[2] && boundsB[1] == boundsB[3]) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Measures how far posX and world posY are from the point 120 columns right of GameScreen.X
     * and 160 rows below GameScreen.Y, in whole steps of 120 and 160, and stores that in distance.
     * Only within range does it rebuild the boxes and test boundsC against GameScreen.viewBounds.
     * Example: offsets 250 and 100 give 2 + 0 = 2, beyond range 1, so it returns false.
     */
    public final boolean isInPlayerRange() {
        int dx = this.posX - (GameScreen.X + 120);
        int dy = this.posY - (GameScreen.Y + 160);
        if (dx < 0) {
            dx = -dx;
        }
        if (dy < 0) {
            dy = -dy;
        }
        // Integer division truncates, so offsets under 120 columns and under 160 rows both score
        // 0.
        this.distance = (dx / 120) + (dy / 160);
        if (this.distance <= this.range) {
            // Boxes are refreshed first, because the actor may have moved since step last rebuilt
            // them.
            this.computeBounds();
            return overlaps(GameScreen.viewBounds, this.boundsC);
        }
        return false;
    }

    public EnemySprite() {}

    /**
     * Up to four attack slots can each add one effect this frame. Each slot runs only while its
     * cooldown is nonzero. The slot's kind picks the effect id. Every slot passes the same
     * position, converted to screen rows by subtracting GameScreen.Y.
     */
    public final void fireAttacks() {
        // Slot A. Kind 0 adds effect 12 only for a kindCode-3 actor in stage 0. Kinds 1 to 12 add
        // effect kind + 13, kinds 15 to 36 add kind + 11, 37 to 39 add 52 to 54, and 40 to 43 add
        // 48 to 51; 13, 14 and other values add nothing. The seventh argument is 22 up to kind 15
        // and 8 from 16. The cooldown is passed on but never counted down here, so the slot fires
        // on every call while it stays nonzero.
        if (this.cooldownA != 0) {
            switch (this.attackKind) {
                case 0:
                    if (this.kindCode == 3 && GameScreen.stage == 0) {
                        this.addEffect(12, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                        break;
                    }
                    break;
                case 1:
                    this.addEffect(14, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 2:
                    this.addEffect(15, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 3:
                    this.addEffect(16, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 4:
                    this.addEffect(17, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 5:
                    this.addEffect(18, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 6:
                    this.addEffect(19, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 7:
                    this.addEffect(20, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 8:
                    this.addEffect(21, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 9:
                    this.addEffect(22, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 10:
                    this.addEffect(23, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 11:
                    this.addEffect(24, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 12:
                    this.addEffect(25, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 15:
                    this.addEffect(26, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 16:
                    this.addEffect(27, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 17:
                    this.addEffect(28, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 18:
                    this.addEffect(29, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 19:
                    this.addEffect(30, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 20:
                    this.addEffect(31, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 21:
                    this.addEffect(32, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 22:
                    this.addEffect(33, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 23:
                    this.addEffect(34, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 24:
                    this.addEffect(35, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 25:
                    this.addEffect(36, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 26:
                    this.addEffect(37, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 27:
                    this.addEffect(38, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 28:
                    this.addEffect(39, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 29:
                    this.addEffect(40, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 30:
                    this.addEffect(41, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 31:
                    this.addEffect(42, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 32:
                    this.addEffect(43, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 33:
                    this.addEffect(44, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 34:
                    this.addEffect(45, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 35:
                    this.addEffect(46, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 36:
                    this.addEffect(47, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 37:
                    this.addEffect(52, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 38:
                    this.addEffect(53, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 39:
                    this.addEffect(54, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 40:
                    this.addEffect(48, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 41:
                    this.addEffect(49, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 42:
                    this.addEffect(50, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
                case 43:
                    this.addEffect(51, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerId, this.cooldownA, this.typeId);
                    break;
            }

        }

        // Slot B uses slot A's kind-to-effect mapping with two differences. Kind 0 needs stage 1
        // instead of stage 0, and the seventh argument stays 22 up to kind 20 and is 8 from kind
        // 21.
        if (this.cooldownB != 0) {
            switch (this.attackTypeB) {
                case 0:
                    if (this.kindCode == 3 && GameScreen.stage == 1) {
                        this.addEffect(12, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                        break;
                    }
                    break;
                case 1:
                    this.addEffect(14, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 2:
                    this.addEffect(15, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 3:
                    this.addEffect(16, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 4:
                    this.addEffect(17, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 5:
                    this.addEffect(18, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 6:
                    this.addEffect(19, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 7:
                    this.addEffect(20, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 8:
                    this.addEffect(21, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 9:
                    this.addEffect(22, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 10:
                    this.addEffect(23, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 11:
                    this.addEffect(24, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 12:
                    this.addEffect(25, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 15:
                    this.addEffect(26, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 16:
                    this.addEffect(27, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 17:
                    this.addEffect(28, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 18:
                    this.addEffect(29, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 19:
                    this.addEffect(30, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 20:
                    this.addEffect(31, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 21:
                    this.addEffect(32, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 22:
                    this.addEffect(33, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 23:
                    this.addEffect(34, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 24:
                    this.addEffect(35, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 25:
                    this.addEffect(36, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 26:
                    this.addEffect(37, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 27:
                    this.addEffect(38, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 28:
                    this.addEffect(39, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 29:
                    this.addEffect(40, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 30:
                    this.addEffect(41, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 31:
                    this.addEffect(42, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 32:
                    this.addEffect(43, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 33:
                    this.addEffect(44, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 34:
                    this.addEffect(45, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 35:
                    this.addEffect(46, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 36:
                    this.addEffect(47, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 37:
                    this.addEffect(52, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 38:
                    this.addEffect(53, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 39:
                    this.addEffect(54, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 40:
                    this.addEffect(48, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 41:
                    this.addEffect(49, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 42:
                    this.addEffect(50, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
                case 43:
                    this.addEffect(51, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdB, this.cooldownB, this.typeId);
                    break;
            }

        }

        // Slot C matches slot B, except that kind 15 adds effect 26 followed by effect 27.
        if (this.cooldownC != 0) {
            switch (this.attackTypeC) {
                case 0:
                    if (this.kindCode == 3 && GameScreen.stage == 1) {
                        this.addEffect(12, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                        break;
                    }
                    break;
                case 1:
                    this.addEffect(14, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 2:
                    this.addEffect(15, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 3:
                    this.addEffect(16, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 4:
                    this.addEffect(17, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 5:
                    this.addEffect(18, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 6:
                    this.addEffect(19, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 7:
                    this.addEffect(20, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 8:
                    this.addEffect(21, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 9:
                    this.addEffect(22, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 10:
                    this.addEffect(23, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 11:
                    this.addEffect(24, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 12:
                    this.addEffect(25, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 13:
                case 14:
                default:
                    break;
                case 15:
                    this.addEffect(26, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    this.addEffect(27, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 16:
                    this.addEffect(27, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 17:
                    this.addEffect(28, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 18:
                    this.addEffect(29, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 19:
                    this.addEffect(30, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 20:
                    this.addEffect(31, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 21:
                    this.addEffect(32, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 22:
                    this.addEffect(33, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 23:
                    this.addEffect(34, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 24:
                    this.addEffect(35, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 25:
                    this.addEffect(36, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 26:
                    this.addEffect(37, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 27:
                    this.addEffect(38, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 28:
                    this.addEffect(39, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 29:
                    this.addEffect(40, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 30:
                    this.addEffect(41, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 31:
                    this.addEffect(42, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 32:
                    this.addEffect(43, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 33:
                    this.addEffect(44, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 34:
                    this.addEffect(45, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 35:
                    this.addEffect(46, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 36:
                    this.addEffect(47, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 37:
                    this.addEffect(52, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 38:
                    this.addEffect(53, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 39:
                    this.addEffect(54, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 40:
                    this.addEffect(48, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 41:
                    this.addEffect(49, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 42:
                    this.addEffect(50, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
                    break;
                case 43:
                    this.addEffect(51, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdC, this.cooldownC, this.typeId);
            }

        }

        // Slot D matches slot C. Kind 15 has no break, so after effect 26 it continues into kind
        // 16's call and adds effect 27 as well. The kind-12 boss fills this slot with kind 19,
        // which adds effect 30.
        if (this.cooldownD != 0) {
            switch (this.attackTypeD) {
                case 0:
                    if (this.kindCode == 3 && GameScreen.stage == 1) {
                        this.addEffect(12, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    }
                    break;
                case 1:
                    this.addEffect(14, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 2:
                    this.addEffect(15, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 3:
                    this.addEffect(16, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 4:
                    this.addEffect(17, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 5:
                    this.addEffect(18, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 6:
                    this.addEffect(19, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 7:
                    this.addEffect(20, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 8:
                    this.addEffect(21, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 9:
                    this.addEffect(22, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 10:
                    this.addEffect(23, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 11:
                    this.addEffect(24, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 12:
                    this.addEffect(25, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 13:
                case 14:
                default:
                    break;
                case 15:
                    this.addEffect(26, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                case 16:
                    this.addEffect(27, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 17:
                    this.addEffect(28, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 18:
                    this.addEffect(29, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 19:
                    this.addEffect(30, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 20:
                    this.addEffect(31, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 22, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 21:
                    this.addEffect(32, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 22:
                    this.addEffect(33, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 23:
                    this.addEffect(34, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 24:
                    this.addEffect(35, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 25:
                    this.addEffect(36, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 26:
                    this.addEffect(37, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 27:
                    this.addEffect(38, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 28:
                    this.addEffect(39, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 29:
                    this.addEffect(40, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 30:
                    this.addEffect(41, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 31:
                    this.addEffect(42, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 32:
                    this.addEffect(43, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 33:
                    this.addEffect(44, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 34:
                    this.addEffect(45, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 35:
                    this.addEffect(46, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 36:
                    this.addEffect(47, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 37:
                    this.addEffect(52, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 38:
                    this.addEffect(53, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 39:
                    this.addEffect(54, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 40:
                    this.addEffect(48, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 41:
                    this.addEffect(49, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 42:
                    this.addEffect(50, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
                    break;
                case 43:
                    this.addEffect(51, this.posX, this.posY - GameScreen.Y, 1.0D, GameScreen.width, GameScreen.height, 8, "/1", this.ownerIdD, this.cooldownD, this.typeId);
            }

        }

    }

    /**
     * Runs one tick of the script chosen by state. Each case moves posX and posY, steps subState,
     * and sets finished or alive when its script ends; break stateSwitch ends the tick early.
     * Several scripts read bounds or boundsC directly, so boxes must exist before the first call.
     * The recurring posY -= GameScreen.fadeTimer changes nothing while fadeTimer is 0, which
     * several boss arrivals set.
     */
    public final void updateState() {
        stateSwitch:
        switch (this.state) {
            case -1:
                return;
            case 0:
                // Stage 0 only: kind-2 and kind-3 actors shift up by fadeTimer on each tick once
                // their screen rows reach 140 and 130.
                if (GameScreen.stage == 0) {
                    if (this.kindCode == 2 && this.posY - GameScreen.Y >= 140) {
                        this.posY -= GameScreen.fadeTimer;
                    }

                    // Kind 3 also raises GameScreen.bgMode on every tick it stays at or below row
                    // 130, and shows hint 11 with stageTarget 16.
                    if (this.kindCode == 3 && this.posY - GameScreen.Y >= 130) {
                        this.posY -= GameScreen.fadeTimer;
                        ++GameScreen.bgMode;
                        GameScreen.currentStage = 11;
                        GameScreen.stageTarget = 16;
                        GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                    }
                }

                // Stage 1: subState becomes 1 while isInPlayerRange accepts the actor. The first
                // tick it does not, after having done so, marks the actor finished.
                if (GameScreen.stage == 1) {
                    if (this.isInPlayerRange()) {
                        this.subState = 1;
                    } else if (this.subState == 1) {
                        this.finished = true;
                        this.subState = 9999;
                    }
                }

                // Stage 5, kind 18: once it reaches triggerY it shifts by fadeTimer and returns.
                if (GameScreen.stage == 5 && this.kindCode == 18 && this.posY - GameScreen.Y >= this.triggerY) {
                    this.posY -= GameScreen.fadeTimer;
                    return;
                }
                break;
            // State 1 is a boss script. subState 0 waits for the alive count, 1 enters boss mode
            // until the actor reaches row 155, 2 waits for play to resume, 3 fights in two life
            // bands, and 4 holds after death.
            case 1:
                System.out.println(this.subState);
                // Mirrors life into the shared lastTimer on every tick of this state.
                lastTimer = this.life;
                switch (this.subState) {
                    case 0:
                        // GameScreen.bossLife is reused as a count of alive activePlayers entries,
                        // and the script moves on only when exactly one is alive. Life is reset to
                        // 30000 on each waiting tick, so damage taken before the fight is undone.
                        GameScreen.bossLife = 0;

                        for (int index = 0; index < GameScreen.activePlayers.length; ++index) {
                            if (GameScreen.activePlayers[index] != null && GameScreen.activePlayers[index].alive) {
                                ++GameScreen.bossLife;
                            }
                        }
                        this.life = 30000;
                        this.posY -= GameScreen.fadeTimer;
                        // Moving on switches playing off, sets bossPhase and clears effects;
                        // playSound runs only when gameOver2 is set.
                        if (GameScreen.bossLife == 1) {
                            if (GameScreen.gameOver2) {
                                GameScreen.playSound(0, 3, -1, true);
                            }
                            this.subState = 1;
                            GameScreen.playing = false;
                            GameScreen.bossPhase = true;
                            GameScreen.effects.clear();
                            break stateSwitch;
                        }
                        break;
                    // Calls enterBossMode and clears effects on each tick, with life pinned at
                    // 30000. When the screen row reaches 155, fadeTimer is zeroed, hint 27 and
                    // background 11 are set, and the cursor panel shows the reward text for
                    // levelIds[0].
                    case 1:
                        this.life = 30000;
                        GameScreen.enterBossMode();
                        GameScreen.effects.clear();

                        // playing is held false while the actor's screen row is 0 or more.
                        if (this.posY - GameScreen.Y >= 0) {
                            GameScreen.playing = false;
                        }

                        if (this.posY - GameScreen.Y >= 155) {
                            GameScreen.fadeTimer = 0;
                            this.posY -= GameScreen.fadeTimer;
                            GameScreen.bossPhase = true;
                            GameScreen.currentStage = 27;
                            GameScreen.stageTarget = 34;
                            GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                            GameScreen.bgMode = 11;
                            this.subState = 2;
                            GameScreen.cursorIndex = 0;
                            GameScreen.cursorPanel.show(GameText.rewardTexts[GameText.levelIds[0]]);
                            break stateSwitch;
                        }
                        break;
                    // Waits with life pinned at 30000 until GameScreen.playing becomes true, then
                    // starts the fight in subState 3 with fadeTimer 0.
                    case 2:
                        this.life = 30000;
                        this.posY -= GameScreen.fadeTimer;
                        if (GameScreen.playing) {
                            this.subState = 3;
                            GameScreen.fadeTimer = 0;
                            break stateSwitch;
                        }
                        break;
                    case 3:
                        this.posY -= GameScreen.fadeTimer;

                        // First band, life above 12000, where actionStep drives the animation.
                        // Step 0 shows animation 0 and idles at -1. Step 18 plays animation 1 and
                        // waits at step 5 for it to end before returning to 0. Steps 16 and 17
                        // restart animation 4 and clear actionTimer without changing actionStep.
                        // Other values end the tick.
                        if (this.life > 12000) {
                            switch (this.actionStep) {
                                case -1:
                                    break;
                                case 0:
                                    this.setAnimation(0);
                                    this.actionStep = -1;
                                    break;
                                case 5:
                                    if (this.isAnimationFinished()) {
                                        this.actionStep = 0;
                                        this.tickC = 0;
                                    }
                                    break stateSwitch;
                                case 16:
                                    this.setAnimation(4);
                                    this.actionTimer = 0;
                                    break;
                                case 17:
                                    this.setAnimation(4);
                                    this.actionTimer = 0;
                                    break;
                                case 18:
                                    this.setAnimation(1);
                                    this.actionStep = 5;
                                    break;
                                default:
                                    break stateSwitch;
                            }
                        } else if (this.life <= 12000 && this.life > 0) {
                            // Second band, life 1 to 12000. Entry is a two-pass handshake on
                            // cooldown2 == -1 with upCount. The first pass (upCount 0) sets
                            // cooldown2 to 1, shows animation 0 and clears tickA to tickD. A later
                            // pass, with cooldown2 at -1 again and upCount 1, sets cooldown2 to 0,
                            // shows animation 2, and swaps every attack slot's kind, cooldown and
                            // id to its second-band value.
                            if (GameScreen.cooldown2 == -1) {
                                if (GameScreen.upCount == 0) {
                                    GameScreen.cooldown2 = 1;
                                    this.setAnimation(0);
                                    GameScreen.upCount = 1;
                                    this.tickA = 0;
                                    this.tickB = 0;
                                    this.tickC = 0;
                                    this.tickD = 0;
                                } else {
                                    GameScreen.upCount = 0;
                                    this.setAnimation(2);
                                    GameScreen.cooldown2 = 0;
                                    this.cooldownA = this.frameDurationA;
                                    this.cooldownB = this.frameDurationB;
                                    this.cooldownC = this.frameDurationC;
                                    this.cooldownD = this.frameDurationD;
                                    this.attackKind = this.widthStat;
                                    this.attackTypeB = this.heightStat;
                                    this.attackTypeC = this.hitBoxA;
                                    this.attackTypeD = this.hitBoxB;
                                    this.ownerId = this.ownerIdE;
                                    this.ownerIdB = this.ownerIdF;
                                    this.ownerIdC = this.ownerIdG;
                                    this.ownerIdD = this.ownerIdH;
                                }
                            }

                            // Second-band steps. Step 0 shows animation 2 and idles. Step 20 plays
                            // animation 3 and waits at step 4 for it to end. Steps 16, 17 and 19
                            // restart animation 5 with actionTimer cleared.
                            switch (this.actionStep) {
                                case -1:
                                    break;
                                case 0:
                                    this.setAnimation(2);
                                    this.actionStep = -1;
                                    break;
                                case 4:
                                    if (this.isAnimationFinished()) {
                                        this.actionTimer = 0;
                                        this.actionStep = 0;
                                    }
                                    break stateSwitch;
                                case 16:
                                    this.setAnimation(5);
                                    this.actionTimer = 0;
                                    break;
                                case 17:
                                    this.setAnimation(5);
                                    this.actionTimer = 0;
                                    break;
                                case 19:
                                    this.setAnimation(5);
                                    this.actionTimer = 0;
                                    break stateSwitch;
                                case 20:
                                    this.setAnimation(3);
                                    this.actionStep = 4;
                                    break;
                                default:
                                    break stateSwitch;
                            }
                        } else if (!GameScreen.inputLocked && this.life <= 0 && this.alive && GameScreen.upCount == 0) {
                            // Death needs input unlocked, alive still set and upCount 0, the value
                            // the handshake's second pass leaves. It sets cooldown2 to 2 and
                            // upCount to -2 and parks the script in subState 4.
                            GameScreen.cooldown2 = 2;
                            GameScreen.upCount = -2;
                            this.subState = 4;
                            break stateSwitch;
                        }
                        break;
                    case 4:
                        this.posY -= GameScreen.fadeTimer;
                        break;
                }
                break;
            case 2:
                // State 2 runs only for actors drawn with GameScreen.sprites[18] that
                // isInPlayerRange accepts. Each tick it moves dirX columns and rises riseSpeed
                // rows while fadeTimer is nonzero, or sinks one row otherwise.
                if (this.sprite == GameScreen.sprites[18] && this.isInPlayerRange()) {
                    this.posX += this.dirX;
                    if (GameScreen.fadeTimer != 0) {
                        this.posY -= this.riseSpeed;
                    } else {
                        ++this.posY;
                    }

                    // turn around at the screen edge, at most once a second
                    if ((this.posX <= 0
                            || this.posX >= BaseCanvas.width
                            )
                            && System.currentTimeMillis() - this.lastTickTime > 1000L) {
                        // The one-second lockout stops an actor still past the edge on the next
                        // tick from flipping straight back.
                        this.dirX = -this.dirX;
                        this.lastTickTime = System.currentTimeMillis();
                    }
                } else if (this.subState == 1) {
                    this.finished = true;
                    this.subState = 9999;
                }
                break;
            // State 3 flies from its current screen position toward the canvas's bottom-right
            // corner. subState 0 aims once through Effects.setTarget and stores velocities, and
            // subState 1 applies them each tick.
            case 3:
                switch (this.subState) {
                    case 0:
                        Effects.setTarget(this.posX, this.posY - GameScreen.Y, BaseCanvas.width, BaseCanvas.height);
                        // The random velocities are divided by 1000 with truncation. moveY has
                        // fadeTimer subtracted once here, so the per-tick row change already
                        // includes it.
                        this.moveX = randomVelocityX(Effects.sharedRandom) / 1000;
                        this.moveY = randomVelocityY(Effects.sharedRandom) / 1000 - GameScreen.fadeTimer;
                        this.subState = 1;
                        break stateSwitch;
                    case 1:
                        this.posX += this.moveX;
                        this.posY += this.moveY;
                        // Once the box top is below the canvas bottom, the actor is marked not
                        // alive and finished.
                        if (this.bounds[1] - GameScreen.Y > BaseCanvas.height) {
                            this.alive = false;
                            this.finished = true;
                        }
                }
                break;
            // State 4 is state 3 aimed at the bottom-left corner, column 0, instead.
            case 4:
                switch (this.subState) {
                    case 0:
                        Effects.setTarget(this.posX, this.posY - GameScreen.Y, 0, BaseCanvas.height);
                        this.moveX = randomVelocityX(Effects.sharedRandom) / 1000;
                        this.moveY = randomVelocityY(Effects.sharedRandom) / 1000 - GameScreen.fadeTimer;
                        this.subState = 1;
                        break stateSwitch;
                    case 1:
                        this.posX += this.moveX;
                        this.posY += this.moveY;
                        // Same exit test as state 3: the box top must be below the canvas bottom.
                        if (this.bounds[1] - GameScreen.Y > BaseCanvas.height) {
                            this.alive = false;
                            this.finished = true;
                        }
                }
                break;
            // State 5 wanders between the four waypoints: pick one at random, travel there, wait a
            // second, repeat. It never finishes. Columns compare posX directly, while rows
            // subtract GameScreen.Y. Example: a first trip that picks subState 2 aims at (200,
            // 80). With moveMode 0, it arrives when its screen row reaches 80 with boundsC's top
            // on screen, then sets moveMode 6 and waits.
            case 5:
                moveSwitch:
                switch (this.subState) {
                    case 0:
                        // nextInt() >>> 1 clears the sign bit, so the modulo gives 0 to 3 and the
                        // pick is 1 to 4. Example: -7 >>> 1 is 2147483644, which mod 4 is 0,
                        // giving subState 1.
                        switch ((random.nextInt() >>> 1) % 4 + 1) {
                            case 1:
                                this.subState = 1;
                                break;
                            case 2:
                                this.subState = 2;
                                break;
                            case 3:
                                this.subState = 3;
                                break;
                            case 4:
                                this.subState = 4;
                                break;
                        }
                        break stateSwitch;
                    // Picks 1 to 4 aim at waypoint entries 0 to 3 and move to travel steps 5 to 8.
                    case 1:
                        Effects.setTarget(this.posX, this.posY - GameScreen.Y, this.waypoints[0][0], this.waypoints[0][1]);
                        this.moveX = randomVelocityX(Effects.sharedRandom) / 1000;
                        this.moveY = randomVelocityY(Effects.sharedRandom) / 1000;
                        this.subState = 5;
                        break stateSwitch;
                    case 2:
                        Effects.setTarget(this.posX, this.posY - GameScreen.Y, this.waypoints[1][0], this.waypoints[1][1]);
                        this.moveX = randomVelocityX(Effects.sharedRandom) / 1000;
                        this.moveY = randomVelocityY(Effects.sharedRandom) / 1000;
                        this.subState = 6;
                        break stateSwitch;
                    case 3:
                        Effects.setTarget(this.posX, this.posY - GameScreen.Y, this.waypoints[2][0], this.waypoints[2][1]);
                        this.moveX = randomVelocityX(Effects.sharedRandom) / 1000;
                        this.moveY = randomVelocityY(Effects.sharedRandom) / 1000;
                        this.subState = 7;
                        break stateSwitch;
                    case 4:
                        Effects.setTarget(this.posX, this.posY - GameScreen.Y, this.waypoints[3][0], this.waypoints[3][1]);
                        this.moveX = randomVelocityX(Effects.sharedRandom) / 1000;
                        this.moveY = randomVelocityY(Effects.sharedRandom) / 1000;
                        this.subState = 8;
                        break stateSwitch;
                    case 5:
                        this.posX += this.moveX;
                        // Travel to entry 0 at (40, 80). Vertically, fadeTimer is added while the
                        // actor is at or below the target row and subtracted while it is above.
                        if (this.posY - GameScreen.Y >= this.waypoints[0][1]) {
                            this.posY += this.moveY + GameScreen.fadeTimer;
                        } else {
                            this.posY += this.moveY - GameScreen.fadeTimer;
                        }

                        // Coming from entry 1 (moveMode 6) subtracts fadeTimer once more.
                        if (this.moveMode == 6) {
                            this.posY -= GameScreen.fadeTimer;
                        }

                        // Arrival depends on the last waypoint reached. The first trip (0) needs
                        // the target row; from entry 1 (6) it needs to come left to column 40;
                        // from entries 2 and 3 it needs both. Every arrival also needs boundsC's
                        // top on screen, and it stamps the time, moves to waiting and stores
                        // moveMode 5. Other cases return and keep travelling.
                        switch (this.moveMode) {
                            case 0:
                                if (this.posY - GameScreen.Y >= this.waypoints[0][1] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 5;
                                    break moveSwitch;
                                }

                                return;
                            case 5:
                                this.subState = 9;
                                // Already at entry 0, so it waits at once.
                                break moveSwitch;
                            case 6:
                                if (this.posX <= this.waypoints[0][0] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 5;
                                    break moveSwitch;
                                }

                                return;
                            case 7:
                                if (this.posY - GameScreen.Y <= this.waypoints[0][1] && this.posX <= this.waypoints[0][0] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 5;
                                    break moveSwitch;
                                }

                                return;
                            case 8:
                                if (this.posY - GameScreen.Y <= this.waypoints[0][1] && this.posX <= this.waypoints[0][0] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 5;
                                    break moveSwitch;
                                }

                                return;
                            default:
                                return;
                        }
                    // Travel to entry 1 at (200, 80). From entry 0 it needs column 200 going
                    // right, and from entries 2 and 3 the column and row. From entry 1 itself it
                    // waits at once, and coming from entry 0 subtracts an extra fadeTimer.
                    case 6:
                        this.posX += this.moveX;
                        if (this.posY - GameScreen.Y >= this.waypoints[1][1]) {
                            this.posY += this.moveY + GameScreen.fadeTimer;
                        } else {
                            this.posY += this.moveY - GameScreen.fadeTimer;
                        }

                        if (this.moveMode == 5) {
                            this.posY -= GameScreen.fadeTimer;
                        }

                        switch (this.moveMode) {
                            case 0:
                                if (this.posY - GameScreen.Y >= this.waypoints[1][1] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 6;
                                    break moveSwitch;
                                }

                                return;
                            case 5:
                                if (this.posX >= this.waypoints[1][0] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 6;
                                    break moveSwitch;
                                }

                                return;
                            case 6:
                                this.subState = 9;
                                break moveSwitch;
                            case 7:
                                if (this.posX >= this.waypoints[1][0] && this.posY - GameScreen.Y <= this.waypoints[1][1] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 6;
                                    break moveSwitch;
                                }

                                return;
                            case 8:
                                if (this.posX >= this.waypoints[1][0] && this.posY - GameScreen.Y <= this.waypoints[1][1] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 6;
                                    break moveSwitch;
                                }

                                return;
                            default:
                                return;
                        }
                    // Travel to entry 2 at (60, 160). The first trip and trips from entries 0 and
                    // 1 need the row, while from entry 3 it needs column 60 going left. Coming
                    // from entry 3 subtracts an extra fadeTimer.
                    case 7:
                        this.posX += this.moveX;
                        if (this.posY - GameScreen.Y >= this.waypoints[2][1]) {
                            this.posY += this.moveY + GameScreen.fadeTimer;
                        } else {
                            this.posY += this.moveY - GameScreen.fadeTimer;
                        }

                        if (this.moveMode == 8) {
                            this.posY -= GameScreen.fadeTimer;
                        }

                        switch (this.moveMode) {
                            case 0:
                                if (this.posY - GameScreen.Y >= this.waypoints[2][1] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 7;
                                    break moveSwitch;
                                }

                                return;
                            case 5:
                                if (this.posY - GameScreen.Y >= this.waypoints[2][1] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 7;
                                    break moveSwitch;
                                }

                                return;
                            case 6:
                                if (this.posY - GameScreen.Y >= this.waypoints[2][1] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 7;
                                    break moveSwitch;
                                }

                                return;
                            case 7:
                                this.subState = 9;
                                break moveSwitch;
                            case 8:
                                if (this.posX <= this.waypoints[2][0] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 7;
                                    break moveSwitch;
                                }

                                return;
                            default:
                                return;
                        }
                    // Travel to entry 3 at (180, 160). The first trip and trips from entries 0 and
                    // 1 need the row, and from entry 2 it needs column 180 going right. Coming
                    // from entry 2 subtracts an extra fadeTimer, and moveMode 8 waits at once.
                    case 8:
                        this.posX += this.moveX;
                        if (this.posY - GameScreen.Y >= this.waypoints[3][1]) {
                            this.posY += this.moveY + GameScreen.fadeTimer;
                        } else {
                            this.posY += this.moveY - GameScreen.fadeTimer;
                        }

                        if (this.moveMode == 7) {
                            this.posY -= GameScreen.fadeTimer;
                        }

                        switch (this.moveMode) {
                            case 0:
                                if (this.posY - GameScreen.Y >= this.waypoints[3][1] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 8;
                                    break moveSwitch;
                                }

                                return;
                            case 5:
                                if (this.posY - GameScreen.Y >= this.waypoints[3][1] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 8;
                                    break moveSwitch;
                                }

                                return;
                            case 6:
                                if (this.posY - GameScreen.Y >= this.waypoints[3][1] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 8;
                                    break moveSwitch;
                                }

                                return;
                            case 7:
                                if (this.posX >= this.waypoints[3][0] && this.boundsC[1] - GameScreen.Y >= 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 9;
                                    this.moveMode = 8;
                                    break moveSwitch;
                                }

                                return;
                            case 8:
                                this.subState = 9;
                        }
                        break moveSwitch;
                    // Holds for one second from the arrival time, then returns to subState 0 to
                    // pick a new waypoint.
                    case 9:
                        this.posY -= GameScreen.fadeTimer;
                        if (System.currentTimeMillis() - this.lastTickTime >= 1000L) {
                            this.subState = 0;
                            this.lastTickTime = System.currentTimeMillis();
                        }
                        break stateSwitch;
                }
                break;
            case 6:
                // State 6 starts when the screen row reaches triggerY. subState 0 waits for a
                // third of the canvas height (106 on a 320-row canvas), stamps the time, and drops
                // 5 rows if fadeTimer is 0. subState 1 holds five seconds, then climbs 8 rows per
                // tick, or 4 while fadeTimer is 0, and clears alive once at the top edge.
                if (this.posY - GameScreen.Y >= this.triggerY) {
                    switch (this.subState) {
                        case 0:
                            if (this.posY - GameScreen.Y >= BaseCanvas.height / 3) {
                                this.lastTickTime = System.currentTimeMillis();
                                ++this.subState;
                                if (GameScreen.fadeTimer == 0) {
                                    this.posY += 5;
                                }
                            }
                            break;
                        case 1:
                            // -100 keeps the triggerY gate open while the actor climbs back above
                            // it.
                            this.triggerY = -100;
                            if (System.currentTimeMillis() - this.lastTickTime > 5000L) {
                                if (GameScreen.fadeTimer != 0) {
                                    this.posY -= 8;
                                } else {
                                    this.posY -= 4;
                                }

                                if (this.posY - GameScreen.Y <= 0) {
                                    this.alive = false;
                                }
                            } else {
                                this.posY -= GameScreen.fadeTimer;
                            }
                    }
                }

                // Finished once the box bottom has gone above the top edge.
                if (this.subState == 1 && this.bounds[3] - GameScreen.Y <= 0) {
                    this.finished = true;
                    this.subState = 9999;
                }
                break;
            // State 7 waits until the screen row is at least boundsC's height. It then walks right
            // 3 columns per tick, shifting by fadeTimer, until posX reaches triggerX. After that
            // it holds three seconds and drops 5 rows per tick while fadeTimer is 0.
            case 7:
                switch (this.subState) {
                    case 0:
                        this.triggerY = -100;
                        // Screen row compared with the box height, so the check depends on the
                        // actor's size rather than a fixed row.
                        if (this.posY - GameScreen.Y >= this.boundsC[3] - this.boundsC[1]) {
                            if (this.posX < this.triggerX) {
                                this.posY -= GameScreen.fadeTimer;
                                this.posX += 3;
                            } else {
                                this.lastTickTime = System.currentTimeMillis();
                                ++this.subState;
                            }
                        }
                        break;
                    case 1:
                        if (System.currentTimeMillis() - this.lastTickTime > 3000L) {
                            if (GameScreen.fadeTimer == 0) {
                                this.posY += 5;
                            }
                        } else {
                            this.posY -= GameScreen.fadeTimer;
                        }
                }

                // Finished once the box top is below the canvas bottom.
                if (this.subState == 1 && this.bounds[1] - GameScreen.Y > BaseCanvas.height) {
                    this.finished = true;
                    this.subState = 9999;
                }
                break;
            // State 8 mirrors state 7, walking left until posX is at or below triggerX.
            case 8:
                switch (this.subState) {
                    case 0:
                        this.triggerY = -100;
                        if (this.posY - GameScreen.Y >= this.boundsC[3] - this.boundsC[1]) {
                            if (this.posX > this.triggerX) {
                                this.posY -= GameScreen.fadeTimer;
                                this.posX -= 3;
                            } else {
                                this.lastTickTime = System.currentTimeMillis();
                                ++this.subState;
                            }
                        }
                        break;
                    case 1:
                        if (System.currentTimeMillis() - this.lastTickTime > 3000L) {
                            if (GameScreen.fadeTimer == 0) {
                                this.posY += 5;
                            }
                        } else {
                            this.posY -= GameScreen.fadeTimer;
                        }
                }

                if (this.subState == 1 && this.bounds[1] - GameScreen.Y > BaseCanvas.height) {
                    this.finished = true;
                    this.subState = 9999;
                }
                break;
            // State 9 sinks 5 rows per tick while fadeTimer is 0, and finishes once the box top is
            // below the canvas.
            case 9:
                if (this.bounds[1] - GameScreen.Y > BaseCanvas.height) {
                    this.finished = true;
                }

                if (GameScreen.fadeTimer == 0) {
                    this.posY += 5;
                }
                break;
            // State 10 flies to a random hover point at a third of the random velocity and hovers
            // for ten seconds. It then leaves left at 3 columns per tick and finishes when its
            // right edge reaches column 0.
            case 10:
                if (this.posY - GameScreen.Y >= this.triggerY) {
                    switch (this.subState) {
                        case 0:
                            // Shift binds after subtraction, so the target column is
                            // randomInt(width - 2w) + w, where w is the box width, leaving w clear
                            // at each edge. Example: width 240 and a 40-wide box give
                            // randomInt(160) + 40.
                            this.rollValue = BaseCanvas.randomInt(BaseCanvas.width - (this.bounds[2] - this.bounds[0] << 1)) + this.bounds[2] - this.bounds[0];
                            // Target row: a random value from a third of the canvas height, plus
                            // the box height plus 10.
                            this.stepCount = BaseCanvas.randomInt(BaseCanvas.height / 3) + this.bounds[3] - this.bounds[1] + 10;
                            Effects.setTarget(this.posX, this.posY - GameScreen.Y, this.rollValue, this.stepCount);
                            this.moveX = randomVelocityX(Effects.sharedRandom) / 1000 / 3;
                            this.moveY = randomVelocityY(Effects.sharedRandom) / 1000 / 3 - GameScreen.fadeTimer;
                            ++this.subState;
                            break stateSwitch;
                        case 1:
                            this.posX += this.moveX;
                            this.posY += this.moveY;
                            // Arrival is judged on the target row alone; the column is wherever
                            // the velocity has carried the actor by then.
                            if (this.posY - GameScreen.Y >= this.stepCount) {
                                ++this.subState;
                                this.lastTickTime = System.currentTimeMillis();
                                break stateSwitch;
                            }
                            break;
                        case 2:
                            // After ten seconds the actor starts leaving, and -100 keeps the
                            // triggerY gate open as it goes.
                            if (System.currentTimeMillis() - this.lastTickTime > 10000L) {
                                ++this.subState;
                                this.triggerY = -100;
                                break stateSwitch;
                            }

                            this.posY -= GameScreen.fadeTimer;
                            break stateSwitch;
                        case 3:
                            this.posY -= GameScreen.fadeTimer;
                            this.posX -= 3;
                            // Compares the world right edge with column 0, since columns are used
                            // as is.
                            if (this.bounds[2] <= 0) {
                                this.alive = false;
                                this.finished = true;
                                this.subState = 9999;
                            }
                    }
                }
                break stateSwitch;
            // State 11 flies to the canvas center at two thirds of the random velocity, then
            // retargets 20 columns past the right edge on row 0. Steps truncate: a velocity of
            // 4500 gives 4500 / 1000 = 4, then / 3 = 1, then << 1 = 2 pixels per tick.
            case 11:
                if (this.posY - GameScreen.Y >= this.triggerY) {
                    switch (this.subState) {
                        case 0:
                            Effects.setTarget(this.posX, this.posY - GameScreen.Y, BaseCanvas.width / 2, BaseCanvas.height / 2);
                            this.moveX = randomVelocityX(Effects.sharedRandom) / 1000 / 3 << 1;
                            this.moveY = (randomVelocityY(Effects.sharedRandom) / 1000 / 3 << 1) - GameScreen.fadeTimer;
                            ++this.subState;
                            break;
                        case 1:
                            this.posX += this.moveX;
                            this.posY += this.moveY;
                            // The center counts as reached on the row alone, 5 rows early.
                            if (this.posY - GameScreen.Y >= BaseCanvas.height / 2 - 5) {
                                ++this.subState;
                            }
                            break;
                        case 2:
                            Effects.setTarget(this.posX, this.posY - GameScreen.Y, BaseCanvas.width + 20, 0);
                            this.moveX = randomVelocityX(Effects.sharedRandom) / 1000 / 3 << 1;
                            this.moveY = (randomVelocityY(Effects.sharedRandom) / 1000 / 3 << 1) - GameScreen.fadeTimer;
                            this.triggerY = -100;
                            ++this.subState;
                            break;
                        case 3:
                            this.posX += this.moveX;
                            this.posY += this.moveY;
                    }
                }

                // Finished once the box's left edge is past the canvas width.
                if (this.subState == 3 && this.bounds[0] > BaseCanvas.width) {
                    this.finished = true;
                    this.subState = 9999;
                }
                break;
            case 12:
                if (this.posY - GameScreen.Y >= this.triggerY) {
                    switch (this.subState) {
                        case 0:
                            Effects.setTarget(this.posX, this.posY - GameScreen.Y, BaseCanvas.width / 2, BaseCanvas.height / 2);
                            this.moveX = randomVelocityX(Effects.sharedRandom) / 1000 / 3 << 1;
                            this.moveY = (randomVelocityY(Effects.sharedRandom) / 1000 / 3 << 1) - GameScreen.fadeTimer;
                            ++this.subState;
                            break;
                        case 1:
                            this.posX += this.moveX;
                            this.posY += this.moveY;
                            if (this.posY - GameScreen.Y >= BaseCanvas.height / 2 - 5) {
                                ++this.subState;
                            }
                            break;
                        case 2:
                            // Same as state 11, but the exit target is 20 pixels past the left
                            // edge. The sprite finishes when its right edge passes column 0.
                            Effects.setTarget(this.posX, this.posY - GameScreen.Y, -20, 0);
                            this.moveX = randomVelocityX(Effects.sharedRandom) / 1000 / 3 << 1;
                            this.moveY = (randomVelocityY(Effects.sharedRandom) / 1000 / 3 << 1) - GameScreen.fadeTimer;
                            this.triggerY = -100;
                            ++this.subState;
                            break;
                        case 3:
                            this.posX += this.moveX;
                            this.posY += this.moveY;
                    }
                }

                // Finished once the box's right edge is left of column 0.
                if (this.subState == 3 && this.bounds[2] < 0) {
                    this.finished = true;
                    this.subState = 9999;
                }
                break;
            // State 13 zigzags right to half a box width from the right edge, left to half a box
            // width from column 0, then right to the center. After that it sinks 5 rows per tick
            // while fadeTimer is 0. Each sideways tick moves 3 columns, and 4 rows up while
            // fadeTimer is nonzero or 1 row down otherwise. Example: width 240 and a 40-wide box
            // turn at 220 and 20 and stop at 120.
            case 13:
                switch (this.subState) {
                    case 0:
                        this.posX += 3;
                        if (GameScreen.fadeTimer != 0) {
                            this.posY -= 4;
                        } else {
                            ++this.posY;
                        }

                        // Half the box width is kept clear so the sprite turns before leaving the
                        // screen.
                        if (this.posX >= BaseCanvas.width - (this.bounds[2] - this.bounds[0]) / 2) {
                            ++this.subState;
                        }
                        break;
                    case 1:
                        this.posX -= 3;
                        if (GameScreen.fadeTimer != 0) {
                            this.posY -= 4;
                        } else {
                            ++this.posY;
                        }

                        if (this.posX <= (this.bounds[2] - this.bounds[0]) / 2) {
                            ++this.subState;
                        }
                        break;
                    case 2:
                        this.posX += 3;
                        if (GameScreen.fadeTimer != 0) {
                            this.posY -= 4;
                        } else {
                            ++this.posY;
                        }

                        if (this.posX >= BaseCanvas.width / 2) {
                            ++this.subState;
                        }
                        break;
                    case 3:
                        if (GameScreen.fadeTimer == 0) {
                            this.posY += 5;
                        }
                }

                // Finished once the box top is at or below the canvas bottom.
                if (this.subState == 3 && this.bounds[1] - GameScreen.Y >= BaseCanvas.height) {
                    this.finished = true;
                    this.subState = 9999;
                }
                break;
            // State 14 is state 13 mirrored: left first, then right, then left again to the
            // center.
            case 14:
                switch (this.subState) {
                    case 0:
                        this.posX -= 3;
                        if (GameScreen.fadeTimer != 0) {
                            this.posY -= 4;
                        } else {
                            ++this.posY;
                        }

                        if (this.posX <= (this.bounds[2] - this.bounds[0]) / 2) {
                            ++this.subState;
                        }
                        break;
                    case 1:
                        this.posX += 3;
                        if (GameScreen.fadeTimer != 0) {
                            this.posY -= 4;
                        } else {
                            ++this.posY;
                        }

                        if (this.posX >= BaseCanvas.width - (this.bounds[2] - this.bounds[0]) / 2) {
                            ++this.subState;
                        }
                        break;
                    case 2:
                        this.posX -= 3;
                        if (GameScreen.fadeTimer != 0) {
                            this.posY -= 4;
                        } else {
                            ++this.posY;
                        }

                        if (this.posX <= BaseCanvas.width / 2) {
                            ++this.subState;
                        }
                        break;
                    case 3:
                        if (GameScreen.fadeTimer == 0) {
                            this.posY += 5;
                        }
                }

                if (this.subState == 3 && this.bounds[1] - GameScreen.Y >= BaseCanvas.height) {
                    this.finished = true;
                    this.subState = 9999;
                }
                break;
            // State 15 builds a radius-40 circle around the canvas's center column and row
            // triggerY. It walks right 3 columns per tick until posX lands exactly on a circle
            // point on that center row, then orbits for ten seconds.
            case 15:
                switch (this.subState) {
                    case 0:
                        this.pathPoints = buildCircle(BaseCanvas.width / 2, this.triggerY, 40);
                        // moveY keeps the center row for the search in subState 1, and triggerY is
                        // reset to 0.
                        this.moveY = this.triggerY;
                        this.triggerY = 0;
                        ++this.subState;
                        break;
                    case 1:
                        // Every matching point overwrites moveX, so the last match wins. The test
                        // compares the point's row with the stored center row rather than with
                        // posY, so only posX has to match exactly.
                        for (int index = 0; index < this.pathPoints.length; ++index) {
                            if (this.pathPoints[index][1] == this.moveY && this.pathPoints[index][0] == this.posX) {
                                this.moveX = index;
                                this.subState = 2;
                                this.lastTickTime = System.currentTimeMillis();
                            }
                        }

                        this.posX += 3;
                        this.posY -= GameScreen.fadeTimer;
                        break;
                    case 2:
                        // After ten seconds subState 3 ends the orbit. No case here moves the
                        // actor in subState 3, and it finishes once its box top is at or below the
                        // canvas bottom.
                        if (System.currentTimeMillis() - this.lastTickTime >= 10000L) {
                            this.subState = 3;
                        }
                        // The circle holds screen rows, so GameScreen.Y is added back. The index
                        // steps by 5 and resets to 0 from 354 upward, so it never exceeds 358.
                        // Example: 350 becomes 355, which resets to 0 on the following tick, about
                        // 72 ticks per lap.
                        this.posX = this.pathPoints[this.moveX][0];
                        this.posY = this.pathPoints[this.moveX][1] + GameScreen.Y;
                        if (this.moveX < 354) {
                            this.moveX += 5;
                        } else {
                            this.moveX = 0;
                        }
                }

                if (this.subState == 3 && this.bounds[1] - GameScreen.Y >= BaseCanvas.height) {
                    this.finished = true;
                    this.subState = 9999;
                }
                break;
            // State 16 is state 15 with the approach walking left.
            case 16:
                switch (this.subState) {
                    case 0:
                        this.pathPoints = buildCircle(BaseCanvas.width / 2, this.triggerY, 40);
                        this.moveY = this.triggerY;
                        this.triggerY = 0;
                        ++this.subState;
                        break;
                    case 1:
                        for (int index = 0; index < this.pathPoints.length; ++index) {
                            if (this.pathPoints[index][1] == this.moveY && this.pathPoints[index][0] == this.posX) {
                                this.moveX = index;
                                this.subState = 2;
                                this.lastTickTime = System.currentTimeMillis();
                            }
                        }

                        this.posX -= 3;
                        this.posY -= GameScreen.fadeTimer;
                        break;
                    case 2:
                        if (System.currentTimeMillis() - this.lastTickTime >= 10000L) {
                            this.subState = 3;
                        }
                        this.posX = this.pathPoints[this.moveX][0];
                        this.posY = this.pathPoints[this.moveX][1] + GameScreen.Y;
                        if (this.moveX < 354) {
                            this.moveX += 5;
                        } else {
                            this.moveX = 0;
                        }
                }

                if (this.subState == 3 && this.bounds[1] - GameScreen.Y >= BaseCanvas.height) {
                    this.finished = true;
                    this.subState = 9999;
                }
                break;
            // State 17 takes one velocity from randomVelocityX and randomVelocityY with argument
            // 60, halved after dividing by 1000, and flies straight.
            case 17:
                switch (this.subState) {
                    case 0:
                        this.moveX = randomVelocityX(60) / 1000 / 2;
                        this.moveY = randomVelocityY(60) / 1000 / 2 - GameScreen.fadeTimer;
                        ++this.subState;
                        break;
                    case 1:
                        this.posX += this.moveX;
                        this.posY += this.moveY;
                }

                // Finished, and no longer alive, once the box's left edge passes the canvas width.
                if (this.subState == 1 && this.bounds[0] > BaseCanvas.width) {
                    this.finished = true;
                    this.alive = false;
                    this.subState = 9999;
                }
                break;
            // State 18 does the same with argument 300 and ends once its right edge is left of
            // column 0.
            case 18:
                switch (this.subState) {
                    case 0:
                        this.moveX = randomVelocityX(300) / 1000 / 2;
                        this.moveY = randomVelocityY(300) / 1000 / 2 - GameScreen.fadeTimer;
                        ++this.subState;
                        break;
                    case 1:
                        this.posX += this.moveX;
                        this.posY += this.moveY;
                }

                if (this.subState == 1 && this.bounds[2] < 0) {
                    this.finished = true;
                    this.alive = false;
                    this.subState = 9999;
                }
                break;
            case 19:
            case 20:
            case 21:
            default:
                break;
            // State 22 is the shared boss script, gated by triggerY. While subState is above 0,
            // the per-kind block picks animations from actionStep and handles the life bands. The
            // subState switch below then handles entry (0), choosing a side (1), strafing (2 and
            // 3) and holding (4 and 5).
            case 22:
                if (this.posY - GameScreen.Y >= this.triggerY) {
                    if (this.subState > 0) {
                        bossSwitch:
                        switch (this.kindCode) {
                            // Kind 7 uses 9600 as its band limit.
                            case 7:
                                lastLife = this.life;
                                // First band, life 9600 or more. Steps 16, 22 and 23 play
                                // animation 2, then step 0 returns to animation 0 once that ends.
                                if (this.life >= 9600) {
                                    switch (this.actionStep) {
                                        case 0:
                                            if (this.isAnimationFinished()) {
                                                this.setAnimation(0);
                                                this.actionStep = -1;
                                            }
                                            break;
                                        case 16:
                                            this.setAnimation(2);
                                            this.actionStep = 0;
                                            break;
                                        case 22:
                                            this.setAnimation(2);
                                            this.actionStep = 0;
                                            break;
                                        case 23:
                                            this.setAnimation(2);
                                            this.actionStep = 0;
                                    }
                                } else if (this.life > 0 && this.life < 9600) {
                                    // Second band, 1 to 9599. When cooldown2 is -1, it clears
                                    // tickA to tickC and swaps slots A to C to their second-band
                                    // values, leaving slot D alone. It also records its screen
                                    // position in hitCount and missCount, starts animation 1 on
                                    // GameScreen.actors[7], and sets cooldown2 to 3.
                                    if (GameScreen.cooldown2 == -1) {
                                        this.tickA = 0;
                                        this.tickB = 0;
                                        this.tickC = 0;
                                        this.cooldownA = this.frameDurationA;
                                        this.cooldownB = this.frameDurationB;
                                        this.cooldownC = this.frameDurationC;
                                        this.attackKind = this.widthStat;
                                        this.attackTypeB = this.heightStat;
                                        this.attackTypeC = this.hitBoxA;
                                        this.ownerId = this.ownerIdE;
                                        this.ownerIdB = this.ownerIdF;
                                        this.ownerIdC = this.ownerIdG;
                                        GameScreen.hitCount = this.posX;
                                        GameScreen.missCount = this.posY - GameScreen.Y;
                                        GameScreen.upCount = 0;
                                        GameScreen.actors[7].setAnimation(1);
                                        GameScreen.cooldown2 = 3;
                                    }

                                    // Once cooldown2 is back at 0 while animation 0 still shows,
                                    // it switches to animation 1.
                                    if (GameScreen.cooldown2 == 0 && this.animIndex == 0) {
                                        this.setAnimation(1);
                                    }

                                    // Band-two steps 24 to 26 play animation 3, and step 0 returns
                                    // to animation 1 once that ends.
                                    switch (this.actionStep) {
                                        case 0:
                                            if (this.isAnimationFinished()) {
                                                this.setAnimation(1);
                                                this.actionStep = -1;
                                            }
                                            break;
                                        case 24:
                                            this.setAnimation(3);
                                            this.actionStep = 0;
                                            break;
                                        case 25:
                                            this.setAnimation(3);
                                            this.actionStep = 0;
                                            break;
                                        case 26:
                                            this.setAnimation(3);
                                            this.actionStep = 0;
                                    }
                                } else if (this.life <= 0 && GameScreen.cooldown2 == 0) {
                                    // Death waits for cooldown2 to be 0. It records the box width
                                    // and height in hitCount and missCount, the box left and top
                                    // in leftCount and rightCount, and zeroes upCount and
                                    // downCount. It then parks in subState 4 and sets cooldown2 to
                                    // 4.
                                    GameScreen.hitCount = this.bounds[2] - this.bounds[0];
                                    GameScreen.missCount = this.bounds[3] - this.bounds[1];
                                    GameScreen.upCount = 0;
                                    GameScreen.downCount = 0;
                                    GameScreen.leftCount = this.bounds[0];
                                    GameScreen.rightCount = this.bounds[1];
                                    this.subState = 4;
                                    GameScreen.cooldown2 = 4;
                                }
                                break;
                            // Kind 8 has one band. Step 0 shows animation 0, while steps 9 and 12
                            // show animation 1 with actionTimer cleared; all three then idle at
                            // -1.
                            case 8:
                                lastLife = this.life;
                                switch (this.actionStep) {
                                    case 0:
                                        this.setAnimation(0);
                                        this.actionStep = -1;
                                        break;
                                    case 9:
                                        this.setAnimation(1);
                                        this.actionTimer = 0;
                                        this.actionStep = -1;
                                        break;
                                    case 12:
                                        this.setAnimation(1);
                                        this.actionTimer = 0;
                                        this.actionStep = -1;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            // Kind 9 works like kind 8, with steps 1, 3 and 20 showing animation
                            // 1.
                            case 9:
                                lastLife = this.life;
                                switch (this.actionStep) {
                                    case 0:
                                        this.setAnimation(0);
                                        this.actionStep = -1;
                                        break;
                                    case 1:
                                        this.setAnimation(1);
                                        this.actionTimer = 0;
                                        this.actionStep = -1;
                                        break;
                                    case 3:
                                        this.setAnimation(1);
                                        this.actionTimer = 0;
                                        this.actionStep = -1;
                                        break;
                                    case 20:
                                        this.setAnimation(1);
                                        this.actionTimer = 0;
                                        this.actionStep = -1;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            // Kind 10 only clears actionTimer on steps 0 to 2. Step 21 hands it to
                            // state 23, which strafes between the edges until moveY is 1.
                            case 10:
                                lastLife = this.life;
                                switch (this.actionStep) {
                                    case 0:
                                        this.actionStep = -1;
                                        this.actionTimer = 0;
                                        break;
                                    case 1:
                                        this.actionTimer = 0;
                                        this.actionStep = -1;
                                        break;
                                    case 2:
                                        this.actionTimer = 0;
                                        this.actionStep = -1;
                                        break;
                                    case 21:
                                        this.subState = 1;
                                        this.state = 23;
                                        this.actionStep = -1;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 12:
                                lastLife = this.life;
                                // Kind 12, first band above 12000. Step 31 plays animation 1, then
                                // step 0 returns to animation 0 once that ends; steps 19, 29 and
                                // 30 just idle.
                                if (this.life > 12000) {
                                    switch (this.actionStep) {
                                        case 0:
                                            if (this.isAnimationFinished()) {
                                                this.setAnimation(0);
                                                this.actionStep = -1;
                                                this.actionTimer = 0;
                                            }
                                            break;
                                        case 19:
                                            this.actionStep = -1;
                                            this.actionTimer = 0;
                                            break;
                                        case 29:
                                            this.actionTimer = 0;
                                            this.actionStep = -1;
                                            break;
                                        case 30:
                                            this.actionTimer = 0;
                                            this.actionStep = -1;
                                            break;
                                        case 31:
                                            this.setAnimation(1);
                                            this.actionStep = 0;
                                    }

                                } else if (this.life > 0 && this.life <= 12000) {
                                    // Second band uses the same cooldown2 == -1 swap as kind 7,
                                    // covering all four slots and setting cooldown2 to 5.
                                    if (GameScreen.cooldown2 == -1) {
                                        this.tickA = 0;
                                        this.tickB = 0;
                                        this.tickC = 0;
                                        this.tickD = 0;
                                        this.cooldownA = this.frameDurationA;
                                        this.cooldownB = this.frameDurationB;
                                        this.cooldownC = this.frameDurationC;
                                        this.cooldownD = this.frameDurationD;
                                        this.attackKind = this.widthStat;
                                        this.attackTypeB = this.heightStat;
                                        this.attackTypeC = this.hitBoxA;
                                        this.attackTypeD = this.hitBoxB;
                                        this.ownerId = this.ownerIdE;
                                        this.ownerIdB = this.ownerIdF;
                                        this.ownerIdC = this.ownerIdG;
                                        this.ownerIdD = this.ownerIdH;
                                        GameScreen.hitCount = this.posX;
                                        GameScreen.missCount = this.posY - GameScreen.Y;
                                        GameScreen.upCount = 0;
                                        GameScreen.actors[7].setAnimation(1);
                                        GameScreen.cooldown2 = 5;
                                    }

                                    // Runs once after cooldown2 returns to 0: shotTimer becomes
                                    // 50, the actor moves 40 rows up, and animation 2 replaces
                                    // animation 0.
                                    if (GameScreen.cooldown2 == 0 && this.animIndex == 0) {
                                        this.shotTimer = 50;
                                        this.posY -= 40;
                                        this.setAnimation(2);
                                    }

                                    // Band-two steps wait for cooldown2 0. Steps 31 and 32 play
                                    // animation 3, and step 0 returns to animation 2 once that
                                    // ends.
                                    if (GameScreen.cooldown2 == 0) {
                                        switch (this.actionStep) {
                                            case 0:
                                                if (this.isAnimationFinished()) {
                                                    this.setAnimation(2);
                                                    this.actionStep = -1;
                                                }
                                                break;
                                            case 29:
                                                this.actionStep = 0;
                                                break;
                                            case 30:
                                                this.actionStep = 0;
                                                break;
                                            case 31:
                                                this.setAnimation(3);
                                                this.actionStep = 0;
                                                break;
                                            case 32:
                                                this.setAnimation(3);
                                                this.actionStep = 0;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else if (this.life <= 0 && GameScreen.cooldown2 == 0) {
                                    // Death is recorded as for kind 7, with cooldown2 set to 6.
                                    GameScreen.hitCount = this.bounds[2] - this.bounds[0];
                                    GameScreen.missCount = this.bounds[3] - this.bounds[1];
                                    GameScreen.upCount = 0;
                                    GameScreen.downCount = 0;
                                    GameScreen.leftCount = this.bounds[0];
                                    GameScreen.rightCount = this.bounds[1];
                                    this.subState = 4;
                                    GameScreen.cooldown2 = 6;
                                }
                                break;
                            // Kind 13: step 28 plays animation 1, and steps 1 and 27 jump straight
                            // to step 0, which returns to animation 0 once the current animation
                            // ends.
                            case 13:
                                lastLife = this.life;
                                switch (this.actionStep) {
                                    case 0:
                                        if (this.isAnimationFinished()) {
                                            this.setAnimation(0);
                                            this.actionStep = -1;
                                            this.actionTimer = 0;
                                        }
                                        break;
                                    case 1:
                                        this.actionStep = 0;
                                        break;
                                    case 27:
                                        this.actionStep = 0;
                                        break;
                                    case 28:
                                        this.setAnimation(1);
                                        this.actionStep = 0;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 15:
                                // Kind 15 reads the shared bossHealth, since barrage hits on kind
                                // 15 lower that pool instead of life.
                                if (bossHealth > 12000) {
                                    switch (this.actionStep) {
                                        case 0:
                                            this.actionStep = -1;
                                            this.actionTimer = 0;
                                            break;
                                        case 33:
                                            this.actionStep = 0;
                                            break;
                                        case 34:
                                            this.actionTimer = 0;
                                            this.actionStep = -1;
                                            break;
                                        case 35:
                                            this.actionTimer = 0;
                                            this.actionStep = -1;
                                    }
                                } else if (bossHealth > 0 && bossHealth <= 12000) {
                                    // Second band swaps all four slots and sets cooldown2 straight
                                    // to 0 without waiting. It then calls
                                    // GameScreen.updateBossPhase on every tick of the band.
                                    if (GameScreen.cooldown2 == -1) {
                                        this.tickA = 0;
                                        this.tickB = 0;
                                        this.tickC = 0;
                                        this.tickD = 0;
                                        this.cooldownA = this.frameDurationA;
                                        this.cooldownB = this.frameDurationB;
                                        this.cooldownC = this.frameDurationC;
                                        this.cooldownD = this.frameDurationD;
                                        this.attackKind = this.widthStat;
                                        this.attackTypeB = this.heightStat;
                                        this.attackTypeC = this.hitBoxA;
                                        this.attackTypeD = this.hitBoxB;
                                        this.ownerId = this.ownerIdE;
                                        this.ownerIdB = this.ownerIdF;
                                        this.ownerIdC = this.ownerIdG;
                                        this.ownerIdD = this.ownerIdH;
                                        GameScreen.cooldown2 = 0;
                                    }

                                    GameScreen.updateBossPhase();
                                    switch (this.actionStep) {
                                        case 0:
                                            this.actionStep = -1;
                                            this.actionTimer = 0;
                                            break;
                                        case 33:
                                            this.actionTimer = 0;
                                            this.actionStep = -1;
                                            break;
                                        case 34:
                                            this.actionTimer = 0;
                                            this.actionStep = -1;
                                            break;
                                        case 35:
                                            this.actionTimer = 0;
                                            this.actionStep = -1;
                                            break;
                                        case 36:
                                            this.actionTimer = 0;
                                            this.actionStep = -1;
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (bossHealth <= 0 && GameScreen.cooldown2 == 0) {
                                    // Death records the box size in hitCount and missCount. It
                                    // also takes downCount from the box left of
                                    // activePlayers[firstBirdIndex], and leftCount and rightCount
                                    // from the box left and top of activePlayers[secondBirdIndex].
                                    // Both entries must be non-null with boxes built. cooldown2
                                    // becomes 7.
                                    GameScreen.hitCount = this.bounds[2] - this.bounds[0];
                                    GameScreen.missCount = this.bounds[3] - this.bounds[1];
                                    GameScreen.upCount = 0;
                                    GameScreen.downCount = GameScreen.activePlayers[GameScreen.firstBirdIndex].bounds[0];
                                    GameScreen.leftCount = GameScreen.activePlayers[GameScreen.secondBirdIndex].bounds[0];
                                    GameScreen.rightCount = GameScreen.activePlayers[GameScreen.secondBirdIndex].bounds[1];
                                    this.subState = 4;
                                    GameScreen.cooldown2 = 7;
                                }
                                break;
                            case 18:
                                lastLife = this.life;
                                // Kind 18, first band. Step 42 plays animation 1, and steps 40 and
                                // 41 go to step 0, which returns to animation 0 once the animation
                                // ends.
                                if (this.life > 12000) {
                                    switch (this.actionStep) {
                                        case 0:
                                            if (this.isAnimationFinished()) {
                                                this.setAnimation(0);
                                                this.actionStep = -1;
                                                this.actionTimer = 0;
                                            }
                                            break;
                                        case 40:
                                            this.actionStep = 0;
                                            break;
                                        case 41:
                                            this.actionStep = 0;
                                            break;
                                        case 42:
                                            this.setAnimation(1);
                                            this.actionStep = 0;
                                    }
                                } else if (this.life > 0 && this.life <= 12000) {
                                    // Second band swaps all four slots with cooldown2 set straight
                                    // to 0. Step 43 plays animation 2 with phase 1, and step 0
                                    // later restores animation 0 and phase 0.
                                    if (GameScreen.cooldown2 == -1) {
                                        this.tickA = 0;
                                        this.tickB = 0;
                                        this.tickC = 0;
                                        this.tickD = 0;
                                        this.cooldownA = this.frameDurationA;
                                        this.cooldownB = this.frameDurationB;
                                        this.cooldownC = this.frameDurationC;
                                        this.cooldownD = this.frameDurationD;
                                        this.attackKind = this.widthStat;
                                        this.attackTypeB = this.heightStat;
                                        this.attackTypeC = this.hitBoxA;
                                        this.attackTypeD = this.hitBoxB;
                                        this.ownerId = this.ownerIdE;
                                        this.ownerIdB = this.ownerIdF;
                                        this.ownerIdC = this.ownerIdG;
                                        this.ownerIdD = this.ownerIdH;
                                        GameScreen.cooldown2 = 0;
                                    }

                                    switch (this.actionStep) {
                                        case 0:
                                            if (this.isAnimationFinished()) {
                                                this.setAnimation(0);
                                                this.phase = 0;
                                                this.actionStep = -1;
                                                this.actionTimer = 0;
                                            }
                                            break;
                                        case 40:
                                            this.actionStep = 0;
                                            break;
                                        case 41:
                                            this.actionStep = 0;
                                            break;
                                        case 42:
                                            this.actionStep = 0;
                                            break;
                                        case 43:
                                            this.setAnimation(2);
                                            this.phase = 1;
                                            this.actionStep = 0;
                                    }
                                } else if (this.life <= 0 && GameScreen.cooldown2 == 0) {
                                    // Death parks in subState 4 and sets cooldown2 to 8 without
                                    // recording the box.
                                    GameScreen.upCount = 0;
                                    this.subState = 4;
                                    GameScreen.cooldown2 = 8;
                                }
                                break;
                            // Kind 20 copies posX to savedX every tick. Steps 0 and 37 reach the
                            // idle assignment after the switch, steps 38 and 39 also clear
                            // actionTimer, and other steps are left unchanged.
                            case 20:
                                lastLife = this.life;
                                this.savedX = this.posX;
                                switch (this.actionStep) {
                                    case 0:
                                        this.actionStep = -1;
                                        break;
                                    case 37:
                                        break;
                                    case 38:
                                        this.actionTimer = 0;
                                        this.actionStep = -1;
                                        break bossSwitch;
                                    case 39:
                                        this.actionTimer = 0;
                                        this.actionStep = -1;
                                        break bossSwitch;
                                    default:
                                        break bossSwitch;
                                }
                                this.actionStep = -1;
                                break;
                            default:
                                break;
                        }
                    }

                    switch (this.subState) {
                        // Entry. Kinds 7, 12 and 18 wait until exactly one activePlayers entry is
                        // alive, and kind 15 until exactly two. While waiting they shift by
                        // fadeTimer and leave the switch. Other kinds skip the count.
                        case 0:
                            if (this.kindCode != 7 && this.kindCode != 12) {
                                if (this.kindCode == 15) {
                                    GameScreen.bossLife = 0;

                                    for (int index = 0; index < GameScreen.activePlayers.length; ++index) {
                                        if (GameScreen.activePlayers[index] != null && GameScreen.activePlayers[index].alive) {
                                            ++GameScreen.bossLife;
                                        }
                                    }

                                    // The count restarts from 0 on every tick, so it reflects the
                                    // current alive flags.
                                    if (GameScreen.bossLife != 2) {
                                        this.posY -= GameScreen.fadeTimer;
                                        break;
                                    }
                                } else if (this.kindCode == 18) {
                                    lastLife = this.life;
                                    GameScreen.bossLife = 0;

                                    for (int index = 0; index < GameScreen.activePlayers.length; ++index) {
                                        if (GameScreen.activePlayers[index] != null && GameScreen.activePlayers[index].alive) {
                                            ++GameScreen.bossLife;
                                        }
                                    }

                                    if (GameScreen.bossLife != 1) {
                                        this.posY -= GameScreen.fadeTimer;
                                        break;
                                    }
                                }
                            } else {
                                lastLife = this.life;
                                GameScreen.bossLife = 0;

                                for (int index = 0; index < GameScreen.activePlayers.length; ++index) {
                                    if (GameScreen.activePlayers[index] != null && GameScreen.activePlayers[index].alive) {
                                        ++GameScreen.bossLife;
                                    }
                                }

                                if (GameScreen.bossLife != 1) {
                                    this.posY -= GameScreen.fadeTimer;
                                    break;
                                }
                            }

                            // Each boss kind enters boss mode, clears effects and sets bossPhase
                            // on every entry tick until it arrives; other kinds skip this.
                            switch (this.kindCode) {
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 12:
                                case 13:
                                case 15:
                                case 18:
                                case 20:
                                    GameScreen.enterBossMode();
                                    GameScreen.effects.clear();
                                    GameScreen.bossPhase = true;
                                default:
                            }

                            // Arrival needs a screen row of at least a fifth of the canvas height
                            // and at least boundsC's height plus 10. Kinds not listed go to
                            // subState 1. Kind 20 is not listed, so it is set to 1 and then raised
                            // to 2 below, starting with a left strafe.
                            if (this.posY - GameScreen.Y >= BaseCanvas.height / 5 && this.posY - GameScreen.Y >= this.boundsC[3] - this.boundsC[1] + 10) {
                                if (this.kindCode != 8 && this.kindCode != 9 && this.kindCode != 10 && this.kindCode != 13 && this.kindCode != 7 && this.kindCode != 12 && this.kindCode != 15 && this.kindCode != 18) {
                                    this.subState = 1;
                                }

                                switch (this.kindCode) {
                                    // Kinds 7, 12, 15 and 18 also pin life, to 24000 for kind 7
                                    // and 30000 for the others. They repeat the alive check before
                                    // pausing play, zeroing fadeTimer, starting the countdown and
                                    // showing their own hint range and background.
                                    case 7:
                                        this.life = 24000;
                                        this.posY -= GameScreen.fadeTimer;
                                        if (GameScreen.bossLife == 1) {
                                            ++this.subState;
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 3, -1, true);
                                            }

                                            GameScreen.fadeTimer = 0;
                                            GameScreen.effects.clear();
                                            GameScreen.countdownActive = true;
                                            GameScreen.currentStage = 81;
                                            GameScreen.stageTarget = 87;
                                            GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                                            GameScreen.bgMode = 17;
                                            GameScreen.bossPhase = true;
                                            GameScreen.playing = false;
                                        }
                                        break;
                                    case 8:
                                        ++this.subState;
                                        GameScreen.fadeTimer = 0;
                                        GameScreen.effects.clear();
                                        GameScreen.countdownActive = true;
                                        GameScreen.currentStage = 61;
                                        GameScreen.stageTarget = 68;
                                        GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                                        GameScreen.bgMode = 15;
                                        GameScreen.bossPhase = true;
                                        GameScreen.playing = false;
                                        break;
                                    case 9:
                                        ++this.subState;
                                        GameScreen.fadeTimer = 0;
                                        GameScreen.effects.clear();
                                        GameScreen.countdownActive = true;
                                        GameScreen.currentStage = 69;
                                        GameScreen.stageTarget = 80;
                                        GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                                        GameScreen.bgMode = 16;
                                        GameScreen.bossPhase = true;
                                        GameScreen.playing = false;
                                        break;
                                    case 10:
                                        ++this.subState;
                                        GameScreen.fadeTimer = 0;
                                        GameScreen.effects.clear();
                                        GameScreen.countdownActive = true;
                                        GameScreen.currentStage = 52;
                                        GameScreen.stageTarget = 60;
                                        GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                                        GameScreen.bgMode = 14;
                                        GameScreen.bossPhase = true;
                                        GameScreen.playing = false;
                                        break;
                                    case 12:
                                        this.life = 30000;
                                        this.posY -= GameScreen.fadeTimer;
                                        if (GameScreen.bossLife == 1) {
                                            ++this.subState;
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 3, -1, true);
                                            }

                                            GameScreen.fadeTimer = 0;
                                            GameScreen.effects.clear();
                                            GameScreen.countdownActive = true;
                                            GameScreen.currentStage = 120;
                                            GameScreen.stageTarget = 130;
                                            GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                                            GameScreen.bgMode = 21;
                                            GameScreen.bossPhase = true;
                                            GameScreen.playing = false;
                                        }
                                        break;
                                    case 13:
                                        ++this.subState;
                                        GameScreen.fadeTimer = 0;
                                        GameScreen.effects.clear();
                                        GameScreen.countdownActive = true;
                                        GameScreen.currentStage = 107;
                                        GameScreen.stageTarget = 119;
                                        GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                                        GameScreen.bgMode = 14;
                                        GameScreen.bossPhase = true;
                                        GameScreen.playing = false;
                                        break;
                                    case 15:
                                        this.life = 30000;
                                        this.posY -= GameScreen.fadeTimer;
                                        if (GameScreen.bossLife == 2) {
                                            ++this.subState;
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 3, -1, true);
                                            }

                                            // Kind 15 stores GameScreen.cooldown in
                                            // counters[14][0] on arrival.
                                            GameScreen.counters[14][0] = GameScreen.cooldown;
                                            GameScreen.fadeTimer = 0;
                                            GameScreen.effects.clear();
                                            GameScreen.countdownActive = true;
                                            GameScreen.currentStage = 147;
                                            GameScreen.stageTarget = 157;
                                            GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                                            GameScreen.bgMode = 22;
                                            GameScreen.bossPhase = true;
                                            GameScreen.playing = false;
                                        }
                                        break;
                                    case 18:
                                        this.life = 30000;
                                        this.posY -= GameScreen.fadeTimer;
                                        if (GameScreen.bossLife == 1) {
                                            ++this.subState;
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 3, -1, true);
                                            }

                                            GameScreen.fadeTimer = 0;
                                            GameScreen.effects.clear();
                                            GameScreen.countdownActive = true;
                                            GameScreen.currentStage = 188;
                                            GameScreen.stageTarget = 204;
                                            GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                                            GameScreen.bgMode = 21;
                                            GameScreen.bossPhase = true;
                                            GameScreen.playing = false;
                                        }
                                        break;
                                    case 20:
                                        ++this.subState;
                                        GameScreen.fadeTimer = 0;
                                        GameScreen.effects.clear();
                                        GameScreen.countdownActive = true;
                                        GameScreen.currentStage = 177;
                                        GameScreen.stageTarget = 187;
                                        GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                                        GameScreen.bgMode = 15;
                                        GameScreen.bossPhase = true;
                                        GameScreen.playing = false;
                                }
                            }
                            break;
                        // Once play resumes, a random pick chooses the side: 0 strafes left
                        // (subState 2), 1 strafes right (subState 3). An actor with typeCode 18
                        // never leaves this step and only shifts by fadeTimer.
                        case 1:
                            this.posY -= GameScreen.fadeTimer;
                            if (GameScreen.playing && this.typeCode != 18) {
                                this.rollValue = BaseCanvas.randomInt(2);
                                if (this.rollValue == 0) {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 2;
                                    this.stepCount = 0;
                                } else {
                                    this.lastTickTime = System.currentTimeMillis();
                                    this.subState = 3;
                                    this.stepCount = 0;
                                }
                            }
                            break;
                        case 2:
                            this.posY -= GameScreen.fadeTimer;
                            // Strafing pauses while cooldown2 holds any value other than 0 or -1,
                            // the values the band-change and death code set.
                            if (GameScreen.cooldown2 != 0 && GameScreen.cooldown2 != -1) {
                                break;
                            }

                            // Walks left 3 columns per tick, not below a box width from column 0.
                            // It stops after a fifth of the canvas width or 1.5 seconds. Example:
                            // width 240 gives a limit of 48; stepCount is checked at 0, 3, ..., 48
                            // for 17 moving ticks, and the next tick returns to subState 1.
                            if (this.stepCount <= BaseCanvas.width / 5) {
                                if (this.posX >= this.bounds[2] - this.bounds[0]) {
                                    this.posX -= 3;
                                }

                                // The 1.5-second cap is measured from the moment the side was
                                // chosen.
                                if (System.currentTimeMillis() - this.lastTickTime >= 1500L) {
                                    this.subState = 1;
                                }

                                this.stepCount += 3;
                            } else {
                                this.subState = 1;
                            }
                            break;
                        case 3:
                            this.posY -= GameScreen.fadeTimer;
                            if (GameScreen.cooldown2 != 0 && GameScreen.cooldown2 != -1) {
                                break;
                            }

                            // Mirror of subState 2, keeping a box width clear of the right edge.
                            if (this.stepCount <= BaseCanvas.width / 5) {
                                if (this.posX <= BaseCanvas.width - this.bounds[2] + this.bounds[0]) {
                                    this.posX += 3;
                                }

                                if (System.currentTimeMillis() - this.lastTickTime >= 1500L) {
                                    this.subState = 1;
                                }

                                this.stepCount += 3;
                            } else {
                                this.subState = 1;
                            }
                            break;
                        // Substates 4 and 5 only shift by fadeTimer; the death code parks bosses
                        // in 4.
                        case 4:
                            this.posY -= GameScreen.fadeTimer;
                            break;
                        case 5:
                            this.posY -= GameScreen.fadeTimer;
                    }
                }
                break;
            case 23:
                // State 23 is entered from kind 10's step 21. It returns to state 22 once moveY is
                // 1, restarting at step 0 and clearing soundFlags[12], and the strafe below still
                // runs on that tick.
                if (this.moveY == 1) {
                    this.subState = 1;
                    this.state = 22;
                    this.actionTimer = 0;
                    this.actionStep = 0;
                    soundFlags[12] = 0;
                }

                // Strafes at 8 columns per tick and turns when the box's left edge reaches column
                // 0 or its right edge the canvas width. subState 1 picks the first direction at
                // random.
                switch (this.subState) {
                    case 1:
                        this.posY -= GameScreen.fadeTimer;
                        this.rollValue = BaseCanvas.randomInt(2);
                        if (this.rollValue == 0) {
                            this.lastTickTime = System.currentTimeMillis();
                            this.subState = 2;
                            this.stepCount = 0;
                        } else {
                            this.lastTickTime = System.currentTimeMillis();
                            this.subState = 3;
                            this.stepCount = 0;
                        }
                        break;
                    case 2:
                        this.posY -= GameScreen.fadeTimer;
                        // Moves left only while the box's left edge is right of column 0;
                        // otherwise it turns right.
                        if (this.bounds[0] > 0) {
                            this.posX -= 8;
                        } else {
                            this.subState = 3;
                        }
                        break;
                    case 3:
                        this.posY -= GameScreen.fadeTimer;
                        if (this.bounds[2] < BaseCanvas.width) {
                            this.posX += 8;
                        } else {
                            this.subState = 2;
                        }
                }
        }

    }

    // 360 points of a circle around (centerX, centerY); the radius argument is not used, 40 is fixed
    private static int[][] buildCircle(int centerX, int centerY, int radius) {
        // Entry i uses angle argument i + 1, covering arguments 1 to 360. Each table value is
        // multiplied by 40 and divided by 10000 before the center is added, so a table value of
        // 10000 gives an offset of exactly 40; integer division truncates toward zero.
        int[][] points = new int[360][2];

        for (int index = 0; index < 360; ++index) {
            points[index][1] = MathTable.sin(index + 1) * 40 / 10000 + centerY;
            points[index][0] = MathTable.cos(index + 1) * 40 / 10000 + centerX;
        }

        return points;
    }

    public final void paint(Graphics graphics) {
        this.render(graphics);
    }

    public final void tick() {
        this.update();
    }

    /**
     * Passes other's box 0 to markArea as a screen rectangle: left column, top converted to a
     * screen row, width, and height. other's boxes must have been built.
     */
    public final void hitTestShots(EnemySprite other) {
        this.markArea(other.bounds[0], other.bounds[1] - GameScreen.Y, other.bounds[2] - other.bounds[0], other.bounds[3] - other.bounds[1]);
    }

    /**
     * Marks an 18-by-18 square at (x, y) through markSquare; w and h are not read.
     */
    private void markHitBox(int x, int y, int w, int h) {
        this.markSquare(x, y, 18, 18);
    }

    /**
     * Clears the shared ready flag and the current actor.
     */
    public static void reset() {
        ready = false;
        current = null;
    }

    /**
     * Builds an actor from a level record. Slots 0 to 3 and 6 apply to every kind, and slot 5 is
     * the starting animation. The per-kind branches fill the rest only in the stages they list, so
     * a record used in another stage keeps default fields apart from its label.
     */
    public EnemySprite(short[] data) {
        this.kindCode = data[0];
        this.sourceLevel = data[1];
        this.posX = data[2];
        this.posY = data[3];
        // Bit 0 of slot 6 is also kept separately, and step restores it into flags on every call.
        this.flagged = (data[6] & 1) != 0;
        this.flags = data[6];
        if (typeMap[this.kindCode] != -1) {
            this.sprite = GameScreen.getSound(typeMap[this.kindCode]);
        }

        // Ordinary kinds read a shared layout: 8 life, 9 speed, 10 state, 11 to 16 the kind and
        // cooldown of slots A to C, 17 and 18 triggerX and triggerY, and 19 to 21 the ids of slots
        // A to C. Boss kinds 4, 12, 15 and 18 add 22 to 33 for second-band kinds, cooldowns and
        // ids; kind 7 reads 22 to 30 with no slot D.
        switch (this.kindCode) {
            case 0:
                // Kind 0 copies its position into GameScreen.player.
                GameScreen.player.posX = this.posX;
                GameScreen.player.posY = this.posY;
                break;
            case 2:
                this.label = "\u867e\u5175";
                switch (GameScreen.stage) {
                    // In stage 0, kinds 2 and 3 get fixed lives of 10 and 20 instead of record
                    // values.
                    case 0:
                        this.life = 10;
                        break;
                    case 1:
                    case 5:
                        this.typeId = 2;
                        this.typeCode = 2;
                        this.points = 300;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 3:
                this.label = "\u87f9\u5c06";
                switch (GameScreen.stage) {
                    case 0:
                        this.ownerId = 1;
                        this.attackKind = 0;
                        this.life = 20;
                        break;
                    case 1:
                        this.typeId = 3;
                        this.typeCode = 3;
                        this.points = 2000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 4:
                this.label = "\u9f99\u738b";
                switch (GameScreen.stage) {
                    case 1:
                        this.typeId = 4;
                        this.typeCode = 4;
                        this.points = 10000;
                        // Kind 4 also publishes sourceLevel as GameScreen.bossIndex and its
                        // starting life in lastTimer.
                        GameScreen.bossIndex = this.sourceLevel;
                        this.life = data[8];
                        lastTimer = this.life;
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                        this.widthStat = data[22];
                        this.frameDurationA = data[23];
                        this.heightStat = data[24];
                        this.frameDurationB = data[25];
                        this.hitBoxA = data[26];
                        this.frameDurationC = data[27];
                        this.hitBoxB = data[28];
                        this.frameDurationD = data[29];
                        this.ownerIdE = data[30];
                        this.ownerIdF = data[31];
                        this.ownerIdG = data[32];
                        this.ownerIdH = data[33];
                }
                break;
            case 5:
                this.label = "\u4e4c\u9f9f";
                switch (GameScreen.stage) {
                    case 1:
                        this.typeId = 5;
                        this.typeCode = 5;
                        this.points = 4000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 6:
                this.label = "\u5c0f\u5996";
                switch (GameScreen.stage) {
                    case 2:
                    case 3:
                    case 4:
                        this.typeId = 6;
                        this.typeCode = 6;
                        this.points = 300;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 7:
                this.label = "\u767d\u9aa8\u7cbe";
                switch (GameScreen.stage) {
                    case 2:
                        this.typeId = 7;
                        this.typeCode = 7;
                        this.points = 10000;
                        // Kind 7 seeds the shared lastLife with its starting life.
                        lastLife = this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                        this.widthStat = data[22];
                        this.frameDurationA = data[23];
                        this.heightStat = data[24];
                        this.frameDurationB = data[25];
                        this.hitBoxA = data[26];
                        this.frameDurationC = data[27];
                        this.ownerIdE = data[28];
                        this.ownerIdF = data[29];
                        this.ownerIdG = data[30];
                }
                break;
            case 8:
                this.label = "\u8001\u592a\u592a";
                switch (GameScreen.stage) {
                    case 2:
                        this.typeId = 8;
                        this.typeCode = 8;
                        this.points = 10000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 9:
                this.label = "\u8001\u5934";
                switch (GameScreen.stage) {
                    case 2:
                        this.typeId = 9;
                        this.typeCode = 9;
                        this.points = 10000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 10:
                this.label = "\u5c11\u5973";
                switch (GameScreen.stage) {
                    case 2:
                        this.typeId = 10;
                        this.typeCode = 10;
                        this.points = 10000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 11:
                this.label = "\u725b\u8671";
                switch (GameScreen.stage) {
                    case 3:
                        this.typeId = 11;
                        this.typeCode = 11;
                        this.points = 1200;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 12:
                this.label = "\u725b\u9b54\u738b";
                switch (GameScreen.stage) {
                    case 3:
                        this.typeId = 12;
                        this.typeCode = 12;
                        this.points = 10000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        // Kind 12's slot D is fixed rather than read from the record: kind 19
                        // (effect 30), cooldown 6000, id 8.
                        this.attackTypeD = 19;
                        this.cooldownD = 6000;
                        this.ownerIdD = 8;
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                        this.widthStat = data[22];
                        this.frameDurationA = data[23];
                        this.heightStat = data[24];
                        this.frameDurationB = data[25];
                        this.hitBoxA = data[26];
                        this.frameDurationC = data[27];
                        this.hitBoxB = data[28];
                        this.frameDurationD = data[29];
                        this.ownerIdE = data[30];
                        this.ownerIdF = data[31];
                        this.ownerIdG = data[32];
                        this.ownerIdH = data[33];
                }
                break;
            case 13:
                this.label = "\u94c1\u6247\u516c\u4e3b";
                switch (GameScreen.stage) {
                    case 3:
                        this.typeId = 13;
                        this.typeCode = 13;
                        this.points = 10000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 14:
                this.label = "\u5996\u5c06";
                switch (GameScreen.stage) {
                    case 3:
                    case 4:
                        this.typeId = 14;
                        this.typeCode = 14;
                        this.points = 4000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 15:
                this.label = "\u91d1\u89d2\u94f6\u89d2";
                switch (GameScreen.stage) {
                    case 4:
                        // Every kind-15 record sets state and triggerY. Only the one whose slot 5
                        // is 0 loads life, bossHealth and the attack fields; the others keep life
                        // 0, which the check below raises to 1.
                        this.state = data[10];
                        this.typeId = 15;
                        this.typeCode = 15;
                        this.triggerY = data[18];
                        if (data[5] == 0) {
                            this.points = 10000;
                            bossHealth = this.life = data[8];
                            this.speed = data[9];
                            this.attackKind = data[11];
                            this.cooldownA = data[12];
                            this.attackTypeB = data[13];
                            this.cooldownB = data[14];
                            this.attackTypeC = data[15];
                            this.cooldownC = data[16];
                            this.triggerX = data[17];
                            this.triggerY = data[18];
                            this.ownerId = data[19];
                            this.ownerIdB = data[20];
                            this.ownerIdC = data[21];
                            this.widthStat = data[22];
                            this.frameDurationA = data[23];
                            this.heightStat = data[24];
                            this.frameDurationB = data[25];
                            this.hitBoxA = data[26];
                            this.frameDurationC = data[27];
                            this.hitBoxB = data[28];
                            this.frameDurationD = data[29];
                            this.ownerIdE = data[30];
                            this.ownerIdF = data[31];
                            this.ownerIdG = data[32];
                            this.ownerIdH = data[33];
                        }
                }
                break;
            case 16:
                this.label = "\u7f57\u6c49";
                switch (GameScreen.stage) {
                    case 5:
                        this.typeId = 16;
                        this.typeCode = 16;
                        this.points = 2000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 17:
                this.label = "\u83e9\u8428";
                switch (GameScreen.stage) {
                    case 5:
                        this.typeId = 17;
                        this.typeCode = 17;
                        this.points = 4000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 18:
                this.label = "\u5982\u6765";
                switch (GameScreen.stage) {
                    case 5:
                        this.typeId = 18;
                        this.typeCode = 18;
                        this.points = 10000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                        this.widthStat = data[22];
                        this.frameDurationA = data[23];
                        this.heightStat = data[24];
                        this.frameDurationB = data[25];
                        this.hitBoxA = data[26];
                        this.frameDurationC = data[27];
                        this.hitBoxB = data[28];
                        this.frameDurationD = data[29];
                        this.ownerIdE = data[30];
                        this.ownerIdF = data[31];
                        this.ownerIdG = data[32];
                        this.ownerIdH = data[33];
                }
                break;
            case 19:
                this.label = "\u5996\u50e7";
                switch (GameScreen.stage) {
                    case 5:
                        this.typeId = 19;
                        this.typeCode = 19;
                        this.points = 500;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 20:
                this.label = "\u516d\u8033\u7315\u7334";
                switch (GameScreen.stage) {
                    case 5:
                        this.typeId = 20;
                        this.typeCode = 20;
                        this.points = 10000;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 21:
                this.label = "\u5c0f\u602a1";
                switch (GameScreen.stage) {
                    case 2:
                        this.typeId = 21;
                        this.typeCode = 21;
                        this.points = 1200;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
            case 22:
                this.label = "\u5c0f\u602a2";
                switch (GameScreen.stage) {
                    case 3:
                    case 4:
                        this.typeId = 22;
                        this.typeCode = 22;
                        this.points = 300;
                        this.life = data[8];
                        this.speed = data[9];
                        this.state = data[10];
                        this.attackKind = data[11];
                        this.cooldownA = data[12];
                        this.attackTypeB = data[13];
                        this.cooldownB = data[14];
                        this.attackTypeC = data[15];
                        this.cooldownC = data[16];
                        this.triggerX = data[17];
                        this.triggerY = data[18];
                        this.ownerId = data[19];
                        this.ownerIdB = data[20];
                        this.ownerIdC = data[21];
                }
                break;
        }

        // A record without life still gets 1, so checks for life above 0 treat the actor as alive
        // at first.
        if (this.life == 0) {
            this.life = 1;
        }

        // Runs last, so the boxes are marked dirty for the first step.
        this.setAnimation(data[5]);
    }

    /**
     * Resets the player's sprite to palette 0; index is not read.
     */
    public static void resetBossSprite(int index) {
        GameScreen.player.sprite.setPalette(0);
    }

    /**
     * Draws the actor once per call, advances its animation and returns true. The kind-0 actor
     * also runs the barrage held in GameScreen's bullet arrays while barrageCount is 1, playing2
     * and BaseCanvas.running are set. It cycles its palette while invulnerable. Hit actors flash
     * with palette 1 for the draw after a hit.
     */
    public final boolean updateAndRender() {
        if (this.kindCode == 0 && GameScreen.barrageCount == 1 && GameScreen.playing2 && BaseCanvas.running) {
            // Only bullets 0 to barrageIndex - 1 have been released. Each is drawn with palette 1,
            // restored to 0 after drawing.
            for (int index = 0; index < GameScreen.barrageIndex; ++index) {
                this.sprite.setPalette(1);
                // Aims from the top-left of the player's box, as a screen row, toward
                // enemyXY[index]. The random velocities that follow depend on that target.
                Effects.setTarget(GameScreen.player.bounds[0], GameScreen.player.bounds[1] - GameScreen.Y, GameScreen.enemyXY[index][0], GameScreen.enemyXY[index][1]);
                // Inside the margins, with bulletCounter still 0, the bullet moves by three times
                // the velocity. The 18 and 21 pixel margins match the bullet's 18-by-21 hit box,
                // so an aimed bullet stays fully on screen.
                if (GameScreen.bulletXY[index][1] <= BaseCanvas.height - 21
                        && GameScreen.bulletXY[index][0] <= BaseCanvas.width - 18
                        && GameScreen.bulletXY[index][0] >= 18
                        && GameScreen.bulletCounter[index] == 0) {
                    // Velocities are divided by 1000 before the factor of 3, so the truncation
                    // happens first.
                    GameScreen.bulletXY[index][0] += randomVelocityX(Effects.sharedRandom) / 1000 * 3;
                    GameScreen.bulletXY[index][1] += randomVelocityY(Effects.sharedRandom) / 1000 * 3;
                } else {
                    // Leaving the margins sets bulletCounter permanently, after which the bullet
                    // only rises and tests for hits.
                    GameScreen.bulletCounter[index] = 1;

                    for (int other = 0; other < GameScreen.activePlayers.length; ++other) {
                        // Only actors whose screen row is greater than their own triggerY can be
                        // hit.
                        if (GameScreen.activePlayers[other] != null && GameScreen.activePlayers[other].posY - GameScreen.Y > GameScreen.activePlayers[other].triggerY) {
                            GameScreen.activePlayers[other].markHitBox(GameScreen.bulletXY[index][0] - 5, GameScreen.bulletXY[index][1] - 20, 18, 18);
                            // A hit needs the 18-by-21 bullet to overlap the target's box in
                            // screen rows. The target must not use sprites[18] or sprites[4],
                            // kills being switched to sprites[4], and needs life above 0 with play
                            // running.
                            if (Collision.intersects(GameScreen.bulletXY[index][0], GameScreen.bulletXY[index][1], 18, 21, GameScreen.activePlayers[other].bounds[0], GameScreen.activePlayers[other].bounds[1] - GameScreen.Y, GameScreen.activePlayers[other].bounds[2] - GameScreen.activePlayers[other].bounds[0], GameScreen.activePlayers[other].bounds[3] - GameScreen.activePlayers[other].bounds[1])
                                    && GameScreen.activePlayers[other].sprite != GameScreen.sprites[18]
                                    && GameScreen.activePlayers[other].sprite != GameScreen.sprites[4]
                                    && GameScreen.activePlayers[other].life > 0
                                    && GameScreen.playing) {
                                // bulletHitCount counts overlaps on this tick, so several targets
                                // can be hit at once.
                                GameScreen.bulletHitState[index] = 1;
                                ++GameScreen.bulletHitCount[index];
                                GameScreen.bulletTarget[index] = other;
                                // Damage is GameScreen.maxTime. Outside stage 0 every target takes
                                // it, kind 15 through the shared bossHealth; in stage 0 only kind
                                // 2 does.
                                if (GameScreen.stage != 0 && GameScreen.activePlayers[other].life > 0) {
                                    if (GameScreen.activePlayers[other].kindCode != 15) {
                                        GameScreen.activePlayers[other].life -= GameScreen.maxTime;
                                    } else {
                                        bossHealth -= GameScreen.maxTime;
                                    }

                                    // An enemyTimer of 3 slows the bullet's rise while it keeps
                                    // hitting.
                                    GameScreen.enemyTimer[index] = 3;
                                    GameScreen.activePlayers[other].frameDirty = true;
                                } else if (GameScreen.stage == 0 && GameScreen.activePlayers[other].kindCode == 2 && GameScreen.activePlayers[other].life > 0) {
                                    GameScreen.activePlayers[other].life -= GameScreen.maxTime;
                                    GameScreen.enemyTimer[index] = 3;
                                    GameScreen.activePlayers[other].frameDirty = true;
                                }

                                // Kill rewards, for the target that just reached 0 or below. Kinds
                                // 4, 7, 12 and 18 set their achievement entry and store its number
                                // in the first empty slot among powerSlot1, killCount2 and
                                // dropCount. They also add 500000 times rewardMultiplier to
                                // bonusScore. Kinds 8, 9, 10, 13 and 20 set fadeTimer to 5. Each
                                // listed kind calls playSound(0, 2, -1, true) when gameOver2 is
                                // set.
                                if (GameScreen.activePlayers[other].life <= 0) {
                                    switch (GameScreen.activePlayers[other].kindCode) {
                                        case 4:
                                            GameScreen.achievements[8][0] = 1;
                                            GameScreen.lastPowerTime = System.currentTimeMillis();
                                            GameScreen.dirty = true;
                                            if (GameScreen.powerSlot1 == 0) {
                                                GameScreen.powerSlot1 = 8;
                                            } else if (GameScreen.killCount2 == 0) {
                                                GameScreen.killCount2 = 8;
                                            } else if (GameScreen.dropCount == 0) {
                                                GameScreen.dropCount = 8;
                                            }

                                            // The product is a double and is truncated when cast
                                            // to long.
                                            GameScreen.bonusScore += (long) (500000 * GameScreen.rewardMultiplier);
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 2, -1, true);
                                            }
                                            break;
                                        case 7:
                                            GameScreen.achievements[9][0] = 1;
                                            GameScreen.lastPowerTime = System.currentTimeMillis();
                                            GameScreen.dirty = true;
                                            if (GameScreen.powerSlot1 == 0) {
                                                GameScreen.powerSlot1 = 9;
                                            } else if (GameScreen.killCount2 == 0) {
                                                GameScreen.killCount2 = 9;
                                            } else if (GameScreen.dropCount == 0) {
                                                GameScreen.dropCount = 9;
                                            }

                                            GameScreen.bonusScore += (long) (500000 * GameScreen.rewardMultiplier);
                                            // Kind 7 earns a further achievement, 19, and 2000000
                                            // more when counters[11][0] is 0.
                                            if (GameScreen.counters[11][0] == 0) {
                                                GameScreen.achievements[19][0] = 1;
                                                GameScreen.lastPowerTime = System.currentTimeMillis();
                                                GameScreen.dirty = true;
                                                if (GameScreen.powerSlot1 == 0) {
                                                    GameScreen.powerSlot1 = 19;
                                                } else if (GameScreen.killCount2 == 0) {
                                                    GameScreen.killCount2 = 19;
                                                } else if (GameScreen.dropCount == 0) {
                                                    GameScreen.dropCount = 19;
                                                }

                                                GameScreen.bonusScore += (long) (2000000 * GameScreen.rewardMultiplier);
                                            }

                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 2, -1, true);
                                            }
                                            break;
                                        case 8:
                                            GameScreen.fadeTimer = 5;
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 2, -1, true);
                                            }
                                            break;
                                        case 9:
                                            GameScreen.fadeTimer = 5;
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 2, -1, true);
                                            }
                                            break;
                                        case 10:
                                            GameScreen.fadeTimer = 5;
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 2, -1, true);
                                            }
                                            break;
                                        case 12:
                                            GameScreen.achievements[10][0] = 1;
                                            GameScreen.lastPowerTime = System.currentTimeMillis();
                                            GameScreen.dirty = true;
                                            if (GameScreen.powerSlot1 == 0) {
                                                GameScreen.powerSlot1 = 10;
                                            } else if (GameScreen.killCount2 == 0) {
                                                GameScreen.killCount2 = 10;
                                            } else if (GameScreen.dropCount == 0) {
                                                GameScreen.dropCount = 10;
                                            }

                                            GameScreen.bonusScore += (long) (500000 * GameScreen.rewardMultiplier);
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 2, -1, true);
                                            }
                                            break;
                                        case 13:
                                            GameScreen.fadeTimer = 5;
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 2, -1, true);
                                            }
                                            break;
                                        case 15:
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 2, -1, true);
                                            }
                                            break;
                                        case 18:
                                            GameScreen.achievements[12][0] = 1;
                                            GameScreen.lastPowerTime = System.currentTimeMillis();
                                            GameScreen.dirty = true;
                                            if (GameScreen.powerSlot1 == 0) {
                                                GameScreen.powerSlot1 = 12;
                                            } else if (GameScreen.killCount2 == 0) {
                                                GameScreen.killCount2 = 12;
                                            } else if (GameScreen.dropCount == 0) {
                                                GameScreen.dropCount = 12;
                                            }

                                            GameScreen.bonusScore += (long) (500000 * GameScreen.rewardMultiplier);
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 2, -1, true);
                                            }
                                            break;
                                        case 20:
                                            GameScreen.fadeTimer = 5;
                                            if (GameScreen.gameOver2) {
                                                GameScreen.playSound(0, 2, -1, true);
                                            }
                                    }

                                    // Non-boss kills add points to GameScreen.level, refresh
                                    // scoreText, and switch to sprites[4] with a death animation
                                    // chosen by typeCode. Animation 2 is for 3, 14, 16, 17, 19 and
                                    // 21, animation 1 for 5, 8, 9, 10, 13 and 20, and 0 otherwise.
                                    // Every kill not already on sprites[4] marks bulletHitState 2
                                    // and cancels the hit flash.
                                    if (GameScreen.activePlayers[other].sprite != GameScreen.sprites[4]) {
                                        if (GameScreen.activePlayers[other].kindCode != 4 && GameScreen.activePlayers[other].kindCode != 7 && GameScreen.activePlayers[other].kindCode != 12 && GameScreen.activePlayers[other].kindCode != 15 && GameScreen.activePlayers[other].kindCode != 18) {
                                            GameScreen.level += GameScreen.activePlayers[other].points;
                                            GameScreen.scoreText = new StringBuffer().append("").append(GameScreen.level).toString();
                                            GameScreen.activePlayers[other].sprite = GameScreen.sprites[4];
                                            if (GameScreen.activePlayers[other].typeCode != 3 && GameScreen.activePlayers[other].typeCode != 14 && GameScreen.activePlayers[other].typeCode != 17 && GameScreen.activePlayers[other].typeCode != 16 && GameScreen.activePlayers[other].typeCode != 19 && GameScreen.activePlayers[other].typeCode != 21) {
                                                if (GameScreen.activePlayers[other].typeCode != 5 && GameScreen.activePlayers[other].typeCode != 10 && GameScreen.activePlayers[other].typeCode != 8 && GameScreen.activePlayers[other].typeCode != 9 && GameScreen.activePlayers[other].typeCode != 20 && GameScreen.activePlayers[other].typeCode != 13) {
                                                    GameScreen.activePlayers[other].setAnimation(0);
                                                } else {
                                                    GameScreen.activePlayers[other].setAnimation(1);
                                                }
                                            } else {
                                                GameScreen.activePlayers[other].setAnimation(2);
                                            }
                                        }

                                        GameScreen.bulletHitState[index] = 2;
                                        GameScreen.activePlayers[other].frameDirty = false;
                                    }
                                }

                                // Stage 0 tutorial: a kill sets tutorialStep 4, background 4, hint
                                // 20 and stageTarget 24.
                                switch (GameScreen.stage) {
                                    case 0:
                                        if (GameScreen.activePlayers[other].life <= 0) {
                                            GameScreen.tutorialStep = 4;
                                            GameScreen.activePlayers[other].sprite = GameScreen.sprites[4];
                                            GameScreen.bgMode = 4;
                                            GameScreen.currentStage = 20;
                                            GameScreen.hud.show(GameScreen.hints[1][GameScreen.currentStage]);
                                            GameScreen.stageTarget = 24;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }

                    // A bullet that hit nothing this tick rises 15 rows, and one that hit rises
                    // only 3.
                    if (GameScreen.bulletHitCount[index] == 0) {
                        GameScreen.enemyTimer[index] = 15;
                    }

                    GameScreen.bulletHitCount[index] = 0;
                    GameScreen.bulletXY[index][1] -= GameScreen.enemyTimer[index];
                }

                // bulletFrame is shared and steps 0, 1, 2 per drawn bullet, so neighbouring
                // bullets show different frames.
                this.sprite.drawFrame(graphics, 0, GameScreen.bulletFrame, GameScreen.bulletXY[index][0], GameScreen.bulletXY[index][1], 0, 0, 0);
                if (GameScreen.bulletFrame < 2) {
                    ++GameScreen.bulletFrame;
                } else {
                    GameScreen.bulletFrame = 0;
                }

                this.sprite.setPalette(0);
            }

            // Releases one more bullet every 100 ms until bulletTotal have gone, and barrageActive
            // turns off once all are released.
            if (System.currentTimeMillis() - GameScreen.barrageStart >= 100L && GameScreen.barrageIndex < GameScreen.bulletTotal) {
                ++GameScreen.barrageIndex;
                GameScreen.barrageStart = System.currentTimeMillis();
            }

            if (GameScreen.barrageIndex == GameScreen.bulletTotal) {
                GameScreen.barrageActive = false;
            }

            // A bullet above the top edge is done. doneCount is recounted from 0 on each call.
            for (int index = 0; index < GameScreen.bulletTotal; ++index) {
                if (GameScreen.bulletXY[index][1] < 0) {
                    GameScreen.bulletDone[index] = 1;
                }
            }

            for (int index = 0; index < GameScreen.bulletDone.length; ++index) {
                if (GameScreen.bulletDone[index] == 1) {
                    ++GameScreen.doneCount;
                }
            }

            // When every bullet is done the barrage ends, and the per-bullet done and hit flags
            // are cleared for the next barrage.
            if (GameScreen.doneCount == GameScreen.bulletTotal) {
                GameScreen.barrageCount = 0;

                for (int index = 0; index < GameScreen.bulletDone.length; ++index) {
                    GameScreen.bulletDone[index] = 0;
                    GameScreen.bulletHitState[index] = 0;
                }

                GameScreen.doneCount = 0;
            } else {
                GameScreen.doneCount = 0;
            }
        }

        // While invulnerable, the kind-0 actor steps through paletteCycle one entry per call,
        // wrapping to entry 2 rather than 0. Before the game starts, this waits for
        // GameScreen.actors[2]'s animation to finish.
        if (this.kindCode == 0 && GameScreen.invulnerable && GameScreen.actors[2].isAnimationFinished() && !GameScreen.gameStarted) {
            if (GameScreen.phaseCounter < GameScreen.paletteCycle.length - 1) {
                ++GameScreen.phaseCounter;
            } else {
                GameScreen.phaseCounter = 2;
            }

            this.sprite.setPalette(GameScreen.paletteCycle[GameScreen.phaseCounter]);
        }

        // Once the game has started, the cycle runs on every call without that wait.
        if (this.kindCode == 0 && GameScreen.invulnerable && GameScreen.gameStarted) {
            if (GameScreen.phaseCounter < GameScreen.paletteCycle.length - 1) {
                ++GameScreen.phaseCounter;
            } else {
                GameScreen.phaseCounter = 2;
            }

            this.sprite.setPalette(GameScreen.paletteCycle[GameScreen.phaseCounter]);
        }

        // Hit flash: the listed kinds switch to palette 1 while alive and clear frameDirty before
        // drawing. The block after drawAt then sees frameDirty false and restores palette 0, so
        // the flash covers exactly one draw. Kinds not listed keep frameDirty as set.
        if (this.frameDirty) {
            switch (this.kindCode) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 20:
                case 21:
                    if (this.life > 0) {
                        this.sprite.setPalette(1);
                    }

                    this.frameDirty = false;
                    break;
                default:
                    break;
            }
        }

        // Draws with GameScreen.X and GameScreen.Y as the offsets.
        this.drawAt(GameScreen.X, GameScreen.Y);
        if (!this.frameDirty) {
            switch (this.kindCode) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 20:
                case 21:
                    if (this.life > 0) {
                        this.sprite.setPalette(0);
                    }
                    break;
                default:
                    break;
            }
        }

        // hitPause counts down instead of advancing, and on reaching 0 it is taken to -1. Example:
        // hitPause 2 holds two calls and the third advances. Frames advance only while
        // BaseCanvas.running and GameScreen.playing2 are set.
        if (this.hitPause > 0) {
            --this.hitPause;
            if (this.hitPause == 0) {
                --this.hitPause;
            }
        } else if (BaseCanvas.running && GameScreen.playing2) {
            this.advanceFrame();
        }

        return true;
    }

    /**
     * Adds deltaX and deltaY into the accumulators and clears pendingX and pendingY. It rebuilds
     * the boxes only if setAnimation flagged them, not after movement alone.
     */
    public final void step() {
        this.accumX += this.deltaX;
        this.accumY += this.deltaY;
        this.deltaX = this.deltaX;
        this.deltaY = this.deltaY;
        this.pendingX = 0;
        this.pendingY = 0;
        if (this.boundsDirty) {
            this.computeBounds();
        }

        // Bit 0 of flags is forced to match flagged on every call.
        if (this.flagged) {
            this.flags |= 1;
            return;
        }
        this.flags &= ~1;
    }
}
