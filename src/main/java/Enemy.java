/*
 * Runs one on-screen actor built from a short[] level record. The constructor reads its type,
 * position, flags and per-type stats, picks an animation through animationIds, and starts a clip.
 * Each frame the caller can use three steps. updateAI moves the actor along the pattern chosen by
 * mode and step, and drives boss phase changes through shared GameState fields. drawAttackEffects
 * fires up to four inherited attack patterns. updateBattle, for the type-0 actor, moves the shared
 * shot queue, applies hits to GameState.enemies, and then draws and animates the actor.
 * computeBounds turns the current animation frame into three world-space boxes, which many
 * movement checks read, so it must have run at least once before those checks.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy extends BulletManager implements Actor {
   int lastHitType;
   /**
    * Score added to GameState.score2 when updateBattle finishes off a non-boss actor. The
    * constructor sets it per type, from 300 for small types up to 10000 for bosses.
    */
   int points;
   /**
    * Static copy of timer, so all instances share one value. It is written at the start of every
    * mode-1 update and by the type-4 constructor branch.
    */
   static int savedCountdown;
   /**
    * Static copy of timer, written each frame by the mode-22 bosses of types 7, 12 and 18. The
    * type-7 constructor at level2 2 seeds it with 23000.
    */
   static int savedHealth;
   /**
    * Cleared when some modes leave the screen and at defeat in modes 17 and 18. Boss entrances
    * count live actors in GameState.enemies by this flag.
    */
   boolean alive = true;
   /**
    * Chooses the branch of updateAI's outer switch. Most types read it from data[10]. It defaults
    * to 0, and -1 and 21 make updateAI do nothing.
    */
   int mode;
   String name;
   /**
    * Works as hit points. updateBattle subtracts GameState.closedCount per hit, and updateAI
    * compares it with 12000 and 0 to pick boss stages. The constructor raises 0 to 1, so a freshly
    * built actor is never already spent.
    */
   int timer;
   int startX;
   /**
    * Millisecond timestamp from System.currentTimeMillis marking when the current step began or
    * when driftX last flipped. The waits checked against it are 1000, 1500, 3000, 5000 and 10000
    * ms.
    */
   long lastSwitchTime;
   /**
    * Sub-state within the current mode, usually counted up from 0. Setting it to 9999 parks the
    * actor, because no case handles that value. It always comes together with finished.
    */
   int step;
   /**
    * Scratch values whose meaning depends on mode. In mode 10 they hold a random screen target. In
    * mode 22, randomX is a coin flip and randomY counts dodge travel in pixels.
    */
   private int randomX;
   private int randomY;
   /**
    * Set once the actor has run its course, usually after it leaves the screen. It is often set
    * together with step 9999.
    */
   boolean finished = false;
   /**
    * Horizontal pixels per frame in mode 2. It is negated when the actor is outside 0..width and
    * the last flip was more than 1000 ms ago.
    */
   int driftX = 2;
   /**
    * Upward pixels per frame in mode 2 while GameState.maxLives2 is non-zero.
    */
   private int riseSpeed = 3;
   /**
    * Screen-y gate read from data[18]. Modes 6, 10, 11, 12 and 22 act only once posY - cameraY
    * reaches it, and several then set it to -100 so the gate stays open afterwards. Modes 15 and
    * 16 instead use it once as the orbit centre y and then zero it.
    */
   int threshold;
   /**
    * Passed as the last argument of every runAttackPattern call. For most types it equals the
    * enemy type number.
    */
   int level;
   /**
    * Four attack slots. Each slot pairs a shot count (shots..shots4), a pattern selector
    * (animId..animId4) and a damage value (damage..damage4). drawAttackEffects skips any slot
    * whose count is 0.
    */
   int shots;
   private int shots2;
   private int shots3;
   private int shots4;
   /**
    * Selector into drawAttackEffects' switch. Ids 0 to 43 map to pattern numbers, ids 13 and 14
    * map to none, and any other value fires nothing.
    */
   int animId;
   private int animId2;
   private int animId3;
   private int animId4;
   int damage;
   private int damage2;
   private int damage3;
   private int damage4;
   /**
    * The x at which modes 7 and 8 stop sliding sideways and start their timed wait. It is read
    * from data[17].
    */
   private int limitX;
   /**
    * 360 circle points built by buildOrbit for modes 15 and 16. Entry i holds x at [0] and y at
    * [1] for angle i+1.
    */
   private int[][] orbitPoints;
   /**
    * Coarse distance from isNearPlayer, counted in cells of 120 by 160 pixels. It starts at 10 so
    * the actor counts as far away before the first check.
    */
   public int distance = 10;
   /**
    * Largest distance at which isNearPlayer goes on to the box overlap test. With 1, the actor
    * must be within one cell on the sum of both axes.
    */
   private int nearRange = 1;
   private int subX;
   private int subY;
   /**
    * Drawing flags taken from data[6]. Every draw and bounds call passes them on, and
    * applyVelocity keeps bit 0 in step with mirrored.
    */
   public int flags;
   /**
    * Current animation clip. It is -1 until reduceHealth sets one, which makes drawSelf fall
    * through to the pose branch.
    */
   public int clip = -1;
   /**
    * Frame within the clip. When subFrame and clip are both negative, drawSelf and computeBounds
    * use it on its own as a pose index.
    */
   public int frame;
   /**
    * Ticks spent on the current frame. While it is non-negative, drawing and bounds go by clip and
    * frame. When it is negative, they fall back to clip alone or frame alone.
    */
   private int subFrame;
   /**
    * Total ticks counted by advanceFrame since the last clip change. It is reset by reduceHealth.
    */
   private int frameTick;
   /**
    * World-space boxes of {left, top, right, bottom} filled by computeBounds. bounds is the
    * outline, hitBox uses animation box index 1 and attackBox uses index -1. All three are
    * allocated together on first use.
    */
   public short[] bounds;
   private short[] hitBox;
   public short[] attackBox;
   /**
    * Set by reduceHealth and cleared by computeBounds. applyVelocity rebuilds the boxes only while
    * this is set.
    */
   private boolean boundsDirty;
   public Animation animation;
   public Enemy target;
   private Enemy owner;
   private int velX;
   private int velY;
   private int carryX;
   private int carryY;
   public int posX;
   public int posY;
   public int spawnFlag;
   /**
    * Maps enemyType, used as the index, to an animation id for GameState.getAnimation. An entry of
    * -1 loads no animation, so drawSelf draws nothing for that type. enemyType must lie in 0..22
    * for the lookup.
    */
   public static final int[] animationIds = new int[] {
         0, 1, 3, 2, 10, 16, 17, 19, -1, -1,
         -1, 23, 21, -1, 24, 25, 29, 27, 28, 31,
         -1, 32, 33
   };
   /**
    * Bit 0 of data[6]. applyVelocity copies it back into flags every call.
    */
   private boolean mirrored;
   private int vtype;
   public int enemyType;
   private static boolean spawnLocked;
   /**
    * Shared Graphics target for every draw in this class. It must be set before drawSelf or
    * updateBattle runs.
    */
   public static Graphics screenGraphics;
   /**
    * While positive, updateBattle counts it down instead of advancing the animation, holding the
    * current frame.
    */
   private int flashTimer = 0;
   /**
    * Shared health pool for type 15. updateBattle subtracts hits from it instead of from timer,
    * and the type-15 record whose data[5] is 0 seeds it from data[8].
    */
   public static int bossHealth;

   static {
      int[] shades = {170, 136, 102, 51};
   }

   /**
    * Drops the three boxes and both enemy links. computeBounds reallocates the boxes on its next
    * call, but any read of bounds before then finds null.
    */
   final void releaseBuffers() {
      this.bounds = null;
      this.hitBox = null;
      this.attackBox = null;
      this.target = null;
      this.owner = null;
   }

   /**
    * Switches to clip newClip and rewinds it to frame 0 with all tick counters cleared. It also
    * marks bounds dirty so applyVelocity refreshes them. The constructor uses it for the starting
    * clip from data[5], and updateAI uses it for every phase reaction.
    */
   final void reduceHealth(int newClip) {
      this.clip = newClip;
      this.frame = 0;
      this.subFrame = 0;
      this.frameTick = 0;
      this.boundsDirty = true;
   }

   /**
    * True when the animation sits on the last frame of the clip and on the last tick of that
    * frame. Example: a 4-frame clip whose last frame lasts 3 ticks is done at frame 3, subFrame 2.
    */
   final boolean isActionDone() {
      if (this.frame != this.animation.frameCount(this.clip) - 1) {
         return false;
      }
      int duration;
      // A duration of 0 marks a frame that never advances, so reaching it counts as done whatever
      // subFrame holds.
      if ((duration = this.animation.frameDuration(this.clip, this.frame)) != 0 && this.subFrame != duration - 1) {
         return false;
      }
      return true;
   }

   /**
    * Draws at posX, posY through screenGraphics, choosing the call by which counters are valid: a
    * clip frame when subFrame is non-negative, else the whole clip when clip is non-negative, else
    * the single pose at frame. The origin offsets reach only the frame and pose calls.
    * updateBattle passes 0 and cameraY.
    */
   final void drawSelf(int originX, int originY) {
      if (this.animation == null) {
         return;
      }
      // Checked before clip, so a negative clip with subFrame at 0 still takes the frame call.
      if (this.subFrame >= 0) {
         this.animation.drawFrame(screenGraphics, this.clip, this.frame, this.posX, this.posY, this.flags, originX, originY);
         return;
      }
      if (this.clip >= 0) {
         this.animation.drawClip(screenGraphics, this.clip, this.posX, this.posY, this.flags);
         return;
      }
      if (this.frame >= 0) {
         this.animation.drawPose(screenGraphics, this.frame, this.posX, this.posY, this.flags, originX, originY);
      }
   }

   /**
    * Adds one tick per call. Once subFrame reaches the frame's duration, the next frame starts,
    * wrapping to 0 after the last. Example: with duration 2 the frame changes on every second
    * call. A frame with duration 0 holds forever, because the early return skips all counting.
    */
   final void advanceFrame() {
      int duration;
      if ((duration = this.animation.frameDuration(this.clip, this.frame)) == 0) {
         return;
      }
      ++this.subFrame;
      ++this.frameTick;
      // The frame advances when subFrame equals the duration, so each frame shows for exactly
      // duration calls.
      if (duration > this.subFrame) {
         return;
      }
      this.subFrame = 0;
      ++this.frame;
      if (this.frame >= this.animation.frameCount(this.clip)) {
         this.frame = 0;
      }
   }

   /**
    * Rebuilds the three boxes in world space. Each box is first filled relative to the sprite by
    * the animation, using the same fallback order as drawSelf, and then shifted by posX/posY.
    * Returns the bounds array itself, so callers see later updates to it.
    */
   public final short[] computeBounds() {
      // Cleared before the work, so applyVelocity does no more rebuilds until the next clip
      // change.
      this.boundsDirty = false;
      // All three arrays are created together, so a null bounds means none of them exist yet.
      if (this.bounds == null) {
         this.bounds = new short[4];
         this.hitBox = new short[4];
         this.attackBox = new short[4];
      }

      // With no animation the arrays are not refilled. On first allocation they start at zero and
      // only get the position added.
      if (this.animation != null) {
         if (this.subFrame >= 0) {
            this.animation.frameBounds(this.bounds, this.clip, this.frame, 0, this.flags, 0, 0);
         } else if (this.clip >= 0) {
            this.animation.clipBounds(this.bounds, this.clip);
         } else if (this.frame >= 0) {
            this.animation.offsetBounds(this.bounds, this.frame, 0, this.flags, 0, 0);
         }

         // The hit box uses animation box index 1. When subFrame is negative it is queried by clip
         // rather than by frame.
         if (this.subFrame >= 0) {
            this.animation.frameBounds(this.hitBox, this.clip, this.frame, 1, this.flags, 0, 0);
         } else {
            this.animation.offsetBounds(this.hitBox, this.clip, 1, this.flags, 0, 0);
         }

         // The attack box uses animation box index -1, with the same frame-or-clip choice as the
         // hit box.
         if (this.subFrame >= 0) {
            this.animation.frameBounds(this.attackBox, this.clip, this.frame, -1, this.flags, 0, 0);
            // For weaponType 13 the attack box top is forced to -125 before the shift. Example:
            // posY 200 gives a world top of 75.
            if (this.weaponType == 13) {
               this.attackBox[1] = -125;
            }
         } else {
            this.animation.offsetBounds(this.attackBox, this.clip, -1, this.flags, 0, 0);
            if (this.weaponType == 13) {
               this.attackBox[1] = -125;
            }
         }
      }

      // Moves each box from sprite-relative to world coordinates. The results are cast to short,
      // so values outside -32768..32767 wrap.
      this.bounds[0] = (short)(this.bounds[0] + this.posX);
      this.bounds[1] = (short)(this.bounds[1] + this.posY);
      this.bounds[2] = (short)(this.bounds[2] + this.posX);
      this.bounds[3] = (short)(this.bounds[3] + this.posY);
      this.hitBox[0] = (short)(this.hitBox[0] + this.posX);
      this.hitBox[1] = (short)(this.hitBox[1] + this.posY);
      this.hitBox[2] = (short)(this.hitBox[2] + this.posX);
      this.hitBox[3] = (short)(this.hitBox[3] + this.posY);
      this.attackBox[0] = (short)(this.attackBox[0] + this.posX);
      this.attackBox[1] = (short)(this.attackBox[1] + this.posY);
      this.attackBox[2] = (short)(this.attackBox[2] + this.posX);
      this.attackBox[3] = (short)(this.attackBox[3] + this.posY);
      return this.bounds;
   }

   /**
    * Overlap test on {left, top, right, bottom} boxes. Edges that touch count as overlapping,
    * since the rejection tests are strict. It returns false if either box is null, if any index
    * access throws, or if either box has collapsed to a single point (left equals right and top
    * equals bottom).
    */
   private static boolean boxesOverlap(short[] first, short[] second) {
      if (first != null && second != null) {
         try {
            if (first[0] > second[2]) {
               return false;
            } else if (first[2] < second[0]) {
               return false;
            } else if (first[1] > second[3]) {
               return false;
            } else if (first[3] < second[1]) {
               return false;
            } else {
               // Reached only when the boxes overlap. This line rejects a zero-size box on either
               // side.
               return first[0] != first[2] || first[1] != first[3] ? second[0] != second[2] || second[1] != second[3] : false;
            }
         } catch (Exception e) {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Measures the distance from this actor to the fixed point (120, cameraY + 160) in whole cells
    * of 120 by 160 and stores it in distance. Only when that is within nearRange does it rebuild
    * the boxes and test attackBox against GameState.bounds. Example: posX 300 and posY cameraY+100
    * give dx 180 and dy 60, so distance is 1+0 = 1 and the overlap test runs.
    */
   public final boolean isNearPlayer() {
      int dx = this.posX - 120;
      int dy = this.posY - (GameState.cameraY + 160);
      if (dx < 0) {
         dx = -dx;
      }

      if (dy < 0) {
         dy = -dy;
      }

      // Each axis is floored separately before adding. Offsets of 239 and 159 both give 0, so the
      // actor can be almost a full cell away on each axis and still count as 0.
      this.distance = dx / 120 + dy / 160;
      if (this.distance <= this.nearRange) {
         this.computeBounds();
         return boxesOverlap(GameState.bounds, this.attackBox);
      } else {
         return false;
      }
   }

   /**
    * Leaves every field at its declared default: clip -1, mode 0, timer 0 and no animation.
    * drawSelf therefore draws nothing until animation is set.
    */
   public Enemy() {
   }

   /**
    * For each of the four slots with a non-zero count, calls the inherited runAttackPattern with a
    * pattern number mapped from the slot's id. Ids 1..12 give 14..25, 15..36 give 26..47, 37..39
    * give 52..54, and 40..43 give 48..51. Every call starts at this actor's screen position (posY
    * minus cameraY), aims at GameState.attackX/attackY, and passes the slot's damage, count and
    * level.
    */
   public final void drawAttackEffects() {
      if (this.shots != 0) {
         switch (this.animId) {
         case 0:
            // Id 0 fires pattern 12 only for a type-3 actor: in slot 1 at level2 0, and in slots 2
            // to 4 at level2 1.
            if (this.enemyType == 3 && GameState.level2 == 0) {
               this.runAttackPattern(12, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            }
            break;
         case 1:
            this.runAttackPattern(14, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 2:
            this.runAttackPattern(15, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 3:
            this.runAttackPattern(16, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 4:
            this.runAttackPattern(17, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 5:
            this.runAttackPattern(18, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 6:
            this.runAttackPattern(19, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 7:
            this.runAttackPattern(20, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 8:
            this.runAttackPattern(21, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 9:
            this.runAttackPattern(22, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 10:
            this.runAttackPattern(23, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 11:
            this.runAttackPattern(24, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 12:
            this.runAttackPattern(25, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         // Ids 13 and 14 have no case, so a slot holding them fires nothing even with a non-zero
         // count.
         case 15:
            this.runAttackPattern(26, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 16:
            this.runAttackPattern(27, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 17:
            this.runAttackPattern(28, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 18:
            this.runAttackPattern(29, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 19:
            this.runAttackPattern(30, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 20:
            this.runAttackPattern(31, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 21:
            this.runAttackPattern(32, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 22:
            this.runAttackPattern(33, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 23:
            this.runAttackPattern(34, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 24:
            this.runAttackPattern(35, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 25:
            this.runAttackPattern(36, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 26:
            this.runAttackPattern(37, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 27:
            this.runAttackPattern(38, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 28:
            this.runAttackPattern(39, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 29:
            this.runAttackPattern(40, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 30:
            this.runAttackPattern(41, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 31:
            this.runAttackPattern(42, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 32:
            this.runAttackPattern(43, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 33:
            this.runAttackPattern(44, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 34:
            this.runAttackPattern(45, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 35:
            this.runAttackPattern(46, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 36:
            this.runAttackPattern(47, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 37:
            this.runAttackPattern(52, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 38:
            this.runAttackPattern(53, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 39:
            this.runAttackPattern(54, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 40:
            // In slot 1 only, ids 40 and 41 pass a fixed damage of 3 instead of the slot's damage.
            // Slots 2 to 4 pass their own damage for these ids.
            this.runAttackPattern(48, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", 3, this.shots, this.level);
            break;
         case 41:
            this.runAttackPattern(49, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", 3, this.shots, this.level);
            break;
         case 42:
            this.runAttackPattern(50, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         case 43:
            this.runAttackPattern(51, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage, this.shots, this.level);
            break;
         default:
            break;
         }
      }
      // Slot 2 repeats slot 1's mapping with damage2 and shots2.
      if (this.shots2 != 0) {
         switch (this.animId2) {
         case 0:
            if (this.enemyType == 3 && GameState.level2 == 1) {
               this.runAttackPattern(12, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            }
            break;
         case 1:
            this.runAttackPattern(14, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 2:
            this.runAttackPattern(15, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 3:
            this.runAttackPattern(16, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 4:
            this.runAttackPattern(17, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 5:
            this.runAttackPattern(18, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 6:
            this.runAttackPattern(19, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 7:
            this.runAttackPattern(20, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 8:
            this.runAttackPattern(21, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 9:
            this.runAttackPattern(22, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 10:
            this.runAttackPattern(23, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 11:
            this.runAttackPattern(24, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 12:
            this.runAttackPattern(25, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 15:
            this.runAttackPattern(26, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 16:
            this.runAttackPattern(27, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 17:
            this.runAttackPattern(28, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 18:
            this.runAttackPattern(29, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 19:
            this.runAttackPattern(30, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 20:
            this.runAttackPattern(31, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 21:
            this.runAttackPattern(32, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 22:
            this.runAttackPattern(33, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 23:
            this.runAttackPattern(34, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 24:
            this.runAttackPattern(35, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 25:
            this.runAttackPattern(36, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 26:
            this.runAttackPattern(37, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 27:
            this.runAttackPattern(38, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 28:
            this.runAttackPattern(39, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 29:
            this.runAttackPattern(40, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 30:
            this.runAttackPattern(41, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 31:
            this.runAttackPattern(42, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 32:
            this.runAttackPattern(43, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 33:
            this.runAttackPattern(44, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 34:
            this.runAttackPattern(45, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 35:
            this.runAttackPattern(46, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 36:
            this.runAttackPattern(47, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 37:
            this.runAttackPattern(52, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 38:
            this.runAttackPattern(53, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 39:
            this.runAttackPattern(54, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 40:
            this.runAttackPattern(48, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 41:
            this.runAttackPattern(49, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 42:
            this.runAttackPattern(50, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         case 43:
            this.runAttackPattern(51, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage2, this.shots2, this.level);
            break;
         default:
            break;
         }
      }
      // Slot 3 repeats the mapping with damage3 and shots3, apart from id 15 below.
      if (this.shots3 != 0) {
         switch (this.animId3) {
         case 0:
            if (this.enemyType == 3 && GameState.level2 == 1) {
               this.runAttackPattern(12, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            }
            break;
         case 1:
            this.runAttackPattern(14, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 2:
            this.runAttackPattern(15, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 3:
            this.runAttackPattern(16, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 4:
            this.runAttackPattern(17, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 5:
            this.runAttackPattern(18, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 6:
            this.runAttackPattern(19, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 7:
            this.runAttackPattern(20, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 8:
            this.runAttackPattern(21, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 9:
            this.runAttackPattern(22, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 10:
            this.runAttackPattern(23, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 11:
            this.runAttackPattern(24, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 12:
            this.runAttackPattern(25, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         // In slot 3, id 15 fires both pattern 26 and pattern 27 in one call. Slot 4 does the
         // same, while slots 1 and 2 fire only 26 for this id.
         case 15:
            this.runAttackPattern(26, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            this.runAttackPattern(27, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 16:
            this.runAttackPattern(27, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 17:
            this.runAttackPattern(28, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 18:
            this.runAttackPattern(29, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 19:
            this.runAttackPattern(30, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 20:
            this.runAttackPattern(31, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 21:
            this.runAttackPattern(32, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 22:
            this.runAttackPattern(33, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 23:
            this.runAttackPattern(34, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 24:
            this.runAttackPattern(35, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 25:
            this.runAttackPattern(36, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 26:
            this.runAttackPattern(37, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 27:
            this.runAttackPattern(38, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 28:
            this.runAttackPattern(39, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 29:
            this.runAttackPattern(40, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 30:
            this.runAttackPattern(41, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 31:
            this.runAttackPattern(42, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 32:
            this.runAttackPattern(43, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 33:
            this.runAttackPattern(44, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 34:
            this.runAttackPattern(45, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 35:
            this.runAttackPattern(46, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 36:
            this.runAttackPattern(47, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 37:
            this.runAttackPattern(52, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 38:
            this.runAttackPattern(53, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 39:
            this.runAttackPattern(54, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 40:
            this.runAttackPattern(48, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 41:
            this.runAttackPattern(49, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 42:
            this.runAttackPattern(50, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         case 43:
            this.runAttackPattern(51, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage3, this.shots3, this.level);
            break;
         default:
            break;
         }
      }
      // Slot 4 is filled only by the type-12 constructor branch (id 19, 6000 shots, damage 8), or
      // not at all.
      if (this.shots4 != 0) {
         switch (this.animId4) {
         case 0:
            if (this.enemyType == 3 && GameState.level2 == 1) {
               this.runAttackPattern(12, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            }
            break;
         case 1:
            this.runAttackPattern(14, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 2:
            this.runAttackPattern(15, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 3:
            this.runAttackPattern(16, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 4:
            this.runAttackPattern(17, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 5:
            this.runAttackPattern(18, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 6:
            this.runAttackPattern(19, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 7:
            this.runAttackPattern(20, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 8:
            this.runAttackPattern(21, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 9:
            this.runAttackPattern(22, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 10:
            this.runAttackPattern(23, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 11:
            this.runAttackPattern(24, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 12:
            this.runAttackPattern(25, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 15:
            this.runAttackPattern(26, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            this.runAttackPattern(27, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 16:
            this.runAttackPattern(27, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 17:
            this.runAttackPattern(28, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 18:
            this.runAttackPattern(29, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 19:
            this.runAttackPattern(30, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 20:
            this.runAttackPattern(31, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 21:
            this.runAttackPattern(32, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 22:
            this.runAttackPattern(33, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 23:
            this.runAttackPattern(34, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 24:
            this.runAttackPattern(35, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 25:
            this.runAttackPattern(36, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 26:
            this.runAttackPattern(37, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 27:
            this.runAttackPattern(38, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 28:
            this.runAttackPattern(39, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 29:
            this.runAttackPattern(40, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 30:
            this.runAttackPattern(41, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 31:
            this.runAttackPattern(42, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 32:
            this.runAttackPattern(43, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 33:
            this.runAttackPattern(44, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 34:
            this.runAttackPattern(45, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 35:
            this.runAttackPattern(46, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 36:
            this.runAttackPattern(47, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 37:
            this.runAttackPattern(52, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 38:
            this.runAttackPattern(53, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 39:
            this.runAttackPattern(54, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 40:
            this.runAttackPattern(48, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 41:
            this.runAttackPattern(49, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 42:
            this.runAttackPattern(50, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         case 43:
            this.runAttackPattern(51, this.posX, this.posY - GameState.cameraY, 1.0, GameState.attackX, GameState.attackY, 18, "/1", this.damage4, this.shots4, this.level);
            break;
         default:
            break;
         }
      }
   }

   /**
    * Advances one frame of behaviour for the current mode, mostly by moving posX/posY and stepping
    * step forward. Many branches subtract GameState.maxLives2 from posY so the actor keeps pace
    * with it, and setting maxLives2 to 0 stops that drift. Every branch returns directly, except
    * mode 0's type-18 check, which falls to the shared adjustment at the end. Several modes read
    * bounds or attackBox, so computeBounds must have run since construction.
    */
   public final void updateAI() {
      switch (this.mode) {
      // -1 disables the behaviour entirely. The actor keeps whatever position it has.
      case -1:
         return;
      case 0:
         // At level2 0, once type 2 reaches screen y 50 or type 3 reaches 60, posY is reduced by
         // maxLives2 each frame. Type 3 also bumps GameState.bulletSpeed and reshows message 11 on
         // every frame it stays past that line.
         if (GameState.level2 == 0) {
            if (this.enemyType == 2 && this.posY - GameState.cameraY >= 50) {
               this.posY -= GameState.maxLives2;
            }
            if (this.enemyType == 3 && this.posY - GameState.cameraY >= 60) {
               this.posY -= GameState.maxLives2;
               ++GameState.bulletSpeed;
               GameState.bestWave = 11;
               GameState.bestKills = 16;
               GameState.messageBox.show(GameState.messages[1][GameState.bestWave]);
            }
         }
         // At level2 1, step records that isNearPlayer was true on some frame. The first frame it
         // turns false afterwards marks the actor finished, and step 9999 keeps this from firing
         // again.
         if (GameState.level2 == 1) {
            if (this.isNearPlayer()) {
               this.step = 1;
            } else if (this.step == 1) {
               this.finished = true;
               this.step = 9999;
            }
         }
         // Only a type-18 actor at level2 5 that has passed its threshold breaks out to the shared
         // posY adjustment at the end of the method.
         if (GameState.level2 == 5 && this.enemyType == 18 && this.posY - GameState.cameraY >= this.threshold) {
            break;
         }
         return;
      // Scripted boss sequence driven by step. Step 0 waits until one live actor remains, step 1
      // waits for screen y 80 and announces, step 2 waits for GameState.fightActive, step 3 runs
      // the fight, and step 4 only keeps pace. savedCountdown captures timer before any step
      // changes it.
      case 1:
         savedCountdown = this.timer;
         switch (this.step) {
         // Counts live actors into GameState.animFrame2. When exactly one remains, it clears
         // fightActive, sets bossActive, refreshes the HUD and moves to step 1, playing sound 3
         // only if GameState.menuOpen is set.
         case 0:
            GameState.animFrame2 = 0;
            for (int i = 0; i < GameState.enemies.length; ++i) {
               if (GameState.enemies[i] != null && GameState.enemies[i].alive) {
                  ++GameState.animFrame2;
               }
            }
            // timer is pinned to 30000 through steps 0 to 2, so nothing that lowers it before the
            // fight has any lasting effect.
            this.timer = 30000;
            this.posY -= GameState.maxLives2;
            if (GameState.animFrame2 == 1) {
               if (GameState.menuOpen) {
                  GameState.playSound(0, 3, -1, true);
               }
               this.step = 1;
               GameState.fightActive = false;
               GameState.bossActive = true;
               GameState.hud.refresh();
               return;
            }
            break;
         case 1:
            this.timer = 30000;
            GameState.refreshLabels();
            GameState.hud.refresh();
            // fightActive is cleared as soon as the actor is on screen, at screen y 0 or more.
            if (this.posY - GameState.cameraY >= 0) {
               GameState.fightActive = false;
            }
            // At screen y 80, maxLives2 is zeroed first, so the subtraction after it moves
            // nothing. It then shows message 27, sets bulletSpeed to 11 and queues a press of the
            // first action slot through downKeyState.
            if (this.posY - GameState.cameraY >= 80) {
               GameState.maxLives2 = 0;
               this.posY -= GameState.maxLives2;
               GameState.bossActive = true;
               GameState.bestWave = 27;
               GameState.bestKills = 34;
               GameState.messageBox.show(GameState.messages[1][GameState.bestWave]);
               GameState.bulletSpeed = 11;
               this.step = 2;
               GameState.menuSelection = 0;
               GameState.downKeyState.press(Actor.actionIds[Actor.actionSlots[0]]);
               return;
            }
            break;
         case 2:
            this.timer = 30000;
            this.posY -= GameState.maxLives2;
            // Stays on step 2 until some other code sets fightActive. Then maxLives2 is zeroed and
            // the fight step begins.
            if (GameState.fightActive) {
               this.step = 3;
               GameState.maxLives2 = 0;
               return;
            }
            break;
         case 3:
            this.posY -= GameState.maxLives2;
            // While timer is above 12000, only the phase reactions below run, and the break after
            // them leaves the step switch. Hits from updateBattle lower timer.
            if (this.timer > 12000) {
               // phase is an inherited field. Phase 0 switches to clip 0 and clears phase to -1.
               // Phases 16, 17 and 20 switch to clip 4 and clear pending, and 20 also returns at
               // once, as does any unlisted phase.
               switch (this.phase) {
               case -1:
                  break;
               case 0:
                  this.reduceHealth(0);
                  this.phase = -1;
                  break;
               case 16:
                  this.reduceHealth(4);
                  this.pending = 0;
                  break;
               case 17:
                  this.reduceHealth(4);
                  this.pending = 0;
                  break;
               case 20:
                  this.reduceHealth(4);
                  this.pending = 0;
                  return;
               default:
                  return;
               }
               break;
            }
            // Second stage, for timer from 1 to 12000. Whenever GameState.bossPhase2 is -1 it
            // toggles GameState.itemsBought and sets bossPhase2 away from -1. So each reset of
            // bossPhase2 to -1 alternates between clip 0 with four inherited counters zeroed and
            // clip 2 with every attack slot emptied.
            if (this.timer <= 12000 && this.timer > 0) {
               if (GameState.bossPhase2 == -1) {
                  if (GameState.itemsBought == 0) {
                     GameState.bossPhase2 = 1;
                     this.reduceHealth(0);
                     GameState.itemsBought = 1;
                     this.spawning = 0;
                     this.firing = 0;
                     this.cooling = 0;
                     this.attacking = 0;
                  } else {
                     // Zeroing every count stops drawAttackEffects from firing for this actor
                     // until the slots are set again.
                     GameState.itemsBought = 0;
                     this.reduceHealth(2);
                     GameState.bossPhase2 = 0;
                     this.shots = 0;
                     this.shots2 = 0;
                     this.shots3 = 0;
                     this.shots4 = 0;
                     this.animId = 0;
                     this.animId2 = 0;
                     this.animId3 = 0;
                     this.animId4 = 0;
                     this.damage = 0;
                     this.damage2 = 0;
                     this.damage3 = 0;
                     this.damage4 = 0;
                  }
               }
               // Stage-two reactions use clips 2, 3 and 5. Phase 20 moves on to phase 4, which
               // waits for isActionDone before going back to phase 0 with pending cleared. Phase
               // 19 and unlisted phases return at once.
               switch (this.phase) {
               case -1:
                  break;
               case 0:
                  this.reduceHealth(2);
                  this.phase = -1;
                  break;
               case 4:
                  if (this.isActionDone()) {
                     this.pending = 0;
                     this.phase = 0;
                     break;
                  }
                  return;
               case 16:
                  this.reduceHealth(5);
                  this.pending = 0;
                  break;
               case 17:
                  this.reduceHealth(5);
                  this.pending = 0;
                  break;
               case 19:
                  this.reduceHealth(5);
                  this.pending = 0;
                  return;
               case 20:
                  this.reduceHealth(3);
                  this.phase = 4;
                  break;
               default:
                  return;
               }
               break;
            }
            // Only reached with timer at 0 or below, since higher values leave earlier. If the
            // actor is alive, GameState.initialized is false and itemsBought is 0, it sets
            // bossPhase2 to 2 and itemsBought to -2. Step 4 then only keeps pace.
            if (!GameState.initialized && this.timer <= 0 && this.alive && GameState.itemsBought == 0) {
               GameState.bossPhase2 = 2;
               GameState.itemsBought = -2;
               this.step = 4;
               return;
            }
            break;
         case 4:
            this.posY -= GameState.maxLives2;
            break;
         default:
            break;
         }
         return;
      // While showing animation 15 and isNearPlayer holds, the actor drifts by driftX. It rises by
      // riseSpeed when maxLives2 is non-zero, or sinks 1 px otherwise. driftX flips only when the
      // actor is outside 0..width and more than 1000 ms have passed since the last flip, so it
      // cannot flip on every frame while it crosses back.
      case 2:
         if (this.animation == GameState.animations[15] && this.isNearPlayer()) {
            this.posX += this.driftX;
            if (GameState.maxLives2 != 0) {
               this.posY -= this.riseSpeed;
            } else {
               ++this.posY;
            }

            if (this.posX > 0 && this.posX < GameCanvas.width || System.currentTimeMillis() - this.lastSwitchTime <= 1000L) {
               return;
            }

            this.driftX = -this.driftX;
            this.lastSwitchTime = System.currentTimeMillis();
            return;
         }
         // When the animation or nearness test fails with step at 1, the actor finishes and step
         // 9999 stops a repeat.
         if (this.step == 1) {
            this.finished = true;
            this.step = 9999;
            return;
         }
         return;
      // Step 0 aims once from the actor's screen position toward (width, height). It turns the
      // inherited offsetX/offsetY of lastAngle into whole pixels by dividing by 1000 and takes
      // maxLives2 off the vertical step. Example: an offset of 2999 gives 2 px, because integer
      // division truncates. Step 1 applies those steps each frame.
      case 3:
         switch (this.step) {
         case 0:
            BulletManager.computeAngle(this.posX, this.posY - GameState.cameraY, GameCanvas.width, GameCanvas.height);
            this.gizmoVolleyRequested = this.offsetX(BulletManager.lastAngle) / 1000;
            this.gizmoType = this.offsetY(BulletManager.lastAngle) / 1000 - GameState.maxLives2;
            this.step = 1;
            return;
         case 1:
            this.posX += this.gizmoVolleyRequested;
            this.posY += this.gizmoType;
            // Gone once the top of bounds passes below the screen. The boxes reflect the last
            // computeBounds call, not this frame's move.
            if (this.bounds[1] - GameState.cameraY > GameCanvas.height) {
               this.alive = false;
               this.finished = true;
            }
            break;
         default:
            break;
         }
         return;
      // Same as mode 3 but aimed at the bottom-left corner (0, height).
      case 4:
         switch (this.step) {
         case 0:
            BulletManager.computeAngle(this.posX, this.posY - GameState.cameraY, 0, GameCanvas.height);
            this.gizmoVolleyRequested = this.offsetX(BulletManager.lastAngle) / 1000;
            this.gizmoType = this.offsetY(BulletManager.lastAngle) / 1000 - GameState.maxLives2;
            this.step = 1;
            return;
         case 1:
            this.posX += this.gizmoVolleyRequested;
            this.posY += this.gizmoType;
            if (this.bounds[1] - GameState.cameraY > GameCanvas.height) {
               this.alive = false;
               this.finished = true;
            }
            break;
         default:
            break;
         }
         return;
      // After the threshold, step 0 waits until screen y reaches a third of the height, for
      // example 106 for a height of 320, and sinks 5 px once if maxLives2 is 0. Step 1 holds for
      // 5000 ms keeping pace with maxLives2, then climbs 8 px a frame (4 when maxLives2 is 0) and
      // clears alive at the top.
      case 6:
         if (this.posY - GameState.cameraY >= this.threshold) {
            switch (this.step) {
            case 0:
               if (this.posY - GameState.cameraY >= GameCanvas.height / 3) {
                  this.lastSwitchTime = System.currentTimeMillis();
                  ++this.step;
                  if (GameState.maxLives2 == 0) {
                     this.posY += 5;
                  }
               }
               break;
            case 1:
               // threshold -100 keeps the outer gate open while the actor climbs above its
               // original line.
               this.threshold = -100;
               if (System.currentTimeMillis() - this.lastSwitchTime <= 5000L) {
                  this.posY -= GameState.maxLives2;
                  break;
               }
               if (GameState.maxLives2 != 0) {
                  this.posY -= 8;
               } else {
                  this.posY -= 4;
               }
               if (this.posY - GameState.cameraY <= 0) {
                  this.alive = false;
               }
               break;
            default:
               break;
            }
         }
         // Finishing tests the bottom edge, so the whole outline must be above the screen. alive
         // was already cleared when posY passed the top.
         if (this.step == 1 && this.bounds[3] - GameState.cameraY <= 0) {
            this.finished = true;
            this.step = 9999;
            return;
         }
         return;
      // Step 0 waits until screen y is at least the attack box height, for example 40 for a box
      // spanning -40..0. It then slides right 3 px a frame until posX reaches limitX. Step 1 waits
      // 3000 ms keeping pace, then sinks 5 px a frame only while maxLives2 is 0.
      case 7:
         switch (this.step) {
         case 0:
            this.threshold = -100;
            if (this.posY - GameState.cameraY >= this.attackBox[3] - this.attackBox[1]) {
               if (this.posX < this.limitX) {
                  this.posY -= GameState.maxLives2;
                  this.posX += 3;
                  break;
               }
               this.lastSwitchTime = System.currentTimeMillis();
               ++this.step;
            }
            break;
         case 1:
            if (System.currentTimeMillis() - this.lastSwitchTime <= 3000L) {
               this.posY -= GameState.maxLives2;
               break;
            }
            if (GameState.maxLives2 == 0) {
               this.posY += 5;
            }
            break;
         default:
            break;
         }
         // Finishes when the top of bounds is below the screen. alive stays set in this mode.
         if (this.step == 1 && this.bounds[1] - GameState.cameraY > GameCanvas.height) {
            this.finished = true;
            this.step = 9999;
            return;
         }
         return;
      // Mirror of mode 7: slides left 3 px a frame until posX falls to limitX.
      case 8:
         switch (this.step) {
         case 0:
            this.threshold = -100;
            if (this.posY - GameState.cameraY >= this.attackBox[3] - this.attackBox[1]) {
               if (this.posX > this.limitX) {
                  this.posY -= GameState.maxLives2;
                  this.posX -= 3;
                  break;
               }
               this.lastSwitchTime = System.currentTimeMillis();
               ++this.step;
            }
            break;
         case 1:
            if (System.currentTimeMillis() - this.lastSwitchTime <= 3000L) {
               this.posY -= GameState.maxLives2;
               break;
            }
            if (GameState.maxLives2 == 0) {
               this.posY += 5;
            }
            break;
         default:
            break;
         }
         if (this.step == 1 && this.bounds[1] - GameState.cameraY > GameCanvas.height) {
            this.finished = true;
            this.step = 9999;
            return;
         }
         return;
      // Sinks 5 px a frame only while maxLives2 is 0, and marks itself finished once its top is
      // below the screen. alive stays set and step is not parked.
      case 9:
         if (this.bounds[1] - GameState.cameraY > GameCanvas.height) {
            this.finished = true;
         }
         if (GameState.maxLives2 == 0) {
            this.posY += 5;
            return;
         }
         return;
      // After the threshold, the actor flies to a random point, hovers for 10000 ms keeping pace,
      // then slides left 3 px a frame until its right edge reaches 0. The per-frame steps are a
      // third of the whole-pixel aimed offsets, so the approach is slower than in modes 3 and 4.
      case 10:
         if (this.posY - GameState.cameraY >= this.threshold) {
            switch (this.step) {
            case 0:
               // The random x target keeps one sprite width of margin on each side. Example: width
               // 240 and sprite width 30 give randomInt(180) + 30. The y target is a random value
               // up to a third of the height, plus the sprite height, plus 10.
               this.randomX = GameCanvas.randomInt(GameCanvas.width - (this.bounds[2] - this.bounds[0] << 1)) + this.bounds[2] - this.bounds[0];
               this.randomY = GameCanvas.randomInt(GameCanvas.height / 3) + this.bounds[3] - this.bounds[1] + 10;
               BulletManager.computeAngle(this.posX, this.posY - GameState.cameraY, this.randomX, this.randomY);
               this.gizmoVolleyRequested = this.offsetX(BulletManager.lastAngle) / 1000 / 3;
               this.gizmoType = this.offsetY(BulletManager.lastAngle) / 1000 / 3 - GameState.maxLives2;
               ++this.step;
               return;
            case 1:
               this.posX += this.gizmoVolleyRequested;
               this.posY += this.gizmoType;
               // Arrival is judged on y alone, so the truncated x step does not need to land
               // exactly on randomX.
               if (this.posY - GameState.cameraY >= this.randomY) {
                  ++this.step;
                  this.lastSwitchTime = System.currentTimeMillis();
                  return;
               }
               break;
            case 2:
               if (System.currentTimeMillis() - this.lastSwitchTime <= 10000L) {
                  this.posY -= GameState.maxLives2;
                  return;
               }
               ++this.step;
               this.threshold = -100;
               return;
            case 3:
               this.posY -= GameState.maxLives2;
               this.posX -= 3;
               // Uses the right edge, so the whole outline is off the left side before alive is
               // cleared.
               if (this.bounds[2] <= 0) {
                  this.alive = false;
                  this.finished = true;
                  this.step = 9999;
               }
               break;
            default:
               break;
            }
            return;
         }
         return;
      // After the threshold, the actor heads for the screen centre, then turns toward (width + 20,
      // 0), beyond the top-right corner, and flies straight. Steps are a third of the whole-pixel
      // offset, then doubled. Example: an offset of 6000 gives 6/3 = 2, shifted to 4 px.
      case 11:
         if (this.posY - GameState.cameraY >= this.threshold) {
            switch (this.step) {
            case 0:
               BulletManager.computeAngle(this.posX, this.posY - GameState.cameraY, GameCanvas.width / 2, GameCanvas.height / 2);
               this.gizmoVolleyRequested = this.offsetX(BulletManager.lastAngle) / 1000 / 3 << 1;
               this.gizmoType = (this.offsetY(BulletManager.lastAngle) / 1000 / 3 << 1) - GameState.maxLives2;
               ++this.step;
               break;
            case 1:
               this.posX += this.gizmoVolleyRequested;
               this.posY += this.gizmoType;
               // Only y decides the turn, at height/2 - 5, so x may still be short of the centre
               // when it turns.
               if (this.posY - GameState.cameraY >= GameCanvas.height / 2 - 5) {
                  ++this.step;
               }
               break;
            case 2:
               BulletManager.computeAngle(this.posX, this.posY - GameState.cameraY, GameCanvas.width + 20, 0);
               this.gizmoVolleyRequested = this.offsetX(BulletManager.lastAngle) / 1000 / 3 << 1;
               this.gizmoType = (this.offsetY(BulletManager.lastAngle) / 1000 / 3 << 1) - GameState.maxLives2;
               this.threshold = -100;
               ++this.step;
               break;
            case 3:
               this.posX += this.gizmoVolleyRequested;
               this.posY += this.gizmoType;
               break;
            default:
               break;
            }
         }
         // Finishes once the left edge has passed the right side of the screen. alive is left set.
         if (this.step == 3 && this.bounds[0] > GameCanvas.width) {
            this.finished = true;
            this.step = 9999;
            return;
         }
         return;
      // Same as mode 11, but the exit aims at (-20, 0) and it finishes when the right edge drops
      // below 0.
      case 12:
         if (this.posY - GameState.cameraY >= this.threshold) {
            switch (this.step) {
            case 0:
               BulletManager.computeAngle(this.posX, this.posY - GameState.cameraY, GameCanvas.width / 2, GameCanvas.height / 2);
               this.gizmoVolleyRequested = this.offsetX(BulletManager.lastAngle) / 1000 / 3 << 1;
               this.gizmoType = (this.offsetY(BulletManager.lastAngle) / 1000 / 3 << 1) - GameState.maxLives2;
               ++this.step;
               break;
            case 1:
               this.posX += this.gizmoVolleyRequested;
               this.posY += this.gizmoType;
               if (this.posY - GameState.cameraY >= GameCanvas.height / 2 - 5) {
                  ++this.step;
               }
               break;
            case 2:
               BulletManager.computeAngle(this.posX, this.posY - GameState.cameraY, -20, 0);
               this.gizmoVolleyRequested = this.offsetX(BulletManager.lastAngle) / 1000 / 3 << 1;
               this.gizmoType = (this.offsetY(BulletManager.lastAngle) / 1000 / 3 << 1) - GameState.maxLives2;
               this.threshold = -100;
               ++this.step;
               break;
            case 3:
               this.posX += this.gizmoVolleyRequested;
               this.posY += this.gizmoType;
               break;
            default:
               break;
            }
         }
         if (this.step == 3 && this.bounds[2] < 0) {
            this.finished = true;
            this.step = 9999;
            return;
         }
         return;
      // Zigzags 3 px a frame in three legs: right to half a sprite width from the right edge, left
      // to half a sprite width from the left edge, then right to the centre. Each leg rises 4 px
      // while maxLives2 is non-zero, or sinks 1 px when it is 0. Step 3 then sinks 5 px a frame
      // only while maxLives2 is 0.
      case 13:
         switch (this.step) {
         case 0:
            this.posX += 3;
            if (GameState.maxLives2 != 0) {
               this.posY -= 4;
            } else {
               ++this.posY;
            }
            // Half the sprite width keeps the outline inside the screen, assuming posX is the
            // sprite centre.
            if (this.posX >= GameCanvas.width - (this.bounds[2] - this.bounds[0]) / 2) {
               ++this.step;
            }
            break;
         case 1:
            this.posX -= 3;
            if (GameState.maxLives2 != 0) {
               this.posY -= 4;
            } else {
               ++this.posY;
            }
            if (this.posX <= (this.bounds[2] - this.bounds[0]) / 2) {
               ++this.step;
            }
            break;
         case 2:
            this.posX += 3;
            if (GameState.maxLives2 != 0) {
               this.posY -= 4;
            } else {
               ++this.posY;
            }
            if (this.posX >= GameCanvas.width / 2) {
               ++this.step;
            }
            break;
         case 3:
            if (GameState.maxLives2 == 0) {
               this.posY += 5;
            }
            break;
         default:
            break;
         }
         // Finishes once the top is at or below the screen bottom.
         if (this.step == 3 && this.bounds[1] - GameState.cameraY >= GameCanvas.height) {
            this.finished = true;
            this.step = 9999;
            return;
         }
         return;
      // Mirror of mode 13: starts leftward, bounces off the right side, and ends when it reaches
      // the centre from the right.
      case 14:
         switch (this.step) {
         case 0:
            this.posX -= 3;
            if (GameState.maxLives2 != 0) {
               this.posY -= 4;
            } else {
               ++this.posY;
            }
            if (this.posX <= (this.bounds[2] - this.bounds[0]) / 2) {
               ++this.step;
            }
            break;
         case 1:
            this.posX += 3;
            if (GameState.maxLives2 != 0) {
               this.posY -= 4;
            } else {
               ++this.posY;
            }
            if (this.posX >= GameCanvas.width - (this.bounds[2] - this.bounds[0]) / 2) {
               ++this.step;
            }
            break;
         case 2:
            this.posX -= 3;
            if (GameState.maxLives2 != 0) {
               this.posY -= 4;
            } else {
               ++this.posY;
            }
            if (this.posX <= GameCanvas.width / 2) {
               ++this.step;
            }
            break;
         case 3:
            if (GameState.maxLives2 == 0) {
               this.posY += 5;
            }
            break;
         default:
            break;
         }
         if (this.step == 3 && this.bounds[1] - GameState.cameraY >= GameCanvas.height) {
            this.finished = true;
            this.step = 9999;
            return;
         }
         return;
      // Step 0 builds a circle around (width/2, threshold), keeps that centre y in gizmoType and
      // zeroes threshold. Step 1 moves right 3 px a frame until posX and the centre y match a
      // circle point exactly, and that point becomes the start index. Step 2 places the actor on
      // the circle, adding cameraY, and advances 5 indices a frame. After 10000 ms it moves to
      // step 3 and stops moving.
      case 15:
         switch (this.step) {
         case 0:
            this.orbitPoints = buildOrbit(GameCanvas.width / 2, this.threshold, 40);
            this.gizmoType = this.threshold;
            this.threshold = 0;
            ++this.step;
            break;
         case 1:
            for (int i = 0; i < this.orbitPoints.length; ++i) {
               // Both the x and the y must match exactly. posY is never compared here, so only
               // points whose y equals the stored centre y can match.
               if (this.orbitPoints[i][1] == this.gizmoType && this.orbitPoints[i][0] == this.posX) {
                  this.gizmoVolleyRequested = i;
                  this.step = 2;
                  this.lastSwitchTime = System.currentTimeMillis();
               }
            }
            this.posX += 3;
            this.posY -= GameState.maxLives2;
            break;
         case 2:
            if (System.currentTimeMillis() - this.lastSwitchTime >= 10000L) {
               this.step = 3;
            }
            // Circle points are in screen space, so cameraY is added to y to place the actor in
            // world space.
            this.posX = this.orbitPoints[this.gizmoVolleyRequested][0];
            this.posY = this.orbitPoints[this.gizmoVolleyRequested][1] + GameState.cameraY;
            // Indices below 354 advance by 5, and any higher index restarts at 0. Example: 353
            // goes to 358, and then 358 resets to 0, so the index never leaves the 360-entry
            // table.
            if (this.gizmoVolleyRequested < 354) {
               this.gizmoVolleyRequested += 5;
               break;
            }
            this.gizmoVolleyRequested = 0;
            break;
         default:
            break;
         }
         // In step 3 the actor no longer moves itself, so it finishes only if its top reaches the
         // screen bottom by other means.
         if (this.step == 3 && this.bounds[1] - GameState.cameraY >= GameCanvas.height) {
            this.finished = true;
            this.step = 9999;
            return;
         }
         return;
      // Mirror of mode 15 that approaches the circle moving left.
      case 16:
         switch (this.step) {
         case 0:
            this.orbitPoints = buildOrbit(GameCanvas.width / 2, this.threshold, 40);
            this.gizmoType = this.threshold;
            this.threshold = 0;
            ++this.step;
            break;
         case 1:
            for (int i = 0; i < this.orbitPoints.length; ++i) {
               if (this.orbitPoints[i][1] == this.gizmoType && this.orbitPoints[i][0] == this.posX) {
                  this.gizmoVolleyRequested = i;
                  this.step = 2;
                  this.lastSwitchTime = System.currentTimeMillis();
               }
            }
            this.posX -= 3;
            this.posY -= GameState.maxLives2;
            break;
         case 2:
            if (System.currentTimeMillis() - this.lastSwitchTime >= 10000L) {
               this.step = 3;
            }
            this.posX = this.orbitPoints[this.gizmoVolleyRequested][0];
            this.posY = this.orbitPoints[this.gizmoVolleyRequested][1] + GameState.cameraY;
            if (this.gizmoVolleyRequested < 354) {
               this.gizmoVolleyRequested += 5;
               break;
            }
            this.gizmoVolleyRequested = 0;
            break;
         default:
            break;
         }
         if (this.step == 3 && this.bounds[1] - GameState.cameraY >= GameCanvas.height) {
            this.finished = true;
            this.step = 9999;
            return;
         }
         return;
      // Flies straight along the inherited offsets for angle 60 at half the whole-pixel speed,
      // with maxLives2 taken off the vertical step. Example: an offset of 5000 gives 5/2 = 2 px.
      // It finishes with alive cleared once its left edge passes the right side.
      case 17:
         switch (this.step) {
         case 0:
            this.gizmoVolleyRequested = this.offsetX(60) / 1000 / 2;
            this.gizmoType = this.offsetY(60) / 1000 / 2 - GameState.maxLives2;
            ++this.step;
            break;
         case 1:
            this.posX += this.gizmoVolleyRequested;
            this.posY += this.gizmoType;
            break;
         default:
            break;
         }
         if (this.step == 1 && this.bounds[0] > GameCanvas.width) {
            this.finished = true;
            this.alive = false;
            this.step = 9999;
            return;
         }
         return;
      // Same as mode 17 with angle 300. It finishes once the right edge drops below 0.
      case 18:
         switch (this.step) {
         case 0:
            this.gizmoVolleyRequested = this.offsetX(300) / 1000 / 2;
            this.gizmoType = this.offsetY(300) / 1000 / 2 - GameState.maxLives2;
            ++this.step;
            break;
         case 1:
            this.posX += this.gizmoVolleyRequested;
            this.posY += this.gizmoType;
            break;
         default:
            break;
         }
         if (this.step == 1 && this.bounds[2] < 0) {
            this.finished = true;
            this.alive = false;
            this.step = 9999;
            return;
         }
         return;
      // Inert, like mode -1.
      case 21:
         return;
      // Elite and boss behaviour after the threshold. While step is above 0, a per-type block
      // reacts to phase while health lasts, and once health is spent it hands off through
      // GameState.bossPhase2 and copied coordinates. The step switch then runs the entrance (step
      // 0), the idle (step 1), the dodges (steps 2 and 3), and keeps pace after defeat (steps 4
      // and 5).
      case 22:
         if (this.posY - GameState.cameraY >= this.threshold) {
            if (this.step > 0) {
               switch (this.enemyType) {
               case 7:
                  // This boss mirrors timer into savedHealth each frame.
                  savedHealth = this.timer;
                  if (this.timer > 0) {
                     switch (this.phase) {
                     case 0:
                        // Phase 0 holds until the current clip finishes, then returns to clip 0
                        // with phase -1. Phases 16, 22 and 23 play clip 2 and go back to phase 0.
                        if (this.isActionDone()) {
                           this.reduceHealth(0);
                           this.phase = -1;
                        }
                        break;
                     case 16:
                        this.reduceHealth(2);
                        this.phase = 0;
                        break;
                     case 22:
                        this.reduceHealth(2);
                        this.phase = 0;
                        break;
                     case 23:
                        this.reduceHealth(2);
                        this.phase = 0;
                        break;
                     default:
                        break;
                     }
                     break;
                  }
                  // With timer between -10000 and 0 and bossPhase2 at -1, this runs once, because
                  // timer is then set to -10001, outside that window. It copies the outline's
                  // width and height into GameState.hits and deaths and its left and top into
                  // coinsEarned and gemsEarned, then sets bossPhase2 to 4.
                  if (this.timer <= 0 && GameState.bossPhase2 == -1 && this.timer >= -10000) {
                     GameState.hits = this.bounds[2] - this.bounds[0];
                     GameState.deaths = this.bounds[3] - this.bounds[1];
                     GameState.itemsBought = 0;
                     GameState.levelsCleared = 0;
                     GameState.coinsEarned = this.bounds[0];
                     GameState.gemsEarned = this.bounds[1];
                     this.step = 4;
                     GameState.bossPhase2 = 4;
                     System.out.println("aaa");
                     this.timer = -10001;
                  }
                  break;
               case 12:
                  savedHealth = this.timer;
                  if (this.timer > 0) {
                     // Phases 19, 29 and 30 only clear pending and phase. Phase 31 plays clip 1
                     // and returns to phase 0.
                     switch (this.phase) {
                     case 0:
                        if (this.isActionDone()) {
                           this.reduceHealth(0);
                           this.phase = -1;
                           this.pending = 0;
                        }
                        break;
                     case 19:
                        this.phase = -1;
                        this.pending = 0;
                        break;
                     case 29:
                        this.pending = 0;
                        this.phase = -1;
                        break;
                     case 30:
                        this.pending = 0;
                        this.phase = -1;
                        break;
                     case 31:
                        this.reduceHealth(1);
                        this.phase = 0;
                        break;
                     default:
                        break;
                     }
                     break;
                  }
                  // Same one-shot handoff as type 7, with bossPhase2 set to 6.
                  if (this.timer <= 0 && GameState.bossPhase2 == -1 && this.timer >= -10000) {
                     GameState.hits = this.bounds[2] - this.bounds[0];
                     GameState.deaths = this.bounds[3] - this.bounds[1];
                     GameState.itemsBought = 0;
                     GameState.levelsCleared = 0;
                     GameState.coinsEarned = this.bounds[0];
                     GameState.gemsEarned = this.bounds[1];
                     this.step = 4;
                     GameState.bossPhase2 = 6;
                     this.timer = -10001;
                  }
                  break;
               // Type 15 reads the shared bossHealth, so every type-15 actor sees the same pool.
               // On defeat, the boxes of the actors at GameState.bossSlotA and bossSlotB supply
               // levelsCleared, coinsEarned and gemsEarned, and bossPhase2 becomes 7. Only
               // bossPhase2 leaving -1 stops this from repeating.
               case 15:
                  if (bossHealth > 0) {
                     switch (this.phase) {
                     case 0:
                        this.phase = -1;
                        this.pending = 0;
                        break;
                     case 33:
                        this.phase = 0;
                        break;
                     case 34:
                        this.pending = 0;
                        this.phase = -1;
                        break;
                     case 35:
                        this.pending = 0;
                        this.phase = -1;
                        break;
                     default:
                        break;
                     }
                     break;
                  }
                  if (bossHealth <= 0 && GameState.bossPhase2 == -1) {
                     GameState.hits = this.bounds[2] - this.bounds[0];
                     GameState.deaths = this.bounds[3] - this.bounds[1];
                     GameState.itemsBought = 0;
                     GameState.levelsCleared = GameState.enemies[GameState.bossSlotA].bounds[0];
                     GameState.coinsEarned = GameState.enemies[GameState.bossSlotB].bounds[0];
                     GameState.gemsEarned = GameState.enemies[GameState.bossSlotB].bounds[1];
                     this.step = 4;
                     GameState.bossPhase2 = 7;
                  }
                  break;
               case 18:
                  savedHealth = this.timer;
                  if (this.timer > 0) {
                     switch (this.phase) {
                     case 0:
                        if (this.isActionDone()) {
                           this.reduceHealth(0);
                           this.phase = -1;
                           this.pending = 0;
                        }
                        break;
                     case 40:
                        this.phase = 0;
                        break;
                     case 41:
                        this.phase = 0;
                        break;
                     case 42:
                        this.reduceHealth(1);
                        this.phase = 0;
                        break;
                     default:
                        break;
                     }
                     break;
                  }
                  // Type 18 hands off without copying coordinates, setting bossPhase2 to 8. It
                  // runs once because bossPhase2 leaves -1.
                  if (this.timer <= 0 && GameState.bossPhase2 == -1) {
                     GameState.itemsBought = 0;
                     this.step = 4;
                     GameState.bossPhase2 = 8;
                  }
                  break;
               default:
                  break;
               }
            }
            switch (this.step) {
            // The entrance waits on the live-actor count in GameState.animFrame2. Types 7, 12 and
            // 18 need exactly one live actor, and type 15 needs two. While the count differs they
            // keep pace with maxLives2 and return. Other types skip the count, so animFrame2 keeps
            // whatever value it last held.
            case 0:
               if (this.enemyType != 7 && this.enemyType != 12) {
                  if (this.enemyType == 15) {
                     GameState.animFrame2 = 0;
                     for (int i = 0; i < GameState.enemies.length; ++i) {
                        if (GameState.enemies[i] != null && GameState.enemies[i].alive) {
                           ++GameState.animFrame2;
                        }
                     }
                     if (GameState.animFrame2 != 2) {
                        this.posY -= GameState.maxLives2;
                        return;
                     }
                  } else if (this.enemyType == 18) {
                     savedHealth = this.timer;
                     GameState.animFrame2 = 0;
                     for (int i = 0; i < GameState.enemies.length; ++i) {
                        if (GameState.enemies[i] != null && GameState.enemies[i].alive) {
                           ++GameState.animFrame2;
                        }
                     }
                     if (GameState.animFrame2 != 1) {
                        this.posY -= GameState.maxLives2;
                        return;
                     }
                  }
               } else {
                  savedHealth = this.timer;
                  GameState.animFrame2 = 0;
                  for (int i = 0; i < GameState.enemies.length; ++i) {
                     if (GameState.enemies[i] != null && GameState.enemies[i].alive) {
                        ++GameState.animFrame2;
                     }
                  }
                  if (GameState.animFrame2 != 1) {
                     this.posY -= GameState.maxLives2;
                     return;
                  }
               }
               // Boss types mark the fight as active and refresh the HUD every frame of the
               // entrance once the count is met.
               switch (this.enemyType) {
               case 7:
               case 12:
               case 15:
               case 18:
                  GameState.refreshLabels();
                  GameState.hud.refresh();
                  GameState.bossActive = true;
                  break;
               default:
                  break;
               }
               // The entrance ends once screen y is at least a fifth of the height and more than
               // the attack box height plus 10. Example: height 320 needs 64. Ordinary types then
               // go to step 1, types 8, 9, 10 and 13 stay at step 0, and the four bosses advance
               // only in their own cases below.
               if (this.posY - GameState.cameraY >= GameCanvas.height / 5 && this.posY - GameState.cameraY >= this.attackBox[3] - this.attackBox[1] + 10) {
                  if (this.enemyType != 8 && this.enemyType != 9 && this.enemyType != 10 && this.enemyType != 13 && this.enemyType != 7 && this.enemyType != 12 && this.enemyType != 15 && this.enemyType != 18) {
                     this.step = 1;
                  }
                  switch (this.enemyType) {
                  case 7:
                     // timer is reset to the starting health on every entrance frame (24000 here,
                     // 30000 for the other bosses), so hits taken before the fight starts are
                     // undone.
                     this.timer = 24000;
                     this.posY -= GameState.maxLives2;
                     // With one live actor, it advances to step 1, zeroes maxLives2, marks
                     // bossFight and bossActive, clears fightActive, shows message 81 and sets
                     // bulletSpeed to 17. Sound 3 plays only if menuOpen is set.
                     if (GameState.animFrame2 == 1) {
                        ++this.step;
                        if (GameState.menuOpen) {
                           GameState.playSound(0, 3, -1, true);
                        }
                        GameState.maxLives2 = 0;
                        GameState.hud.refresh();
                        GameState.bossFight = true;
                        GameState.bestWave = 81;
                        GameState.bestKills = 87;
                        GameState.messageBox.show(GameState.messages[1][GameState.bestWave]);
                        GameState.bulletSpeed = 17;
                        GameState.bossActive = true;
                        GameState.fightActive = false;
                        return;
                     }
                     break;
                  case 12:
                     this.timer = 30000;
                     this.posY -= GameState.maxLives2;
                     if (GameState.animFrame2 == 1) {
                        ++this.step;
                        if (GameState.menuOpen) {
                           GameState.playSound(0, 3, -1, true);
                        }
                        GameState.maxLives2 = 0;
                        GameState.hud.refresh();
                        GameState.bossFight = true;
                        GameState.bestWave = 120;
                        GameState.bestKills = 130;
                        GameState.messageBox.show(GameState.messages[1][GameState.bestWave]);
                        GameState.bulletSpeed = 21;
                        GameState.bossActive = true;
                        GameState.fightActive = false;
                        return;
                     }
                     break;
                  case 15:
                     this.timer = 30000;
                     this.posY -= GameState.maxLives2;
                     if (GameState.animFrame2 == 2) {
                        ++this.step;
                        if (GameState.menuOpen) {
                           GameState.playSound(0, 3, -1, true);
                        }
                        // Type 15 also stores GameState.hp into weaponStats[14][0] as the fight
                        // starts, and then leaves through the shared return below.
                        GameState.weaponStats[14][0] = GameState.hp;
                        GameState.maxLives2 = 0;
                        GameState.hud.refresh();
                        GameState.bossFight = true;
                        GameState.bestWave = 147;
                        GameState.bestKills = 157;
                        GameState.messageBox.show(GameState.messages[1][GameState.bestWave]);
                        GameState.bulletSpeed = 22;
                        GameState.bossActive = true;
                        GameState.fightActive = false;
                     }
                     break;
                  case 18:
                     this.timer = 30000;
                     this.posY -= GameState.maxLives2;
                     if (GameState.animFrame2 == 1) {
                        ++this.step;
                        if (GameState.menuOpen) {
                           GameState.playSound(0, 3, -1, true);
                        }
                        GameState.maxLives2 = 0;
                        GameState.hud.refresh();
                        GameState.bossFight = true;
                        GameState.bestWave = 188;
                        GameState.bestKills = 204;
                        GameState.messageBox.show(GameState.messages[1][GameState.bestWave]);
                        GameState.bulletSpeed = 21;
                        GameState.bossActive = true;
                        GameState.fightActive = false;
                        return;
                     }
                     break;
                  default:
                     break;
                  }
                  return;
               }
               return;
            // Idles until fightActive is set. Then, unless weaponType is 18, a coin flip from
            // randomInt(2) picks a left dodge (step 2) or a right dodge (step 3), each starting
            // its clock and its distance counter.
            case 1:
               this.posY -= GameState.maxLives2;
               if (GameState.fightActive && this.weaponType != 18) {
                  this.randomX = GameCanvas.randomInt(2);
                  if (this.randomX == 0) {
                     this.lastSwitchTime = System.currentTimeMillis();
                     this.step = 2;
                     this.randomY = 0;
                     return;
                  }
                  this.lastSwitchTime = System.currentTimeMillis();
                  this.step = 3;
                  this.randomY = 0;
                  return;
               }
               return;
            case 2:
               this.posY -= GameState.maxLives2;
               // Dodging pauses while bossPhase2 holds a handoff value, which is anything other
               // than 0 or -1.
               if (GameState.bossPhase2 != 0 && GameState.bossPhase2 != -1) {
                  return;
               }
               // Moves left 3 px a frame while posX is at least one sprite width. The dodge ends
               // when counted travel passes width/5 or 1500 ms elapse. Example: width 240 allows
               // randomY 0, 3, ..., 48, which is 17 frames.
               if (this.randomY <= GameCanvas.width / 5) {
                  if (this.posX >= this.bounds[2] - this.bounds[0]) {
                     this.posX -= 3;
                  }
                  if (System.currentTimeMillis() - this.lastSwitchTime >= 1500L) {
                     this.step = 1;
                  }
                  this.randomY += 3;
                  return;
               }
               this.step = 1;
               return;
            case 3:
               this.posY -= GameState.maxLives2;
               if (GameState.bossPhase2 != 0 && GameState.bossPhase2 != -1) {
                  return;
               }
               if (this.randomY <= GameCanvas.width / 5) {
                  // Rightward mirror that moves while posX is at most the width minus the sprite
                  // width. The counter still grows when the actor is pinned at the edge.
                  if (this.posX <= GameCanvas.width - this.bounds[2] + this.bounds[0]) {
                     this.posX += 3;
                  }
                  if (System.currentTimeMillis() - this.lastSwitchTime >= 1500L) {
                     this.step = 1;
                  }
                  this.randomY += 3;
                  return;
               }
               this.step = 1;
               return;
            // Step 4 is set on defeat, and both steps 4 and 5 only keep pace with maxLives2.
            case 4:
               this.posY -= GameState.maxLives2;
               return;
            case 5:
               this.posY -= GameState.maxLives2;
               return;
            default:
               return;
            }
         }
         return;
      default:
         return;
      }
      // Reached only from mode 0's type-18 branch.
      this.posY -= GameState.maxLives2;
   }

   /**
    * Returns 360 points, one per degree, where entry a holds the point for angle a+1. Each point
    * is TrigTable cos and sin multiplied by 40 and divided by 10000 (truncating toward zero),
    * added to centerX and centerY. Column 0 holds x and column 1 holds y.
    */
   private static int[][] buildOrbit(int centerX, int centerY, int radius) {
      int[][] points = new int[360][2];

      for (int angle = 0; angle < 360; ++angle) {
         points[angle][1] = TrigTable.sin(angle + 1) * 40 / 10000 + centerY;
         points[angle][0] = TrigTable.cos(angle + 1) * 40 / 10000 + centerX;
      }

      return points;
   }

   public final void drawEnemy(Graphics graphics) {
      this.draw(graphics);
   }

   public final void update2() {
      this.update();
   }

   /**
    * Passes the other actor's outline to the inherited checkHits as a screen-space x, y, width and
    * height. y has cameraY removed, and the size is right-left and bottom-top. other.bounds must
    * already have been built.
    */
   public final void drawBoundsOf(Enemy other) {
      this.checkHits(other.bounds[0], other.bounds[1] - GameState.cameraY, other.bounds[2] - other.bounds[0], other.bounds[3] - other.bounds[1]);
   }

   public static void resetSpawnLock() {
      spawnLocked = false;
   }

   /**
    * Builds an actor from a level record: data[0] type, data[1] variant, data[2..3] position,
    * data[5] starting clip and data[6] flags. For most types it also reads data[8..21]: health,
    * mode, three attack slots, limitX, threshold and damages. Which fields are read depends on
    * both the type and GameState.level2. A type met at a level2 value its branch does not list
    * keeps the defaults, such as mode 0 and timer 0 raised to 1.
    */
   public Enemy(short[] data) {
      this.enemyType = data[0];
      this.vtype = data[1];
      this.posX = data[2];
      this.posY = data[3];
      this.mirrored = (data[6] & 1) != 0;
      this.flags = data[6];
      // A type whose animationIds entry is -1 gets no animation and draws nothing.
      if (animationIds[this.enemyType] != -1) {
         this.animation = GameState.getAnimation(animationIds[this.enemyType]);
      }

      switch (this.enemyType) {
      // Type 0 places GameState.player at the record's position. This actor's own stats stay at
      // their defaults.
      case 0:
         GameState.player.posX = this.posX;
         GameState.player.posY = this.posY;
         break;
      case 2:
         this.name = "\u867e\u5175";
         switch (GameState.level2) {
         // At level2 0, type 2 gets a timer of 10 as health. That level damages only type 2 in
         // updateBattle.
         case 0:
            this.timer = 10;
            break;
         case 1:
         case 5:
            this.level = 2;
            this.weaponType = 2;
            this.points = 300;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      // At level2 0, type 3 gets fixed values: damage 1, attack id 0 and timer 20. The count stays
      // 0, so drawAttackEffects does not fire for it until a count is set.
      case 3:
         this.name = "\u87f9\u5c06";
         switch (GameState.level2) {
         case 0:
            this.damage = 1;
            this.animId = 0;
            this.timer = 20;
            break;
         case 1:
            this.level = 3;
            this.weaponType = 3;
            this.points = 2000;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      // Type 4 uses fixed attack ids 16, 17 and 20 (patterns 27, 28 and 31) and fixed damages 1, 3
      // and 3 instead of the record's values. Its timer also seeds savedCountdown.
      case 4:
         this.name = "\u9f99\u738b";
         switch (GameState.level2) {
         case 1:
            this.level = 4;
            this.weaponType = 4;
            this.points = 10000;
            this.timer = data[8];
            savedCountdown = this.timer;
            this.startX = data[9];
            this.mode = data[10];
            this.animId = 16;
            this.shots = data[12];
            this.animId2 = 17;
            this.shots2 = data[14];
            this.animId3 = 20;
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = 1;
            this.damage2 = 3;
            this.damage3 = 3;
            break;
         default:
            break;
         }
         break;
      case 5:
         this.name = "\u4e4c\u9f9f";
         switch (GameState.level2) {
         case 1:
            this.level = 5;
            this.weaponType = 5;
            this.points = 4000;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      case 6:
         this.name = "\u5c0f\u5996";
         switch (GameState.level2) {
         case 2:
         case 3:
         case 4:
            this.level = 6;
            this.weaponType = 6;
            this.points = 300;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      // Type 7 ignores data[8] and starts at 23000, which also goes into savedHealth. Mode 22
      // resets timer to 24000 during the entrance.
      case 7:
         this.name = "\u767d\u9aa8\u7cbe";
         switch (GameState.level2) {
         case 2:
            this.level = 7;
            this.weaponType = 7;
            this.points = 10000;
            this.timer = 23000;
            savedHealth = 23000;
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      case 11:
         this.name = "\u725b\u8671";
         switch (GameState.level2) {
         case 3:
            this.level = 11;
            this.weaponType = 11;
            this.points = 1200;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      case 12:
         this.name = "\u725b\u9b54\u738b";
         switch (GameState.level2) {
         case 3:
            this.level = 12;
            this.weaponType = 12;
            this.points = 10000;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            // Type 12 also gets a fixed fourth slot: id 19 (pattern 30), 6000 shots and damage 8.
            this.animId4 = 19;
            this.shots4 = 6000;
            this.damage4 = 8;
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      case 14:
         this.name = "\u5996\u5c06";
         switch (GameState.level2) {
         case 3:
         case 4:
            this.level = 14;
            this.weaponType = 14;
            this.points = 4000;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      // Only the record whose data[5] is 0 sets points and attack slots and seeds the shared
      // bossHealth. Other type-15 records get only mode, level, weaponType and threshold, keep
      // timer 0 (raised to 1 below) and fire nothing.
      case 15:
         this.name = "\u91d1\u89d2\u94f6\u89d2";
         switch (GameState.level2) {
         case 4:
            this.mode = data[10];
            this.level = 15;
            this.weaponType = 15;
            this.threshold = data[18];
            if (data[5] == 0) {
               this.points = 10000;
               bossHealth = this.timer = data[8];
               this.startX = data[9];
               this.animId = data[11];
               this.shots = data[12];
               this.animId2 = data[13];
               this.shots2 = data[14];
               this.animId3 = data[15];
               this.shots3 = data[16];
               this.limitX = data[17];
               this.threshold = data[18];
               this.damage = data[19];
               this.damage2 = data[20];
               this.damage3 = data[21];
            }
            break;
         default:
            break;
         }
         break;
      case 16:
         this.name = "\u7f57\u6c49";
         switch (GameState.level2) {
         case 5:
            this.level = 16;
            this.weaponType = 16;
            this.points = 2000;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      case 17:
         this.name = "\u83e9\u8428";
         switch (GameState.level2) {
         case 5:
            this.level = 17;
            this.weaponType = 17;
            this.points = 4000;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      case 18:
         this.name = "\u5982\u6765";
         switch (GameState.level2) {
         case 5:
            this.level = 18;
            this.weaponType = 18;
            this.points = 10000;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      case 19:
         this.name = "\u5996\u50e7";
         switch (GameState.level2) {
         case 5:
            this.level = 19;
            this.weaponType = 19;
            this.points = 500;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      case 21:
         this.name = "\u5c0f\u602a1";
         switch (GameState.level2) {
         case 2:
            this.level = 21;
            this.weaponType = 21;
            this.points = 1200;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      case 22:
         this.name = "\u5c0f\u602a2";
         switch (GameState.level2) {
         case 3:
         case 4:
            this.level = 22;
            this.weaponType = 22;
            this.points = 300;
            this.timer = data[8];
            this.startX = data[9];
            this.mode = data[10];
            this.animId = data[11];
            this.shots = data[12];
            this.animId2 = data[13];
            this.shots2 = data[14];
            this.animId3 = data[15];
            this.shots3 = data[16];
            this.limitX = data[17];
            this.threshold = data[18];
            this.damage = data[19];
            this.damage2 = data[20];
            this.damage3 = data[21];
            break;
         default:
            break;
         }
         break;
      default:
         break;
      }

      // A zero timer becomes 1, so updateBattle's timer > 0 hit test and the health checks in
      // updateAI treat the actor as still standing.
      if (this.timer == 0) {
         this.timer = 1;
      }
      // Starts the clip given by data[5] and marks the boxes dirty. The boxes are not allocated
      // until computeBounds runs.
      this.reduceHealth(data[5]);
   }

   public static void resetPlayerAnim(int unused) {
      // Puts the player's animation back on sequence 0.
      GameState.player.animation.setSequence(0);
   }

   /**
    * Per-frame battle update and draw. For the type-0 actor, while volleyState is 1 and both
    * GameState.canSpawn and GameCanvas.running are set, it moves each launched shot in the shared
    * GameState queue, resolves hits against GameState.enemies, draws the shots and launches one
    * more every 100 ms. It ends the volley once every shot has left the top. It then steps the
    * type-0 blink sequence, draws this actor and advances its animation. Always returns true.
    */
   public final boolean updateBattle() {
      if (this.enemyType == 0 && GameState.volleyState == 1 && GameState.canSpawn && GameCanvas.running) {
         // Only the first fireTimer shots are live. fireTimer grows further down.
         for (int shot = 0; shot < GameState.fireTimer; ++shot) {
            // Sequence 1 is selected only while the shot frame is drawn, and sequence 0 is
            // restored after each shot.
            this.animation.setSequence(1);
            // Aims from the player's top-left on screen toward this shot's entry in
            // queuePositions. The angle lands in BulletManager.lastAngle.
            BulletManager.computeAngle(GameState.player.bounds[0], GameState.player.bounds[1] - GameState.cameraY, GameState.queuePositions[shot][0], GameState.queuePositions[shot][1]);
            // A shot keeps flying only while it is inside x 18..width-18, at or above y height-21,
            // and not yet flagged in queueDist. Each step is three times the whole-pixel offset.
            // Otherwise it is flagged and goes to hit resolution on this and every later frame.
            if (GameState.queueDirs[shot][1] <= GameCanvas.height - 21 && GameState.queueDirs[shot][0] <= GameCanvas.width - 18 && GameState.queueDirs[shot][0] >= 18 && GameState.queueDist[shot] == 0) {
               GameState.queueDirs[shot][0] += this.offsetX(BulletManager.lastAngle) / 1000 * 3;
               GameState.queueDirs[shot][1] += this.offsetY(BulletManager.lastAngle) / 1000 * 3;
            } else {
               GameState.queueDist[shot] = 1;

               // Tests every enemy already past its threshold. removeHitBullets runs first on an
               // 18-by-18 box around the shot, then an 18-by-21 overlap test against the enemy's
               // screen-space outline. A hit counts only while the enemy has timer left, is not on
               // animation 15 or 4, and fightActive is set.
               for (int index = 0; index < GameState.enemies.length; ++index) {
                  if (GameState.enemies[index] != null && GameState.enemies[index].posY - GameState.cameraY > GameState.enemies[index].threshold) {
                     GameState.enemies[index].removeHitBullets(GameState.queueDirs[shot][0] - 5, GameState.queueDirs[shot][1] - 20, 18, 18);
                     if (Collision.overlaps(GameState.queueDirs[shot][0], GameState.queueDirs[shot][1], 18, 21, GameState.enemies[index].bounds[0], GameState.enemies[index].bounds[1] - GameState.cameraY, GameState.enemies[index].bounds[2] - GameState.enemies[index].bounds[0], GameState.enemies[index].bounds[3] - GameState.enemies[index].bounds[1])
                           && GameState.enemies[index].animation != GameState.animations[15] && GameState.enemies[index].animation != GameState.animations[4] && GameState.enemies[index].timer > 0
                           && GameState.fightActive) {
                        // Per shot, gCost records that it hit, hCost how many enemies it hit this
                        // frame, and fCost the index of the last enemy hit.
                        GameState.gCost[shot] = 1;
                        ++GameState.hCost[shot];
                        GameState.fCost[shot] = index;
                        // Damage is GameState.closedCount. At level2 0 only type 2 takes damage.
                        // Type 15 draws from the shared bossHealth, so its own timer never drops
                        // here. parentIndex 3 becomes the shot's upward speed after a damaging
                        // hit.
                        if (GameState.level2 != 0 && GameState.enemies[index].timer > 0) {
                           if (GameState.enemies[index].enemyType != 15) {
                              GameState.enemies[index].timer -= GameState.closedCount;
                           } else {
                              bossHealth -= GameState.closedCount;
                           }
                           GameState.parentIndex[shot] = 3;
                        } else if (GameState.level2 == 0 && GameState.enemies[index].enemyType == 2 && GameState.enemies[index].timer > 0) {
                           GameState.enemies[index].timer -= GameState.closedCount;
                           GameState.parentIndex[shot] = 3;
                        }

                        // Defeat handling. The listed types play sound 2 when menuOpen is set, and
                        // types 8, 9, 10, 13 and 20 also set maxLives2 to 5.
                        if (GameState.enemies[index].timer <= 0) {
                           switch (GameState.enemies[index].enemyType) {
                           case 4:
                              if (GameState.menuOpen) {
                                 GameState.playSound(0, 2, -1, true);
                              }
                              break;
                           case 7:
                              if (GameState.menuOpen) {
                                 GameState.playSound(0, 2, -1, true);
                              }
                              break;
                           case 8:
                              GameState.maxLives2 = 5;
                              if (GameState.menuOpen) {
                                 GameState.playSound(0, 2, -1, true);
                              }
                              break;
                           case 9:
                              GameState.maxLives2 = 5;
                              if (GameState.menuOpen) {
                                 GameState.playSound(0, 2, -1, true);
                              }
                              break;
                           case 10:
                              GameState.maxLives2 = 5;
                              if (GameState.menuOpen) {
                                 GameState.playSound(0, 2, -1, true);
                              }
                              break;
                           case 12:
                              if (GameState.menuOpen) {
                                 GameState.playSound(0, 2, -1, true);
                              }
                              break;
                           case 13:
                              GameState.maxLives2 = 5;
                              if (GameState.menuOpen) {
                                 GameState.playSound(0, 2, -1, true);
                              }
                              break;
                           case 15:
                              if (GameState.menuOpen) {
                                 GameState.playSound(0, 2, -1, true);
                              }
                              break;
                           case 18:
                              if (GameState.menuOpen) {
                                 GameState.playSound(0, 2, -1, true);
                              }
                              break;
                           case 20:
                              GameState.maxLives2 = 5;
                              if (GameState.menuOpen) {
                                 GameState.playSound(0, 2, -1, true);
                              }
                              break;
                           default:
                              break;
                           }

                           // gCost 2 marks the shot for any enemy not yet on animation 4. Non-boss
                           // enemies also add their points to score2, switch to animation 4 and
                           // pick a clip by weaponType. Bosses of types 4, 7, 12, 15 and 18 are
                           // left for updateAI to handle.
                           if (GameState.enemies[index].animation != GameState.animations[4]) {
                              if (GameState.enemies[index].enemyType != 4 && GameState.enemies[index].enemyType != 7 && GameState.enemies[index].enemyType != 12
                                    && GameState.enemies[index].enemyType != 15 && GameState.enemies[index].enemyType != 18) {
                                 GameState.score2 += GameState.enemies[index].points;
                                 String scoreText = "" + GameState.score2;
                                 GameState.enemies[index].animation = GameState.animations[4];
                                 // The clip chosen by weaponType is 2 for 3, 14, 16, 17, 19 and
                                 // 21. It is 1 for 5, 8, 9, 10, 13 and 20, and 0 for every other
                                 // weaponType.
                                 if (GameState.enemies[index].weaponType != 3 && GameState.enemies[index].weaponType != 14 && GameState.enemies[index].weaponType != 17
                                       && GameState.enemies[index].weaponType != 16 && GameState.enemies[index].weaponType != 19
                                       && GameState.enemies[index].weaponType != 21) {
                                    if (GameState.enemies[index].weaponType != 5 && GameState.enemies[index].weaponType != 10 && GameState.enemies[index].weaponType != 8
                                          && GameState.enemies[index].weaponType != 9 && GameState.enemies[index].weaponType != 20
                                          && GameState.enemies[index].weaponType != 13) {
                                       GameState.enemies[index].reduceHealth(0);
                                    } else {
                                       GameState.enemies[index].reduceHealth(1);
                                    }
                                 } else {
                                    GameState.enemies[index].reduceHealth(2);
                                 }
                              }
                              GameState.gCost[shot] = 2;
                           }
                        }
                        // At level2 0 a spent enemy switches to animation 4 even if it is a boss
                        // type. It also sets GameState.lastHitType to 4, shows message 20, and
                        // sets bulletSpeed to 4 and bestKills to 24.
                        switch (GameState.level2) {
                        case 0:
                           if (GameState.enemies[index].timer <= 0) {
                              GameState.lastHitType = 4;
                              GameState.enemies[index].animation = GameState.animations[4];
                              GameState.bulletSpeed = 4;
                              GameState.bestWave = 20;
                              GameState.messageBox.show(GameState.messages[1][GameState.bestWave]);
                              GameState.bestKills = 24;
                           }
                           break;
                        default:
                           break;
                        }
                     }
                  }
               }

               // A shot that hit nothing this frame moves 15 px up per frame. One that dealt
               // damage moves 3 px. hCost is then cleared so the next frame counts from 0.
               if (GameState.hCost[shot] == 0) {
                  GameState.parentIndex[shot] = 15;
               }

               GameState.hCost[shot] = 0;
               GameState.queueDirs[shot][1] -= GameState.parentIndex[shot];
            }

            // Draws frame openCount of clip 0 at the shot's position. openCount cycles 0, 1, 2
            // across shots and frames, so neighbouring shots show different frames.
            this.animation.drawFrame(screenGraphics, 0, GameState.openCount, GameState.queueDirs[shot][0], GameState.queueDirs[shot][1], 0, 0, 0);
            if (GameState.openCount < 2) {
               ++GameState.openCount;
            } else {
               GameState.openCount = 0;
            }

            this.animation.setSequence(0);
         }

         // Launches one more shot once 100 ms have passed since the last launch, up to queueSize.
         if (System.currentTimeMillis() - GameState.fireStart >= 100L && GameState.fireTimer < GameState.queueSize) {
            ++GameState.fireTimer;
            GameState.fireStart = System.currentTimeMillis();
         }

         // autoFire is cleared once all shots are launched. The volley itself continues until they
         // leave the screen.
         if (GameState.fireTimer == GameState.queueSize) {
            GameState.autoFire = false;
         }

         // A shot whose y has gone above 0 is marked done in queueHead. doneCount is rebuilt from
         // scratch each frame and reset afterwards either way.
         for (int i = 0; i < GameState.queueSize; ++i) {
            if (GameState.queueDirs[i][1] < 0) {
               GameState.queueHead[i] = 1;
            }
         }

         for (int i = 0; i < GameState.queueHead.length; ++i) {
            if (GameState.queueHead[i] == 1) {
               ++GameState.doneCount;
            }
         }

         // When every shot is done, the volley ends and the per-shot queueHead and gCost entries
         // are cleared for the next volley.
         if (GameState.doneCount == GameState.queueSize) {
            GameState.volleyState = 0;

            for (int i = 0; i < GameState.queueHead.length; ++i) {
               GameState.queueHead[i] = 0;
               GameState.gCost[i] = 0;
            }

            GameState.doneCount = 0;
         } else {
            GameState.doneCount = 0;
         }
      }

      // Whether hapticsOn is set or not, while blinking the type-0 actor steps GameState.columns
      // through directionOffsets and uses that entry as its sequence. It wraps back to index 2,
      // not 0.
      if (this.enemyType == 0 && GameState.blinking && !GameState.hapticsOn) {
         if (GameState.columns < GameState.directionOffsets.length - 1) {
            ++GameState.columns;
         } else {
            GameState.columns = 2;
         }

         this.animation.setSequence(GameState.directionOffsets[GameState.columns]);
      }

      if (this.enemyType == 0 && GameState.blinking && GameState.hapticsOn) {
         if (GameState.columns < GameState.directionOffsets.length - 1) {
            ++GameState.columns;
         } else {
            GameState.columns = 2;
         }

         this.animation.setSequence(GameState.directionOffsets[GameState.columns]);
      }

      // Drawn with origin (0, cameraY), so frame and pose draws land in screen space.
      this.drawSelf(0, GameState.cameraY);

      // flashTimer holds the current frame. A positive value counts down each frame, and on
      // reaching 0 it drops straight to -1 so the next frame advances again. Example: a value of 2
      // holds for two frames. Advancing also needs GameCanvas.running and GameState.canSpawn.
      if (this.flashTimer > 0) {
         this.flashTimer--;
         if (this.flashTimer == 0) {
            this.flashTimer--;
         }
      } else if (GameCanvas.running && GameState.canSpawn) {
         this.advanceFrame();
      }

      return true;
   }

   /**
    * Adds velX/velY to the sub-pixel accumulators and rebuilds the boxes only while a clip change
    * has left them dirty. It then forces bit 0 of flags to match mirrored. posX and posY are not
    * changed here.
    */
   public final void applyVelocity() {
      this.subX += this.velX;
      this.subY += this.velY;
      this.velX = this.velX;
      this.velY = this.velY;
      this.carryX = 0;
      this.carryY = 0;

      if (this.boundsDirty) {
         this.computeBounds();
      }

      // bit 0 of flags mirrors the sprite
      if (this.mirrored) {
         this.flags |= 1;
         return;
      }
      this.flags &= ~1;
   }
}
