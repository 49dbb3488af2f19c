/*
 * Models each on-screen actor as a Monster that also inherits BulletManager, so every instance
 * owns its own shots. The short[] constructor reads one spawn record: type, group, position, flags
 * and first action, then, by type and level, health, attack power, behaviour state, up to four
 * fire channels and a second set of fire settings held for later. updateAI moves the actor by its
 * state and phase, fireAttacks turns active channels into updateAttack calls, and drawAndAnimate
 * draws it and steps its animation through setAction and advanceFrame. Collision boxes are rebuilt
 * by buildBounds whenever boundsDirty is set, and isInView, boundsOverlap and the hit tests read
 * them. Many values are static and shared by all instances, such as savedHealth, phaseHealth,
 * goldHealth, spawned and screenGraphics, and most behaviour also reads or writes static
 * GameScreen state.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Most fields fall into three groups: animation state (actionId, stepIndex, frameTick), position
 * and boxes (worldX, worldY and three short[4] boxes), and AI state, where state picks the branch
 * of updateAI and phase the step inside that branch. Across states, removed set to true together
 * with phase 9999 marks an actor that has left the screen. Setting alive to false drops the actor
 * from the alive-enemy counts that updateAI rebuilds.
 */
public final class Monster extends BulletManager implements ScreenSizes, StringTable {
  /**
   * Set to 1 when typeId 18 starts action 2 through nextState 43, and back to 0 once that action
   * finishes and nextState 0 restores action 0.
   */
  int meleeActive = 0;
  int spawnDelay;
  /**
   * Set per type in the constructor. When a cast shot kills an actor outside types 4, 7, 12, 15
   * and 18, this value is added to GameScreen.playerScore, so it also acts as the kill reward.
   */
  int maxHealth;
  /**
   * Both are static and shared by every instance, so whichever actor wrote last wins. savedHealth
   * is copied from health on every state 1 update and by the typeId 4 constructor; phaseHealth is
   * written by the typeId 7 constructor and by most typeId branches of state 22.
   */
  static int savedHealth, phaseHealth;
  /**
   * flashing is set by a cast-shot hit and cleared by drawAndAnimate before the draw, so the hit
   * palette shows for a single drawn frame. removed and alive are set independently; several exits
   * set removed without clearing alive.
   */
  boolean alive = true, removed = false, flashing = false;
  /**
   * moveStep is the horizontal step of state 2 and flips sign at the screen edges; jumpStep is its
   * upward step while the view scrolls. moveCounter counts pixels walked in state 22 phases 2 and
   * 3 and holds the target screen y in state 10; randomChoice holds a coin flip or, in state 10,
   * the target x.
   */
  int state, phase, moveStep = 2, jumpStep = 3, moveCounter, randomChoice;
  /**
   * Filled by the constructor from one fixed string per typeId; types without a case, such as 0,
   * keep null.
   */
  String displayName;
  /**
   * health starts from data[8], but several state 22 and state 1 steps pin it to 30000 or 24000 on
   * every pass while waiting, so damage taken before the fight starts is undone.
   */
  int health, attackPower;
  /**
   * Timestamp from System.currentTimeMillis; timed phases compare the elapsed milliseconds against
   * fixed waits such as 1000, 1500, 3000, 5000 or 10000.
   */
  long stateStartMillis;
  /**
   * kind is passed as the last argument of every updateAttack call and the constructor sets it
   * equal to typeId. threshold is a screen-space y gate: states 6, 10, 11, 12 and 22 act only once
   * worldY - viewY reaches it, and they set it to -100 afterward so the gate stays open. States 15
   * and 16 read it as the orbit centre y and then zero it.
   */
  int kind, threshold;
  static short[] tmpBoundsA = new short[4];
  static short[] tmpBoundsB = new short[4];

  /**
   * Drops the box arrays and target so buildBounds allocates fresh arrays on its next call. The
   * clone is told to release its own references before the link is cut, so a chain of clones is
   * released from this one down.
   */
  final void releaseRefs() {
    boundsCurrent = null;
    boundsNext = null;
    boundsHit = null;
    target = null;
    if (clone != null) clone.releaseRefs();
    clone = null;
  }

  /**
   * Four fire channels read by fireAttacks: a channel whose fireDelay is 0 is skipped, firePattern
   * picks the attack id, and shotKind and fireDelay are passed through to updateAttack.
   */
  int fireDelay0, fireDelay1, fireDelay2, fireDelay3;
  int firePattern0, firePattern1, firePattern2, firePattern3;
  int shotKind0, shotKind1, shotKind2, shotKind3;
  /**
   * Second-form fire settings. They stay idle until a type 4, 7, 12, 15 or 18 actor crosses its
   * health threshold while GameScreen.attackPattern is -1, when each is copied into the matching
   * live channel field; type 7 copies only channels 0 to 2.
   */
  int nextFireDelay0, nextFireDelay1, nextFireDelay2, nextFireDelay3, nextFirePattern0, nextFirePattern1, nextFirePattern2, nextFirePattern3, nextShotKind0, nextShotKind1, nextShotKind2, nextShotKind3;
  /**
   * Target x for the walking states: state 7 walks right until worldX reaches it and state 8 walks
   * left until worldX falls to it.
   */
  int boundary;


  /**
   * Restarts the animation at step 0 of action id. Because frameTick becomes 0, drawFrame and
   * buildBounds take their frame branch afterward; boundsDirty makes the next updateMotion rebuild
   * the boxes for the new action.
   */
  final void setAction(int id) {
    actionId = id;
    stepIndex = frameTick = totalTicks = 0;
    boundsDirty = true;
  }

  /**
   * True when the last step of the current action is showing and either that step has duration 0
   * or its last tick is reached. Example: with 4 steps and a step duration of 3, it turns true at
   * stepIndex 3 with frameTick 2.
   */
  final boolean isAnimDone() {
    if (stepIndex != animator.actionLength(actionId) - 1) return false;
    int duration;
    // A duration of 0 makes advanceFrame return early, so the step would never tick; treating it
    // as done at once keeps callers waiting on isAnimDone from stalling.
    if ((duration = animator.frameDuration(actionId, stepIndex)) != 0 && frameTick != duration - 1) return false;
    return true;
  }

  /**
   * Picks one of three draw modes from the signs of the animation fields: with frameTick at 0 or
   * above it draws one step of the current action; otherwise a non-negative actionId draws the
   * whole action; otherwise a non-negative stepIndex draws by index. With no animator nothing is
   * drawn.
   */
  final void drawFrame(int cx, int cy) {
    if (animator == null) return;
    // cx and cy are forwarded only to the frame and indexed modes; drawAndAnimate passes
    // GameScreen.viewX and viewY here.
    if (frameTick >= 0) animator.drawFrame(screenGraphics, actionId, stepIndex, worldX, worldY, flags, cx, cy);
    else if (actionId >= 0) animator.drawAction(screenGraphics, actionId, worldX, worldY, flags);
    else if (stepIndex >= 0) animator.drawIndexed(screenGraphics, stepIndex, worldX, worldY, flags, cx, cy);
  }

  /**
   * Moves the animation one tick. Example with a step duration of 3: frameTick goes 1 and 2 with
   * early returns, then reaches 3, so it resets to 0 and the next step begins, giving 3 calls per
   * step. totalTicks keeps counting across steps until setAction resets it.
   */
  final void advanceFrame() {
    int ticks;
    // Duration 0 freezes the action on this step; neither frameTick nor totalTicks advances.
    if ((ticks = animator.frameDuration(actionId, stepIndex)) == 0) return;
    frameTick++;
    totalTicks++;
    // The duration is compared after the increment, so a duration of 1 advances a step on every
    // call.
    if (ticks > frameTick) return;
    frameTick = 0;
    stepIndex++;
    // When the action wraps back to frame 0, cooldown is cleared; drawAndAnimate uses cooldown to
    // delay frame advancing.
    if (stepIndex >= animator.actionLength(actionId)) {
      stepIndex = 0;
      clearCooldown();
    }
  }

  /**
   * This rebuilds three boxes (current, next and hit) in sprite-local space and then moves each
   * one to worldX/worldY. The arrays are made once and reused.
   */
  public final short[] buildBounds() {
    // Cleared first so that every path out of this method, including the one with no animator,
    // counts as a rebuild.
    boundsDirty = false;
    // All three arrays are created together, so a null boundsCurrent means none exist yet;
    // releaseRefs nulls them again.
    if (boundsCurrent == null) {
      boundsCurrent = new short[4];
      boundsNext = new short[4];
      boundsHit = new short[4];
    }
    if (animator != null) {
      // Boxes are fetched at origin (0, 0) and moved into world space below. The fourth argument
      // picks the box: 0 for the current box, 1 for the next box and -1 for the hit box.
      if (frameTick >= 0) animator.frameBounds(boundsCurrent, actionId, stepIndex, 0, flags, 0, 0);
      else if (actionId >= 0) animator.actionBounds(boundsCurrent, actionId, flags);
      else if (stepIndex >= 0) animator.indexedBounds(boundsCurrent, stepIndex, 0, flags, 0, 0);

      // Outside frame mode the next and hit boxes come from indexedBounds keyed by actionId, while
      // the current box uses actionBounds or indexedBounds with stepIndex.
      if (frameTick >= 0) animator.frameBounds(boundsNext, actionId, stepIndex, 1, flags, 0, 0);
      else animator.indexedBounds(boundsNext, actionId, 1, flags, 0, 0);
      if (frameTick >= 0) {
        animator.frameBounds(boundsHit, actionId, stepIndex, -1, flags, 0, 0);
        // For attackType 13 the hit box top is fixed at -125 relative to the origin, so after the
        // offset it starts 125 above worldY whatever the frame data says.
        if (attackType == 13) boundsHit[1] = -125;
      } else {
        animator.indexedBounds(boundsHit, actionId, -1, flags, 0, 0);
        if (attackType == 13) boundsHit[1] = -125;
      }
    }
    // The compound += narrows back to short, so a world coordinate outside the short range wraps
    // instead of failing.
    boundsCurrent[0] += worldX;
    boundsCurrent[1] += worldY;
    boundsCurrent[2] += worldX;
    boundsCurrent[3] += worldY;
    boundsNext[0] += worldX;
    boundsNext[1] += worldY;
    boundsNext[2] += worldX;
    boundsNext[3] += worldY;
    boundsHit[0] += worldX;
    boundsHit[1] += worldY;
    boundsHit[2] += worldX;
    boundsHit[3] += worldY;
    // Only the current box is returned; callers read the next and hit boxes through their fields.
    return boundsCurrent;
  }

  /**
   * Boxes are [left, top, right, bottom] with inclusive edges, so touching edges overlap. Example:
   * [0,0,10,10] and [10,5,20,15] overlap because 0 > 20 and 10 < 10 are both false. A null
   * argument gives false, and the catch turns an array shorter than four into false as well.
   */
  static final boolean boundsOverlap(short[] a, short[] b) {
    if (a == null || b == null) return false;
    try {
      if (a[0] > b[2]) return false;
      if (a[2] < b[0]) return false;
      if (a[1] > b[3]) return false;
      if (a[3] < b[1]) return false;
      // A box is rejected only when both its corners coincide; a zero-width box that still has
      // height passes.
      return (a[0] != a[2] || a[1] != a[3]) && (b[0] != b[2] || b[1] != b[3]);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Cheap range check first, exact box test second. The reference point is the view centre,
   * GameScreen.viewX plus halfScreenWidth; halfScreenWidth and halfScreenHeight must be non-zero
   * or the divisions below throw.
   */
  public final boolean isInView() {
    // Example: viewX 0 and halfScreenWidth 120 put the reference x at 120, so an actor at worldX
    // 10 gets dx -110, turned into 110 below.
    int dx = worldX - (GameScreen.viewX + ScreenSizes.halfScreenWidth);
    int dy = worldY - (GameScreen.viewY + ScreenSizes.halfScreenHeight);
    if (dx < 0) dx = -dx;
    if (dy < 0) dy = -dy;
    // This is a coarse distance in half-screen units, and each axis is truncated. For example, dx
    // = 130 with halfScreenWidth 120 gives 1. The exact box test is done only within viewRange.
    viewDistance = dx / ScreenSizes.halfScreenWidth + dy / ScreenSizes.halfScreenHeight;
    // With the default viewRange of 1, only actors whose axis distances add up to at most one
    // half-screen unit are box-tested. buildBounds runs on every such call, which also refreshes
    // the boxes other states read.
    if (viewDistance <= viewRange) {
      buildBounds();
      // The view is tested against the hit box, not the current box, so an attackType 13 actor
      // whose hit box reaches 125 above worldY counts as visible sooner.
      return Monster.boundsOverlap(GameScreen.viewRect, boundsHit);
    }
    return false;
  }

  /**
   * Used by spawnChild; fields keep their defaults, so actionId is -1, animator is null and no
   * boxes exist until buildBounds runs.
   */
  public Monster() {}

  /**
   * Runs the four fire channels in order, each skipped when its fireDelay is 0. Each call passes
   * worldX, the screen-space y worldY - viewY, the canvas size, the channel's shotKind and
   * fireDelay, and kind. The pattern maps to an attack id: 1 to 12 give 14 to 25, 15 to 36 give 26
   * to 47, 37 to 39 give 52 to 54, and 40 to 43 give 48 to 51; patterns 13, 14 and values above 43
   * fire nothing. Example: pattern 5 calls updateAttack(18, ...).
   */
  public final void fireAttacks() {
    if (fireDelay0 != 0) {
      switch (firePattern0) {
        case 0:
          // Pattern 0 fires attack 12 on channel 0 only for typeId 3 on level 0, which matches the
          // constructor giving typeId 3 pattern 0 there.
          if (typeId == 3 && GameScreen.level == 0) updateAttack(12, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 1:
          updateAttack(14, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 2:
          updateAttack(15, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 3:
          updateAttack(16, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 4:
          updateAttack(17, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 5:
          updateAttack(18, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 6:
          updateAttack(19, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 7:
          updateAttack(20, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 8:
          updateAttack(21, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 9:
          updateAttack(22, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 10:
          updateAttack(23, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 11:
          updateAttack(24, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 12:
          updateAttack(25, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 15:
          updateAttack(26, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind0, fireDelay0, kind);
          break;
        case 16:
          // From pattern 16 on, channel 0 passes 8 as the ninth argument instead of 22; the attack
          // ids keep the same mapping.
          updateAttack(27, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 17:
          updateAttack(28, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 18:
          updateAttack(29, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 19:
          updateAttack(30, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 20:
          updateAttack(31, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 21:
          updateAttack(32, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 22:
          updateAttack(33, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 23:
          updateAttack(34, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 24:
          updateAttack(35, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 25:
          updateAttack(36, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 26:
          updateAttack(37, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 27:
          updateAttack(38, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 28:
          updateAttack(39, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 29:
          updateAttack(40, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 30:
          updateAttack(41, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 31:
          updateAttack(42, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 32:
          updateAttack(43, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 33:
          updateAttack(44, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 34:
          updateAttack(45, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 35:
          updateAttack(46, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 36:
          updateAttack(47, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 37:
          updateAttack(52, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 38:
          updateAttack(53, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 39:
          updateAttack(54, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 40:
          updateAttack(48, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 41:
          updateAttack(49, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 42:
          updateAttack(50, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
        case 43:
          updateAttack(51, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind0, fireDelay0, kind);
          break;
      }

    }
    // Channel 1 uses the same pattern-to-id mapping as channel 0 with its own shotKind1 and
    // fireDelay1.
    if (fireDelay1 != 0) {
      switch (firePattern1) {
        case 0:
          // On channels 1 to 3, pattern 0 fires attack 12 only for typeId 3 on level 1, not level
          // 0 as on channel 0.
          if (typeId == 3 && GameScreen.level == 1) updateAttack(12, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 1:
          updateAttack(14, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 2:
          updateAttack(15, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 3:
          updateAttack(16, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 4:
          updateAttack(17, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 5:
          updateAttack(18, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 6:
          updateAttack(19, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 7:
          updateAttack(20, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 8:
          updateAttack(21, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 9:
          updateAttack(22, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 10:
          updateAttack(23, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 11:
          updateAttack(24, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 12:
          updateAttack(25, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 15:
          updateAttack(26, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        // Channel 1 keeps 22 as the ninth argument through pattern 20 and switches to 8 from
        // pattern 21.
        case 16:
          updateAttack(27, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 17:
          updateAttack(28, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 18:
          updateAttack(29, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 19:
          updateAttack(30, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 20:
          updateAttack(31, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind1, fireDelay1, kind);
          break;
        case 21:
          updateAttack(32, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 22:
          updateAttack(33, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 23:
          updateAttack(34, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 24:
          updateAttack(35, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 25:
          updateAttack(36, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 26:
          updateAttack(37, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 27:
          updateAttack(38, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 28:
          updateAttack(39, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 29:
          updateAttack(40, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 30:
          updateAttack(41, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 31:
          updateAttack(42, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 32:
          updateAttack(43, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 33:
          updateAttack(44, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 34:
          updateAttack(45, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 35:
          updateAttack(46, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 36:
          updateAttack(47, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 37:
          updateAttack(52, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 38:
          updateAttack(53, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 39:
          updateAttack(54, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 40:
          updateAttack(48, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 41:
          updateAttack(49, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 42:
          updateAttack(50, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
        case 43:
          updateAttack(51, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind1, fireDelay1, kind);
          break;
      }

    }
    // Channel 2 repeats channel 1's mapping and arguments; the one difference is at pattern 15,
    // where a single call issues attack 26 and then attack 27.
    if (fireDelay2 != 0) {
      switch (firePattern2) {
        case 0:
          if (typeId == 3 && GameScreen.level == 1) updateAttack(12, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 1:
          updateAttack(14, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 2:
          updateAttack(15, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 3:
          updateAttack(16, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 4:
          updateAttack(17, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 5:
          updateAttack(18, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 6:
          updateAttack(19, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 7:
          updateAttack(20, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 8:
          updateAttack(21, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 9:
          updateAttack(22, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 10:
          updateAttack(23, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 11:
          updateAttack(24, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 12:
          updateAttack(25, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 15:
          updateAttack(26, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          // falls through: type 15 also emits the type 16 effect
        case 16:
          updateAttack(27, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 17:
          updateAttack(28, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 18:
          updateAttack(29, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 19:
          updateAttack(30, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 20:
          updateAttack(31, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind2, fireDelay2, kind);
          break;
        case 21:
          updateAttack(32, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 22:
          updateAttack(33, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 23:
          updateAttack(34, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 24:
          updateAttack(35, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 25:
          updateAttack(36, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 26:
          updateAttack(37, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 27:
          updateAttack(38, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 28:
          updateAttack(39, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 29:
          updateAttack(40, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 30:
          updateAttack(41, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 31:
          updateAttack(42, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 32:
          updateAttack(43, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 33:
          updateAttack(44, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 34:
          updateAttack(45, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 35:
          updateAttack(46, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 36:
          updateAttack(47, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 37:
          updateAttack(52, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 38:
          updateAttack(53, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 39:
          updateAttack(54, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 40:
          updateAttack(48, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 41:
          updateAttack(49, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 42:
          updateAttack(50, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
        case 43:
          updateAttack(51, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind2, fireDelay2, kind);
          break;
      }

    }
    // Channel 3 has the same cases as channel 2. In the constructor only typeId 12 gives it a
    // non-zero delay; other types get one only when nextFireDelay3 is copied in at a form change.
    if (fireDelay3 != 0) {
      switch (firePattern3) {
        case 0:
          if (typeId == 3 && GameScreen.level == 1) updateAttack(12, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 1:
          updateAttack(14, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 2:
          updateAttack(15, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 3:
          updateAttack(16, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 4:
          updateAttack(17, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 5:
          updateAttack(18, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 6:
          updateAttack(19, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 7:
          updateAttack(20, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 8:
          updateAttack(21, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 9:
          updateAttack(22, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 10:
          updateAttack(23, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 11:
          updateAttack(24, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 12:
          updateAttack(25, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 15:
          updateAttack(26, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          // falls through: type 15 also emits the type 16 effect
        case 16:
          updateAttack(27, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 17:
          updateAttack(28, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 18:
          updateAttack(29, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 19:
          updateAttack(30, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 20:
          updateAttack(31, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 22, "/1", shotKind3, fireDelay3, kind);
          break;
        case 21:
          updateAttack(32, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 22:
          updateAttack(33, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 23:
          updateAttack(34, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 24:
          updateAttack(35, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 25:
          updateAttack(36, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 26:
          updateAttack(37, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 27:
          updateAttack(38, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 28:
          updateAttack(39, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 29:
          updateAttack(40, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 30:
          updateAttack(41, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 31:
          updateAttack(42, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 32:
          updateAttack(43, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 33:
          updateAttack(44, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 34:
          updateAttack(45, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 35:
          updateAttack(46, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 36:
          updateAttack(47, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 37:
          updateAttack(52, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 38:
          updateAttack(53, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 39:
          updateAttack(54, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 40:
          updateAttack(48, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 41:
          updateAttack(49, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 42:
          updateAttack(50, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
        case 43:
          updateAttack(51, worldX, worldY - GameScreen.viewY, 1.0D, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 8, "/1", shotKind3, fireDelay3, kind);
          break;
      }

    }
  }

  /**
   * Moves the actor by its state, using phase as the step inside a state; states -1 and 21 do
   * nothing. Positions are world-space while most tests use the screen y, worldY -
   * GameScreen.viewY, so the frequent worldY -= scrollStep keeps an actor at the same screen
   * height while the view scrolls. Several states read boundsCurrent or boundsHit directly and
   * need buildBounds to have run at least once.
   */
  public final void updateAI() {
    // States 1, 22 (once its threshold is met) and 23 return from inside their cases; the others
    // break out at the end.
    switch (state) {
      case -1:
        return;
      case 0:
        // State 0 behaviour depends on the level; on levels without a branch here the actor just
        // stays put in world space.
        if (GameScreen.level == 0) {
          // Subtracting scrollStep keeps the monster fixed on screen while the view scrolls,
          // because positions are in world space and viewY is the scroll offset.
          if (typeId == 2 && worldY - GameScreen.viewY >= 140) worldY -= GameScreen.scrollStep;
          // While typeId 3 on level 0 sits at screen y 130 or lower on screen, each call bumps
          // storyPhase and resets the dialog to labelStart 11, with labels running to 16.
          if (typeId == 3 && worldY - GameScreen.viewY >= 130) {
            worldY -= GameScreen.scrollStep;
            GameScreen.storyPhase++;
            GameScreen.labelStart = 11;
            GameScreen.labelEnd = 16;
            GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
          }
        }
        // On level 1 phase doubles as a seen flag: the actor is marked with phase 1 the first time
        // isInView passes and removed once it is out of view afterward. An actor that never enters
        // the view is never removed here.
        if (GameScreen.level == 1) {
          // isInView also rebuilds the boxes as a side effect whenever the coarse range check
          // passes.
          if (isInView()) phase = 1;
          else if (phase == 1) {
            removed = true;
            phase = 9999;
          }
        }
        // typeId 18 on level 5 is pinned to its screen height once it reaches threshold, and the
        // early return skips the shared break.
        if (GameScreen.level == 5 && typeId == 18 && worldY - GameScreen.viewY >= threshold) {
          worldY -= GameScreen.scrollStep;
          return;
        }
        break;
      // A scripted sequence: phase 0 waits to be the last one alive, 1 slides into place and
      // starts dialog, 2 waits for play to resume, 3 fights in two forms split at 12000 health,
      // and 4 only holds position.
      case 1:
        // savedHealth is static and refreshed on every call, so it mirrors the health of the state
        // 1 actor that ran last.
        savedHealth = health;
        switch (phase) {
          case 0:
            // The count includes this actor, so a count of 1 means every other entry in
            // GameScreen.enemies is null or not alive.
            GameScreen.aliveEnemyCount = 0;
            for (int i = 0; i < GameScreen.enemies.length; i++)
              if (GameScreen.enemies[i] != null && GameScreen.enemies[i].alive) GameScreen.aliveEnemyCount++;
            // Pinning health here and in phases 1 and 2 undoes damage taken before the fight;
            // phase 3 stops resetting it, so the fight starts from 30000.
            health = 30000;
            worldY -= GameScreen.scrollStep;
            // On reaching the last-alive state, sound 0 starts if enabled, the game pauses, fire
            // is held and all bullets are cleared before the slide-in of phase 1.
            if (GameScreen.aliveEnemyCount == 1) {
              if (GameScreen.soundOn) GameScreen.playSound(0, 3, -1, true);
              phase = 1;
              GameScreen.gameRunning = false;
              GameScreen.holdFire = true;
              GameScreen.bulletManager.clear();
            }
            break;
          case 1:
            health = 30000;
            GameScreen.clearDirectionKeys();
            GameScreen.bulletManager.clear();
            // gameRunning is forced off on every call once the actor's origin is on or below the
            // top of the screen.
            if (worldY - GameScreen.viewY >= 0) GameScreen.gameRunning = false;
            // At screen y 155 the scroll stops, dialog labels 27 to 34 begin, storyPhase becomes
            // 11 and phase 2 waits for the dialog to end.
            if (worldY - GameScreen.viewY >= 155) {
              GameScreen.scrollStep = 0;
              worldY -= GameScreen.scrollStep;
              GameScreen.holdFire = true;
              GameScreen.labelStart = 27;
              GameScreen.labelEnd = 34;
              GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
              GameScreen.storyPhase = 11;
              phase = 2;
            }
            break;
          case 2:
            health = 30000;
            worldY -= GameScreen.scrollStep;
            // phase 3 begins on the first call that finds gameRunning true again, and the scroll
            // is kept stopped.
            if (GameScreen.gameRunning) {
              phase = 3;
              GameScreen.scrollStep = 0;
            }
            break;
          // The first form runs while health is above 12000, the second at 1 to 12000, and the
          // death branch at 0 or below.
          case 3:
            worldY -= GameScreen.scrollStep;
            if (health > 12000) {
              // nextState drives the first form: 0 restarts action 0 and goes idle at -1; 18 plays
              // action 1 and moves to 5; 5 waits for isAnimDone, then clears busyLeft and returns
              // to 0; 16 and 17 play action 4 and reset idleState.
              switch (nextState) {
                case 0:
                  setAction(0);
                  nextState = -1;
                  break;
                case 5:
                  if (isAnimDone()) {
                    nextState = 0;
                    busyLeft = 0;
                  }
                  break;
                case 16:
                case 17:
                  setAction(4);
                  idleState = 0;
                  break;
                case 18:
                  setAction(1);
                  nextState = 5;
                  break;
              }
              break;
            }
            // Entering the second form takes two calls that each find attackPattern at -1. On the
            // first, with bgIndex 0, it sets attackPattern 1 and bgIndex 1 and clears the four
            // busy flags. A later call that again finds -1, now with bgIndex non-zero, sets
            // bgIndex back to 0, plays action 2, sets attackPattern 0 and copies all four next
            // fire channels into the live ones.
            if (health <= 12000 && health > 0) {
              if (GameScreen.attackPattern == -1) {
                if (GameScreen.bgIndex == 0) {
                  GameScreen.attackPattern = 1;
                  setAction(0);
                  GameScreen.bgIndex = 1;
                  busyCenter = 0;
                  busyRight = 0;
                  busyLeft = 0;
                  busyTop = 0;
                } else {
                  GameScreen.bgIndex = 0;
                  setAction(2);
                  GameScreen.attackPattern = 0;
                  fireDelay0 = nextFireDelay0;
                  fireDelay1 = nextFireDelay1;
                  fireDelay2 = nextFireDelay2;
                  fireDelay3 = nextFireDelay3;
                  firePattern0 = nextFirePattern0;
                  firePattern1 = nextFirePattern1;
                  firePattern2 = nextFirePattern2;
                  firePattern3 = nextFirePattern3;
                  shotKind0 = nextShotKind0;
                  shotKind1 = nextShotKind1;
                  shotKind2 = nextShotKind2;
                  shotKind3 = nextShotKind3;
                }
              }
              // Second-form nextState mapping: 0 plays action 2 and goes idle; 20 plays action 3
              // and waits in 4 until isAnimDone; 16, 17 and 19 play action 5.
              switch (nextState) {
                case 0:
                  setAction(2);
                  nextState = -1;
                  break;
                case 4:
                  if (isAnimDone()) {
                    idleState = 0;
                    nextState = idleState;
                  }
                  break;
                case 16:
                case 17:
                case 19:
                  setAction(5);
                  idleState = 0;
                  break;
                case 20:
                  setAction(3);
                  nextState = 4;
                  break;
              }
              break;
            }
            // Death needs stageLocked off, alive still true and bgIndex 0. It sets attackPattern 2
            // and bgIndex -2 and parks the actor in phase 4.
            if (!GameScreen.stageLocked && health <= 0 && alive && GameScreen.bgIndex == 0) {
              GameScreen.attackPattern = 2;
              GameScreen.bgIndex = -2;
              phase = 4;
            }
            break;
          case 4:
            worldY -= GameScreen.scrollStep;
            break;
        }
        return;
      // Zigzag used only by actors drawn with GameScreen.sprites[18] while in view: x moves by
      // moveStep and y climbs by jumpStep while scrolling or sinks by 1 when the scroll has
      // stopped.
      case 2:
        if (animator == GameScreen.sprites[18] && isInView()) {
          worldX += moveStep;
          if (GameScreen.scrollStep != 0) worldY -= jumpStep;
          else worldY++;
          // The sign of moveStep flips only when x is outside the open range 0 to canvasWidth and
          // more than 1000 ms have passed since the last flip. Example: canvasWidth 240 and worldX
          // 242 with 1200 ms elapsed turn moveStep 2 into -2 and restart the timer, which stops it
          // flipping back on the next call while still outside.
          if (worldX > 0 && worldX < GameCanvas.canvasWidth || System.currentTimeMillis() - stateStartMillis <= 1000L) break;
          moveStep = -moveStep;
          stateStartMillis = System.currentTimeMillis();
          return;
        }
        // Phase 1 here is the seen flag set by state 0 on level 1; such an actor is removed once
        // it is off-screen or drawn with another sprite.
        if (phase == 1) {
          removed = true;
          phase = 9999;
          return;
        }
        break;
      // Phase 0 aims once from the actor's screen position toward the bottom-right corner
      // (canvasWidth, canvasHeight); phase 1 then moves by that fixed step on every call.
      case 3:
        switch (phase) {
          case 0:
            computeAngle(worldX, worldY - GameScreen.viewY, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
            // Trig values are scaled by 1000, so this step is roughly one pixel per tick along the
            // angle; scrollStep is removed to cancel the scroll.
            cycleIndex = Trig.sin(BulletManager.angle) / 1000;
            sweepX = Trig.cos(BulletManager.angle) / 1000 - GameScreen.scrollStep;
            phase++;
            break;
          case 1:
            worldX += cycleIndex;
            worldY += sweepX;
            // Removal starts when the top of the current box passes below the bottom of the
            // canvas; the box must already exist and is only as fresh as the last buildBounds
            // call.
            if ((boundsCurrent[1] - GameScreen.viewY) > GameCanvas.canvasHeight) {
              alive = false;
              removed = true;
            }
            break;
        }

        break;
      // Same as state 3 except that the heading aims at the bottom-left corner (0, canvasHeight).
      case 4:
        switch (phase) {
          case 0:
            computeAngle(worldX, worldY - GameScreen.viewY, 0, GameCanvas.canvasHeight);
            cycleIndex = Trig.sin(BulletManager.angle) / 1000;
            sweepX = Trig.cos(BulletManager.angle) / 1000 - GameScreen.scrollStep;
            phase++;
            break;
          case 1:
            worldX += cycleIndex;
            worldY += sweepX;
            if ((boundsCurrent[1] - GameScreen.viewY) > GameCanvas.canvasHeight) {
              alive = false;
              removed = true;
            }
            break;
        }

        break;
      // Wanders between the four screen-space points in waypoints, pausing 1000 ms at each. Phases
      // 1 to 4 aim at waypoints[0] to [3], phases 5 to 8 move toward them, and phase 9 waits.
      // waypointMode records the last waypoint reached as its move phase, 5 for waypoints[0] up to
      // 8 for waypoints[3], and is 0 before the first arrival.
      case 5:
        switch (phase) {
          // The unsigned shift clears the sign bit, so % 4 + 1 always lands on 1 to 4 and one of
          // the cases below always matches.
          case 0:
            // pick one of the four waypoints at random
            switch ((random.nextInt() >>> 1) % 4 + 1) {
              case 1:
                phase = 1;
                break;
              case 2:
                phase = 2;
                break;
              case 3:
                phase = 3;
                break;
              case 4:
                phase = 4;
                break;
            }

            break;
          // Unlike states 3 and 4, the heading here carries no scrollStep term; the scroll is
          // handled per tick in the move phases instead.
          case 1:
            computeAngle(worldX, worldY - GameScreen.viewY, waypoints[0][0], waypoints[0][1]);
            cycleIndex = Trig.sin(BulletManager.angle) / 1000;
            sweepX = Trig.cos(BulletManager.angle) / 1000;
            phase = 5;
            break;
          case 2:
            computeAngle(worldX, worldY - GameScreen.viewY, waypoints[1][0], waypoints[1][1]);
            cycleIndex = Trig.sin(BulletManager.angle) / 1000;
            sweepX = Trig.cos(BulletManager.angle) / 1000;
            phase = 6;
            break;
          case 3:
            computeAngle(worldX, worldY - GameScreen.viewY, waypoints[2][0], waypoints[2][1]);
            cycleIndex = Trig.sin(BulletManager.angle) / 1000;
            sweepX = Trig.cos(BulletManager.angle) / 1000;
            phase = 7;
            break;
          case 4:
            computeAngle(worldX, worldY - GameScreen.viewY, waypoints[3][0], waypoints[3][1]);
            cycleIndex = Trig.sin(BulletManager.angle) / 1000;
            sweepX = Trig.cos(BulletManager.angle) / 1000;
            phase = 8;
            break;
          // Moves toward waypoints[0]; every test in this step compares against waypoints[0]
          // whatever waypointMode is.
          case 5:
            worldX += cycleIndex;

            // Moving vertically adds or removes scrollStep depending on which side of the waypoint
            // the monster is, which is meant to follow the scroll toward the target.
            if ((worldY - GameScreen.viewY) >= waypoints[0][1]) worldY += sweepX + GameScreen.scrollStep;
            else worldY += sweepX - GameScreen.scrollStep;
            if (waypointMode == 6) worldY -= GameScreen.scrollStep;
            // Arrival is judged by the direction of approach from the previous waypoint, and every
            // arrival also needs the top of the hit box on or below the top of the screen. When
            // the same waypoint is drawn again (waypointMode equals this step), phase 9 starts
            // without a new timestamp, so its 1000 ms wait may already be over.
            switch (waypointMode) {
              case 0:
                if ((worldY - GameScreen.viewY) >= waypoints[0][1] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 5;
                }
                break;
              case 5:
                phase = 9;
                break;
              case 6:
                if (worldX <= waypoints[0][0] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 5;
                }
                break;
              case 7:
                if ((worldY - GameScreen.viewY) <= waypoints[0][1] && worldX <= waypoints[0][0] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 5;
                }
                break;
              case 8:
                if ((worldY - GameScreen.viewY) <= waypoints[0][1] && worldX <= waypoints[0][0] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 5;
                }
                break;
            }

            break;
          // Moves toward waypoints[1] with the same rules, the arrival tests now using
          // waypoints[1] and recording waypointMode 6.
          case 6:
            worldX += cycleIndex;
            if ((worldY - GameScreen.viewY) >= waypoints[1][1]) worldY += sweepX + GameScreen.scrollStep;
            else worldY += sweepX - GameScreen.scrollStep;
            if (waypointMode == 5) worldY -= GameScreen.scrollStep;
            switch (waypointMode) {
              case 0:
                if ((worldY - GameScreen.viewY) >= waypoints[1][1] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 6;
                }
                break;
              case 5:
                if (worldX >= waypoints[1][0] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 6;
                }
                break;
              case 6:
                phase = 9;
                break;
              case 7:
                if (worldX >= waypoints[1][0] && (worldY - GameScreen.viewY) <= waypoints[1][1] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 6;
                }
                break;
              case 8:
                if (worldX >= waypoints[1][0] && (worldY - GameScreen.viewY) <= waypoints[1][1] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 6;
                }
                break;
            }

            break;
          // Moves toward waypoints[2]; arrivals record waypointMode 7, and the extra scroll term
          // applies when coming from mode 8.
          case 7:
            worldX += cycleIndex;
            if ((worldY - GameScreen.viewY) >= waypoints[2][1]) worldY += sweepX + GameScreen.scrollStep;
            else worldY += sweepX - GameScreen.scrollStep;
            if (waypointMode == 8) worldY -= GameScreen.scrollStep;
            switch (waypointMode) {
              case 0:
                if ((worldY - GameScreen.viewY) >= waypoints[2][1] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 7;
                }
                break;
              case 5:
                if ((worldY - GameScreen.viewY) >= waypoints[2][1] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 7;
                }
                break;
              case 6:
                if ((worldY - GameScreen.viewY) >= waypoints[2][1] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 7;
                }
                break;
              case 7:
                phase = 9;
                break;
              case 8:
                if (worldX <= waypoints[2][0] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 7;
                }
                break;
            }

            break;
          // Moves toward waypoints[3]; arrivals record waypointMode 8, and the extra scroll term
          // applies when coming from mode 7.
          case 8:
            worldX += cycleIndex;
            if ((worldY - GameScreen.viewY) >= waypoints[3][1]) worldY += sweepX + GameScreen.scrollStep;
            else worldY += sweepX - GameScreen.scrollStep;
            if (waypointMode == 7) worldY -= GameScreen.scrollStep;
            switch (waypointMode) {
              case 0:
                if ((worldY - GameScreen.viewY) >= waypoints[3][1] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 8;
                }
                break;
              case 5:
                if ((worldY - GameScreen.viewY) >= waypoints[3][1] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 8;
                }
                break;
              case 6:
                if ((worldY - GameScreen.viewY) >= waypoints[3][1] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 8;
                }
                break;
              case 7:
                if (worldX >= waypoints[3][0] && (boundsHit[1] - GameScreen.viewY) >= 0) {
                  stateStartMillis = System.currentTimeMillis();
                  phase = 9;
                  waypointMode = 8;
                }
                break;
              case 8:
                phase = 9;
                break;
            }

            break;
          // Holds screen position for 1000 ms, then returns to phase 0 to draw a new waypoint.
          case 9:
            worldY -= GameScreen.scrollStep;
            if (System.currentTimeMillis() - stateStartMillis >= 1000L) {
              phase = 0;
              stateStartMillis = System.currentTimeMillis();
            }
            break;
        }

        break;
      // Descends, holds for 5 s, then climbs off the top. The whole switch is gated on the
      // screen-y threshold, but phase 1 lowers threshold to -100 so the gate stays open from then
      // on.
      case 6:
        if ((worldY - GameScreen.viewY) >= threshold) switch (phase) {
          case 0:
            // Example: with canvasHeight 320 the hold begins once screen y reaches 106, since 320
            // / 3 truncates.
            if ((worldY - GameScreen.viewY) >= GameCanvas.canvasHeight / 3) {
              stateStartMillis = System.currentTimeMillis();
              phase++;
              if (GameScreen.scrollStep == 0) worldY += 5;
            }
            break;
          // For the first 5000 ms the actor holds screen position; after that it climbs 8 per call
          // while scrolling or 4 while the scroll is stopped.
          case 1:
            threshold = -100;
            if (System.currentTimeMillis() - stateStartMillis <= 5000L) {
              worldY -= GameScreen.scrollStep;
              break;
            }
            if (GameScreen.scrollStep != 0) worldY -= 8;
            else worldY -= 4;
            // alive turns false once its origin reaches the top edge, but removal waits until the
            // bottom of the current box is off the top.
            if (worldY - GameScreen.viewY <= 0) alive = false;
            break;
        }
        if (phase == 1 && boundsCurrent[3] - GameScreen.viewY <= 0) {
          removed = true;
          phase = 9999;
          return;
        }
        break;
      // Walks right 3 per call until worldX reaches boundary, holds 3 s, then lets the view carry
      // it off; it is removed once the top of its box is below the canvas.
      case 7:
        switch (phase) {
          case 0:
            threshold = -100;
            // The walk waits until screen y is at least the hit box height, and threshold is set
            // to -100 on every phase 0 pass.
            if ((worldY - GameScreen.viewY) >= boundsHit[3] - boundsHit[1]) {
              if (worldX >= boundary) {
                stateStartMillis = System.currentTimeMillis();
                phase++;
              } else {
                worldY -= GameScreen.scrollStep;
                worldX += 3;
              }
            }
            break;
          // After 3000 ms, a scrolling view is no longer cancelled, so the actor moves on screen
          // with the world; if the scroll has stopped it sinks by 5 per call.
          case 1:
            if (System.currentTimeMillis() - stateStartMillis <= 3000L) {
              worldY -= GameScreen.scrollStep;
              break;
            }
            if (GameScreen.scrollStep == 0) worldY += 5;
            break;
        }
        if (phase == 1 && boundsCurrent[1] - GameScreen.viewY > GameCanvas.canvasHeight) {
          removed = true;
          phase = 9999;
          return;
        }
        break;
      // Mirror of state 7: walks left 3 per call until worldX falls to boundary, then holds and
      // leaves the same way.
      case 8:
        switch (phase) {
          case 0:
            threshold = -100;
            if ((worldY - GameScreen.viewY) >= boundsHit[3] - boundsHit[1]) {
              if (worldX <= boundary) {
                stateStartMillis = System.currentTimeMillis();
                phase++;
              } else {
                worldY -= GameScreen.scrollStep;
                worldX -= 3;
              }
            }
            break;
          case 1:
            if (System.currentTimeMillis() - stateStartMillis <= 3000L) {
              worldY -= GameScreen.scrollStep;
              break;
            }
            if (GameScreen.scrollStep == 0) worldY += 5;
            break;
        }
        if (phase == 1 && boundsCurrent[1] - GameScreen.viewY > GameCanvas.canvasHeight) {
          removed = true;
          phase = 9999;
          return;
        }
        break;
      // Drifts with the world, sinking 5 per call while the scroll is stopped, and is removed once
      // its box top passes below the canvas; alive is left as it is.
      case 9:
        if (boundsCurrent[1] - GameScreen.viewY > GameCanvas.canvasHeight) removed = true;
        if (GameScreen.scrollStep == 0) worldY += 5;
        break;
      // Flies to a random spot, holds 10 s, then walks off to the left. Phase 0 needs
      // boundsCurrent built, as it sizes the target from the box.
      case 10:
        if ((worldY - GameScreen.viewY) >= threshold)
          switch (phase) {
            case 0:
              // The target x is randomInt(canvasWidth - 2w) + w, with w the box width. Example:
              // canvasWidth 240 and w 40 give randomInt(160) + 40.
              randomChoice = GameCanvas.randomInt(GameCanvas.canvasWidth - (boundsCurrent[2] - boundsCurrent[0]) * 2) + boundsCurrent[2] - boundsCurrent[0];
              // The target screen y is randomInt(canvasHeight / 3) plus the box height plus 10.
              // Example: canvasHeight 320 and a box height of 50 give randomInt(106) + 60.
              moveCounter = GameCanvas.randomInt(GameCanvas.canvasHeight / 3) + boundsCurrent[3] - boundsCurrent[1] + 10;
              computeAngle(worldX, worldY - GameScreen.viewY, randomChoice, moveCounter);
              // Each division truncates toward zero, so small headings can round to a step of 0 on
              // one axis.
              cycleIndex = Trig.sin(BulletManager.angle) / 1000 / 3;
              sweepX = Trig.cos(BulletManager.angle) / 1000 / 3 - GameScreen.scrollStep;
              phase++;
              break;
            case 1:
              worldX += cycleIndex;
              worldY += sweepX;
              // Arrival is judged on y alone; x keeps whatever it reached by then.
              if ((worldY - GameScreen.viewY) >= moveCounter) {
                phase++;
                stateStartMillis = System.currentTimeMillis();
              }
              break;
            // After 10000 ms the threshold is lowered to -100 so the gate cannot close during the
            // exit.
            case 2:
              if (System.currentTimeMillis() - stateStartMillis <= 10000L) {
                worldY -= GameScreen.scrollStep;
              } else {
                phase++;
                threshold = -100;
              }
              break;
            // Walks left 3 per call; once the right edge of the box is at or left of 0 the actor
            // is marked dead and removed.
            case 3:
              worldY -= GameScreen.scrollStep;
              worldX -= 3;
              // boundsCurrent is only refreshed by buildBounds, so this edge may lag the position
              // by a call.
              if (boundsCurrent[2] <= 0) {
                alive = false;
                removed = true;
                phase = 9999;
              }
              break;
          }

        break;
      // Dives toward the screen centre, then turns toward (canvasWidth + 20, 0) and leaves past
      // the right edge.
      case 11:
        if ((worldY - GameScreen.viewY) >= threshold)
          switch (phase) {
            case 0:
              computeAngle(worldX, worldY - GameScreen.viewY, GameCanvas.canvasWidth / 2, GameCanvas.canvasHeight / 2);
              // Dividing before multiplying truncates first. Example: a sin/1000 of 7 gives 7 / 3
              // = 2, then 4, not 4.67.
              cycleIndex = Trig.sin(BulletManager.angle) / 1000 / 3 * 2;
              sweepX = Trig.cos(BulletManager.angle) / 1000 / 3 * 2 - GameScreen.scrollStep;
              phase++;
              break;
            case 1:
              worldX += cycleIndex;
              worldY += sweepX;
              // The turn happens once screen y reaches 5 above the vertical centre; x is not
              // checked.
              if ((worldY - GameScreen.viewY) >= GameCanvas.canvasHeight / 2 - 5) phase++;
              break;
            case 2:
              // The second heading is computed once from wherever the actor stopped, and threshold
              // -100 keeps the gate open for the exit.
              computeAngle(worldX, worldY - GameScreen.viewY, GameCanvas.canvasWidth + 20, 0);
              cycleIndex = Trig.sin(BulletManager.angle) / 1000 / 3 * 2;
              sweepX = Trig.cos(BulletManager.angle) / 1000 / 3 * 2 - GameScreen.scrollStep;
              threshold = -100;
              phase++;
              break;
            case 3:
              worldX += cycleIndex;
              worldY += sweepX;
              break;
          }

        // Removed once the whole box is past the right edge; this check runs even when the
        // threshold gate skipped the switch.
        if (phase == 3 && boundsCurrent[0] > GameCanvas.canvasWidth) {
          removed = true;
          phase = 9999;
          return;
        }
        break;
      // Mirror of state 11, leaving toward (-20, 0) and removed once the right edge of the box is
      // left of 0.
      case 12:
        if ((worldY - GameScreen.viewY) >= threshold)
          switch (phase) {
            case 0:
              computeAngle(worldX, worldY - GameScreen.viewY, GameCanvas.canvasWidth / 2, GameCanvas.canvasHeight / 2);
              cycleIndex = Trig.sin(BulletManager.angle) / 1000 / 3 * 2;
              sweepX = Trig.cos(BulletManager.angle) / 1000 / 3 * 2 - GameScreen.scrollStep;
              phase++;
              break;
            case 1:
              worldX += cycleIndex;
              worldY += sweepX;
              if ((worldY - GameScreen.viewY) >= GameCanvas.canvasHeight / 2 - 5) phase++;
              break;
            case 2:
              // The exit target is 20 left of the screen, so the step keeps pointing left until
              // the box is gone.
              computeAngle(worldX, worldY - GameScreen.viewY, -20, 0);
              cycleIndex = Trig.sin(BulletManager.angle) / 1000 / 3 * 2;
              sweepX = Trig.cos(BulletManager.angle) / 1000 / 3 * 2 - GameScreen.scrollStep;
              threshold = -100;
              phase++;
              break;
            case 3:
              worldX += cycleIndex;
              worldY += sweepX;
              break;
          }
        if (phase == 3 && boundsCurrent[2] < 0) {
          removed = true;
          phase = 9999;
          return;
        }
        break;
      // Sweeps right to near the right edge, back to near the left edge, then to the centre, and
      // finally sinks. Horizontal steps are 3; vertically it climbs 4 while scrolling or sinks 1
      // when the scroll has stopped.
      case 13:
        switch (phase) {
          case 0:
            worldX += 3;
            if (GameScreen.scrollStep != 0) worldY -= 4;
            else worldY++;
            // The edge stop leaves half the box width free. Example: canvasWidth 240 and a box
            // width of 40 stop the sweep at worldX 220.
            if (worldX >= GameCanvas.canvasWidth - (boundsCurrent[2] - boundsCurrent[0]) / 2) phase++;
            break;
          case 1:
            worldX -= 3;
            if (GameScreen.scrollStep != 0) worldY -= 4;
            else worldY++;
            // The return sweep stops once worldX is at most half the box width, 20 for a box 40
            // wide.
            if (worldX <= (boundsCurrent[2] - boundsCurrent[0]) / 2) phase++;
            break;
          case 2:
            worldX += 3;
            if (GameScreen.scrollStep != 0) worldY -= 4;
            else worldY++;
            if (worldX >= GameCanvas.canvasWidth / 2) phase++;
            break;
          // Phase 3 only sinks 5 per call while the scroll is stopped, until the box top reaches
          // the bottom and the actor is removed.
          case 3:
            if (GameScreen.scrollStep == 0) worldY += 5;
            break;
        }

        if (phase == 3 && boundsCurrent[1] - GameScreen.viewY >= GameCanvas.canvasHeight) {
          removed = true;
          phase = 9999;
          return;
        }
        break;
      // Mirror of state 13: left first, then right, then back to the centre.
      case 14:
        switch (phase) {
          case 0:
            worldX -= 3;
            if (GameScreen.scrollStep != 0) worldY -= 4;
            else worldY++;
            if (worldX <= (boundsCurrent[2] - boundsCurrent[0]) / 2) phase++;
            break;
          case 1:
            worldX += 3;
            if (GameScreen.scrollStep != 0) worldY -= 4;
            else worldY++;
            if (worldX >= GameCanvas.canvasWidth - (boundsCurrent[2] - boundsCurrent[0]) / 2) phase++;
            break;
          case 2:
            worldX -= 3;
            if (GameScreen.scrollStep != 0) worldY -= 4;
            else worldY++;
            if (worldX <= GameCanvas.canvasWidth / 2) phase++;
            break;
          case 3:
            if (GameScreen.scrollStep == 0) worldY += 5;
            break;
        }

        if (phase == 3 && boundsCurrent[1] - GameScreen.viewY >= GameCanvas.canvasHeight) {
          removed = true;
          phase = 9999;
          return;
        }
        break;
      // Walks right until it lands on a point of a circle, orbits it for 10 s, then stops moving.
      // threshold is read once as the circle centre's screen y, saved in sweepX, and then set to
      // 0.
      case 15:
        switch (phase) {
          case 0:
            // The circle has radius 40 around (canvasWidth / 2, threshold) and holds 360 points;
            // see buildPath.
            pathPoints = buildPath(GameCanvas.canvasWidth / 2, threshold, 40);
            sweepX = threshold;
            threshold = 0;
            phase++;
            break;
          case 1:
            // The scan has no break, so when several points match x and the centre y, the highest
            // index wins. A match needs worldX exactly equal to a point's x.
            for (int i = 0; i < pathPoints.length; i++)
              if (pathPoints[i][1] == sweepX && pathPoints[i][0] == worldX) {
                cycleIndex = i;
                phase = 2;
                stateStartMillis = System.currentTimeMillis();
              }


            // The walk continues on the matching call as well; phase 2 then snaps the position
            // back onto the path.
            worldX += 3;
            worldY -= GameScreen.scrollStep;
            break;
          // Points are screen-space, so viewY is added back to get worldY. The index advances 5
          // points per call.
          case 2:
            if (System.currentTimeMillis() - stateStartMillis >= 10000L) phase = 3;
            worldX = pathPoints[cycleIndex][0];
            worldY = pathPoints[cycleIndex][1] + GameScreen.viewY;
            // Wrap example: index 350 becomes 355; on the next call 355 is not below 354, so it
            // returns to 0. The highest index used is 355, inside the 360 points.
            if (cycleIndex < 354) cycleIndex += 5;
            else cycleIndex = 0;
            break;
        }
        // Phase 3 has no case in the switch, so after the 10 s orbit the actor holds its world
        // position until its box top reaches the bottom of the screen.
        if (phase == 3 && boundsCurrent[1] - GameScreen.viewY >= GameCanvas.canvasHeight) {
          removed = true;
          phase = 9999;
          return;
        }
        break;
      // Mirror of state 15, walking left toward the circle.
      case 16:
        switch (phase) {
          case 0:
            pathPoints = buildPath(GameCanvas.canvasWidth / 2, threshold, 40);
            sweepX = threshold;
            threshold = 0;
            phase++;
            break;
          case 1:
            for (int i = 0; i < pathPoints.length; i++)
              if (pathPoints[i][1] == sweepX && pathPoints[i][0] == worldX) {
                cycleIndex = i;
                phase = 2;
                stateStartMillis = System.currentTimeMillis();
              }


            worldX -= 3;
            worldY -= GameScreen.scrollStep;
            break;
          case 2:
            if (System.currentTimeMillis() - stateStartMillis >= 10000L) phase = 3;
            worldX = pathPoints[cycleIndex][0];
            worldY = pathPoints[cycleIndex][1] + GameScreen.viewY;
            if (cycleIndex < 354) cycleIndex += 5;
            else cycleIndex = 0;
            break;
        }
        if (phase == 3 && boundsCurrent[1] - GameScreen.viewY >= GameCanvas.canvasHeight) {
          removed = true;
          phase = 9999;
          return;
        }
        break;
      // Flies in a straight line at angle 60, at half the speed of states 3 and 4, and is removed
      // and marked dead once its box is past the right edge.
      case 17:
        switch (phase) {
          case 0:
            // Both steps use the /1000/2 order, so each axis truncates twice toward zero.
            cycleIndex = Trig.sin(60) / 1000 / 2;
            sweepX = Trig.cos(60) / 1000 / 2 - GameScreen.scrollStep;
            phase++;
            break;
          case 1:
            worldX += cycleIndex;
            worldY += sweepX;
            break;
        }
        // The removal test runs only in phase 1, after the heading has been set.
        if (phase == 1 && boundsCurrent[0] > GameCanvas.canvasWidth) {
          removed = true;
          alive = false;
          phase = 9999;
          return;
        }
        break;
      // Same as state 17 at angle 300, leaving past the left edge.
      case 18:
        switch (phase) {
          case 0:
            cycleIndex = Trig.sin(300) / 1000 / 2;
            sweepX = Trig.cos(300) / 1000 / 2 - GameScreen.scrollStep;
            phase++;
            break;
          case 1:
            worldX += cycleIndex;
            worldY += sweepX;
            break;
        }
        if (phase == 1 && boundsCurrent[2] < 0) {
          removed = true;
          alive = false;
          phase = 9999;
          return;
        }
        break;
      // Nothing happens here; another state switches the actor into 21.
      case 21:
        return;
      // Scripted encounter: once screen y reaches threshold, the typeId block runs first (only
      // from phase 1 on), then the phase switch, and the call returns. Phase 0 is the entrance, 1
      // picks a side, 2 and 3 patrol left or right, and 4 and 5 only hold position.
      case 22:
        if ((worldY - GameScreen.viewY) >= threshold) {
          // For the types handled here, nextState requests animations: 0 usually returns to the
          // idle action once the current one finishes, and other values start an attack action and
          // move on.
          if (phase >= 1) switch (typeId) {
            // Two forms split at 9600 health, then a death branch at 0 or below that needs
            // attackPattern 0.
            case 7:
              phaseHealth = health;
              // The first form maps 16, 22 and 23 to action 2 with a return to 0; nextState 0 goes
              // back to action 0 only after isAnimDone.
              if (health >= 9600) {
                switch (nextState) {
                  case 0:
                    if (isAnimDone()) {
                      setAction(0);
                      nextState = -1;
                    }
                    break;
                  case 16:
                  case 22:
                  case 23:
                    setAction(2);
                    nextState = 0;
                    break;
                }

                break;
              }
              if (health > 0 && health < 9600) {
                // The switch to the second form runs when attackPattern is -1: busy flags are
                // cleared, channels 0 to 2 take their next values, the actor's screen position is
                // stored in comboB and comboC, and actors[7] starts action 1 with attackPattern 3.
                // Channel 3 is left unchanged for this type.
                if (GameScreen.attackPattern == -1) {
                  busyCenter = 0;
                  busyRight = 0;
                  busyLeft = 0;
                  fireDelay0 = nextFireDelay0;
                  fireDelay1 = nextFireDelay1;
                  fireDelay2 = nextFireDelay2;
                  firePattern0 = nextFirePattern0;
                  firePattern1 = nextFirePattern1;
                  firePattern2 = nextFirePattern2;
                  shotKind0 = nextShotKind0;
                  shotKind1 = nextShotKind1;
                  shotKind2 = nextShotKind2;
                  GameScreen.comboB = worldX;
                  GameScreen.comboC = worldY - GameScreen.viewY;
                  GameScreen.bgIndex = 0;
                  GameScreen.actors[7].setAction(1);
                  GameScreen.attackPattern = 3;
                }
                // Once attackPattern reads 0 and the idle action 0 is still showing, action 1
                // becomes the new idle; because actionId then changes, this runs once.
                if (GameScreen.attackPattern == 0 && actionId == 0) setAction(1);
                switch (nextState) {
                  case 0:
                    if (isAnimDone()) {
                      setAction(1);
                      nextState = -1;
                    }
                    break;
                  case 24:
                  case 25:
                  case 26:
                    setAction(3);
                    nextState = 0;
                    break;
                }

                break;
              }
              // Records the current box size in comboB and comboC and its top-left corner in
              // comboF and comboG, sets baseX to 0, parks the actor in phase 4 and sets
              // attackPattern 4.
              if (health <= 0 && GameScreen.attackPattern == 0) {
                GameScreen.comboB = boundsCurrent[2] - boundsCurrent[0];
                GameScreen.comboC = boundsCurrent[3] - boundsCurrent[1];
                GameScreen.bgIndex = 0;
                GameScreen.baseX = 0;
                GameScreen.comboF = boundsCurrent[0];
                GameScreen.comboG = boundsCurrent[1];
                phase = 4;
                GameScreen.attackPattern = 4;
              }
              break;
            // A single form with no health split: 9 and 12 play action 1 and go idle; 0 replays
            // action 0.
            case 8:
              phaseHealth = health;
              switch (nextState) {
                case 0:
                  setAction(0);
                  nextState = -1;
                  break;
                case 9:
                case 12:
                  setAction(1);
                  idleState = 0;
                  nextState = -1;
                  break;
              }

              break;
            case 9:
              phaseHealth = health;
              switch (nextState) {
                case 0:
                  setAction(0);
                  nextState = -1;
                  break;
                case 1:
                case 3:
                case 20:
                  setAction(1);
                  idleState = 0;
                  nextState = -1;
                  break;
              }

              break;
            // This type changes no actions here; nextState 21 hands the actor to state 23 in phase
            // 1, the side-to-side dash.
            case 10:
              phaseHealth = health;
              switch (nextState) {
                case 0:
                  nextState = -1;
                  idleState = 0;
                  break;
                case 1:
                  idleState = 0;
                  nextState = -1;
                  break;
                case 2:
                  idleState = 0;
                  nextState = -1;
                  break;
                case 21:
                  phase = 1;
                  state = 23;
                  nextState = -1;
                  break;
              }

              break;
            // Two forms split at 12000 health, with attackPattern 5 marking the change and 6 the
            // death branch.
            case 12:
              phaseHealth = health;
              if (health > 12000) {
                switch (nextState) {
                  case 0:
                    if (isAnimDone()) {
                      setAction(0);
                      nextState = -1;
                      idleState = 0;
                    }
                    break;
                  case 19:
                    nextState = -1;
                    idleState = 0;
                    break;
                  case 29:
                    idleState = 0;
                    nextState = -1;
                    break;
                  case 30:
                    idleState = 0;
                    nextState = -1;
                    break;
                  case 31:
                    setAction(1);
                    nextState = 0;
                    break;
                }

                break;
              }
              if (health > 0 && health <= 12000) {
                if (GameScreen.attackPattern == -1) {
                  busyCenter = 0;
                  busyRight = 0;
                  busyLeft = 0;
                  busyTop = 0;
                  fireDelay0 = nextFireDelay0;
                  fireDelay1 = nextFireDelay1;
                  fireDelay2 = nextFireDelay2;
                  fireDelay3 = nextFireDelay3;
                  firePattern0 = nextFirePattern0;
                  firePattern1 = nextFirePattern1;
                  firePattern2 = nextFirePattern2;
                  firePattern3 = nextFirePattern3;
                  shotKind0 = nextShotKind0;
                  shotKind1 = nextShotKind1;
                  shotKind2 = nextShotKind2;
                  shotKind3 = nextShotKind3;
                  GameScreen.comboB = worldX;
                  GameScreen.comboC = worldY - GameScreen.viewY;
                  GameScreen.bgIndex = 0;
                  GameScreen.actors[7].setAction(1);
                  GameScreen.attackPattern = 5;
                }
                // The second form shifts the drawing by setting yOffset 50 and raising the actor
                // 40, then plays action 2 as the new idle. Since actionId leaves 0, this runs
                // once.
                if (GameScreen.attackPattern == 0 && actionId == 0) {
                  yOffset = 50;
                  worldY -= 40;
                  setAction(2);
                }
                // In the second form, nextState is only acted on while attackPattern is 0.
                if (GameScreen.attackPattern == 0) switch (nextState) {
                  case 0:
                    if (isAnimDone()) {
                      setAction(2);
                      nextState = -1;
                    }
                    break;
                  case 29:
                    nextState = 0;
                    break;
                  case 30:
                    nextState = 0;
                    break;
                  case 31:
                    setAction(3);
                    nextState = 0;
                    break;
                  case 32:
                    setAction(3);
                    nextState = 0;
                    break;
                }

                break;
              }
              // Same death bookkeeping as type 7 with attackPattern 6.
              if (health <= 0 && GameScreen.attackPattern == 0) {
                GameScreen.comboB = boundsCurrent[2] - boundsCurrent[0];
                GameScreen.comboC = boundsCurrent[3] - boundsCurrent[1];
                GameScreen.bgIndex = 0;
                GameScreen.baseX = 0;
                GameScreen.comboF = boundsCurrent[0];
                GameScreen.comboG = boundsCurrent[1];
                phase = 4;
                GameScreen.attackPattern = 6;
              }
              break;
            case 13:
              phaseHealth = health;
              switch (nextState) {
                case 0:
                  if (isAnimDone()) {
                    setAction(0);
                    nextState = -1;
                    idleState = 0;
                  }
                  break;
                case 1:
                  nextState = 0;
                  break;
                case 27:
                  nextState = 0;
                  break;
                case 28:
                  setAction(1);
                  nextState = 0;
                  break;
              }

              break;
            // Type 15 tests the static goldHealth instead of its own health, so every type 15
            // instance shares one pool; cast-shot hits on type 15 lower goldHealth. Its forms
            // split at 12000.
            case 15:
              if (goldHealth > 12000) {
                switch (nextState) {
                  case 0:
                    nextState = -1;
                    idleState = 0;
                    break;
                  case 33:
                    nextState = 0;
                    break;
                  case 34:
                    idleState = 0;
                    nextState = -1;
                    break;
                  case 35:
                    idleState = 0;
                    nextState = -1;
                    break;
                }

                break;
              }
              // The second form is entered directly with attackPattern 0, copying all four next
              // channels once while attackPattern is -1.
              if (goldHealth > 0 && goldHealth <= 12000) {
                if (GameScreen.attackPattern == -1) {
                  busyCenter = 0;
                  busyRight = 0;
                  busyLeft = 0;
                  busyTop = 0;
                  fireDelay0 = nextFireDelay0;
                  fireDelay1 = nextFireDelay1;
                  fireDelay2 = nextFireDelay2;
                  fireDelay3 = nextFireDelay3;
                  firePattern0 = nextFirePattern0;
                  firePattern1 = nextFirePattern1;
                  firePattern2 = nextFirePattern2;
                  firePattern3 = nextFirePattern3;
                  shotKind0 = nextShotKind0;
                  shotKind1 = nextShotKind1;
                  shotKind2 = nextShotKind2;
                  shotKind3 = nextShotKind3;
                  GameScreen.attackPattern = 0;
                }
                // Called on every pass through this band, not only on the pass that switches form.
                GameScreen.endFreezeIfDue();
                switch (nextState) {
                  case 0:
                    nextState = -1;
                    idleState = 0;
                    break;
                  case 33:
                    idleState = 0;
                    nextState = -1;
                    break;
                  case 34:
                    idleState = 0;
                    nextState = -1;
                    break;
                  case 35:
                    idleState = 0;
                    nextState = -1;
                    break;
                  case 36:
                    idleState = 0;
                    nextState = -1;
                    break;
                }

                break;
              }
              // Records box size and positions from the enemies at twinBossIndexA and
              // twinBossIndexB, parks in phase 4 and sets attackPattern 7.
              if (goldHealth <= 0 && GameScreen.attackPattern == 0) {
                GameScreen.comboB = boundsCurrent[2] - boundsCurrent[0];
                GameScreen.comboC = boundsCurrent[3] - boundsCurrent[1];
                GameScreen.bgIndex = 0;
                // The death sequence reads the boxes of the enemies in twinBossIndexA and twinBossIndexB, so
                // both slots must hold live references.
                GameScreen.baseX = GameScreen.enemies[GameScreen.twinBossIndexA].boundsCurrent[0];
                GameScreen.comboF = GameScreen.enemies[GameScreen.twinBossIndexB].boundsCurrent[0];
                GameScreen.comboG = GameScreen.enemies[GameScreen.twinBossIndexB].boundsCurrent[1];
                phase = 4;
                GameScreen.attackPattern = 7;
              }
              break;
            // Two forms split at 12000; the second form enters with attackPattern 0 and uses
            // meleeActive around action 2.
            case 18:
              phaseHealth = health;
              if (health > 12000) {
                switch (nextState) {
                  case 0:
                    if (isAnimDone()) {
                      setAction(0);
                      nextState = -1;
                      idleState = 0;
                    }
                    break;
                  case 40:
                    nextState = 0;
                    break;
                  case 41:
                    nextState = 0;
                    break;
                  case 42:
                    setAction(1);
                    nextState = 0;
                    break;
                }

                break;
              }
              if (health > 0 && health <= 12000) {
                if (GameScreen.attackPattern == -1) {
                  busyCenter = 0;
                  busyRight = 0;
                  busyLeft = 0;
                  busyTop = 0;
                  fireDelay0 = nextFireDelay0;
                  fireDelay1 = nextFireDelay1;
                  fireDelay2 = nextFireDelay2;
                  fireDelay3 = nextFireDelay3;
                  firePattern0 = nextFirePattern0;
                  firePattern1 = nextFirePattern1;
                  firePattern2 = nextFirePattern2;
                  firePattern3 = nextFirePattern3;
                  shotKind0 = nextShotKind0;
                  shotKind1 = nextShotKind1;
                  shotKind2 = nextShotKind2;
                  shotKind3 = nextShotKind3;
                  GameScreen.attackPattern = 0;
                }
                // nextState 43 starts action 2 and sets meleeActive; when action 2 finishes,
                // nextState 0 restores action 0 and clears meleeActive.
                switch (nextState) {
                  case 0:
                    if (isAnimDone()) {
                      setAction(0);
                      meleeActive = 0;
                      nextState = -1;
                      idleState = 0;
                    }
                    break;
                  case 40:
                    nextState = 0;
                    break;
                  case 41:
                    nextState = 0;
                    break;
                  case 42:
                    nextState = 0;
                    break;
                  // 40, 41 and 42 only return to the idle request without starting an action in
                  // this form.
                  case 43:
                    setAction(2);
                    meleeActive = 1;
                    nextState = 0;
                    break;
                }

                break;
              }
              // Death here keeps no box bookkeeping: it resets bgIndex, parks in phase 4 and sets
              // attackPattern 8.
              if (health <= 0 && GameScreen.attackPattern == 0) {
                GameScreen.bgIndex = 0;
                phase = 4;
                GameScreen.attackPattern = 8;
              }
              break;
            // Publishes its x into the static BulletManager.targetX on every pass, so the last
            // type 20 actor updated sets it for everyone.
            case 20:
              phaseHealth = health;
              BulletManager.targetX = worldX;
              switch (nextState) {
                case 0:
                  nextState = -1;
                  break;
                case 37:
                  nextState = -1;
                  break;
                case 38:
                  idleState = 0;
                  nextState = -1;
                  break;
                case 39:
                  idleState = 0;
                  nextState = -1;
                  break;
              }

              break;
          }
          // Phase switch for every type in state 22, run after the type block.
          switch (phase) {
            case 0:
              // Types 7, 12 and 18 wait until they are the only enemy alive and type 15 until
              // exactly two remain; while waiting they keep their screen height and return before
              // any other phase 0 work.
              if (typeId == 7 || typeId == 12) {
                phaseHealth = health;
                GameScreen.aliveEnemyCount = 0;
                for (int i = 0; i < GameScreen.enemies.length; i++)
                  if (GameScreen.enemies[i] != null && GameScreen.enemies[i].alive) GameScreen.aliveEnemyCount++;
                if (GameScreen.aliveEnemyCount != 1) {
                  worldY -= GameScreen.scrollStep;
                  return;
                }
              } else if (typeId == 15) {
                // The count of 2 lets both type 15 instances be present when the sequence starts.
                GameScreen.aliveEnemyCount = 0;
                for (int i = 0; i < GameScreen.enemies.length; i++)
                  if (GameScreen.enemies[i] != null && GameScreen.enemies[i].alive) GameScreen.aliveEnemyCount++;
                if (GameScreen.aliveEnemyCount != 2) {
                  worldY -= GameScreen.scrollStep;
                  return;
                }
              } else if (typeId == 18) {
                phaseHealth = health;
                GameScreen.aliveEnemyCount = 0;
                for (int i = 0; i < GameScreen.enemies.length; i++)
                  if (GameScreen.enemies[i] != null && GameScreen.enemies[i].alive) GameScreen.aliveEnemyCount++;
                if (GameScreen.aliveEnemyCount != 1) {
                  worldY -= GameScreen.scrollStep;
                  return;
                }
              }
              // For these types, every phase 0 call clears direction keys and bullets and holds
              // fire, even before the entrance point is reached.
              switch (typeId) {
                case 8:
                case 9:
                case 10:
                case 13:
                case 7:
                case 12:
                case 15:
                case 18:
                case 20:
                  GameScreen.clearDirectionKeys();
                  GameScreen.bulletManager.clear();
                  GameScreen.holdFire = true;
                  break;
              }

              // The entrance completes at screen y at least canvasHeight / 5 and at least the hit
              // box height plus 10. Example: canvasHeight 320 and a hit box 80 tall need screen y
              // 90.
              if ((worldY - GameScreen.viewY) >= GameCanvas.canvasHeight / 5 && (worldY - GameScreen.viewY) >= boundsHit[3] - boundsHit[1] + 10) {
                // Sets phase 1 for every type outside this list; the listed types advance only
                // through their own case below.
                if (typeId != 8 && typeId != 9 && typeId != 10 && typeId != 13 && typeId != 7 && typeId != 12 && typeId != 15 && typeId != 18) phase = 1;
                switch (typeId) {
                  case 8:
                    phase++;
                    GameScreen.scrollStep = 0;
                    GameScreen.bulletManager.clear();
                    GameScreen.playerLocked = true;
                    GameScreen.labelStart = 61;
                    GameScreen.labelEnd = 68;
                    GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
                    GameScreen.storyPhase = 15;
                    GameScreen.holdFire = true;
                    GameScreen.gameRunning = false;
                    break;
                  case 20:
                    phase++;
                    GameScreen.scrollStep = 0;
                    GameScreen.bulletManager.clear();
                    GameScreen.playerLocked = true;
                    GameScreen.labelStart = 177;
                    GameScreen.labelEnd = 187;
                    GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
                    GameScreen.storyPhase = 15;
                    GameScreen.holdFire = true;
                    GameScreen.gameRunning = false;
                    break;
                  case 13:
                    phase++;
                    GameScreen.scrollStep = 0;
                    GameScreen.bulletManager.clear();
                    GameScreen.playerLocked = true;
                    GameScreen.labelStart = 107;
                    GameScreen.labelEnd = 119;
                    GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
                    GameScreen.storyPhase = 14;
                    GameScreen.holdFire = true;
                    GameScreen.gameRunning = false;
                    break;
                  case 10:
                    phase++;
                    GameScreen.scrollStep = 0;
                    GameScreen.bulletManager.clear();
                    GameScreen.playerLocked = true;
                    GameScreen.labelStart = 52;
                    GameScreen.labelEnd = 60;
                    GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
                    GameScreen.storyPhase = 14;
                    GameScreen.holdFire = true;
                    GameScreen.gameRunning = false;
                    break;
                  case 9:
                    phase++;
                    GameScreen.scrollStep = 0;
                    GameScreen.bulletManager.clear();
                    GameScreen.playerLocked = true;
                    GameScreen.labelStart = 69;
                    GameScreen.labelEnd = 80;
                    GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
                    GameScreen.storyPhase = 16;
                    GameScreen.holdFire = true;
                    GameScreen.gameRunning = false;
                    break;
                  // Types 15, 18, 12 and 7 recheck the alive count already tested above and pin
                  // health, 30000 here and 24000 for type 7, on every call until the dialog
                  // starts.
                  case 15:
                    this.health = 30000;
                    worldY -= GameScreen.scrollStep;
                    if (GameScreen.aliveEnemyCount == 2) {
                      phase++;
                      if (GameScreen.soundOn) GameScreen.playSound(0, 3, -1, true);
                      // Stores the current playerHp in stats[14][0] as the dialog begins.
                      GameScreen.stats[14][0] = GameScreen.playerHp;
                      GameScreen.scrollStep = 0;
                      GameScreen.bulletManager.clear();
                      GameScreen.playerLocked = true;
                      GameScreen.labelStart = 147;
                      GameScreen.labelEnd = 157;
                      GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
                      GameScreen.storyPhase = 22;
                      GameScreen.holdFire = true;
                      GameScreen.gameRunning = false;
                      break;
                    }
                    break;
                  case 18:
                    this.health = 30000;
                    worldY -= GameScreen.scrollStep;
                    if (GameScreen.aliveEnemyCount == 1) {
                      phase++;
                      if (GameScreen.soundOn) GameScreen.playSound(0, 3, -1, true);
                      GameScreen.scrollStep = 0;
                      GameScreen.bulletManager.clear();
                      GameScreen.playerLocked = true;
                      GameScreen.labelStart = 188;
                      GameScreen.labelEnd = 204;
                      GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
                      GameScreen.storyPhase = 21;
                      GameScreen.holdFire = true;
                      GameScreen.gameRunning = false;
                    }
                    break;
                  case 12:
                    this.health = 30000;
                    worldY -= GameScreen.scrollStep;
                    if (GameScreen.aliveEnemyCount == 1) {
                      phase++;
                      if (GameScreen.soundOn) {
                        GameScreen.playSound(0, 3, -1, true);
                      }
                      GameScreen.scrollStep = 0;
                      GameScreen.bulletManager.clear();
                      GameScreen.playerLocked = true;
                      GameScreen.labelStart = 120;
                      GameScreen.labelEnd = 130;
                      GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
                      GameScreen.storyPhase = 21;
                      GameScreen.holdFire = true;
                      GameScreen.gameRunning = false;
                    }
                    break;
                  // Type 7 is pinned at 24000, above its 9600 form split, so it starts in the
                  // first form.
                  case 7:
                    this.health = 24000;
                    worldY -= GameScreen.scrollStep;
                    if (GameScreen.aliveEnemyCount == 1) {
                      phase++;
                      if (GameScreen.soundOn) {
                        GameScreen.playSound(0, 3, -1, true);
                      }
                      GameScreen.scrollStep = 0;
                      GameScreen.bulletManager.clear();
                      GameScreen.playerLocked = true;
                      GameScreen.labelStart = 81;
                      GameScreen.labelEnd = 87;
                      GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
                      GameScreen.storyPhase = 17;
                      GameScreen.holdFire = true;
                      GameScreen.gameRunning = false;
                    }
                    break;
                }
              }
              break;
            // Waits while gameRunning is false; an actor with attackType 18 stays in phase 1.
            // Otherwise a coin flip starts a left patrol (phase 2) or a right patrol (phase 3).
            case 1:
              worldY -= GameScreen.scrollStep;
              if (!GameScreen.gameRunning || attackType == 18) break;
              randomChoice = GameCanvas.randomInt(2);
              if (randomChoice == 0) {
                stateStartMillis = System.currentTimeMillis();
                phase = 2;
                moveCounter = 0;
                break;
              }
              stateStartMillis = System.currentTimeMillis();
              phase = 3;
              moveCounter = 0;
              break;
            // The patrol pauses while attackPattern is anything other than 0 or -1. It ends after
            // canvasWidth / 5 pixels or 1500 ms, whichever comes first. Example: canvasWidth 240
            // allows 48, so moveCounter runs 0, 3, ... 48 for 17 steps.
            case 2:
              worldY -= GameScreen.scrollStep;
              if (GameScreen.attackPattern != 0 && GameScreen.attackPattern != -1) break;
              if (moveCounter <= GameCanvas.canvasWidth / 5) {
                // x only moves while worldX is at least the box width, which keeps the actor off
                // the left edge; moveCounter still counts up when it does not move.
                if (worldX >= boundsCurrent[2] - boundsCurrent[0]) worldX -= 3;
                if (System.currentTimeMillis() - stateStartMillis >= 1500L) phase = 1;
                moveCounter += 3;
                break;
              }
              phase = 1;
              break;
            case 3:
              worldY -= GameScreen.scrollStep;
              if (GameScreen.attackPattern != 0 && GameScreen.attackPattern != -1) break;
              if (moveCounter <= GameCanvas.canvasWidth / 5) {
                // The right patrol stops moving once worldX passes canvasWidth minus the box
                // width.
                if (worldX <= GameCanvas.canvasWidth - boundsCurrent[2] + boundsCurrent[0]) worldX += 3;
                if (System.currentTimeMillis() - stateStartMillis >= 1500L) phase = 1;
                moveCounter += 3;
                break;
              }
              phase = 1;
              break;
            // Phases 4 and 5 only hold screen position; other code reads the combo values recorded
            // when phase 4 was set.
            case 4:
              worldY -= GameScreen.scrollStep;
              break;
            case 5:
              worldY -= GameScreen.scrollStep;
              break;
          }

          return;
        }
        break;
      // Dashes side to side at 8 per call between the screen edges and always returns, skipping
      // the shared break.
      case 23:
        // sweepX set to 1 by attack pattern 32 brings the monster back to state 22 in phase 1 and clears
        // stateSlots[12].
        if (sweepX == 1) {
          phase = 1;
          state = 22;
          idleState = 0;
          nextState = 0;
          stateSlots[12] = 0;
        }
        switch (phase) {
          // Coin flip for the first dash direction; phase 1 is only entered on arrival from state
          // 22 or on the return to it.
          case 1:
            worldY -= GameScreen.scrollStep;
            randomChoice = GameCanvas.randomInt(2);
            if (randomChoice == 0) {
              stateStartMillis = System.currentTimeMillis();
              phase = 2;
              moveCounter = 0;
              return;
            }
            stateStartMillis = System.currentTimeMillis();
            phase = 3;
            moveCounter = 0;
            return;
          case 2:
            worldY -= GameScreen.scrollStep;
            // Turns once the left edge of the box is at or left of 0; the edge is read from
            // boundsCurrent, so it is only as fresh as the last buildBounds call.
            if (boundsCurrent[0] > 0) {
              worldX -= 8;
              return;
            }
            phase = 3;
            return;
          // Turns once the right edge of the box reaches canvasWidth.
          case 3:
            worldY -= GameScreen.scrollStep;
            if (boundsCurrent[2] < GameCanvas.canvasWidth) {
              worldX += 8;
              return;
            }
            phase = 2;
            return;
        }

        return;
    }

  }

  /**
   * Returns a new 360-by-2 table of (x, y) points; index i holds the point at angle i + 1, so
   * index 359 is the full turn. Each coordinate is truncated by the integer division.
   */
  protected final int[][] buildPath(int baseX, int maxY, int spacing) {
    // 360 points on a circle of radius "spacing" around (baseX, maxY)
    int[][] path = new int[360][2];

    // The circle is rebuilt on each call; states 15 and 16 call it once in phase 0 and keep the
    // result in pathPoints.
    for (int angle = 0; angle < 360; ++angle) {
      path[angle][1] = Trig.sin(angle + 1) * spacing / 10000 + maxY;
      path[angle][0] = Trig.cos(angle + 1) * spacing / 10000 + baseX;
    }

    return path;
  }

  /**
   * Thin wrappers that forward to the BulletManager this class extends.
   */
  public final void paintShots(Graphics g) {
    paint(g);
  }

  public final void updateShots() {
    update();
  }

  /**
   * The box is converted from [left, top, right, bottom] to x, y, width and height for
   * checkPlayerHits; o must have built its boxes.
   */
  public final void hitTestShots(Monster o) {
    // This monster's bullets are tested against o's current box, moved into screen space by
    // subtracting viewY.
    checkPlayerHits(o.boundsCurrent[0], o.boundsCurrent[1] - GameScreen.viewY, o.boundsCurrent[2] - o.boundsCurrent[0], o.boundsCurrent[3] - o.boundsCurrent[1]);
  }

  /**
   * Removes this actor's shots inside the given rectangle; the cast-volley code uses it to erase
   * an enemy's shots around a cast shot.
   */
  public final void clearShotsInRect(int x, int y, int w, int h) {
    removeHitByRect(x, y, w, h);
  }

  public Monster target, child;
  /**
   * releaseRefs follows this link and releases each clone in turn.
   */
  public Monster clone;

  /**
   * Resets the shared static state: unpauses and drops the last spawned child.
   */
  public static final void resetAll() {
    paused = false;
    spawned = null;
  }

  /**
   * Reads one spawn record: data[0] typeId, data[1] group, data[2] and data[3] position, data[5]
   * first action and data[6] flags. Types configured for the current level then read data[8]
   * health, data[9] attack power, data[10] state, data[11] to data[16] three pattern/delay pairs,
   * data[17] boundary, data[18] threshold, data[19] to data[21] shot kinds and, for some types,
   * data[22] to data[33] the next fire settings.
   */
  public Monster(short[] data) {
    typeId = data[0];
    group = data[1];
    worldX = data[2];
    worldY = data[3];
    // Bit 0 of the flags word is the mirror bit; updateMotion writes it back from mirrored.
    mirrored = (data[6] & 1) != 0;
    flags = data[6];
    // typeId indexes MONSTER_MODEL_MAP, so it must be 0 to 22; a -1 entry would leave the animator
    // null.
    if (MONSTER_MODEL_MAP[typeId] != -1) animator = GameScreen.getSpriteTemplate(MONSTER_MODEL_MAP[typeId]);
    // Each type is configured only for certain levels. On other levels its fields keep their
    // defaults, so health is 0, state is 0 and no fire channel is active.
    switch (typeId) {
      case 7:
        displayName = "\u767d\u9aa8\u7cbe";
        switch (GameScreen.level) {
          case 2:
            kind = 7;
            attackType = 7;
            maxHealth = 10000;
            phaseHealth = health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            nextFirePattern0 = data[22];
            nextFireDelay0 = data[23];
            nextFirePattern1 = data[24];
            nextFireDelay1 = data[25];
            nextFirePattern2 = data[26];
            nextFireDelay2 = data[27];
            nextShotKind0 = data[28];
            nextShotKind1 = data[29];
            nextShotKind2 = data[30];
            break;
        }

        break;

      // On level 0 types 2 and 3 get fixed small health and no record data; elsewhere they read
      // the full record.
      case 2:
        displayName = "\u867e\u5175";
        switch (GameScreen.level) {
          case 0:
            health = 10;
            break;
          case 1:
          case 5:
            kind = 2;
            attackType = 2;
            maxHealth = 300;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 3:
        displayName = "\u87f9\u5c06";
        switch (GameScreen.level) {
          case 0:
            // On level 0, typeId 3 gets channel 0 with pattern 0 and shotKind 1, but fireDelay0
            // stays 0, so fireAttacks skips the channel until a delay is set.
            shotKind0 = 1;
            firePattern0 = 0;
            health = 20;
            break;
          case 1:
            kind = 3;
            attackType = 3;
            maxHealth = 2000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 4:
        displayName = "\u9f99\u738b";
        switch (GameScreen.level) {
          case 1:
            kind = 4;
            attackType = 4;
            maxHealth = 10000;
            health = data[8];
            // typeId 4 seeds the static savedHealth at creation; state 1 updates it afterward.
            savedHealth = health;
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            nextFirePattern0 = data[22];
            nextFireDelay0 = data[23];
            nextFirePattern1 = data[24];
            nextFireDelay1 = data[25];
            nextFirePattern2 = data[26];
            nextFireDelay2 = data[27];
            nextFirePattern3 = data[28];
            nextFireDelay3 = data[29];
            nextShotKind0 = data[30];
            nextShotKind1 = data[31];
            nextShotKind2 = data[32];
            nextShotKind3 = data[33];
            break;
        }

        break;

      case 5:
        displayName = "\u4e4c\u9f9f";
        switch (GameScreen.level) {
          case 1:
            kind = 5;
            attackType = 5;
            maxHealth = 4000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 6:
        displayName = "\u5c0f\u5996";
        switch (GameScreen.level) {
          case 2:
          case 3:
          case 4:
            kind = 6;
            attackType = 6;
            maxHealth = 300;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 8:
        displayName = "\u8001\u592a\u592a";
        switch (GameScreen.level) {
          case 2:
            kind = 8;
            attackType = 8;
            maxHealth = 10000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 9:
        displayName = "\u8001\u5934";
        switch (GameScreen.level) {
          case 2:
            kind = 9;
            attackType = 9;
            maxHealth = 10000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 10:
        displayName = "\u5c11\u5973";
        switch (GameScreen.level) {
          case 2:
            kind = 10;
            attackType = 10;
            maxHealth = 10000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 11:
        displayName = "\u725b\u8671";
        switch (GameScreen.level) {
          case 3:
            kind = 11;
            attackType = 11;
            maxHealth = 1200;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 12:
        displayName = "\u725b\u9b54\u738b";
        switch (GameScreen.level) {
          case 3:
            kind = 12;
            attackType = 12;
            maxHealth = 10000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            // Channel 3 is hard-wired instead of read from the record: pattern 19 (attack 30 in
            // fireAttacks), delay 6000 and shotKind 8.
            firePattern3 = 19;
            fireDelay3 = 6000;
            shotKind3 = 8;
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            nextFirePattern0 = data[22];
            nextFireDelay0 = data[23];
            nextFirePattern1 = data[24];
            nextFireDelay1 = data[25];
            nextFirePattern2 = data[26];
            nextFireDelay2 = data[27];
            nextFirePattern3 = data[28];
            nextFireDelay3 = data[29];
            nextShotKind0 = data[30];
            nextShotKind1 = data[31];
            nextShotKind2 = data[32];
            nextShotKind3 = data[33];
            break;
        }

        break;

      case 13:
        displayName = "\u94c1\u6247\u516c\u4e3b";
        switch (GameScreen.level) {
          case 3:
            kind = 13;
            attackType = 13;
            maxHealth = 10000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 14:
        displayName = "\u5996\u5c06";
        switch (GameScreen.level) {
          case 3:
          case 4:
            kind = 14;
            attackType = 14;
            maxHealth = 4000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 18:
        displayName = "\u5982\u6765";
        switch (GameScreen.level) {
          case 5:
            kind = 18;
            attackType = 18;
            maxHealth = 10000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            nextFirePattern0 = data[22];
            nextFireDelay0 = data[23];
            nextFirePattern1 = data[24];
            nextFireDelay1 = data[25];
            nextFirePattern2 = data[26];
            nextFireDelay2 = data[27];
            nextFirePattern3 = data[28];
            nextFireDelay3 = data[29];
            nextShotKind0 = data[30];
            nextShotKind1 = data[31];
            nextShotKind2 = data[32];
            nextShotKind3 = data[33];
            break;
        }

        break;

      // Only the instance created with action 0 (data[5] == 0) reads the stats; any other type 15
      // instance keeps only state, kind, attackType and threshold.
      case 15:
        displayName = "\u91d1\u89d2\u94f6\u89d2";
        switch (GameScreen.level) {
          case 4:
            state = data[10];
            kind = 15;
            attackType = 15;
            threshold = data[18];
            if (data[5] != 0) break;
            maxHealth = 10000;
            // This sets the static goldHealth shared by every type 15 instance, so each later type
            // 15 instance built with action 0 resets the pool.
            goldHealth = health = data[8];
            attackPower = data[9];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            nextFirePattern0 = data[22];
            nextFireDelay0 = data[23];
            nextFirePattern1 = data[24];
            nextFireDelay1 = data[25];
            nextFirePattern2 = data[26];
            nextFireDelay2 = data[27];
            nextFirePattern3 = data[28];
            nextFireDelay3 = data[29];
            nextShotKind0 = data[30];
            nextShotKind1 = data[31];
            nextShotKind2 = data[32];
            nextShotKind3 = data[33];
            break;
        }

        break;

      case 17:
        displayName = "\u83e9\u8428";
        switch (GameScreen.level) {
          case 5:
            kind = 17;
            attackType = 17;
            maxHealth = 4000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 16:
        displayName = "\u7f57\u6c49";
        switch (GameScreen.level) {
          case 5:
            kind = 16;
            attackType = 16;
            maxHealth = 2000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 19:
        displayName = "\u5996\u50e7";
        switch (GameScreen.level) {
          case 5:
            kind = 19;
            attackType = 19;
            maxHealth = 500;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 20:
        displayName = "\u516d\u8033\u7315\u7334";
        switch (GameScreen.level) {
          case 5:
            kind = 20;
            attackType = 20;
            maxHealth = 10000;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 21:
        displayName = "\u5c0f\u602a1";
        switch (GameScreen.level) {
          case 2:
            kind = 21;
            attackType = 21;
            maxHealth = 1200;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;

      case 22:
        displayName = "\u5c0f\u602a2";
        switch (GameScreen.level) {
          case 3:
          case 4:
            kind = 22;
            attackType = 22;
            maxHealth = 300;
            health = data[8];
            attackPower = data[9];
            state = data[10];
            firePattern0 = data[11];
            fireDelay0 = data[12];
            firePattern1 = data[13];
            fireDelay1 = data[14];
            firePattern2 = data[15];
            fireDelay2 = data[16];
            boundary = data[17];
            threshold = data[18];
            shotKind0 = data[19];
            shotKind1 = data[20];
            shotKind2 = data[21];
            break;
        }

        break;
      // Type 0 copies its spawn position into GameScreen.playerSprite and reads nothing else from
      // the record.
      case 0:
        GameScreen.playerSprite.worldX = worldX;
        GameScreen.playerSprite.worldY = worldY;
        break;
    }

    // Runs last, after the animator is assigned, so the first action refers to the chosen sprite
    // template.
    setAction(data[5]);
  }

  /**
   * Clearing cooldown here, when advanceFrame wraps an action, lets drawAndAnimate resume frame
   * advancing on the next tick.
   */
  public final void clearCooldown() {
    cooldown = 0;
  }

  /**
   * Counted down once per drawAndAnimate call while above 0. Example: at 1 it drops to 0, is
   * pushed to -1 and the call returns without advancing the frame; the next call sees -1 and
   * advances normally.
   */
  private int cooldown = 0;

  /**
   * Acts on GameScreen.playerSprite, not on this instance.
   */
  public static final void setPlayerPalette(int a) {
    GameScreen.playerSprite.animator.paletteIndex = a;
  }

  /**
   * Draws the actor and advances its animation, returning true on every path. The typeId 0
   * instance also runs cast-shot volleys and shield palette cycling. Any instance of the listed
   * enemy types shows the hit palette for one drawn frame when flashing is set.
   */
  public final boolean drawAndAnimate() {
    // This player-only branch moves every launched shot, tests it against all enemies and draws
    // it. It runs once per call and only while castVolleyState is 1.
    if (typeId == 0 && GameScreen.castVolleyState == 1 && GameScreen.playerCanAct == true && GameCanvas.updating) {
      // Only shots already released are moved; castShotCount grows toward castShotMax further
      // down.
      for (int i = 0; i < GameScreen.castShotCount; i++) {
        // Palette 1 is used to draw each cast shot and reset to 0 at the end of the iteration,
        // before the actor itself is drawn.
        animator.paletteIndex = 1;
        // The heading is computed from the top-left of the playerSprite current box in screen
        // space to the shot's target, not from the shot's own position.
        BulletManager.computeAngle(GameScreen.playerSprite.boundsCurrent[0],
            GameScreen.playerSprite.boundsCurrent[1] - GameScreen.viewY,
            GameScreen.castShotTarget[i][0],
            GameScreen.castShotTarget[i][1]);
        // A shot keeps homing toward its castShotTarget only while it stays inside the margins
        // shown and castShotReleased is 0. Once it leaves them, castShotReleased latches to 1 and from then on it
        // only climbs by castShotClimb each tick.
        if (GameScreen.castShotPos[i][1] <= (GameCanvas.canvasHeight - 21) && GameScreen.castShotPos[i][0] <= (GameCanvas.canvasWidth - 18) && GameScreen.castShotPos[i][0] >= 18 && GameScreen.castShotReleased[i] == 0) {
          // Each homing step is 3 times the truncated sin/1000 and cos/1000 of that heading.
          GameScreen.castShotPos[i][0] += Trig.sin(BulletManager.angle) / 1000 * 3;
          GameScreen.castShotPos[i][1] += Trig.cos(BulletManager.angle) / 1000 * 3;
        } else {
          GameScreen.castShotReleased[i] = 1;
          for (int j = 0; j < GameScreen.enemies.length; j++) {
            // Skips empty slots and enemies whose screen y has not passed their threshold.
            if (GameScreen.enemies[j] == null || (GameScreen.enemies[j].worldY - GameScreen.viewY) <= (GameScreen.enemies[j].threshold)) continue;
            // Erases the enemy's shots in an 18 by 18 square starting 5 left of and 20 above the
            // cast shot.
            GameScreen.enemies[j].clearShotsInRect(GameScreen.castShotPos[i][0] - 5, GameScreen.castShotPos[i][1] - 20, 18, 18);
            // The shot is tested as an 18x21 box against the enemy's current bounds. The enemy's
            // bounds are in world space, so viewY is subtracted to compare them in screen space.
            if (Collision.rectIntersects(GameScreen.castShotPos[i][0],
                GameScreen.castShotPos[i][1],
                18,
                21,
                GameScreen.enemies[j].boundsCurrent[0],
                GameScreen.enemies[j].boundsCurrent[1] - GameScreen.viewY,
                GameScreen.enemies[j].boundsCurrent[2] - GameScreen.enemies[j].boundsCurrent[0],
                GameScreen.enemies[j].boundsCurrent[3] - GameScreen.enemies[j].boundsCurrent[1]) &&
                GameScreen.enemies[j].animator != GameScreen.sprites[18] &&
                GameScreen.enemies[j].animator != GameScreen.sprites[4] &&
                GameScreen.enemies[j].health > 0 &&
                GameScreen.gameRunning
            ) {
              // castShotHitCount counts the hits this shot made this tick. When it stays 0 the shot
              // climbs at 15 per tick; a hit sets the climb to 3, so a shot that is hitting slows
              // down.
              GameScreen.castShotHitState[i] = 1;
              GameScreen.castShotHitCount[i]++;
              GameScreen.castShotLastTarget[i] = j;
              // Outside level 0 any hit enemy with health above 0 takes castShotDamage, type 15
              // through the shared goldHealth; on level 0 only typeId 2 can be damaged. The hit
              // slows the shot's climb to 3.
              if (GameScreen.level != 0 && GameScreen.enemies[j].health > 0) {
                if (GameScreen.enemies[j].typeId != 15) {
                  GameScreen.enemies[j].health -= GameScreen.castShotDamage;
                } else {
                  goldHealth -= GameScreen.castShotDamage;
                }
                GameScreen.castShotClimb[i] = 3;
                GameScreen.enemies[j].flashing = true;
              } else if (GameScreen.level == 0 && GameScreen.enemies[j].typeId == 2 && GameScreen.enemies[j].health > 0) {
                GameScreen.enemies[j].health -= GameScreen.castShotDamage;
                GameScreen.castShotClimb[i] = 3;
                GameScreen.enemies[j].flashing = true;
              }
              // Reactions run on every call in which a hit enemy's health is 0 or below, keyed by
              // typeId: medals and coin awards, a scroll restart for some types, or only a sound.
              if (GameScreen.enemies[j].health <= 0) {
                switch (GameScreen.enemies[j].typeId) {
                  case 4:
                    GameScreen.achieved[8][0] = 1;
                    GameScreen.medalPopupStart = System.currentTimeMillis();
                    GameScreen.awardPending = true;
                    // The achievement id goes into the first free of the three popup slots; when
                    // all three are taken the popup is skipped but the achievement is still set.
                    if (GameScreen.medalPopupTop == 0) GameScreen.medalPopupTop = 8;
                    else if (GameScreen.medalPopupMiddle == 0) GameScreen.medalPopupMiddle = 8;
                    else if (GameScreen.medalPopupBottom == 0) GameScreen.medalPopupBottom = 8;
                    // The score bonus is scaled by stage; for example, at stage 2 this adds
                    // 1000000.
                    GameScreen.totalCoins += 500000 * GameScreen.stage;
                    if (GameScreen.soundOn)
                      GameScreen.playSound(0, 2, -1, true);
                    break;
                  case 7:
                    GameScreen.achieved[9][0] = 1;
                    GameScreen.medalPopupStart = System.currentTimeMillis();
                    GameScreen.awardPending = true;
                    if (GameScreen.medalPopupTop == 0) GameScreen.medalPopupTop = 9;
                    else if (GameScreen.medalPopupMiddle == 0) GameScreen.medalPopupMiddle = 9;
                    else if (GameScreen.medalPopupBottom == 0) GameScreen.medalPopupBottom = 9;
                    GameScreen.totalCoins += 500000 * GameScreen.stage;
                    // The extra award applies when stats[11][0] is 0. Example: at stage 2 it adds
                    // 4000000 on top of the 1000000 above.
                    if (GameScreen.stats[11][0] == 0) {
                      GameScreen.achieved[19][0] = 1;
                      GameScreen.medalPopupStart = System.currentTimeMillis();
                      GameScreen.awardPending = true;
                      if (GameScreen.medalPopupTop == 0) GameScreen.medalPopupTop = 19;
                      else if (GameScreen.medalPopupMiddle == 0) GameScreen.medalPopupMiddle = 19;
                      else if (GameScreen.medalPopupBottom == 0) GameScreen.medalPopupBottom = 19;
                      GameScreen.totalCoins += 2000000 * GameScreen.stage;
                    }
                    if (GameScreen.soundOn)
                      GameScreen.playSound(0, 2, -1, true);
                    break;
                  case 8:
                    // Setting scrollStep to 5 starts the scroll that the boss state code uses to
                    // leave the stage.
                    GameScreen.scrollStep = 5;
                    if (GameScreen.soundOn)
                      GameScreen.playSound(0, 2, -1, true);
                    break;
                  case 9:
                    GameScreen.scrollStep = 5;
                    if (GameScreen.soundOn)
                      GameScreen.playSound(0, 2, -1, true);
                    break;
                  case 10:
                    GameScreen.scrollStep = 5;
                    if (GameScreen.soundOn)
                      GameScreen.playSound(0, 2, -1, true);
                    break;
                  case 12:
                    GameScreen.achieved[10][0] = 1;
                    GameScreen.medalPopupStart = System.currentTimeMillis();
                    GameScreen.awardPending = true;
                    if (GameScreen.medalPopupTop == 0) GameScreen.medalPopupTop = 10;
                    else if (GameScreen.medalPopupMiddle == 0) GameScreen.medalPopupMiddle = 10;
                    else if (GameScreen.medalPopupBottom == 0) GameScreen.medalPopupBottom = 10;
                    GameScreen.totalCoins += 500000 * GameScreen.stage;
                    if (GameScreen.soundOn)
                      GameScreen.playSound(0, 2, -1, true);
                    break;
                  case 13:
                    GameScreen.scrollStep = 5;
                    if (GameScreen.soundOn)
                      GameScreen.playSound(0, 2, -1, true);
                    break;
                  case 15:
                    if (GameScreen.soundOn)
                      GameScreen.playSound(0, 2, -1, true);
                    break;
                  case 18:
                    GameScreen.achieved[12][0] = 1;
                    GameScreen.medalPopupStart = System.currentTimeMillis();
                    GameScreen.awardPending = true;
                    if (GameScreen.medalPopupTop == 0) GameScreen.medalPopupTop = 12;
                    else if (GameScreen.medalPopupMiddle == 0) GameScreen.medalPopupMiddle = 12;
                    else if (GameScreen.medalPopupBottom == 0) GameScreen.medalPopupBottom = 12;
                    GameScreen.totalCoins += 500000 * GameScreen.stage;
                    if (GameScreen.soundOn)
                      GameScreen.playSound(0, 2, -1, true);
                    break;
                  case 20:
                    GameScreen.scrollStep = 5;
                    if (GameScreen.soundOn)
                      GameScreen.playSound(0, 2, -1, true);
                    break;
                }

                // Enemies already switched to the death sprite are left alone, so their score is
                // added only once.
                if (GameScreen.enemies[j].animator != GameScreen.sprites[4]) {
                  // The large bosses keep their own animator, so the boss state machine can run
                  // its own death phase. Only the others switch to the death sprite and add
                  // maxHealth to playerScore.
                  if (!(GameScreen.enemies[j].typeId == 4 ||
                      GameScreen.enemies[j].typeId == 7 ||
                      GameScreen.enemies[j].typeId == 12 ||
                      GameScreen.enemies[j].typeId == 15 ||
                      GameScreen.enemies[j].typeId == 18
                  )) {
                    GameScreen.playerScore += GameScreen.enemies[j].maxHealth;
                    GameScreen.scoreText = "" + GameScreen.playerScore;
                    GameScreen.enemies[j].animator = GameScreen.sprites[4];
                    // The death action depends on attackType: 3, 14, 16, 17, 19 and 21 use action
                    // 2; 5, 8, 9, 10, 13 and 20 use action 1; the rest use action 0.
                    if (GameScreen.enemies[j].attackType == 3 ||
                        GameScreen.enemies[j].attackType == 14 ||
                        GameScreen.enemies[j].attackType == 17 ||
                        GameScreen.enemies[j].attackType == 16 ||
                        GameScreen.enemies[j].attackType == 19 ||
                        GameScreen.enemies[j].attackType == 21
                    ) {
                      GameScreen.enemies[j].setAction(2);
                    } else if (GameScreen.enemies[j].attackType == 5 ||
                        GameScreen.enemies[j].attackType == 10 ||
                        GameScreen.enemies[j].attackType == 8 ||
                        GameScreen.enemies[j].attackType == 9 ||
                        GameScreen.enemies[j].attackType == 20 ||
                        GameScreen.enemies[j].attackType == 13
                    ) {
                      GameScreen.enemies[j].setAction(1);
                    } else {
                      GameScreen.enemies[j].setAction(0);
                    }
                  }
                  // castShotHitState of 2 marks this shot as the one that landed a kill.
                  GameScreen.castShotHitState[i] = 2;
                  GameScreen.enemies[j].flashing = false;
                }
              }
              // On level 0 a defeated enemy switches to the death sprite at once and starts dialog
              // labels 20 to 24 with storyPhase 4, whatever its type.
              switch (GameScreen.level) {
                case 0:
                  if (GameScreen.enemies[j].health <= 0) {
                    GameScreen.dropType = 4;
                    GameScreen.enemies[j].animator = GameScreen.sprites[4];
                    GameScreen.storyPhase = 4;
                    GameScreen.labelStart = 20;
                    GameScreen.dialogBox.setText(GameScreen.dialogText[1][GameScreen.labelStart]);
                    GameScreen.labelEnd = 24;
                  }
                  break;
              }
            }
          }
          if (GameScreen.castShotHitCount[i] == 0) {
            GameScreen.castShotClimb[i] = 15;
          }
          GameScreen.castShotHitCount[i] = 0;
          // Screen y decreases, so a released shot moves up every call until it leaves the top.
          GameScreen.castShotPos[i][1] -= GameScreen.castShotClimb[i];
        }
        // castShotFrame is shared by all shots and cycles 0, 1, 2 per drawn shot, so neighbouring
        // shots show different frames.
        animator.drawFrame(screenGraphics, 0, GameScreen.castShotFrame,
            GameScreen.castShotPos[i][0],
            GameScreen.castShotPos[i][1],
            0,
            0,
            0);
        if (GameScreen.castShotFrame < 2) {
          GameScreen.castShotFrame++;
        } else {
          GameScreen.castShotFrame = 0;
        }
        animator.paletteIndex = 0;
      }
      // A new shot is released every 100 ms until castShotMax shots are in flight; castLaunching
      // ends once all of them are out.
      if (System.currentTimeMillis() - GameScreen.castShotReleaseTime >= 100L && GameScreen.castShotCount < GameScreen.castShotMax) {
        // Only one new shot is released per call, and only after 100 ms since the last release.
        GameScreen.castShotCount++;
        GameScreen.castShotReleaseTime = System.currentTimeMillis();
      }
      if (GameScreen.castShotCount == GameScreen.castShotMax) {
        GameScreen.castLaunching = false;
      }
      // A shot whose y has passed the top of the screen is marked done in respawnDelays.
      for (int i = 0; i < GameScreen.castShotMax; i++) {
        if (GameScreen.castShotPos[i][1] < 0) {
          GameScreen.respawnDelays[i] = 1;
        }
      }
      // The done marks are recounted from zero on every call.
      for (int i = 0; i < GameScreen.respawnDelays.length; i++) {
        if (GameScreen.respawnDelays[i] == 1) {
          GameScreen.respawnIndex++;
        }
      }
      // The volley ends only when every shot is marked done. Then castVolleyState returns to 0 and the
      // per-shot marks are cleared for the next volley. respawnIndex is recounted from zero every
      // call.
      if (GameScreen.respawnIndex == GameScreen.castShotMax) {
        GameScreen.castVolleyState = 0;
        for (int i = 0; i < GameScreen.respawnDelays.length; i++) {
          GameScreen.respawnDelays[i] = 0;
          GameScreen.castShotHitState[i] = 0;
        }
        GameScreen.respawnIndex = 0;
      } else {
        GameScreen.respawnIndex = 0;
      }
    }
    // During a transition the player's kind steps through flashPalettes. After the last entry it
    // wraps back to index 2, so entries 0 and 1 are used only once.
    if (typeId == 0 && GameScreen.shieldActive && GameScreen.actors[2].isAnimDone() && !GameScreen.shieldFromRevive) {
      if (GameScreen.flashPaletteStep < GameScreen.flashPalettes.length - 1) {
        GameScreen.flashPaletteStep++;
      } else {
        GameScreen.flashPaletteStep = 2;
      }
      animator.paletteIndex = GameScreen.flashPalettes[GameScreen.flashPaletteStep];
    }
    // For a shield started by revive, the palette steps on every call without waiting for
    // actors[2] to finish its animation.
    if (typeId == 0 && GameScreen.shieldActive && GameScreen.shieldFromRevive) {
      if (GameScreen.flashPaletteStep < GameScreen.flashPalettes.length - 1) {
        GameScreen.flashPaletteStep++;
      } else {
        GameScreen.flashPaletteStep = 2;
      }
      animator.paletteIndex = GameScreen.flashPalettes[GameScreen.flashPaletteStep];
    }
    // The hit palette is set only for the listed types and only while health is above 0; flashing
    // is cleared before the draw, so the block after the draw restores palette 0 straight away.
    if (flashing) {
      switch (typeId) {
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
          if (health > 0) {
            animator.paletteIndex = 1;
          }
          flashing = false;
          break;
      }

    }
    // viewX and viewY are passed as cx and cy for the frame and indexed draw modes.
    drawFrame(GameScreen.viewX, GameScreen.viewY);
    // Runs after the draw and restores palette 0 for the listed types while alive, ending any
    // flash from this call.
    if (!flashing) {
      switch (typeId) {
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
          if (health > 0) {
            animator.paletteIndex = 0;
          }
          break;
      }

    }
    // Nothing sets isDataLoaded, so this gate always passes and animation time runs every tick.
    if (!GameScreen.isDataLoaded) {
      // While cooldown is positive the frame is held; see the field for the count.
      if (cooldown > 0) {
        cooldown--;
        if (cooldown == 0) {
          cooldown--;
          return true;
        }
      } else {
        // Frames advance only while GameCanvas.updating and GameScreen.playerCanAct are both true.
        if (GameCanvas.updating && GameScreen.playerCanAct) advanceFrame();
      }
    }
    return true;
  }

  /**
   * Builds a child at this actor's position and mirroring and stores it in the static spawned,
   * replacing any earlier child. The parameters kind and state pick the sprite template and first
   * action; the kind parameter is not written to the child's kind field.
   */
  public final void spawnChild(int type, int kind, int state, int extra) {
    spawned = new Monster();
    // group -1 sets spawned children apart from actors built from spawn records.
    spawned.group = -1;
    spawned.typeId = type;
    spawned.animator = GameScreen.getSpriteTemplate(kind);
    spawned.setAction(state);
    spawned.worldX = worldX;
    spawned.worldY = worldY;
    spawned.mirrored = mirrored;
    // Building the boxes right away lets the child be hit-tested before its first updateMotion.
    spawned.buildBounds();
    // The child takes this actor's extra field.
    spawned.extra = this.extra;
  }

  /**
   * Integrates motion: offsets move by the velocity before the acceleration is added, and the
   * acceleration acts for one call only. Example: velocityX 2 and accelX 1 move offsetX by 2, then
   * velocityX becomes 3 and accelX returns to 0.
   */
  public final void updateMotion() {
    offsetX += velocityX;
    offsetY += velocityY;
    velocityX += accelX;
    velocityY += accelY;
    accelY = accelX = 0;
    // Rebuilds the boxes only when setAction has marked them dirty.
    if (boundsDirty) {
      buildBounds();
    }
    // The mirror bit is synced after the rebuild, so boxes built in this call still use the
    // previous flags.
    if (mirrored) flags |= 1;
    else flags &= ~1;
  }

  /**
   * Written by isInView as the coarse distance in half-screen units; 10 until the first call.
   */
  public int viewDistance = 10;
  /**
   * The largest coarse distance for which isInView runs the exact box test.
   */
  public int viewRange = 1;

  public boolean mirrored;
  public int offsetX;
  public int offsetY;
  public int flags;
  /**
   * -1 until setAction is called; with frameTick at 0 by default, drawFrame still takes the frame
   * branch.
   */
  public int actionId = -1;
  public int stepIndex;
  /**
   * frameTick counts ticks within the current step and totalTicks ticks since the last setAction.
   */
  public int frameTick, totalTicks;
  /**
   * Boxes are [left, top, right, bottom] in world coordinates after buildBounds.
   */
  public short[] boundsCurrent;
  public short[] boundsNext;
  public short[] boundsHit;
  /**
   * Set by setAction and cleared by buildBounds.
   */
  public boolean boundsDirty;
  public Tile animator;
  public int velocityX, velocityY, accelX, accelY;
  /**
   * Position in world coordinates; most AI tests compare worldY - GameScreen.viewY with screen
   * values.
   */
  public int worldX, worldY, layer;
  public int group;
  public int typeId;
  public int extra;
  public static int globalCounter;
  /**
   * Cleared by resetAll.
   */
  public static boolean paused;

  /**
   * Holds only the most recent child from spawnChild.
   */
  public static Monster spawned;
  /**
   * Shared drawing target for every instance's draw calls.
   */
  public static Graphics screenGraphics;
  /**
   * Shared health pool for type 15 actors; state 22 tests it in place of health.
   */
  public static int goldHealth;
  /**
   * Circle points built by buildPath for states 15 and 16, in screen coordinates.
   */
  int[][] pathPoints;
  /**
   * Last waypoint reached in state 5, stored as its move phase 5 to 8, or 0 before any.
   */
  int waypointMode;
  /**
   * Fixed screen-space targets for state 5; each instance gets its own copy of the table.
   */
  int[][] waypoints = {{40, 80}, {200, 80}, {60, 160}, {180, 160}};

  /**
   * Maps typeId to the sprite template id used by the constructor; it has 23 entries, so typeId
   * must stay within 0 to 22.
   */
  public static final int[] MONSTER_MODEL_MAP = {0,
      1,
      3,
      2,
      12,
      20,
      21,
      25,
      27,
      26,
      28,
      32,
      30,
      33,
      34,
      35,
      39,
      37,
      38,
      41,
      51,
      53,
      54};

}
