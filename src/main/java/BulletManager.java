/*
 * Keeps a pool of projectiles and runs the attack patterns that fill it, for the player's guns and
 * for enemy attacks. spawn recycles a dead SpriteObject before growing the Vector, update and
 * paint pass through every entry, and checkPlayerHits, checkEnemyHits and removeHitByRect test the
 * pool against a rectangle, apply damage and drop what hit. updateAttack takes an attack id: ids 0
 * to 11 fire on timers, while 12 and up are state machines kept in stateSlots and timestamps that
 * coordinate through busy flags and stepCount. computeAngle leaves its aim in the static angle
 * field, and applyKindDamage turns a hit into playerHp loss.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Most fields below are scratch state for updateAttack, and several are reused with unrelated
 * meanings by different attack ids, so a change to one pattern's use of a field can affect the
 * other patterns that share it. computeAngle reads Trig.tanTable and pattern 45 uses Trig.sin and
 * Trig.cos from the superclass.
 */
public class BulletManager extends Trig implements ScreenSizes {
	/**
	 * Every projectile owned by this manager, as SpriteObject entries. Dead entries (alive false)
	 * may stay in the Vector and are reused by spawn; entries removed by the hit tests are taken
	 * out at once, so indexes shift during those loops.
	 */
	public Vector projectiles = new Vector();
	/**
	 * Time of the last player volley. Patterns 0 to 7 fire only when more than fireInterval ms
	 * have passed since it; patterns 8 and 39 also stamp it.
	 */
	long lastShotTime;
	/**
	 * Output of computeAngle, in degrees. It is static, so it is shared by every BulletManager;
	 * callers read it right after calling computeAngle, before any other aim replaces it. When
	 * computeAngle finds no quadrant or no table match it leaves the previous value in place.
	 */
	static int angle;
	/**
	 * Variant of the projectile that last hit the player, read in checkPlayerHits to decide
	 * whether applyKindDamage runs.
	 */
	int hitKind;
	/**
	 * Chooses spawn offsets, shot kinds and which busy flag an enemy pattern claims; each pattern
	 * tests only the attackType values it knows and falls back to its own default branch, where it
	 * has one, for others.
	 */
	int attackType;
	/**
	 * Height subtracted from the spawn y of patterns 40 and 41.
	 */
	int yOffset;
	/**
	 * X position at which pattern 53 drops actor 50.
	 */
	static int targetX;
	/**
	 * Retry delay in ms for a pattern whose busy test fails. The wait stamp is set to now - delay
	 * + retryDelay, so the elapsed-time test passes again after retryDelay ms instead of a full
	 * delay. Example: delay 3000 and retryDelay 1000 set the stamp 2000 ms in the past, and the
	 * test "elapsed > 3000" passes about 1000 ms later.
	 */
	static int retryDelay = 1000;
	/**
	 * Ten x,y pairs for the falling sprites drawn by pattern 39; static, so shared by all
	 * instances.
	 */
	static int[][] sparkPositions = new int[10][2];
	/**
	 * Busy flags, 0 or 1, for the slots an enemy pattern can hold. A pattern waiting in its state
	 * 1 starts only while the flags it tests are 0, sets its own flag to 1 when it starts and
	 * clears it when it ends, so two patterns that test each other's flags do not start while the
	 * other holds its flag.
	 */
	int busyLeft;
	int busyCenter;
	int busyRight;
	int busyTop;
	Random random = new Random();
	long fireInterval = 150L;
	/**
	 * Counts passes through a pattern's state 1 after its delay has run out. The start step runs
	 * only when the increment makes it exactly 1, and a pattern sets it back to 0 when it ends.
	 * Because it is one field for all patterns on this instance, a value left above 0 by one
	 * pattern stops another from starting until it is reset.
	 */
	int stepCount;
	/**
	 * Set true by checkEnemyHits and removeHitByRect when a player shot connects; those methods
	 * only ever set it, so the caller reads and resets it, as pattern 42 does after each test.
	 */
	boolean hitOccurred = false;
	/**
	 * Reported state for the caller: a pattern sets a number when its active phase begins and puts
	 * idleState back when it ends. Some patterns end by resetting only stateSlots, stepCount and
	 * their busy flag, leaving nextState as it was.
	 */
	int nextState;
	int idleState;
	static int lastHitX;
	static int lastHitY;
	/**
	 * Static latch for the shot hit position: while true, checkEnemyHits stops updating lastHitX
	 * and lastHitY, so they keep the hit that set the latch.
	 */
	static boolean hitLatched = false;
	/**
	 * Set true by checkPlayerHits when a hit passes its damage guard.
	 */
	static boolean rewardPending = false;
	/**
	 * Time of the last player hit taken through checkPlayerHits, also reset by isIntervalElapsed
	 * each time that returns true; both write the same static field.
	 */
	static long lastDamageTime;
	/**
	 * Speed multiplier for player shots in patterns 0 to 7; enemy patterns use scale as given or
	 * scaled by 3/4 or 3/5.
	 */
	static int shotSpeedScale = 2;
	/**
	 * Set to 3 by pattern 15 and to 0 by pattern 34; pattern 11 passes it as the sprite id of its
	 * left side beam.
	 */
	int counter;
	/**
	 * Multi-use counter: volley count in patterns 15 and 22, pair count in 33, cycling sprite
	 * index 0 to 2 for the homing shots of pattern 7, and sprite id for the right side beam of
	 * pattern 11.
	 */
	int frameIndex;
	/**
	 * Sweep angles in degrees for patterns 16, 18, 23 and 25; each of those patterns sets its
	 * start values in state 0.
	 */
	int angleA;
	int angleB = 120;
	int angleC = 240;
	/**
	 * Sprite id of the beam spawned by patterns 8 to 11; pattern 8 cycles it 0, 1, 2 on every
	 * call.
	 */
	int shotIndex;
	/**
	 * Pattern 21 tracks its shell here: startX and startY hold the spawn point, posX and posY the
	 * latest position. Patterns 44 to 46 reuse startX for a boss bound.
	 */
	int posX;
	int posY;
	int startX;
	int startY;
	/**
	 * Current state of each enemy pattern, 13 slots. Slots are shared: slot 0 serves ids 0, 14,
	 * 27, 40, 44, 48 and 52; slot 1 serves 1, 8 to 11, 15, 33, 39, 41, 45, 49 and 53; and so on.
	 * Two ids that share a slot overwrite each other if both are driven on the same instance.
	 */
	int[] stateSlots = new int[13];
	/**
	 * Start time of the current wait for each pattern, 15 slots, shared the same way; for example
	 * timestamps[0] serves ids 12, 27, 40, 44, 48 and 52.
	 */
	long[] timestamps = new long[15];
	/**
	 * Cycle counter for pattern 7 (0 to 2), volley counter for patterns 32 and 40, and a boss
	 * bound in patterns 44 to 46.
	 */
	int cycleIndex;
	/**
	 * Left edge of the safe gap in pattern 37, moved 3 px per call; pattern 32 sets it to 1 after
	 * each six-pair cycle.
	 */
	int sweepX;
	/**
	 * Inverted flag used by pattern 7's target scan: true means no target has been found yet.
	 */
	boolean targetFound;
	/**
	 * Reused per pattern: aim angles in patterns 7, 22 and 27; volley counters in 27 and 28; a
	 * blink toggle in 46; and two of the four stream angles in 41.
	 */
	int leftShotAngle;
	int rightShotAngle;
	/**
	 * Ring counter in pattern 31 and third stream angle in pattern 41; angleD is the fourth stream
	 * of 41.
	 */
	int wedgeIndex;
	int angleD;
	/**
	 * Index of the enemy pattern 7 aims at; pattern 40 reuses it for its random volley angle.
	 */
	int targetIndex;
	/**
	 * Scratch value: random angle in pattern 14, volley or call counter in 43, 44, 45, 48 and 52,
	 * and the x of the warning marker in pattern 46.
	 */
	int countZ;
	/**
	 * Pattern 46 keeps the warning marker y in rowIndex and its ring count in rowCount; pattern 49
	 * uses rowIndex as its volley counter.
	 */
	int rowIndex;
	int rowCount;
	/**
	 * Variant of the last shot that hit a monster in checkEnemyHits; it selects the damage row at
	 * upgrade levels 3, 7 and 8 to 11.
	 */
	int hitVariant;

	/**
	 * Puts a projectile into the pool, reusing the first entry whose alive flag is false and
	 * re-initialising it with init, or appending a new SpriteObject when none is free, so the
	 * Vector grows only when every entry is alive. The arguments go to SpriteObject unchanged.
	 */
	public final void spawn(int x, int y, int angle, int rightBound, int bottomBound, double speed, int reserved,
			String image, int kind, int spriteId, int drawFlags, int variant) {
		for (int idx = 0; idx < projectiles.size(); idx++) {
			if (!((SpriteObject) projectiles.elementAt(idx)).alive) {
				((SpriteObject) projectiles.elementAt(idx)).init(x, y, angle, rightBound, bottomBound, speed, reserved,
						image, kind, spriteId, drawFlags, variant);
				return;
			}
		}

		// Reached only when the Vector is empty or every entry is alive.
		projectiles.addElement(new SpriteObject(x, y, angle, rightBound, bottomBound, speed, reserved, image, kind,
				spriteId, drawFlags, variant));
	}

	/**
	 * Drops every projectile, live or dead; later spawns build up a fresh set of entries.
	 */
	public final void clear() {
		projectiles.removeAllElements();
	}

	/**
	 * Draws every entry in order, including ones marked dead; what a dead entry draws is up to
	 * SpriteObject.paint.
	 */
	public final void paint(Graphics graphics) {
		for (int idx = 0; idx < projectiles.size(); idx++) {
			((SpriteObject) projectiles.elementAt(idx)).paint(graphics);
		}
	}

	/**
	 * Advances every entry once; as with paint, entries are not filtered by alive here.
	 */
	public final void update() {
		for (int idx = 0; idx < projectiles.size(); idx++) {
			((SpriteObject) projectiles.elementAt(idx)).update();
		}

	}

	/**
	 * Tests each projectile's frame box against the player rectangle (x, y, width, height). On
	 * level 0 a touch is counted and the projectile removed; on levels 1 to 5 it may cost playerHp
	 * through applyKindDamage, reset runTime and start player action 3, with action 4 set once
	 * playerHp is 0 or below.
	 */
	public final void checkPlayerHits(int x, int y, int width, int height) {
		// Removing an entry shifts later ones down by one, so each removal is followed by idx-- to
		// test the entry that moved into the current index.
		for (int idx = 0; idx < projectiles.size(); idx++) {
			// The box takes frameData[0..1] as the offsets of its top-left corner from x,y and
			// frameData[2..3] as the bottom-right. Example: x 100, y 50 and frameData {-3, -4, 4,
			// 5} give a box at (97, 46) of size 7 by 9.
			if (Collision
					.rectIntersects(
							((SpriteObject) projectiles.elementAt(idx)).frameData[0] + ((SpriteObject) projectiles.elementAt(idx)).x,
							((SpriteObject) projectiles.elementAt(idx)).frameData[1] + ((SpriteObject) projectiles.elementAt(idx)).y,
							((SpriteObject) projectiles.elementAt(idx)).frameData[2]
									- ((SpriteObject) projectiles.elementAt(idx)).frameData[0],
							((SpriteObject) projectiles.elementAt(idx)).frameData[3]
									- ((SpriteObject) projectiles.elementAt(idx)).frameData[1],
							x, y, width, height)) {
				((SpriteObject) projectiles.elementAt(idx)).alive = false;
				// Level 0 treats a touch as a pickup: it advances tutorialHitsTaken and removes the
				// projectile without damage. Levels 1 to 5 apply damage.
				switch (GameScreen.level) {
				case 0:
					GameScreen.tutorialHitsTaken++;
					projectiles.removeElementAt(idx);
					// Re-tests the index the next entry has shifted into.
					idx--;
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					// The variant is read before the entry is removed, since the switch below and
					// applyKindDamage need the same element.
					hitKind = ((SpriteObject) projectiles.elementAt(idx)).variant;
					// No damage while the player has no lives, the screen is in transition, or the
					// player is in action 4. The same test guards the runTime reset below.
					if (GameScreen.playerHp > 0 && !GameScreen.shieldActive && GameScreen.playerSprite.actionId != 4) {
						// Variants 2 to 22 all apply damage by the shot's kind; any other variant
						// does no damage, but the projectile is still removed below. Enemy
						// patterns pass rotationOffset as the variant when they spawn, so it
						// decides whether their shots hurt.
						switch (hitKind) {
						case 2:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 3:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 4:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 5:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 6:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 7:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 8:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 9:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 10:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 11:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 12:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 13:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 14:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 15:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 16:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 17:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 18:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 19:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 20:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 21:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						case 22:
							applyKindDamage(((SpriteObject) projectiles.elementAt(idx)).kind);
							break;
						default:
							break;
						}
					}

					// The projectile is removed before the runTime and action updates, so it cannot
					// hit again on a later frame.
					projectiles.removeElementAt(idx);
					// Same shift correction as above.
					idx--;
					// Tested again after the damage: if this hit has just brought playerHp to 0 or
					// below, this block is skipped, runTime and the action 3 switch are left
					// alone, and action 4 is set after it instead. Kind 6 changes no playerHp, so
					// its hits pass here whenever they passed the first guard.
					if (GameScreen.playerHp > 0 && !GameScreen.shieldActive && GameScreen.playerSprite.actionId != 4) {
						// Keeps the best runTime before clearing the current one.
						if (GameScreen.bestRunTime <= GameScreen.runTime) {
							GameScreen.bestRunTime = GameScreen.runTime;
						}

						GameScreen.runTime = 0;
						GameScreen.playerSprite.setAction(3);
						// lastDamageTime is the same field isIntervalElapsed measures from, so a
						// hit restarts that interval.
						rewardPending = true;
						lastDamageTime = System.currentTimeMillis();
						// The damage applied above may have emptied playerHp. Action 4 then
						// replaces the hit action 3 set just before.
						if (GameScreen.playerHp <= 0) {
							GameScreen.playerSprite.setAction(4);
						}
						break;
					}

					// Reached when the guard failed: playerHp was already 0 or below, shieldActive
					// was set, the player was in action 4, or this hit emptied playerHp.
					if (GameScreen.playerHp <= 0) {
						GameScreen.playerSprite.setAction(4);
					}
					break;
				// On other levels the projectile is only marked dead and left in the Vector, where
				// spawn can reuse it.
				default:
					break;
				}
			}
		}

	}

	/**
	 * Tests player shots against one monster's rectangle and subtracts damage chosen by
	 * GameScreen.upgradeLevel. Shots with variant above 0 are columns that stay in the pool and
	 * hurt on every call they overlap; shots with variant 0 or below use their frame box and are
	 * removed on the first hit. hitOccurred is raised on any hit for the caller to read and clear.
	 */
	public final void checkEnemyHits(Monster monster, int x, int y, int width, int height) {
		// Neither test counts a hit on a monster whose animator is sprites[18] or sprites[4]. The
		// column test also needs holdFire false, actors[9].stepIndex at most 2, and a beamX no
		// more than 25 px left of the player's worldX.
		for (int idx = 0; idx < projectiles.size(); idx++) {
			// Shots with variant > 0 are tested as a thin column. It is 5 wide, centred on beamX
			// (beamX-2), starts at beamTop and is y tall.
			if (Collision.rectIntersects(((SpriteObject) projectiles.elementAt(idx)).beamX - 2,
					((SpriteObject) projectiles.elementAt(idx)).beamTop, 5,
					((SpriteObject) projectiles.elementAt(idx)).y, x, y, width, height)
					&& monster.animator != GameScreen.sprites[18] && monster.animator != GameScreen.sprites[4]
					&& ((SpriteObject) projectiles.elementAt(idx)).variant > 0 && !GameScreen.holdFire
					&& GameScreen.actors[9].stepIndex <= 2
					&& ((SpriteObject) projectiles.elementAt(idx)).beamX >= GameScreen.playerSprite.worldX - 25) {
				// The column shot is neither removed nor marked dead, so a monster inside it takes
				// this damage again on each call.
				hitVariant = ((SpriteObject) projectiles.elementAt(idx)).variant;
				// Damage lands only while monster.health is above 0; for a monster of typeId 15 it
				// is taken from the static Monster.goldHealth, shared by all such monsters, while
				// monster.health still decides the gate.
				if (monster.health > 0) {
					// Only upgrade levels 8 to 11 give column damage. Variants 1 and 2 take 4;
					// variant 4 takes 14 from a normal monster (17 at level 11) and 14, 16, 18 or
					// 17 from goldHealth at levels 8, 9, 10 and 11. Other variants, such as 3,
					// take nothing.
					switch (GameScreen.upgradeLevel) {
					case 8:
						if (monster.typeId != 15) {
							if (hitVariant <= 2 && hitVariant >= 0) {
								monster.health -= 4;
								break;
							}
							if (hitVariant == 4) {
								monster.health -= 14;
							}
							break;
						}
						if (hitVariant <= 2 && hitVariant >= 0) {
							Monster.goldHealth -= 4;
							break;
						}
						if (hitVariant == 4) {
							Monster.goldHealth -= 14;
						}
						break;
					case 9:
						if (monster.typeId != 15) {
							if (hitVariant <= 2 && hitVariant >= 0) {
								monster.health -= 4;
								break;
							}
							if (hitVariant == 4) {
								monster.health -= 14;
							}
							break;
						}
						if (hitVariant <= 2 && hitVariant >= 0) {
							Monster.goldHealth -= 4;
							break;
						}
						if (hitVariant == 4) {
							Monster.goldHealth -= 16;
						}
						break;
					case 10:
						if (monster.typeId != 15) {
							if (hitVariant <= 2 && hitVariant >= 0) {
								monster.health -= 4;
								break;
							}
							if (hitVariant == 4) {
								monster.health -= 14;
							}
							break;
						}
						if (hitVariant <= 2 && hitVariant >= 0) {
							Monster.goldHealth -= 4;
							break;
						}
						if (hitVariant == 4) {
							Monster.goldHealth -= 18;
						}
						break;
					case 11:
						if (monster.typeId != 15) {
							if (hitVariant <= 2 && hitVariant >= 0) {
								monster.health -= 4;
								break;
							}
							if (hitVariant == 4) {
								monster.health -= 17;
							}
							break;
						}
						if (hitVariant <= 2 && hitVariant >= 0) {
							Monster.goldHealth -= 4;
							break;
						}
						if (hitVariant == 4) {
							Monster.goldHealth -= 17;
						}
						break;
					default:
						break;
					}
				}

				// Set even when health was already 0 or the level gave no damage, so the caller
				// still sees the contact.
				hitOccurred = true;
			} else if (Collision
					.rectIntersects(
							((SpriteObject) projectiles.elementAt(idx)).frameData[0] + ((SpriteObject) projectiles.elementAt(idx)).x,
							((SpriteObject) projectiles.elementAt(idx)).frameData[1] + ((SpriteObject) projectiles.elementAt(idx)).y,
							((SpriteObject) projectiles.elementAt(idx)).frameData[2]
									- ((SpriteObject) projectiles.elementAt(idx)).frameData[0],
							((SpriteObject) projectiles.elementAt(idx)).frameData[3]
									- ((SpriteObject) projectiles.elementAt(idx)).frameData[1],
							x, y, width, height)
					&& monster.animator != GameScreen.sprites[18] && monster.animator != GameScreen.sprites[4]
					&& ((SpriteObject) projectiles.elementAt(idx)).variant <= 0) {
				// At upgrade levels up to 7 the full hit position is latched; at higher levels
				// only lastHitY is recorded, below.
				if (!hitLatched && GameScreen.upgradeLevel <= 7) {
					lastHitX = ((SpriteObject) projectiles.elementAt(idx)).x;
					lastHitY = ((SpriteObject) projectiles.elementAt(idx)).y;
				}

				hitVariant = ((SpriteObject) projectiles.elementAt(idx)).variant;
				// At level 11 lastHitY is recorded only for variant 0, since this branch only sees
				// variants 0 and below; variant -1 leaves it unchanged.
				if (!hitLatched && GameScreen.upgradeLevel > 7) {
					switch (GameScreen.upgradeLevel) {
					case 8:
						hitVariant = ((SpriteObject) projectiles.elementAt(idx)).variant;
						lastHitY = ((SpriteObject) projectiles.elementAt(idx)).y;
						break;
					case 9:
						hitVariant = ((SpriteObject) projectiles.elementAt(idx)).variant;
						lastHitY = ((SpriteObject) projectiles.elementAt(idx)).y;
						break;
					case 10:
						hitVariant = ((SpriteObject) projectiles.elementAt(idx)).variant;
						lastHitY = ((SpriteObject) projectiles.elementAt(idx)).y;
						break;
					case 11:
						switch (((SpriteObject) projectiles.elementAt(idx)).variant) {
						case 0:
							hitVariant = ((SpriteObject) projectiles.elementAt(idx)).variant;
							lastHitY = ((SpriteObject) projectiles.elementAt(idx)).y;
							break;
						case 1:
							hitVariant = ((SpriteObject) projectiles.elementAt(idx)).variant;
							lastHitY = ((SpriteObject) projectiles.elementAt(idx)).y;
							break;
						case 2:
							hitVariant = ((SpriteObject) projectiles.elementAt(idx)).variant;
							lastHitY = ((SpriteObject) projectiles.elementAt(idx)).y;
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
				}

				// Latched on every frame-box hit, after the position was recorded, so later hits
				// do not move lastHitX or lastHitY.
				hitLatched = true;
				((SpriteObject) projectiles.elementAt(idx)).alive = false;
				// Removed and marked dead before damage, followed by idx-- so the entry that
				// shifts into this index is still tested.
				projectiles.removeElementAt(idx);
				idx--;
				hitOccurred = true;
				// Damage for frame-box shots by upgrade level. Example at level 4: each hit takes
				// 36, so a monster with 100 health goes to 64, 28 and then -8 on the third hit,
				// after which the health > 0 test fails and further hits do nothing.
				if (monster.health > 0 && monster.typeId != 15) {
					switch (GameScreen.upgradeLevel) {
					case 0:
						monster.health -= 20;
						break;
					case 1:
						monster.health -= 15;
						break;
					case 2:
						monster.health -= 10;
						break;
					// Level 3 takes 8 for variants 0 and -1; any lower variant takes nothing.
					case 3:
						if (hitVariant == 0) {
							monster.health -= 8;
						}

						if (hitVariant == -1) {
							monster.health -= 8;
						}
						break;
					case 4:
						monster.health -= 36;
						break;
					case 5:
						monster.health -= 13;
						break;
					case 6:
						monster.health -= 8;
						break;
					// At level 7 the variant -1 side shots take 10 and variant 0 takes 7.
					case 7:
						if (hitVariant == 0) {
							monster.health -= 7;
						}

						if (hitVariant == -1) {
							monster.health -= 10;
						}
						break;
					case 8:
						monster.health -= 17;
						break;
					case 9:
						monster.health -= 19;
						break;
					case 10:
						monster.health -= 21;
						break;
					case 11:
						if (hitVariant > 0) {
							monster.health -= 15;
						} else {
							monster.health -= 22;
						}
						break;
					default:
						break;
					}
				} else if (monster.health > 0 && monster.typeId == 15) {
					switch (GameScreen.upgradeLevel) {
					case 0:
						Monster.goldHealth -= 20;
						break;
					case 1:
						Monster.goldHealth -= 15;
						break;
					case 2:
						Monster.goldHealth -= 10;
						break;
					case 3:
						if (hitVariant == 0) {
							Monster.goldHealth -= 8;
						}

						if (hitVariant == -1) {
							Monster.goldHealth -= 8;
						}
						break;
					case 4:
						Monster.goldHealth -= 36;
						break;
					case 5:
						Monster.goldHealth -= 13;
						break;
					case 6:
						Monster.goldHealth -= 8;
						break;
					case 7:
						if (hitVariant == 0) {
							Monster.goldHealth -= 7;
						}

						if (hitVariant == -1) {
							Monster.goldHealth -= 10;
						}
						break;
					case 8:
						Monster.goldHealth -= 17;
						break;
					case 9:
						Monster.goldHealth -= 19;
						break;
					case 10:
						Monster.goldHealth -= 21;
						break;
					case 11:
						if (hitVariant > 0) {
							Monster.goldHealth -= 15;
						} else {
							Monster.goldHealth -= 22;
						}
						break;
					default:
						break;
					}
				}
			}
		}

	}

	/**
	 * Removes every projectile whose 9 by 9 box at its x,y meets the given rectangle and raises
	 * hitOccurred; frameData is not used here, so the box does not follow the sprite's frame.
	 */
	public final void removeHitByRect(int x, int y, int width, int height) {
		for (int idx = 0; idx < projectiles.size(); idx++) {
			if (Collision.rectIntersects(((SpriteObject) projectiles.elementAt(idx)).x,
					((SpriteObject) projectiles.elementAt(idx)).y, 9, 9, x, y, width, height)) {
				((SpriteObject) projectiles.elementAt(idx)).alive = false;
				projectiles.removeElementAt(idx);
				idx--;
				hitOccurred = true;
			}
		}

	}

	/**
	 * Returns true when more than intervalMs ms have passed since lastDamageTime and restarts the
	 * interval from now, so it is true at most once per interval. Example: intervalMs 1000 and a
	 * hit 1200 ms ago give true and stamp now; a call 300 ms later gives false. A player hit in
	 * checkPlayerHits also restarts it.
	 */
	public static final boolean isIntervalElapsed(long intervalMs) {
		if (System.currentTimeMillis() - lastDamageTime > intervalMs) {
			lastDamageTime = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs one frame of attack pattern attackId. Player patterns 0 to 11 fire on a fireInterval
	 * timer. Enemy patterns 12 and up are small state machines, each keeping its state in one
	 * stateSlots entry and its time in one timestamps entry.
	 */
	public final void updateAttack(int attackId, int x, int y, double scale, int rightBound, int bottomBound,
			int extraA, int extraB, int layer, String image, int kind, int delay, int rotationOffset) {
		// The dispatch label lets pattern 53 leave this outer switch from inside its own state
		// switch with break dispatch.
		dispatch: switch (attackId) {
		case 0:
			// Player volleys fire at most once every fireInterval ms (150) and alternate between
			// two shot sets via stateSlots[n]. Variant 9 shots come first, then variant 10.
			if (System.currentTimeMillis() - lastShotTime > fireInterval) {
				// actionId 0, 1 and 2 select three offset sets; here action 1 moves the pair 4 px
				// left and action 2 moves it 3 px right of action 0's. Player shots in this
				// pattern go at angle 180 with variant 0.
				switch (stateSlots[0]) {
				case 0:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						// Player shots use a speed scale multiplied by shotSpeedScale (2).
						spawn(x - 3, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 4, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						break;
					case 1:
						spawn(x - 7, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						break;
					case 2:
						spawn(x, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 7, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						break;
					default:
						break;
					}
					// The slot flips after each volley, so volleys alternate between sprite 9 and
					// sprite 10 shots.
					stateSlots[0] = 1;
					break;
				case 1:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x - 5, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x + 6, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						break;
					case 1:
						spawn(x - 9, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x + 2, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						break;
					case 2:
						spawn(x - 2, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x + 9, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						break;
					default:
						break;
					}
					stateSlots[0] = 0;
					break;
				default:
					break;
				}
				// Stamped only when a volley was fired; until fireInterval has passed the method
				// does nothing for this id.
				lastShotTime = System.currentTimeMillis();
				return;
			}
			break;
		// Three-shot volley: two side by side and a third 5 px higher between them, alternating
		// sprites 9 and 10 like pattern 0.
		case 1:
			if (System.currentTimeMillis() - lastShotTime > fireInterval) {
				switch (stateSlots[1]) {
				case 0:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x - 5, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 7, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 1, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						break;
					case 1:
						spawn(x - 9, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 3, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 3, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						break;
					case 2:
						spawn(x - 1, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 11, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 5, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						break;
					default:
						break;
					}
					stateSlots[1] = 1;
					break;
				case 1:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x - 5, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x + 7, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x + 1, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						break;
					case 1:
						spawn(x - 9, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x + 3, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x - 3, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						break;
					case 2:
						spawn(x - 1, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x + 11, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x + 5, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						break;
					default:
						break;
					}
					stateSlots[1] = 0;
					break;
				default:
					break;
				}
				lastShotTime = System.currentTimeMillis();
				return;
			}
			break;
		// Four-shot volley: an outer pair 21 px apart at y-2 and an inner pair 8 px apart at y-10.
		case 2:
			if (System.currentTimeMillis() - lastShotTime > fireInterval) {
				switch (stateSlots[2]) {
				case 0:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x + 11, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 10, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 3, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 5, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						break;
					case 1:
						spawn(x + 5, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 16, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 9, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 1, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						break;
					case 2:
						spawn(x + 17, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 4, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 3, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 11, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						break;
					default:
						break;
					}
					stateSlots[2] = 1;
					break;
				// The second volley keeps sprite 9 for the outer pair and uses sprite 10, 10 px
				// apart, for the inner pair.
				case 1:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x + 11, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 10, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 5, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x + 5, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						break;
					case 1:
						spawn(x + 5, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 16, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 11, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x - 1, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						break;
					case 2:
						spawn(x + 17, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 4, y - 2, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 1, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						spawn(x + 11, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 10, 0, 0);
						break;
					default:
						break;
					}
					stateSlots[2] = 0;
					break;
				default:
					break;
				}
				lastShotTime = System.currentTimeMillis();
				return;
			}
			break;
		// Eight shots per volley: six straight ones in three rows plus two wide side shots at y+10
		// with variant -1, which checkEnemyHits scores separately at upgrade levels 3 and 7. The
		// second volley swaps the top pair to sprite 11 and the side shots to sprite 13.
		case 3:
			if (System.currentTimeMillis() - lastShotTime > fireInterval) {
				switch (stateSlots[3]) {
				case 0:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x + 17, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 16, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 10, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 10, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 2, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 3, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 30, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 12, 0, -1);
						spawn(x + 37, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 12, 0, -1);
						break;
					case 1:
						spawn(x + 11, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 22, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 16, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 4, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 8, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 3, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 36, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 12, 0, -1);
						spawn(x + 31, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 12, 0, -1);
						break;
					case 2:
						spawn(x + 23, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 10, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 4, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 16, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 4, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 9, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 24, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 12, 0, -1);
						spawn(x + 43, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 12, 0, -1);
						break;
					default:
						break;
					}
					stateSlots[3] = 1;
					break;
				case 1:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x + 17, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 16, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 10, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 10, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 3, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 11, 0, 0);
						spawn(x + 4, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 11, 0, 0);
						spawn(x - 30, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 13, 0, -1);
						spawn(x + 37, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 13, 0, -1);
						break;
					case 1:
						spawn(x + 11, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 22, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 16, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 4, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 9, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 11, 0, 0);
						spawn(x - 2, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 11, 0, 0);
						spawn(x - 36, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 13, 0, -1);
						spawn(x + 31, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 13, 0, -1);
						break;
					case 2:
						spawn(x + 23, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 10, y, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x - 4, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 16, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 9, 0, 0);
						spawn(x + 3, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 11, 0, 0);
						spawn(x + 10, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 11, 0, 0);
						spawn(x - 24, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 13, 0, -1);
						spawn(x + 43, y + 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 13, 0, -1);
						break;
					default:
						break;
					}
					stateSlots[3] = 0;
					break;
				default:
					break;
				}
				lastShotTime = System.currentTimeMillis();
				return;
			}
			break;
		// One shot per volley, alternating sprites 17 and 18; actions 1 and 2 move it 6 px left or
		// right.
		case 4:
			if (System.currentTimeMillis() - lastShotTime > fireInterval) {
				switch (stateSlots[4]) {
				case 0:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						break;
					case 1:
						spawn(x - 6, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						break;
					case 2:
						spawn(x + 6, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						break;
					default:
						break;
					}
					stateSlots[4] = 1;
					break;
				case 1:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						break;
					case 1:
						spawn(x - 6, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						break;
					case 2:
						spawn(x + 6, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						break;
					default:
						break;
					}
					stateSlots[4] = 0;
					break;
				default:
					break;
				}
				lastShotTime = System.currentTimeMillis();
				return;
			}
			break;
		// A centre shot plus two angled ones at 168 and 192 degrees, 12 degrees either side of the
		// 180 used for straight shots; the 192 shot passes drawFlags 1.
		case 5:
			if (System.currentTimeMillis() - lastShotTime > fireInterval) {
				switch (stateSlots[5]) {
				case 0:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x + 1, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 8, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 0, 0);
						spawn(x - 4, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 1, 0);
						break;
					case 1:
						spawn(x - 5, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 2, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 0, 0);
						spawn(x - 10, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 1, 0);
						break;
					case 2:
						spawn(x + 7, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 14, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 0, 0);
						spawn(x + 2, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 1, 0);
						break;
					default:
						break;
					}
					stateSlots[5] = 1;
					break;
				case 1:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x + 1, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 8, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x - 4, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						break;
					case 1:
						spawn(x - 5, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 2, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x - 10, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						break;
					case 2:
						spawn(x + 7, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 14, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 2, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						break;
					default:
						break;
					}
					stateSlots[5] = 0;
					break;
				default:
					break;
				}
				lastShotTime = System.currentTimeMillis();
				return;
			}
			break;
		// Two straight shots and two angled pairs. In the second volley the straight pair sits at
		// y-5 instead of y-10.
		case 6:
			if (System.currentTimeMillis() - lastShotTime > fireInterval) {
				switch (stateSlots[6]) {
				case 0:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x - 4, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 4, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 6, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 0, 0);
						spawn(x + 13, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 0, 0);
						spawn(x - 4, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 1, 0);
						spawn(x - 10, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 1, 0);
						break;
					case 1:
						spawn(x - 10, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x - 2, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 0, 0);
						spawn(x + 7, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 0, 0);
						spawn(x - 10, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 1, 0);
						spawn(x - 16, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 1, 0);
						break;
					case 2:
						spawn(x + 2, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 10, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 12, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 0, 0);
						spawn(x + 19, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 0, 0);
						spawn(x + 2, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 1, 0);
						spawn(x - 4, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 19, 1, 0);
						break;
					default:
						break;
					}
					stateSlots[6] = 1;
					break;
				case 1:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x - 4, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 4, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 6, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 13, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x - 4, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						spawn(x - 10, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						break;
					case 1:
						spawn(x - 10, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x - 2, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 7, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x - 10, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						spawn(x - 16, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						break;
					case 2:
						spawn(x + 2, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 10, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 12, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 19, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 2, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						spawn(x - 4, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						break;
					default:
						break;
					}
					stateSlots[6] = 0;
					break;
				default:
					break;
				}
				lastShotTime = System.currentTimeMillis();
				return;
			}
			break;
		// Pattern 6's volley with sprite 20 on the angled shots, plus on every third volley two
		// homing shots from the sides that aim at one enemy.
		case 7:
			if (System.currentTimeMillis() - lastShotTime > fireInterval) {
				// cycleIndex runs 1, 2, 0, 1, 2, 0 from a start of 0, so the homing step below
				// runs on the second volley and then on every third.
				if (cycleIndex < 2) {
					cycleIndex++;
				} else {
					cycleIndex = 0;
				}

				// every third shot also fires two homing bullets at the first live enemy found
				if (cycleIndex == 2) {
					// targetFound starts true and is cleared by the first enemy that is non-null,
					// has health, is in view and alive; because the test also needs targetFound,
					// later matches cannot replace it, so targetIndex ends as the lowest
					// qualifying index.
					targetFound = true;
					for (int idx = 0; idx < GameScreen.enemies.length; idx++) {
						if (GameScreen.enemies[idx] != null && GameScreen.enemies[idx].health > 0
								&& GameScreen.enemies[idx].isInView() && GameScreen.enemies[idx].alive
								&& targetFound) {
							targetIndex = idx;
							targetFound = false;
						}
					}
				}

				switch (stateSlots[7]) {
				case 0:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x - 4, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 4, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 6, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 13, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x - 4, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						spawn(x - 10, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						// Homing pair: each side shot aims from its own spawn point at the
						// target's worldX and screen y (worldY - viewY). The check uses
						// targetIndex even when the scan found nothing, in which case the fixed
						// angles below replace the result.
						if (cycleIndex == 2) {
							if (GameScreen.enemies[targetIndex] != null && GameScreen.enemies[targetIndex].health > 0) {
								computeAngle(x - 37, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								leftShotAngle = BulletManager.angle;
								computeAngle(x + 42, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								rightShotAngle = BulletManager.angle;
							}

							// No qualifying enemy: the left shot goes at 192 and the right at 165
							// degrees.
							if (targetFound) {
								leftShotAngle = 192;
								rightShotAngle = 165;
							}

							// frameIndex cycles 0, 1, 2, so the homing sprite id runs 21, 22, 23
							// on successive homing volleys.
							if (frameIndex < 2) {
								frameIndex++;
							} else {
								frameIndex = 0;
							}

							// Homing shots use variant -1; the right one passes drawFlags 1.
							spawn(x - 37, y + 35, leftShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 0, -1);
							spawn(x + 42, y + 35, rightShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 1, -1);
						}
						break;
					case 1:
						// Action 1 repeats the action 0 layout shifted 6 px left, and action 2
						// shifts it 6 px right; the homing spawn points stay at x-37 and x+42 for
						// every action.
						spawn(x - 10, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x - 2, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 7, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x - 10, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						spawn(x - 16, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						if (cycleIndex == 2) {
							if (GameScreen.enemies[targetIndex] != null && GameScreen.enemies[targetIndex].health > 0) {
								computeAngle(x - 37, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								leftShotAngle = BulletManager.angle;
								computeAngle(x + 42, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								rightShotAngle = BulletManager.angle;
							}

							if (targetFound) {
								leftShotAngle = 192;
								rightShotAngle = 165;
							}

							if (frameIndex < 2) {
								frameIndex++;
							} else {
								frameIndex = 0;
							}

							spawn(x - 37, y + 35, leftShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 0, -1);
							spawn(x + 42, y + 35, rightShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 1, -1);
						}
						break;
					case 2:
						spawn(x + 2, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 10, y - 10, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 17, 0, 0);
						spawn(x + 12, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 19, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 2, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						spawn(x - 4, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						if (cycleIndex == 2) {
							if (GameScreen.enemies[targetIndex] != null && GameScreen.enemies[targetIndex].health > 0) {
								computeAngle(x - 37, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								leftShotAngle = BulletManager.angle;
								computeAngle(x + 42, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								rightShotAngle = BulletManager.angle;
							}

							if (targetFound) {
								leftShotAngle = 192;
								rightShotAngle = 165;
							}

							if (frameIndex < 2) {
								frameIndex++;
							} else {
								frameIndex = 0;
							}

							spawn(x - 37, y + 35, leftShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 0, -1);
							spawn(x + 42, y + 35, rightShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 1, -1);
						}
						break;
					default:
						break;
					}
					stateSlots[7] = 1;
					break;
				// The second volley uses sprite 18 for the straight pair at y-5 and sprite 20 for
				// the angled shots, with the same homing step.
				case 1:
					switch (GameScreen.playerSprite.actionId) {
					case 0:
						spawn(x - 4, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 4, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 6, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 13, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x - 4, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						spawn(x - 10, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						if (cycleIndex == 2) {
							if (GameScreen.enemies[targetIndex] != null && GameScreen.enemies[targetIndex].health > 0) {
								computeAngle(x - 37, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								leftShotAngle = BulletManager.angle;
								computeAngle(x + 42, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								rightShotAngle = BulletManager.angle;
							}

							if (targetFound) {
								leftShotAngle = 192;
								rightShotAngle = 165;
							}

							if (frameIndex < 2) {
								frameIndex++;
							} else {
								frameIndex = 0;
							}

							spawn(x - 37, y + 35, leftShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 0, -1);
							spawn(x + 42, y + 35, rightShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 1, -1);
						}
						break;
					case 1:
						spawn(x - 10, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x - 2, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 7, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x - 10, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						spawn(x - 16, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						if (cycleIndex == 2) {
							if (GameScreen.enemies[targetIndex] != null && GameScreen.enemies[targetIndex].health > 0) {
								computeAngle(x - 37, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								leftShotAngle = BulletManager.angle;
								computeAngle(x + 42, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								rightShotAngle = BulletManager.angle;
							}

							if (targetFound) {
								leftShotAngle = 192;
								rightShotAngle = 165;
							}

							if (frameIndex < 2) {
								frameIndex++;
							} else {
								frameIndex = 0;
							}

							spawn(x - 37, y + 35, leftShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 0, -1);
							spawn(x + 42, y + 35, rightShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 1, -1);
						}
						break;
					case 2:
						spawn(x + 2, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 10, y - 5, 180, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 18, 0, 0);
						spawn(x + 12, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 19, y - 5, 168, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 0, 0);
						spawn(x + 2, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						spawn(x - 4, y - 5, 192, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 20, 1, 0);
						if (cycleIndex == 2) {
							if (GameScreen.enemies[targetIndex] != null && GameScreen.enemies[targetIndex].health > 0) {
								computeAngle(x - 37, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								leftShotAngle = BulletManager.angle;
								computeAngle(x + 42, y + 35, GameScreen.enemies[targetIndex].worldX,
										GameScreen.enemies[targetIndex].worldY - GameScreen.viewY);
								rightShotAngle = BulletManager.angle;
							}

							if (targetFound) {
								leftShotAngle = 192;
								rightShotAngle = 165;
							}

							if (frameIndex < 2) {
								frameIndex++;
							} else {
								frameIndex = 0;
							}

							spawn(x - 37, y + 35, leftShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 0, -1);
							spawn(x + 42, y + 35, rightShotAngle, rightBound, bottomBound, scale * shotSpeedScale, layer, image, kind, 21 + frameIndex, 1, -1);
						}
						break;
					default:
						break;
					}
					stateSlots[7] = 0;
					break;
				default:
					break;
				}
				lastShotTime = System.currentTimeMillis();
				return;
			}
			break;
		// Player beam: while stateSlots[1] is 0 one shot is spawned at speed 0 with variant 4,
		// which checkEnemyHits treats as a column; the slot then stays 1 and later calls only
		// cycle shotIndex. The beam's sprite id is shotIndex at the moment it spawns.
		case 8:
			if (stateSlots[1] == 0) {
				spawn(x + 3, y - 10, 180, rightBound, bottomBound, 0.0, layer, image, kind, shotIndex, 0, 4);
				stateSlots[1] = 1;
			}

			// Cycles 0, 1, 2 on every call, whether or not a beam was spawned.
			if (shotIndex < 2) {
				shotIndex++;
			} else {
				shotIndex = 0;
			}
			lastShotTime = System.currentTimeMillis();
			return;
		// Same single beam as pattern 8, but shotIndex is not advanced, so the sprite id stays
		// wherever it was last left.
		case 9:
			if (stateSlots[1] == 0) {
				spawn(x + 3, y - 10, 180, rightBound, bottomBound, 0.0, layer, image, kind, shotIndex, 0, 4);
				stateSlots[1] = 1;
				return;
			}
			break;
		case 10:
			if (stateSlots[1] == 0) {
				spawn(x + 3, y - 10, 180, rightBound, bottomBound, 0.0, layer, image, kind, shotIndex, 0, 4);
				stateSlots[1] = 1;
				return;
			}
			break;
		// Spawns the centre beam with variant 4 plus two side beams 35 px out and 20 px higher
		// with variants 1 and 2, which checkEnemyHits scores at 4 at upgrade levels 8 to 11.
		case 11:
			if (stateSlots[1] == 0) {
				spawn(x + 3, y - 10, 180, rightBound, bottomBound, 0.0, layer, image, kind, shotIndex, 0, 4);
				spawn(x + 35, y - 30, 180, rightBound, bottomBound, 0.0, layer, image, kind, frameIndex, 0, 1);
				spawn(x - 35, y - 30, 180, rightBound, bottomBound, 0.0, layer, image, kind, counter, 0, 2);
				stateSlots[1] = 1;
				return;
			}
			break;
		// Tutorial shooter: one downward shot (angle 0) every delay ms with variant 0.
		case 12:
			if (System.currentTimeMillis() - timestamps[0] > delay) {
				// tutorialShotsFired caps this pattern at 5 shots in total until it is reset elsewhere.
				if (GameScreen.tutorialShotsFired < 5) {
					GameScreen.tutorialShotsFired++;
					spawn(x - 7, y, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, 0);
				}

				// The stamp is taken even when the cap is reached, so the timer keeps running
				// while nothing is spawned.
				timestamps[0] = System.currentTimeMillis();
				return;
			}
			break;
		// Plain shooter: one downward shot every delay ms, with no cap.
		case 13:
			if (System.currentTimeMillis() - timestamps[1] > delay) {
				spawn(x, y, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, 0);
				timestamps[1] = System.currentTimeMillis();
				return;
			}
			break;
		// Random burst pattern. State 0 stamps the start and frees the busy flag this attackType
		// uses; state 1 waits delay ms and for the other flags, then claims its flag; state 2
		// spawns five shots at once and returns to state 0.
		case 14:
			switch (stateSlots[0]) {
			case 0:
				// State 0 stamps the wait start and clears the flag this attackType holds.
				timestamps[2] = System.currentTimeMillis();
				if (attackType == 9) {
					busyLeft = 0;
				} else if (attackType == 10) {
					busyLeft = 0;
				} else if (attackType == 13) {
					busyRight = 0;
				}

				stateSlots[0] = 1;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[2] > delay) {
					// attackType 9 and 10 hold busyLeft and need busyCenter and busyRight free;
					// attackType 13 holds busyRight and needs busyLeft and busyCenter free.
					if (attackType == 9) {
						if (busyCenter == 0 && busyRight == 0) {
							stepCount++;
							if (stepCount == 1) {
								nextState = 1;
								stateSlots[0] = 2;
								timestamps[2] = System.currentTimeMillis();
								busyLeft = 1;
							}
						} else {
							// another attack slot is busy: try again after retryDelay
							timestamps[2] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else if (attackType == 10) {
						if (busyCenter == 0 && busyRight == 0) {
							stepCount++;
							if (stepCount == 1) {
								nextState = 1;
								stateSlots[0] = 2;
								timestamps[2] = System.currentTimeMillis();
								busyLeft = 1;
							}
						} else {
							timestamps[2] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else if (attackType == 13) {
						if (busyLeft == 0 && busyCenter == 0) {
							stepCount++;
							if (stepCount == 1) {
								nextState = 1;
								stateSlots[0] = 2;
								timestamps[2] = System.currentTimeMillis();
								busyRight = 1;
							}
						} else {
							timestamps[2] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else {
						// Other attackTypes start without testing any flag but still claim
						// busyLeft.
						stepCount++;
						if (stepCount == 1) {
							nextState = 1;
							stateSlots[0] = 2;
							timestamps[2] = System.currentTimeMillis();
							busyLeft = 1;
						}
					}
				}
				break;
			// State 2 fires on the call after the start step, with no timer of its own.
			case 2:
				for (int idx = 0; idx < 5; idx++) {
					// Each shot gets angle randomInt(90)+315 and speed scale*(randomInt(5)+10)/10.
					// Example: randomInt returning 40 and 2 sends the shot at 355 degrees with 1.2
					// times scale.
					if (attackType == 9) {
						spawn(x - 25, y - 35 - GameCanvas.randomInt(15), GameCanvas.randomInt(90) + 315,
								rightBound, bottomBound, scale * (GameCanvas.randomInt(5) + 10) / 10.0, layer,
								image, kind, 9, 0, rotationOffset);
					} else if (attackType == 10) {
						spawn(x - 20, y - 20 - GameCanvas.randomInt(15), GameCanvas.randomInt(90) + 315,
								rightBound, bottomBound, scale * (GameCanvas.randomInt(5) + 10) / 10.0, layer,
								image, kind, 9, 0, rotationOffset);
					} else if (attackType == 13) {
						// attackType 13 picks the shot's kind from its angle: below 345 gives kind
						// 28, above 375 kind 27, and 345 to 375 kind 26, so each direction band
						// carries a different kind value.
						countZ = GameCanvas.randomInt(90) + 315;
						if (countZ < 345) {
							spawn(x - 40, y - 60 - GameCanvas.randomInt(15), countZ, rightBound, bottomBound,
									scale * (GameCanvas.randomInt(5) + 10) / 10.0, layer, image, 28, 9, 0,
									rotationOffset);
						} else if (countZ > 375) {
							spawn(x - 40, y - 60 - GameCanvas.randomInt(15), countZ, rightBound, bottomBound,
									scale * (GameCanvas.randomInt(5) + 10) / 10.0, layer, image, 27, 9, 0,
									rotationOffset);
						} else {
							spawn(x - 40, y - 60 - GameCanvas.randomInt(15), countZ, rightBound, bottomBound,
									scale * (GameCanvas.randomInt(5) + 10) / 10.0, layer, image, 26, 9, 0,
									rotationOffset);
						}
					} else {
						spawn(x, y - GameCanvas.randomInt(15), GameCanvas.randomInt(90) + 315, rightBound,
								bottomBound, scale * (GameCanvas.randomInt(5) + 10) / 10.0, layer, image, kind,
								9, 0, rotationOffset);
					}
				}

				// Return to state 0 restarts the wait, so the burst repeats every delay ms while
				// this id is driven.
				stateSlots[0] = 0;
				stepCount = 0;
				if (attackType == 9) {
					busyLeft = 0;
				} else if (attackType == 10) {
					busyLeft = 0;
				} else if (attackType == 13) {
					busyRight = 0;
				}

				nextState = idleState;
				break;
			default:
				break;
			}
			return;
		// Three-shot row pattern: after the delay it fires a row of three shots straight down
		// every 200 ms. attackType 10 spaces them 25 px apart and 20 px higher, gates on busyLeft
		// and busyRight, and holds busyCenter.
		case 15:
			switch (stateSlots[1]) {
			case 0:
				timestamps[3] = System.currentTimeMillis();
				stateSlots[1] = 1;
				frameIndex = 0;
				counter = 3;
				if (attackType == 10) {
					busyCenter = 0;
				}
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[3] > delay) {
					if (attackType == 10) {
						if (busyLeft == 0 && busyRight == 0) {
							stepCount++;
							if (stepCount == 1) {
								nextState = 2;
								stateSlots[1] = 2;
								timestamps[3] = System.currentTimeMillis();
								busyCenter = 1;
							}
						} else {
							timestamps[3] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else {
						stepCount++;
						if (stepCount == 1) {
							nextState = 2;
							stateSlots[1] = 2;
							timestamps[3] = System.currentTimeMillis();
							busyCenter = 1;
						}
					}
				}
				break;
			// Volleys are 200 ms apart; the first comes 200 ms after the start step.
			case 2:
				if (System.currentTimeMillis() - timestamps[3] > 200L) {
					if (attackType == 10) {
						spawn(x, y - 20, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x - 25, y - 20, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x + 25, y - 20, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					} else {
						spawn(x, y, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x - 40, y, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x + 40, y, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}

					// frameIndex starts at 0, so volleys fire at frameIndex 0 to 4 and the pattern
					// ends on the fifth.
					if (frameIndex < 4) {
						frameIndex++;
					} else {
						stateSlots[1] = 0;
						stepCount = 0;
						nextState = idleState;
						if (attackType == 10) {
							busyCenter = 0;
						}
					}
					timestamps[3] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Converging pair pattern: after the delay, every 300 ms two shots leave at angleA and
		// angleB, which start at 315 and 405 and close by 10 degrees each.
		case 16:
			switch (stateSlots[2]) {
			case 0:
				timestamps[4] = System.currentTimeMillis();
				stateSlots[2] = 1;
				angleA = 315;
				angleB = 405;
				if (attackType == 9) {
					busyCenter = 0;
				}
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[4] > delay) {
					if (attackType == 9) {
						if (busyLeft == 0 && busyRight == 0) {
							stepCount++;
							if (stepCount == 1) {
								stateSlots[2] = 2;
								nextState = 3;
								timestamps[4] = System.currentTimeMillis();
								busyCenter = 1;
							}
						} else {
							timestamps[4] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else {
						stepCount++;
						if (stepCount == 1) {
							stateSlots[2] = 2;
							nextState = 3;
							timestamps[4] = System.currentTimeMillis();
							busyCenter = 1;
						}
					}
				}
				break;
			case 2:
				// Pairs are at least 300 ms apart, the first 300 ms after the start step.
				if (System.currentTimeMillis() - timestamps[4] >= 300L) {
					timestamps[4] = System.currentTimeMillis();
					if (attackType == 9) {
						spawn(x - 25, y - 40, angleA, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x - 25, y - 40, angleB, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					} else {
						spawn(x, y, angleA, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x, y, angleB, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}

					angleA += 10;
					angleB -= 10;
					// Trace: pairs fire at (315, 405), (325, 395), (335, 385), (345, 375) and
					// (355, 365); after the fifth angleA becomes 365 and the pattern ends.
					if (angleA >= 360) {
						stateSlots[2] = 0;
						stepCount = 0;
						if (attackType == 9) {
							busyCenter = 0;
						}

						nextState = idleState;
					}
				}
				break;
			default:
				break;
			}
			return;
		// Ring pattern: after the delay it spawns 12 shots at once, one every 30 degrees from 0 to
		// 330, then restarts.
		case 17:
			switch (stateSlots[3]) {
			case 0:
				timestamps[5] = System.currentTimeMillis();
				stateSlots[3] = 1;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[5] > delay) {
					stepCount++;
					if (stepCount == 1) {
						nextState = 4;
						stateSlots[3] = 2;
						timestamps[5] = System.currentTimeMillis();
					}
				}
				break;
			case 2:
				for (int idx = 0; idx < 360; idx += 30) {
					spawn(x, y, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				}

				stateSlots[3] = 0;
				stepCount = 0;
				nextState = idleState;
				break;
			default:
				break;
			}
			return;
		// Rotating three-arm pattern: arms start at 0, 120 and 240 degrees and all turn by 5
		// degrees every 500 ms.
		case 18:
			switch (stateSlots[4]) {
			case 0:
				timestamps[6] = System.currentTimeMillis();
				stateSlots[4] = 1;
				angleA = 0;
				angleB = 120;
				angleC = 240;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[6] > delay) {
					stepCount++;
					if (stepCount == 1) {
						nextState = 5;
						stateSlots[4] = 2;
						timestamps[6] = System.currentTimeMillis();
					}
				}
				break;
			case 2:
				// Fires while angleA is at most 150, so volleys go out at angleA 0, 5, ..., 150:
				// 31 volleys, about 15.5 s after the start step.
				if (System.currentTimeMillis() - timestamps[6] > 500L && angleA <= 150) {
					spawn(x, y, angleA, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x, y, angleB, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x, y, angleC, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					angleA += 5;
					angleB += 5;
					angleC += 5;
					timestamps[6] = System.currentTimeMillis();
					if (angleA > 150) {
						stateSlots[4] = 0;
						stepCount = 0;
						nextState = idleState;
					}
				}
				break;
			default:
				break;
			}
			return;
		// Aimed single shot: after the delay it aims at the player's screen position and, on the
		// next call, fires one shot at 3/4 of scale.
		case 19:
			switch (stateSlots[5]) {
			case 0:
				timestamps[7] = System.currentTimeMillis();
				stateSlots[5] = 1;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[7] > delay) {
					// computeAngle runs on every call once the delay has passed, even when
					// stepCount is not brought to 1, so the aim follows the player until the step
					// into state 2.
					computeAngle(x, y, GameScreen.playerSprite.worldX, GameScreen.playerSprite.worldY - GameScreen.viewY);
					stepCount++;
					if (stepCount == 1) {
						stateSlots[5] = 2;
						nextState = 6;
						timestamps[7] = System.currentTimeMillis();
					}
				}
				break;
			case 2:
				// The shot reads the static angle field one call after it was set; any
				// computeAngle on any instance in between changes where it goes.
				spawn(x, y, BulletManager.angle, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0,
						rotationOffset);
				stepCount = 0;
				nextState = idleState;
				stateSlots[5] = 0;
				break;
			default:
				break;
			}
			return;
		// Fan pattern: after the delay it fires six shots at 300, 324, 348, 372, 396 and 420
		// degrees at once.
		case 20:
			switch (stateSlots[6]) {
			case 0:
				timestamps[8] = System.currentTimeMillis();
				stateSlots[6] = 1;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[8] > delay) {
					stepCount++;
					if (stepCount == 1) {
						nextState = 7;
						timestamps[8] = System.currentTimeMillis();
						stateSlots[6] = 2;
					}
				}
				break;
			case 2:
				for (int idx = 300; idx <= 420; idx += 24) {
					spawn(x, y, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				}

				stateSlots[6] = 0;
				stepCount = 0;
				nextState = idleState;
				break;
			default:
				break;
			}
			return;
		// Bursting shell: one shot falls straight down, and once it has moved 100 px below its
		// spawn y it is removed and replaced by a ring of 12 shots at its last position.
		case 21:
			switch (stateSlots[7]) {
			case 0:
				stateSlots[7] = 1;
				timestamps[9] = System.currentTimeMillis();
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[9] > delay) {
					stepCount++;
					if (stepCount == 1) {
						stateSlots[7] = 2;
						nextState = 8;
						timestamps[9] = System.currentTimeMillis();
					}
				}
				break;
			case 2:
				stateSlots[7] = 3;
				// The shell is tracked as element 0 of projectiles. spawn puts it there when the
				// pool is empty or its first entry is dead; otherwise element 0 is another
				// projectile.
				spawn(x, y, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				startX = ((SpriteObject) projectiles.elementAt(0)).x;
				startY = ((SpriteObject) projectiles.elementAt(0)).y;
				break;
			case 3:
				posX = ((SpriteObject) projectiles.elementAt(0)).x;
				posY = ((SpriteObject) projectiles.elementAt(0)).y;
				// Example: a shell spawned at y 40 bursts on the first call after element 0
				// reaches y 140.
				if (posY - startY >= 100) {
					stateSlots[7] = 4;
				}
				break;
			case 4:
				// The tracked entry is removed outright rather than marked dead, then the ring
				// spawns at posX, posY, the last position read.
				projectiles.removeElementAt(0);
				for (int idx = 0; idx < 360; idx += 30) {
					spawn(posX, posY, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				}

				timestamps[9] = System.currentTimeMillis();
				stateSlots[7] = 0;
				nextState = idleState;
				break;
			default:
				break;
			}
			return;
		// Aimed stream: after the delay it aims once at the player and then fires five shots at
		// that same angle, 150 ms apart. attackType 8 fires from 40 px higher, holds busyLeft and
		// waits for busyCenter to be free.
		case 22:
			switch (stateSlots[8]) {
			case 0:
				stateSlots[8] = 1;
				frameIndex = 0;
				if (attackType == 8) {
					busyLeft = 0;
				}

				timestamps[10] = System.currentTimeMillis();
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[10] >= delay) {
					if (attackType == 8) {
						if (busyCenter == 0) {
							stepCount++;
							if (stepCount == 1) {
								nextState = 9;
								timestamps[10] = System.currentTimeMillis();
								stateSlots[8] = 2;
								busyLeft = 1;
							}
						} else {
							timestamps[10] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else {
						stepCount++;
						if (stepCount == 1) {
							nextState = 9;
							timestamps[10] = System.currentTimeMillis();
							stateSlots[8] = 2;
							busyLeft = 1;
						}
					}
				}
				break;
			case 2:
				// Aim is taken once here and stored in leftShotAngle, so the stream does not
				// follow the player.
				computeAngle(x, y, GameScreen.playerSprite.worldX, GameScreen.playerSprite.worldY - GameScreen.viewY);
				leftShotAngle = BulletManager.angle;
				stateSlots[8] = 3;
				break;
			case 3:
				if (System.currentTimeMillis() - timestamps[10] >= 150L) {
					if (attackType == 8) {
						spawn(x, y - 40, leftShotAngle, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					} else {
						spawn(x, y, leftShotAngle, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}

					// frameIndex runs 0 to 4, so five shots are fired before the pattern ends.
					if (frameIndex < 4) {
						frameIndex++;
					} else {
						stateSlots[8] = 0;
						frameIndex = 0;
						stepCount = 0;
						if (attackType == 8) {
							busyLeft = 0;
						}

						nextState = idleState;
					}
					timestamps[10] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Sweeping single shots: one shot every 500 ms at angleA, which starts at 420 and falls by
		// 10 each time.
		case 23:
			switch (stateSlots[9]) {
			case 0:
				stateSlots[9] = 1;
				angleA = 420;
				timestamps[11] = System.currentTimeMillis();
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[11] >= delay) {
					stepCount++;
					if (stepCount == 1) {
						nextState = 10;
						timestamps[11] = System.currentTimeMillis();
						stateSlots[9] = 2;
					}
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[11] >= 500L) {
					timestamps[11] = System.currentTimeMillis();
					spawn(x, y, angleA, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					// Trace: shots at 420, 410, ..., 310, twelve in all; after the twelfth angleA
					// is 300 and the pattern ends.
					angleA -= 10;
					if (angleA <= 300) {
						stateSlots[9] = 0;
						stepCount = 0;
						nextState = idleState;
					}
				}
				break;
			default:
				break;
			}
			return;
		case 24:
			switch (stateSlots[10]) {
			case 0:
				stateSlots[10] = 1;
				timestamps[12] = System.currentTimeMillis();
				break;
			default:
				break;
			}
			return;
		// Back-and-forth sweep: angleA goes down from 420 in 15 degree steps every 100 ms, then
		// back up in 25 degree steps every 150 ms. attackType 8 fires one shot per step from 25 px
		// up and gates on busyLeft; others fire two, 15 px apart. busyCenter is held either way.
		case 25:
			switch (stateSlots[11]) {
			case 0:
				stateSlots[11] = 1;
				angleA = 420;
				if (attackType == 8) {
					busyCenter = 0;
				}

				timestamps[13] = System.currentTimeMillis();
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[13] >= delay) {
					if (attackType == 8) {
						if (busyLeft == 0) {
							stepCount++;
							if (stepCount == 1) {
								nextState = 12;
								timestamps[13] = System.currentTimeMillis();
								stateSlots[11] = 2;
								busyCenter = 1;
							}
						} else {
							timestamps[13] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else {
						stepCount++;
						if (stepCount == 1) {
							nextState = 12;
							timestamps[13] = System.currentTimeMillis();
							stateSlots[11] = 2;
							busyCenter = 1;
						}
					}
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[13] >= 100L) {
					timestamps[13] = System.currentTimeMillis();
					if (attackType == 8) {
						spawn(x, y - 25, angleA, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					} else {
						spawn(x, y - 15, angleA, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x, y, angleA, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}

					// Downward trace: shots at 420, 405, ..., 315, eight steps; angleA then reads
					// 300 and state 3 takes over.
					angleA -= 15;
					if (angleA <= 300) {
						stateSlots[11] = 3;
					}
				}
				break;
			case 3:
				if (System.currentTimeMillis() - timestamps[13] >= 150L) {
					timestamps[13] = System.currentTimeMillis();
					if (attackType == 8) {
						spawn(x, y - 25, angleA, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					} else {
						spawn(x, y - 15, angleA, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x, y, angleA, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}

					// Upward trace: shots at 300, 325, 350, 375 and 400; angleA then reads 425, at
					// least 420, and the pattern ends.
					angleA += 25;
					if (angleA >= 420) {
						nextState = idleState;
						stateSlots[11] = 0;
						stepCount = 0;
						if (attackType == 8) {
							busyCenter = 0;
						}
					}
				}
				break;
			default:
				break;
			}
			return;
		// Single slow shot: after the delay one shot goes straight down at 3/4 of scale, then the
		// pattern restarts.
		case 26:
			switch (stateSlots[12]) {
			case 0:
				stateSlots[12] = 1;
				timestamps[14] = System.currentTimeMillis();
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[14] > delay) {
					stepCount++;
					if (stepCount == 1) {
						nextState = 15;
						timestamps[14] = System.currentTimeMillis();
						stateSlots[12] = 2;
					}
				}
				break;
			case 2:
				spawn(x, y, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				stepCount = 0;
				nextState = idleState;
				stateSlots[12] = 0;
				break;
			default:
				break;
			}
			return;
		// Aimed pairs for attackType 4 (holding busyLeft) or 7 (holding busyRight): after the
		// delay it aims once at the player and fires a pair at that angle every 150 ms.
		case 27:
			switch (stateSlots[0]) {
			case 0:
				stateSlots[0] = 1;
				timestamps[0] = System.currentTimeMillis();
				leftShotAngle = 0;
				rightShotAngle = 0;
				if (attackType == 4) {
					busyLeft = 0;
					break;
				} else if (attackType == 7) {
					busyRight = 0;
				}
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[0] > delay) {
					if (attackType == 4) {
						if (busyCenter == 0 && busyRight == 0 && busyTop == 0) {
							stepCount++;
							// busyLeft is claimed on every passing call, even one where stepCount
							// goes past 1 and the start step does not run.
							busyLeft = 1;
							if (stepCount == 1) {
								stateSlots[0] = 2;
								nextState = 16;
								timestamps[0] = System.currentTimeMillis();
							}
						} else {
							timestamps[0] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else if (attackType == 7) {
						if (busyLeft == 0 && busyCenter == 0) {
							stepCount++;
							busyRight = 1;
							if (stepCount == 1) {
								stateSlots[0] = 2;
								nextState = 16;
								timestamps[0] = System.currentTimeMillis();
							}
						} else {
							timestamps[0] = System.currentTimeMillis() - delay + retryDelay;
						}
					}
				}
				break;
			// Aim is taken once and kept in leftShotAngle for all six pairs.
			case 2:
				computeAngle(x, y, GameScreen.playerSprite.worldX, GameScreen.playerSprite.worldY - GameScreen.viewY);
				leftShotAngle = BulletManager.angle;
				stateSlots[0] = 3;
				break;
			case 3:
				if (System.currentTimeMillis() - timestamps[0] > 150L) {
					if (attackType == 4) {
						spawn(x - 15, y - 30, leftShotAngle, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x - 2, y - 30, leftShotAngle, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					} else if (attackType == 7) {
						spawn(x - 5, y - 20, leftShotAngle, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x + 5, y - 20, leftShotAngle, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}

					// rightShotAngle counts the aimed pairs: 0 to 4, then the ending call, six pairs in
					// all.
					if (rightShotAngle < 4) {
						rightShotAngle++;
					} else {
						rightShotAngle = 0;
						stateSlots[0] = 0;
						nextState = idleState;
						stepCount = 0;
						if (attackType == 4) {
							busyLeft = 0;
						} else if (attackType == 7) {
							busyRight = 0;
						}
					}

					timestamps[0] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Three fans, 300 ms apart, from 10 px left and 30 px up; holds busyCenter and waits for
		// busyLeft, busyRight and busyTop. rightShotAngle counts the fans.
		case 28:
			switch (stateSlots[5]) {
			case 0:
				stateSlots[5] = 1;
				timestamps[5] = System.currentTimeMillis();
				rightShotAngle = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[5] > delay) {
					if (busyLeft == 0 && busyRight == 0 && busyTop == 0) {
						busyCenter = 1;
						stepCount++;
						if (stepCount == 1) {
							stateSlots[5] = 2;
							nextState = 17;
							timestamps[5] = System.currentTimeMillis();
						}
					} else {
						timestamps[5] = System.currentTimeMillis() - delay + retryDelay;
					}
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[5] > 300L) {
					// Fans 0 and 2 have seven shots from 315 to 405 in 15 degree steps; fan 1 has
					// five, from 325 to 385, set between them.
					switch (rightShotAngle) {
					case 0:
						for (int idx = 315; idx <= 405; idx += 15) {
							spawn(x - 10, y - 30, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						}
						break;
					case 1:
						for (int idx = 325; idx <= 395; idx += 15) {
							spawn(x - 10, y - 30, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						}
						break;
					case 2:
						for (int idx = 315; idx <= 405; idx += 15) {
							spawn(x - 10, y - 30, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						}
						break;
					default:
						break;
					}

					if (rightShotAngle < 2) {
						rightShotAngle++;
					} else {
						rightShotAngle = 0;
						nextState = idleState;
						stateSlots[5] = 0;
						stepCount = 0;
						busyCenter = 0;
					}

					timestamps[5] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Fires nothing: after the delay, with the other flags free, it claims busyRight, reports
		// nextState 18 and goes straight back to state 0 with stepCount reset.
		case 29:
			switch (stateSlots[2]) {
			case 0:
				timestamps[2] = System.currentTimeMillis();
				stateSlots[2] = 1;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[2] > delay) {
					if (busyCenter == 0 && busyLeft == 0 && busyTop == 0) {
						busyRight = 1;
						stepCount++;
						if (stepCount == 1) {
							stateSlots[2] = 0;
							nextState = 18;
							timestamps[2] = System.currentTimeMillis();
							stepCount = 0;
						}
					} else {
						timestamps[2] = System.currentTimeMillis() - delay + retryDelay;
					}
				}
				break;
			default:
				break;
			}
			return;
		// Single shot for attackType 4 (holding busyRight) or 12 (holding busyTop), then a 500 ms
		// hold before the flag is released.
		case 30:
			switch (stateSlots[3]) {
			case 0:
				timestamps[3] = System.currentTimeMillis();
				stateSlots[3] = 1;
				if (attackType == 4) {
					busyRight = 0;
					break;
				} else if (attackType == 12) {
					busyTop = 0;
				}
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[3] > delay) {
					if (attackType == 4) {
						if (busyCenter == 0 && busyLeft == 0 && busyTop == 0) {
							busyRight = 1;
							stepCount++;
							if (stepCount == 1) {
								stateSlots[3] = 2;
								nextState = 19;
								timestamps[3] = System.currentTimeMillis();
							}
						}
					} else if (attackType == 12) {
						if (busyCenter == 0 && busyLeft == 0 && busyRight == 0) {
							busyTop = 1;
							stepCount++;
							if (stepCount == 1) {
								stateSlots[3] = 2;
								nextState = 19;
								timestamps[3] = System.currentTimeMillis();
							}
						}
					} else {
						timestamps[3] = System.currentTimeMillis() - delay + retryDelay;
					}
				}
				break;
			case 2:
				// attackType 4 fires from 30 px left and 50 px up, type 12 from 40 px down, both
				// straight down.
				if (attackType == 4) {
					spawn(x - 30, y - 50, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				} else if (attackType == 12) {
					spawn(x, y + 40, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				}

				stateSlots[3] = 3;
				break;
			case 3:
				if (System.currentTimeMillis() - timestamps[3] > 500L) {
					nextState = idleState;
					stateSlots[3] = 0;
					stepCount = 0;
					if (attackType == 4) {
						busyRight = 0;
					} else if (attackType == 12) {
						busyTop = 0;
					}

					timestamps[3] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Ring barrage: ten rings of 24 shots each, 200 ms apart. attackType 4 fires from (x+75,
		// y+45) and holds busyTop; type 9 fires from (x-25, y-48) and holds busyRight.
		case 31:
			switch (stateSlots[10]) {
			case 0:
				timestamps[12] = System.currentTimeMillis();
				stateSlots[10] = 1;
				wedgeIndex = 0;
				if (attackType == 4) {
					busyTop = 0;
					break;
				} else if (attackType == 9) {
					busyRight = 0;
				}
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[12] > delay) {
					if (attackType == 4) {
						if (busyCenter == 0 && busyLeft == 0 && busyRight == 0) {
							stepCount++;
							if (stepCount == 1) {
								busyTop = 1;
								stateSlots[10] = 2;
								nextState = 20;
								timestamps[12] = System.currentTimeMillis();
							}
						} else {
							timestamps[12] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else if (attackType == 9) {
						if (busyLeft == 0 && busyCenter == 0) {
							stepCount++;
							if (stepCount == 1) {
								stateSlots[10] = 2;
								nextState = 20;
								timestamps[12] = System.currentTimeMillis();
								busyRight = 1;
							}
						} else {
							timestamps[12] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else {
						stepCount++;
						if (stepCount == 1) {
							stateSlots[10] = 2;
							nextState = 20;
							timestamps[12] = System.currentTimeMillis();
							busyRight = 1;
						}
					}
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[12] > 200L) {
					// One ring is 24 shots, every 15 degrees from 0 to 345.
					for (int idx = 0; idx < 360; idx += 15) {
						if (attackType == 4) {
							spawn(x + 75, y + 45, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						} else if (attackType == 9) {
							spawn(x - 25, y - 48, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						}
					}

					// wedgeIndex counts rings 0 to 9, so the tenth ring ends the pattern.
					if (wedgeIndex < 9) {
						wedgeIndex++;
					} else {
						wedgeIndex = 0;
						stateSlots[10] = 0;
						nextState = idleState;
						stepCount = 0;
						if (attackType == 4) {
							busyTop = 0;
						} else if (attackType == 9) {
							busyRight = 0;
						}
					}

					timestamps[12] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Pair stream: two straight shots every 350 ms, holding busyRight.
		case 32:
			switch (stateSlots[12]) {
			case 0:
				stateSlots[12] = 1;
				timestamps[14] = System.currentTimeMillis();
				cycleIndex = 0;
				sweepX = 0;
				if (attackType == 10) {
					busyRight = 0;
				}
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[14] > delay) {
					if (attackType == 10) {
						if (busyLeft == 0 && busyCenter == 0) {
							stepCount++;
							if (stepCount == 1) {
								nextState = 21;
								timestamps[14] = System.currentTimeMillis();
								stateSlots[12] = 2;
								busyRight = 1;
							}
						} else {
							timestamps[14] = System.currentTimeMillis() - delay + retryDelay;
						}
					} else {
						stepCount++;
						if (stepCount == 1) {
							nextState = 21;
							timestamps[14] = System.currentTimeMillis();
							stateSlots[12] = 2;
							busyRight = 1;
						}
					}
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[14] > 350L) {
					spawn(x - 30, y, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x - 20, y - 15, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					// After six pairs cycleIndex returns to 0, sweepX becomes 1, stepCount resets
					// and type 10 frees busyRight, but the state stays 2, so pairs keep coming in
					// further cycles of six.
					if (cycleIndex < 5) {
						cycleIndex++;
					} else {
						cycleIndex = 0;
						sweepX = 1;
						stepCount = 0;
						if (attackType == 10) {
							busyRight = 0;
						}
					}

					timestamps[14] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Crossing pair stream: on every call in state 2, with no timer, one shot leaves the left
		// at 45 degrees and one the right at 315, fifteen pairs in all.
		case 33:
			switch (stateSlots[1]) {
			case 0:
				stateSlots[1] = 1;
				timestamps[1] = System.currentTimeMillis();
				busyLeft = 0;
				frameIndex = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[1] > delay) {
					if (busyCenter == 0 && busyRight == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 22;
							timestamps[1] = System.currentTimeMillis();
							stateSlots[1] = 2;
							busyLeft = 1;
						}
						break;
					}
					timestamps[1] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				spawn(x - 35, y - 20, 45, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				spawn(x + 45, y - 20, 315, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				// frameIndex runs 0 to 14, so the fifteenth pair ends it; the rate depends only on
				// how often this is called.
				if (frameIndex < 14) {
					frameIndex++;
					break;
				}
				frameIndex = 0;
				stateSlots[1] = 0;
				busyLeft = 0;
				stepCount = 0;
				break;
			default:
				break;
			}
			return;
		// Fan burst: after the delay, six shots at 300 to 400 degrees in 20 degree steps, holding
		// busyCenter.
		case 34:
			switch (stateSlots[2]) {
			case 0:
				stateSlots[2] = 1;
				timestamps[2] = System.currentTimeMillis();
				busyCenter = 0;
				counter = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[2] > delay) {
					if (busyLeft == 0 && busyRight == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 23;
							timestamps[2] = System.currentTimeMillis();
							stateSlots[2] = 2;
							busyCenter = 1;
						}
						break;
					}
					timestamps[2] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				for (int idx = 300; idx < 420; idx += 20) {
					spawn(x + 3, y - 20, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				}
				counter = 0;
				stateSlots[2] = 0;
				busyCenter = 0;
				stepCount = 0;
				break;
			default:
				break;
			}
			return;
		// Formation shot: after the delay, 19 shots all heading straight down at 3/4 of scale,
		// placed in a mirrored shape up to 115 px above the spawn point.
		case 35:
			switch (stateSlots[3]) {
			case 0:
				stateSlots[3] = 1;
				timestamps[3] = System.currentTimeMillis();
				busyLeft = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[3] > delay) {
					if (busyCenter == 0 && busyRight == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 24;
							timestamps[3] = System.currentTimeMillis();
							stateSlots[3] = 2;
							busyLeft = 1;
						}
						break;
					}
					timestamps[3] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				spawn(x, y, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x - 15, y - 20, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x + 15, y - 20, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x - 35, y - 40, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x + 35, y - 40, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x - 60, y - 60, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x + 60, y - 60, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x - 67, y - 80, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x + 67, y - 80, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x - 65, y - 100, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x + 65, y - 100, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x - 55, y - 115, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x + 55, y - 115, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x - 35, y - 110, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x + 35, y - 110, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x - 20, y - 100, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x + 20, y - 100, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				spawn(x, y - 85, 0, rightBound, bottomBound, scale * 3.0 / 4.0, layer, image, kind, 9, 0, rotationOffset);
				stepCount = 0;
				nextState = idleState;
				stateSlots[3] = 0;
				busyLeft = 0;
				break;
			default:
				break;
			}
			return;
		// Random rain: after the delay, 12 shots appear at random spots, x from 0 to canvasWidth-1
		// and y from 0 down to -(canvasHeight-1), all heading straight down.
		case 36:
			switch (stateSlots[4]) {
			case 0:
				stateSlots[4] = 1;
				timestamps[4] = System.currentTimeMillis();
				busyCenter = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[4] > delay) {
					if (busyLeft == 0 && busyRight == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 25;
							timestamps[4] = System.currentTimeMillis();
							stateSlots[4] = 2;
							busyCenter = 1;
						}
						break;
					}
					timestamps[4] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				for (int idx = 0; idx < 12; idx++) {
					// random.nextInt() >>> 1 clears the sign bit, so the remainder is never
					// negative.
					spawn((random.nextInt() >>> 1) % GameCanvas.canvasWidth,
							-((random.nextInt() >>> 1) % GameCanvas.canvasHeight), 0, rightBound, bottomBound, scale,
							layer, image, kind, 9, 0, rotationOffset);
				}
				stepCount = 0;
				nextState = idleState;
				stateSlots[4] = 0;
				busyCenter = 0;
				break;
			default:
				break;
			}
			return;
		// Moving safe gap: actor 51 is placed and animated while a 160 px wide gap starting at
		// sweepX slides across the screen. A player outside the gap while the actor's stepIndex is
		// 10 to 28 and shieldActive is false loses playerHp and is moved back into the gap; the
		// pattern ends when the actor's animation is done.
		case 37:
			switch (stateSlots[5]) {
			case 0:
				stateSlots[5] = 1;
				timestamps[5] = System.currentTimeMillis();
				cycleIndex = 0;
				sweepX = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[5] > delay) {
					// Actor 51 is put at world x 150 and 150 px below viewY; it is drawn further
					// down with an offset from sweepX.
					GameScreen.actors[51].worldX = 150;
					GameScreen.actors[51].worldY = GameScreen.viewY + 150;
					nextState = 26;
					timestamps[5] = System.currentTimeMillis();
					stateSlots[5] = 2;
				}
				break;
			case 2:
				// sweepX starts at 0, so the first call in state 2 goes straight to state 3; state
				// 3 moves it right 3 px per call up to canvasWidth-170 and state 2 brings it back
				// to 10 or below. Example: canvasWidth 240 makes it bounce between 9 and 72.
				if (sweepX > 10) {
					sweepX -= 3;
				} else {
					stateSlots[5] = 3;
				}
				// the player is safe inside the moving gap
				if (GameScreen.playerSprite.worldX > sweepX && GameScreen.playerSprite.worldY - GameScreen.viewY > 125
						&& GameScreen.playerSprite.worldX < sweepX + 160
						&& (GameScreen.playerSprite.worldY - GameScreen.viewY < 280
								|| GameScreen.playerSprite.worldY - GameScreen.viewY >= 285)) {
					// Inside the gap means x strictly between sweepX and sweepX+160 and screen y
					// greater than 125, except screen y 280 to 284, which counts as outside.
					break;
				}
				// Damage comes only in the actor's steps 10 to 28: 10, or 9 with
				// boughtItems[14][0] set to 1, then the shieldHeals add-back capped at
				// playerMaxHp.
				if (!GameScreen.shieldActive && GameScreen.actors[51].stepIndex >= 10
						&& GameScreen.actors[51].stepIndex <= 28) {
					if (GameScreen.boughtItems[14][0] == 1) {
						GameScreen.playerHp -= 9;
					} else {
						GameScreen.playerHp -= 10;
					}
					// In debug mode twice the damage is added back, a net gain capped at playerMaxHp.
					// Example: 10 lost and 20 added gives +10.
					if (GameScreen.shieldHeals) {
						if (GameScreen.boughtItems[14][0] == 1) {
							GameScreen.playerHp += 18;
						} else {
							GameScreen.playerHp += 20;
						}
						if (GameScreen.playerHp > GameScreen.playerMaxHp) {
							GameScreen.playerHp = GameScreen.playerMaxHp;
						}
					}
					// The player is moved to the gap's centre, 80 px right of sweepX and 190 px
					// below viewY, so the next call finds them inside. Example: sweepX 40 puts the
					// player at x 120.
					GameScreen.playerSprite.worldX = sweepX + 80;
					GameScreen.playerSprite.worldY = GameScreen.viewY + 190;
					GameScreen.stats[11][0] = 1000;
					if (GameScreen.bestRunTime <= GameScreen.runTime) {
						GameScreen.bestRunTime = GameScreen.runTime;
					}
					GameScreen.runTime = 0;
				}
				// Reached only when the player was outside the gap; action 4 follows any playerHp
				// of 0 or below, from this hit or earlier.
				if (GameScreen.playerHp <= 0) {
					GameScreen.playerSprite.setAction(4);
				}
				timestamps[5] = System.currentTimeMillis();
				break;
			case 3:
				// Mirror of state 2 moving right, with the same gap test and penalty.
				if (sweepX < GameCanvas.canvasWidth - 170) {
					sweepX += 3;
				} else {
					stateSlots[5] = 2;
				}
				if (GameScreen.playerSprite.worldX > sweepX && GameScreen.playerSprite.worldY - GameScreen.viewY > 125
						&& GameScreen.playerSprite.worldX < sweepX + 160
						&& (GameScreen.playerSprite.worldY - GameScreen.viewY < 280
								|| GameScreen.playerSprite.worldY - GameScreen.viewY >= 285)) {
					break;
				}
				if (!GameScreen.shieldActive && GameScreen.actors[51].stepIndex >= 10
						&& GameScreen.actors[51].stepIndex <= 28) {
					GameScreen.stats[11][0] = 1000;
					if (GameScreen.boughtItems[14][0] == 1) {
						GameScreen.playerHp -= 9;
					} else {
						GameScreen.playerHp -= 10;
					}
					if (GameScreen.shieldHeals) {
						if (GameScreen.boughtItems[14][0] == 1) {
							GameScreen.playerHp += 18;
						} else {
							GameScreen.playerHp += 20;
						}
						if (GameScreen.playerHp > GameScreen.playerMaxHp) {
							GameScreen.playerHp = GameScreen.playerMaxHp;
						}
					}
					if (GameScreen.bestRunTime <= GameScreen.runTime) {
						GameScreen.bestRunTime = GameScreen.runTime;
					}
					GameScreen.runTime = 0;
					GameScreen.playerSprite.worldX = sweepX + 80;
					GameScreen.playerSprite.worldY = GameScreen.viewY + 190;
				}
				if (GameScreen.playerHp <= 0) {
					GameScreen.playerSprite.setAction(4);
				}
				timestamps[5] = System.currentTimeMillis();
				break;
			default:
				break;
			}
			// Only the sliding states draw actor 51; it is drawn at an x offset of viewX - sweepX
			// + 30, so it moves with the gap, and is advanced one frame per call.
			if (stateSlots[5] != 2 && stateSlots[5] != 3) {
				break;
			}
			GameScreen.actors[51].drawFrame(GameScreen.viewX - sweepX + 30, GameScreen.viewY - 90);
			GameScreen.actors[51].advanceFrame();
			// The end of the animation ends the pattern, frees busyRight and resets cycleIndex.
			if (GameScreen.actors[51].isAnimDone()) {
				stepCount = 0;
				nextState = idleState;
				stateSlots[5] = 0;
				busyRight = 0;
				cycleIndex = 0;
				return;
			}
			break;
		// Double fan from high up: after the delay, nine shots from the left at 315 to 435, then
		// 150 ms later nine from the right at 270 to 390, holding busyLeft.
		case 38:
			switch (stateSlots[3]) {
			case 0:
				stateSlots[3] = 1;
				timestamps[3] = System.currentTimeMillis();
				busyLeft = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[3] > delay) {
					if (busyCenter == 0 && busyRight == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 27;
							timestamps[3] = System.currentTimeMillis();
							stateSlots[3] = 2;
							busyLeft = 1;
						}
						break;
					}
					timestamps[3] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				for (int idx = 315; idx < 450; idx += 15) {
					spawn(x - 25, y - 70, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				}
				timestamps[3] = System.currentTimeMillis();
				stateSlots[3] = 3;
				break;
			case 3:
				if (System.currentTimeMillis() - timestamps[3] > 150L) {
					for (int idx = 270; idx < 405; idx += 15) {
						spawn(x + 20, y - 70, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}
					stateSlots[3] = 0;
					busyLeft = 0;
					stepCount = 0;
					nextState = idleState;
				}
				break;
			default:
				break;
			}
			return;
		// Spark rain: for 5 s after the delay, ten falling sprites are drawn, the player is pushed
		// down the screen and stats[13][0] is held at 1. No projectiles are spawned.
		case 39:
			switch (stateSlots[1]) {
			case 0:
				stateSlots[1] = 1;
				timestamps[1] = System.currentTimeMillis();
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[1] > delay) {
					nextState = 28;
					timestamps[1] = System.currentTimeMillis();
					stateSlots[1] = 2;
					lastShotTime = System.currentTimeMillis();
					for (int idx = 0; idx < sparkPositions.length; idx++) {
						// Start x is 20 to canvasWidth-21 and start y 0 to -159; the minus binds
						// to the shifted value before the remainder, giving a value from -159 to
						// 0.
						sparkPositions[idx][0] = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 40) + 20;
						sparkPositions[idx][1] = -(random.nextInt() >>> 1) % 160;
					}
				}
				break;
			case 2:
				for (int idx = 0; idx < sparkPositions.length; idx++) {
					// Each sprite picks frame 0 or 1 of sprites[58] at random on every call, drawn
					// straight to bufferGraphics.
					if ((random.nextInt() >>> 1) % 2 == 0) {
						GameScreen.sprites[58].drawFrame(GameCanvas.bufferGraphics, 3, 0, sparkPositions[idx][0],
								sparkPositions[idx][1], 0, 0, 0);
					} else {
						GameScreen.sprites[58].drawFrame(GameCanvas.bufferGraphics, 3, 1, sparkPositions[idx][0],
								sparkPositions[idx][1], 0, 0, 0);
					}
					// Sprites fall 15 px per call and are sent back above the top once they are
					// 160 px past the bottom.
					sparkPositions[idx][1] += 15;
					if (sparkPositions[idx][1] >= GameCanvas.canvasHeight + 160) {
						sparkPositions[idx][1] = -(random.nextInt() >>> 1) % 160;
					}
				}
				// Pushes the player down 4 px per frame until they are 276 below viewY.
				if (GameScreen.playerSprite.worldY - GameScreen.viewY < 276) {
					GameScreen.playerSprite.worldY += 4;
				}
				GameScreen.stats[13][0] = 1;
				// Measured from the stamp taken on entry to state 2, so the rain lasts about 5000
				// ms; stats[13][0] goes back to 0 at the end.
				if (System.currentTimeMillis() - timestamps[1] > 5000L) {
					stateSlots[1] = 0;
					GameScreen.stats[13][0] = 0;
					nextState = idleState;
				}
				break;
			default:
				break;
			}
			return;
		// Cluster volleys: twenty volleys, 300 ms apart, of 12 shots each in a diamond cluster,
		// every volley sent at one random angle from 300 to 419 degrees. Holds busyLeft and waits
		// for busyCenter, busyRight and busyTop.
		case 40:
			switch (stateSlots[0]) {
			case 0:
				stateSlots[0] = 1;
				timestamps[0] = System.currentTimeMillis();
				busyLeft = 0;
				cycleIndex = 0;
				targetIndex = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[0] > delay) {
					if (busyCenter == 0 && busyRight == 0 && busyTop == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 29;
							timestamps[0] = System.currentTimeMillis();
							stateSlots[0] = 2;
							busyLeft = 1;
						}
						break;
					}
					timestamps[0] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[0] > 300L) {
					// targetIndex holds the volley's random angle here, not an enemy index.
					targetIndex = (random.nextInt() >>> 1) % 120 + 300;
					// Twelve shots in a diamond 30 px wide and 40 px tall, raised by yOffset, all
					// at the same angle so the shape holds as it flies.
					spawn(x, y - 30 - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x - 15, y - 20 - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x + 15, y - 20 - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x - 5, y - 20 - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x + 5, y - 20 - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x - 10, y - 10 - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x + 10, y - 10 - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x - 15, y - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x - 5, y - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x + 5, y - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x + 15, y - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x, y + 10 - yOffset, targetIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					cycleIndex++;
					// cycleIndex counts volleys from 0, set in state 0, so the 20th ends the
					// pattern.
					if (cycleIndex >= 20) {
						busyLeft = 0;
						stateSlots[0] = 0;
						stepCount = 0;
					}
					timestamps[0] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Four streams from one point, a volley of four shots every 150 ms, holding busyCenter.
		case 41:
			switch (stateSlots[1]) {
			case 0:
				stateSlots[1] = 1;
				timestamps[1] = System.currentTimeMillis();
				busyCenter = 0;
				// Four streams start at 300, 60, 120 and 240 and widen by 5 degrees every 150 ms.
				// The pattern ends when leftShotAngle reaches 360.
				leftShotAngle = 300;
				rightShotAngle = 60;
				wedgeIndex = 120;
				angleD = 240;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[1] > delay) {
					if (busyLeft == 0 && busyRight == 0 && busyTop == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 30;
							timestamps[1] = System.currentTimeMillis();
							stateSlots[1] = 2;
							busyCenter = 1;
						}
						break;
					}
					timestamps[1] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[1] > 150L) {
					spawn(x, y - yOffset, leftShotAngle, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x, y - yOffset, rightShotAngle, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x, y - yOffset, wedgeIndex, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x, y - yOffset, angleD, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					// Trace over twelve volleys: the last shots go at 355, 5, 175 and 185;
					// afterwards leftShotAngle is 360, rightShotAngle 0, wedgeIndex 180 and angleD
					// 180, so the streams close toward 0 and 180.
					if (leftShotAngle <= 360) {
						leftShotAngle += 5;
					}
					if (rightShotAngle >= 0) {
						rightShotAngle -= 5;
					}
					if (wedgeIndex <= 180) {
						wedgeIndex += 5;
					}
					if (angleD >= 180) {
						angleD -= 5;
					}
					timestamps[1] = System.currentTimeMillis();
				}
				// Checked on every call, outside the 150 ms timer.
				if (leftShotAngle >= 360) {
					busyCenter = 0;
					stateSlots[1] = 0;
					stepCount = 0;
				}
				break;
			default:
				break;
			}
			return;
		// Falling swarm: actors 11 to 40 are placed above the screen and fall 8 px per call; each
		// one that touches the player costs playerHp and explodes, and player shots can destroy
		// them. Holds busyRight and ends once actors 38 to 40, the highest band, have all passed
		// the bottom of the screen.
		case 42:
			switch (stateSlots[2]) {
			case 0:
				stateSlots[2] = 1;
				timestamps[2] = System.currentTimeMillis();
				busyRight = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[2] > delay) {
					if (busyCenter == 0 && busyLeft == 0 && busyTop == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 31;
							timestamps[2] = System.currentTimeMillis();
							stateSlots[2] = 2;
							busyRight = 1;
							// scatter 30 falling actors in rows of three above the screen
							for (int idx = 0; idx < 30; idx++) {
								// Actors 11 to 40 are placed three per 60 px band above viewY.
								// Band n covers 60n to 60n+59 px up, so the rows arrive in order.
								if (idx < 3) {
									// x is 10 to canvasWidth-11; y is a random 0 to 59 px up
									// within the band.
									GameScreen.actors[11 + idx].worldX = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 20) + 10;
									GameScreen.actors[11 + idx].worldY = -((random.nextInt() >>> 1) % 60) + GameScreen.viewY;
								} else if (idx >= 3 && idx < 6) {
									GameScreen.actors[11 + idx].worldX = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 20) + 10;
									GameScreen.actors[11 + idx].worldY = -((random.nextInt() >>> 1) % 60 + 60) + GameScreen.viewY;
								} else if (idx >= 6 && idx < 9) {
									GameScreen.actors[11 + idx].worldX = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 20) + 10;
									GameScreen.actors[11 + idx].worldY = -((random.nextInt() >>> 1) % 60 + 120) + GameScreen.viewY;
								} else if (idx >= 9 && idx < 12) {
									GameScreen.actors[11 + idx].worldX = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 20) + 10;
									GameScreen.actors[11 + idx].worldY = -((random.nextInt() >>> 1) % 60 + 180) + GameScreen.viewY;
								} else if (idx >= 12 && idx < 15) {
									GameScreen.actors[11 + idx].worldX = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 20) + 10;
									GameScreen.actors[11 + idx].worldY = -((random.nextInt() >>> 1) % 60 + 240) + GameScreen.viewY;
								} else if (idx >= 15 && idx < 18) {
									GameScreen.actors[11 + idx].worldX = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 20) + 10;
									GameScreen.actors[11 + idx].worldY = -((random.nextInt() >>> 1) % 60 + 300) + GameScreen.viewY;
								} else if (idx >= 18 && idx < 21) {
									GameScreen.actors[11 + idx].worldX = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 20) + 10;
									GameScreen.actors[11 + idx].worldY = -((random.nextInt() >>> 1) % 60 + 360) + GameScreen.viewY;
								} else if (idx >= 21 && idx < 24) {
									GameScreen.actors[11 + idx].worldX = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 20) + 10;
									GameScreen.actors[11 + idx].worldY = -((random.nextInt() >>> 1) % 60 + 420) + GameScreen.viewY;
								} else if (idx >= 24 && idx < 27) {
									GameScreen.actors[11 + idx].worldX = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 20) + 10;
									GameScreen.actors[11 + idx].worldY = -((random.nextInt() >>> 1) % 60 + 480) + GameScreen.viewY;
								} else if (idx >= 27 && idx < 30) {
									GameScreen.actors[11 + idx].worldX = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 20) + 10;
									GameScreen.actors[11 + idx].worldY = -((random.nextInt() >>> 1) % 60 + 540) + GameScreen.viewY;
								}
								// An actor is given sprites[32], action 0 and alive true only when
								// it does not already have that animator; one that still has it
								// keeps its action and alive flag.
								if (GameScreen.actors[11 + idx].animator != GameScreen.sprites[32]) {
									GameScreen.actors[11 + idx].animator = GameScreen.sprites[32];
									GameScreen.actors[11 + idx].setAction(0);
									GameScreen.actors[11 + idx].alive = true;
								}
								// Every actor gets moveStep 15, fireDelay0 1500, shotKind0 2,
								// health 50 and attackType 11, whether or not its animator was
								// replaced.
								GameScreen.actors[11 + idx].moveStep = 15;
								GameScreen.actors[11 + idx].fireDelay0 = 1500;
								GameScreen.actors[11 + idx].shotKind0 = 2;
								GameScreen.actors[11 + idx].health = 50;
								GameScreen.actors[11 + idx].attackType = 11;
							}
						}
						break;
					}
					timestamps[2] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				// Runs over all 30 actors on every call; live actors that are not exploding
				// (animator sprites[4]) move by updateMotion and test the player.
				for (int idx = 0; idx < 30; idx++) {
					if (GameScreen.actors[11 + idx].alive && GameScreen.actors[11 + idx].animator != GameScreen.sprites[4]) {
						GameScreen.actors[11 + idx].updateMotion();
						if (!GameScreen.shieldActive && GameScreen.actors[11 + idx].health > 0 && Collision.rectIntersects(
								GameScreen.actors[11 + idx].boundsCurrent[0],
								GameScreen.actors[11 + idx].boundsCurrent[1] - GameScreen.viewY,
								GameScreen.actors[11 + idx].boundsCurrent[2] - GameScreen.actors[11 + idx].boundsCurrent[0],
								GameScreen.actors[11 + idx].boundsCurrent[3] - GameScreen.actors[11 + idx].boundsCurrent[1],
								GameScreen.playerSprite.boundsCurrent[0], GameScreen.playerSprite.boundsCurrent[1] - GameScreen.viewY,
								GameScreen.playerSprite.boundsCurrent[2] - GameScreen.playerSprite.boundsCurrent[0],
								GameScreen.playerSprite.boundsCurrent[3] - GameScreen.playerSprite.boundsCurrent[1])) {
							// On contact the actor switches to the sprites[4] animation, and the
							// player loses 5, or 4 with boughtItems[14][0] set, with the
							// shieldHeals add-back; runTime is saved and cleared and stats[12][0]
							// counts up to 4.
							GameScreen.actors[11 + idx].animator = GameScreen.sprites[4];
							GameScreen.actors[11 + idx].setAction(0);
							if (GameScreen.boughtItems[14][0] == 1) {
								GameScreen.playerHp -= 4;
							} else {
								GameScreen.playerHp -= 5;
							}
							if (GameScreen.shieldHeals) {
								if (GameScreen.boughtItems[14][0] == 1) {
									GameScreen.playerHp += 8;
								} else {
									GameScreen.playerHp += 10;
								}
								if (GameScreen.playerHp > GameScreen.playerMaxHp) {
									GameScreen.playerHp = GameScreen.playerMaxHp;
								}
							}
							if (GameScreen.bestRunTime <= GameScreen.runTime) {
								GameScreen.bestRunTime = GameScreen.runTime;
							}
							GameScreen.runTime = 0;
							if (GameScreen.stats[12][0] < 4) {
								GameScreen.stats[12][0]++;
							}
						}
					}
					// The fall is applied to every actor, alive or not, so all 30 keep moving down
					// and the end test can rely on actors 38 to 40 passing the bottom.
					GameScreen.actors[11 + idx].worldY += 8;
					if (GameScreen.actors[11 + idx].worldY - GameScreen.viewY >= 0 && GameScreen.actors[11 + idx].alive) {
						GameScreen.actors[11 + idx].drawFrame(GameScreen.viewX, GameScreen.viewY);
						GameScreen.actors[11 + idx].advanceFrame();
						// Shot tests go through GameScreen.bulletManager, which may be a different
						// instance from this one; its hitOccurred is read and cleared right after,
						// so the flag belongs to this actor.
						GameScreen.bulletManager.checkEnemyHits(GameScreen.actors[11 + idx],
								GameScreen.actors[11 + idx].boundsCurrent[0],
								GameScreen.actors[11 + idx].boundsCurrent[1] - GameScreen.viewY,
								GameScreen.actors[11 + idx].boundsCurrent[2] - GameScreen.actors[11 + idx].boundsCurrent[0],
								GameScreen.actors[11 + idx].boundsCurrent[3] - GameScreen.actors[11 + idx].boundsCurrent[1]);
						if (GameScreen.bulletManager.hitOccurred) {
							// A hit that leaves health flashes the actor; one that empties it
							// starts the sprites[4] animation.
							if (GameScreen.actors[11 + idx].health > 0) {
								GameScreen.actors[11 + idx].flashing = true;
							}
							if (GameScreen.actors[11 + idx].health <= 0) {
								GameScreen.actors[11 + idx].animator = GameScreen.sprites[4];
								GameScreen.actors[11 + idx].setAction(0);
							}
							GameScreen.bulletManager.hitOccurred = false;
						}
					}
					// Once the sprites[4] animation is done the actor is marked dead and is
					// neither drawn nor tested again.
					if (GameScreen.actors[11 + idx].animator == GameScreen.sprites[4]
							&& GameScreen.actors[11 + idx].isAnimDone()) {
						GameScreen.actors[11 + idx].alive = false;
					}
				}
				// Measured in screen y: the pattern ends when all three are at least canvasHeight
				// below viewY.
				if (GameScreen.actors[38].worldY - GameScreen.viewY >= GameCanvas.canvasHeight
						&& GameScreen.actors[39].worldY - GameScreen.viewY >= GameCanvas.canvasHeight
						&& GameScreen.actors[40].worldY - GameScreen.viewY >= GameCanvas.canvasHeight) {
					busyRight = 0;
					stateSlots[2] = 0;
					stepCount = 0;
				}
				// Action 4 is set only when the player's stepIndex is 0.
				if (GameScreen.playerHp <= 0 && GameScreen.playerSprite.stepIndex == 0) {
					GameScreen.playerSprite.setAction(4);
				}
				break;
			default:
				break;
			}
			return;
		// Fan from below: four fans of eight shots, 300 ms apart, from 30 px left and 130 px down,
		// holding busyTop.
		case 43:
			switch (stateSlots[3]) {
			case 0:
				stateSlots[3] = 1;
				timestamps[3] = System.currentTimeMillis();
				busyTop = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[3] > delay) {
					if (busyCenter == 0 && busyLeft == 0 && busyRight == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 32;
							timestamps[3] = System.currentTimeMillis();
							stateSlots[3] = 2;
							busyTop = 1;
							countZ = 0;
						}
						break;
					}
					timestamps[3] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[3] >= 300L) {
					// Angles 120 to 225 by 15: 120, 135 and 150 use kind 14; 165, 180 and 195 use
					// kind 14 with drawFlags 1; 210 and 225 use the passed kind.
					for (int idx = 120; idx < 240; idx += 15) {
						if (idx < 165) {
							spawn(x - 30, y + 130, idx, rightBound, bottomBound, scale, layer, image, 14, 9, 0, rotationOffset);
						} else if (idx > 195) {
							spawn(x - 30, y + 130, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						} else {
							spawn(x - 30, y + 130, idx, rightBound, bottomBound, scale, layer, image, 14, 9, 1, rotationOffset);
						}
					}
					countZ++;
					// countZ starts at 0 in state 1, so the fourth fan makes it 4 and ends the
					// pattern.
					if (countZ > 3) {
						busyTop = 0;
						stateSlots[3] = 0;
						stepCount = 0;
					}
					timestamps[3] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Twin boss charge: after the delay the bosses at enemies[twinBossIndexA] and
		// [twinBossIndexB] slide 5 px per call until both have crossed the canvas centre, then
		// fire 15 volleys, 666 ms apart, of a fan of nine plus an aimed cluster of eight kind 5
		// shots. Holds busyLeft.
		case 44:
			switch (stateSlots[0]) {
			case 0:
				stateSlots[0] = 1;
				timestamps[0] = System.currentTimeMillis();
				busyLeft = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[0] > delay) {
					if (busyCenter == 0 && busyRight == 0 && busyTop == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 33;
							timestamps[0] = System.currentTimeMillis();
							countZ = 0;
							// startX and cycleIndex store A's left hit edge and B's right hit
							// edge. State 4 is chosen when A's left edge is at or right of the
							// centre and B's right edge at or left of it.
							startX = GameScreen.enemies[GameScreen.twinBossIndexA].boundsHit[0];
							cycleIndex = GameScreen.enemies[GameScreen.twinBossIndexB].boundsHit[2];
							if (startX >= GameCanvas.canvasWidth / 2 && cycleIndex <= GameCanvas.canvasWidth / 2) {
								stateSlots[0] = 4;
							}
							busyLeft = 1;
						}
						break;
					}
					timestamps[0] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			// States 2 to 5 each move A and B 5 px per call in the directions named by their tests
			// and go to state 6 once both edges reach their target side of the centre.
			case 2:
				if (GameScreen.enemies[GameScreen.twinBossIndexA].boundsHit[0] <= GameCanvas.canvasWidth / 2) {
					GameScreen.enemies[GameScreen.twinBossIndexA].worldX += 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexB].boundsHit[2] <= GameCanvas.canvasWidth / 2) {
					GameScreen.enemies[GameScreen.twinBossIndexB].worldX += 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexA].boundsHit[0] >= GameCanvas.canvasWidth / 2
						&& GameScreen.enemies[GameScreen.twinBossIndexB].boundsHit[2] >= GameCanvas.canvasWidth / 2) {
					timestamps[0] = System.currentTimeMillis();
					stateSlots[0] = 6;
				}
				break;
			case 3:
				if (GameScreen.enemies[GameScreen.twinBossIndexA].boundsHit[0] <= GameCanvas.canvasWidth / 2) {
					GameScreen.enemies[GameScreen.twinBossIndexA].worldX += 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexB].boundsHit[2] >= GameCanvas.canvasWidth / 2) {
					GameScreen.enemies[GameScreen.twinBossIndexB].worldX -= 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexA].boundsHit[0] >= GameCanvas.canvasWidth / 2
						&& GameScreen.enemies[GameScreen.twinBossIndexB].boundsHit[2] <= GameCanvas.canvasWidth / 2) {
					timestamps[0] = System.currentTimeMillis();
					stateSlots[0] = 6;
				}
				break;
			case 4:
				if (GameScreen.enemies[GameScreen.twinBossIndexA].boundsHit[0] >= GameCanvas.canvasWidth / 2) {
					GameScreen.enemies[GameScreen.twinBossIndexA].worldX -= 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexB].boundsHit[2] <= GameCanvas.canvasWidth / 2) {
					GameScreen.enemies[GameScreen.twinBossIndexB].worldX += 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexA].boundsHit[0] <= GameCanvas.canvasWidth / 2
						&& GameScreen.enemies[GameScreen.twinBossIndexB].boundsHit[2] >= GameCanvas.canvasWidth / 2) {
					timestamps[0] = System.currentTimeMillis();
					stateSlots[0] = 6;
				}
				break;
			case 5:
				if (GameScreen.enemies[GameScreen.twinBossIndexA].boundsHit[0] >= GameCanvas.canvasWidth / 2) {
					GameScreen.enemies[GameScreen.twinBossIndexA].worldX -= 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexB].boundsHit[2] >= GameCanvas.canvasWidth / 2) {
					GameScreen.enemies[GameScreen.twinBossIndexB].worldX -= 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexA].boundsHit[0] <= GameCanvas.canvasWidth / 2
						&& GameScreen.enemies[GameScreen.twinBossIndexB].boundsHit[2] <= GameCanvas.canvasWidth / 2) {
					timestamps[0] = System.currentTimeMillis();
					stateSlots[0] = 6;
				}
				break;
			// Every 666 ms: a fan of nine shots at 300 to 420 in 15 degree steps from (x-45,
			// y-45), then eight kind 5 shots around that point, all aimed at the player from
			// (x-45, y).
			case 6:
				if (System.currentTimeMillis() - timestamps[0] > 666L) {
					for (int idx = 300; idx <= 420; idx += 15) {
						spawn(x - 45, y - 45, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}
					computeAngle(x - 45, y, GameScreen.playerSprite.worldX, GameScreen.playerSprite.worldY - GameScreen.viewY);
					spawn(x + 3 - 45, y - 15 - 45, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x - 7 - 45, y - 10 - 45, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 13 - 45, y - 10 - 45, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x - 12 - 45, y - 45, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 18 - 45, y - 45, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x - 7 - 45, y + 10 - 45, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 13 - 45, y + 10 - 45, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 3 - 45, y + 15 - 45, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					// countZ counts volleys up to 15; the end test outside the timer then resets
					// the pattern on the same call.
					if (countZ < 15) {
						countZ++;
					}
					timestamps[0] = System.currentTimeMillis();
				}
				if (countZ >= 15) {
					countZ = 0;
					busyLeft = 0;
					stateSlots[0] = 0;
					stepCount = 0;
				}
				break;
			default:
				break;
			}
			return;
		// Twin boss pull: the bosses spread to the screen edges, then for 30 volleys, 150 ms
		// apart, they fire three shots each inward at 45 and 315 degrees while the player is
		// pulled toward a point near the right boss. Holds busyCenter.
		case 45:
			switch (stateSlots[1]) {
			case 0:
				stateSlots[1] = 1;
				timestamps[1] = System.currentTimeMillis();
				busyCenter = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[1] > delay) {
					if (busyRight == 0 && busyLeft == 0 && busyTop == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 34;
							timestamps[1] = System.currentTimeMillis();
							startX = GameScreen.enemies[GameScreen.twinBossIndexA].boundsCurrent[0];
							cycleIndex = GameScreen.enemies[GameScreen.twinBossIndexB].boundsCurrent[2];
							stateSlots[1] = 2;
							busyCenter = 1;
							countZ = 0;
						}
						break;
					}
					timestamps[1] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				// Boss B moves left until its left edge reaches 0 and A moves right until its
				// right edge reaches canvasWidth; firing and the pull start only once both are
				// there.
				if (GameScreen.enemies[GameScreen.twinBossIndexB].boundsCurrent[0] > 0) {
					GameScreen.enemies[GameScreen.twinBossIndexB].worldX -= 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexA].boundsCurrent[2] < GameCanvas.canvasWidth) {
					GameScreen.enemies[GameScreen.twinBossIndexA].worldX += 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexB].boundsCurrent[0] <= 0
						&& GameScreen.enemies[GameScreen.twinBossIndexA].boundsCurrent[2] >= GameCanvas.canvasWidth) {
					if (System.currentTimeMillis() - timestamps[1] > 150L) {
						// Three shots at 45 degrees from about 90 px left of the spawn point and
						// three at 315 from 40 px left, stacked 15 px apart vertically.
						spawn(x + 3 - 90, y - 15 - 25, 45, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x - 2 - 90, y - 25, 45, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x - 7 - 90, y + 15 - 25, 45, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x + 3 + 70 - 110, y - 15 - 25, 315, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x + 70 - 110, y - 25, 315, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						spawn(x + 70 - 110, y + 15 - 25, 315, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
						if (countZ < 30) {
							countZ++;
						}
						timestamps[1] = System.currentTimeMillis();
					}
					// pull the player toward the boss
					computeAngle(GameScreen.playerSprite.worldX, GameScreen.playerSprite.worldY - GameScreen.viewY,
							x + 70 - 110, y - 20);
					// Trig.sin/cos are divided by 1000 and multiplied by scale/3 to give the
					// pull step. Every frame this moves the player toward the point (x-40, y-20).
					GameScreen.playerSprite.worldX = (int) (GameScreen.playerSprite.worldX + Trig.sin(BulletManager.angle) / 1000 * scale / 3.0);
					GameScreen.playerSprite.worldY = (int) (GameScreen.playerSprite.worldY + Trig.cos(BulletManager.angle) / 1000 * scale / 3.0);
					// Actor 52 is drawn at an offset from the spawn point and advanced one frame
					// per call during the pull.
					GameScreen.actors[52].drawFrame(-x + 30, -y + 20);
					GameScreen.actors[52].advanceFrame();
				}
				// Outside the timer, so the call that counts the 30th volley also ends the
				// pattern.
				if (countZ >= 30) {
					busyCenter = 0;
					stateSlots[1] = 0;
					stepCount = 0;
				}
				break;
			default:
				break;
			}
			return;
		// Twin boss marker barrage: the bosses spread to the edges as in pattern 45, then a
		// warning marker blinks at a random point for 1 s and a ring of 18 shots bursts there,
		// followed by two fans from the bosses, 500 ms apart, and the cycle repeats. Holds
		// busyRight.
		case 46:
			switch (stateSlots[2]) {
			case 0:
				stateSlots[2] = 1;
				timestamps[2] = System.currentTimeMillis();
				busyRight = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[2] > delay) {
					if (busyCenter == 0 && busyLeft == 0 && busyTop == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 35;
							timestamps[2] = System.currentTimeMillis();
							startX = GameScreen.enemies[GameScreen.twinBossIndexA].boundsHit[0];
							cycleIndex = GameScreen.enemies[GameScreen.twinBossIndexB].boundsHit[2];
							stateSlots[2] = 2;
							busyRight = 1;
							countZ = 0;
							rowIndex = 0;
							rowCount = 0;
						}
						break;
					}
					timestamps[2] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				if (GameScreen.enemies[GameScreen.twinBossIndexB].boundsCurrent[0] > 0) {
					GameScreen.enemies[GameScreen.twinBossIndexB].worldX -= 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexA].boundsCurrent[2] < GameCanvas.canvasWidth) {
					GameScreen.enemies[GameScreen.twinBossIndexA].worldX += 5;
				}
				if (GameScreen.enemies[GameScreen.twinBossIndexB].boundsCurrent[0] <= 0
						&& GameScreen.enemies[GameScreen.twinBossIndexA].boundsCurrent[2] >= GameCanvas.canvasWidth) {
					// Marker x is 15 to canvasWidth-16 and y is canvasHeight/2 to
					// canvasHeight/2+119.
					countZ = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 30) + 15;
					rowIndex = (random.nextInt() >>> 1) % 120 + GameCanvas.canvasHeight / 2;
					stateSlots[2] = 3;
					timestamps[2] = System.currentTimeMillis();
				}
				break;
			case 3:
				// leftShotAngle toggles on each call, drawing frame 42 then 43 of sprites[22], so
				// the marker blinks.
				if (System.currentTimeMillis() - timestamps[2] <= 1000L) {
					if (leftShotAngle == 0) {
						GameScreen.sprites[22].drawIndexed(GameCanvas.bufferGraphics, 42, countZ, rowIndex, 0, 0, 0);
						leftShotAngle = 1;
					} else {
						GameScreen.sprites[22].drawIndexed(GameCanvas.bufferGraphics, 43, countZ, rowIndex, 0, 0, 0);
						leftShotAngle = 0;
					}
				} else {
					// Ring of 18 shots, every 20 degrees, at 3/5 of scale; the next marker point
					// is chosen at once and state 4 follows.
					for (int idx = 0; idx < 360; idx += 20) {
						spawn(countZ, rowIndex, idx, rightBound, bottomBound, scale / 5.0 * 3.0, layer, image, kind, 9, 0, rotationOffset);
					}
					rowCount++;
					countZ = (random.nextInt() >>> 1) % (GameCanvas.canvasWidth - 30) + 15;
					rowIndex = (random.nextInt() >>> 1) % 120 + GameCanvas.canvasHeight / 2;
					stateSlots[2] = 4;
					timestamps[2] = System.currentTimeMillis();
				}
				// rowCount is tested right after the ring on the same call, so the sixth ring ends
				// the pattern before its fans fire: six rings and five pairs of fans in all.
				if (rowCount > 5) {
					busyRight = 0;
					stateSlots[2] = 0;
					stepCount = 0;
				}
				break;
			// Eight shots at 0 to 70 from the left boss side, then 500 ms later eight at 285 to
			// 355 from the right side, then back to the marker.
			case 4:
				if (System.currentTimeMillis() - timestamps[2] > 500L) {
					for (int idx = 0; idx < 75; idx += 10) {
						spawn(x - 110, y - 25, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}
					stateSlots[2] = 5;
					timestamps[2] = System.currentTimeMillis();
				}
				break;
			case 5:
				if (System.currentTimeMillis() - timestamps[2] > 500L) {
					for (int idx = 285; idx < 360; idx += 10) {
						spawn(x + 70 - 110, y - 25, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}
					stateSlots[2] = 3;
					timestamps[2] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Repeating aimed shot: each delay ms one shot at the player from (x-35, y+5); state 2
		// goes back to state 0, so state 1 restamps and waits again.
		case 47:
			switch (stateSlots[3]) {
			case 0:
				stateSlots[3] = 1;
				timestamps[3] = System.currentTimeMillis();
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[3] > delay) {
					nextState = 32;
					timestamps[3] = System.currentTimeMillis();
					stateSlots[3] = 2;
					frameIndex = 0;
				}
				break;
			case 2:
				computeAngle(x - 35, y + 5, GameScreen.playerSprite.worldX, GameScreen.playerSprite.worldY - GameScreen.viewY);
				spawn(x - 35, y + 5, BulletManager.angle, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
				stateSlots[3] = 0;
				stepCount = 0;
				break;
			default:
				break;
			}
			return;
		// Overhead fans: six fans of eight shots from 210 px above the spawn point, with an aimed
		// cluster of 13 kind 5 shots between each pair of fans. Holds busyLeft.
		case 48:
			switch (stateSlots[0]) {
			case 0:
				stateSlots[0] = 1;
				timestamps[0] = System.currentTimeMillis();
				busyLeft = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[0] > delay) {
					if (busyCenter == 0 && busyTop == 0 && busyRight == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 40;
							timestamps[0] = System.currentTimeMillis();
							stateSlots[0] = 2;
							busyLeft = 1;
							countZ = 0;
						}
						break;
					}
					timestamps[0] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[0] > 500L) {
					// Trace: fans at countZ 0 to 4 each go to state 3 for a cluster 1000 ms later;
					// the sixth fan finds countZ 5 and ends the pattern. Fans use angles 300 to
					// 405 in 15 degree steps.
					for (int idx = 300; idx < 420; idx += 15) {
						spawn(x, y - 210, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}
					if (countZ < 5) {
						countZ++;
						stateSlots[0] = 3;
						timestamps[0] = System.currentTimeMillis();
						break;
					}
					busyLeft = 0;
					stateSlots[0] = 0;
					stepCount = 0;
				}
				break;
			case 3:
				if (System.currentTimeMillis() - timestamps[0] > 1000L) {
					// All 13 share one aim from (x-10, y-210) toward the player.
					computeAngle(x - 10, y - 210, GameScreen.playerSprite.worldX, GameScreen.playerSprite.worldY - GameScreen.viewY);
					spawn(x - 10, y - 210, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x - 20, y - 205, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x - 4, y - 200, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 2, y - 190, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x - 8, y - 185, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 12, y - 195, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x - 18, y - 180, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 22, y - 200, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x - 13, y - 170, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 17, y - 210, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 8, y - 180, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 14, y - 170, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					spawn(x + 24, y - 175, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 5, 9, 0, rotationOffset);
					stateSlots[0] = 2;
					timestamps[0] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Triple stream: sixteen volleys, 200 ms apart, of two straight shots, two at 20 and two
		// at 340 degrees, from 240 px above the spawn point. Holds busyCenter.
		case 49:
			switch (stateSlots[1]) {
			case 0:
				stateSlots[1] = 1;
				timestamps[1] = System.currentTimeMillis();
				busyCenter = 0;
				rowIndex = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[1] > delay) {
					if (busyLeft == 0 && busyTop == 0 && busyRight == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 41;
							timestamps[1] = System.currentTimeMillis();
							stateSlots[1] = 2;
							busyCenter = 1;
							rowIndex = 0;
						}
						break;
					}
					timestamps[1] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[1] > 200L) {
					spawn(x - 8, y - 240, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x + 8, y - 240, 0, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x, y - 240, 20, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x + 20, y - 240, 20, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x - 20, y - 240, 340, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					spawn(x, y - 240, 340, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					// rowIndex runs 0 to 15, so the sixteenth volley ends it.
					if (rowIndex < 15) {
						rowIndex++;
					} else {
						busyCenter = 0;
						stateSlots[1] = 0;
						stepCount = 0;
					}
					timestamps[1] = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
			return;
		// Twin beams: no projectiles; two 10 by 300 rectangles at x-22 and x+12 hurt the player
		// for 2350 ms. Holds busyRight.
		case 50:
			switch (stateSlots[2]) {
			case 0:
				stateSlots[2] = 1;
				timestamps[2] = System.currentTimeMillis();
				busyRight = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[2] > delay) {
					if (busyCenter == 0 && busyTop == 0 && busyLeft == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 42;
							timestamps[2] = System.currentTimeMillis();
							stateSlots[2] = 2;
							busyRight = 1;
						}
						break;
					}
					timestamps[2] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				// Two 10x300 beams sit either side of x; both hit only once the beams are 500 ms old.
				if ((Collision.rectIntersects(x - 22, y - 245, 10, 300, GameScreen.playerSprite.boundsCurrent[0],
						GameScreen.playerSprite.boundsCurrent[1] - GameScreen.viewY,
						GameScreen.playerSprite.boundsCurrent[2] - GameScreen.playerSprite.boundsCurrent[0],
						GameScreen.playerSprite.boundsCurrent[3] - GameScreen.playerSprite.boundsCurrent[1])
						|| Collision.rectIntersects(x + 12, y - 245, 10, 300, GameScreen.playerSprite.boundsCurrent[0],
								GameScreen.playerSprite.boundsCurrent[1] - GameScreen.viewY,
								GameScreen.playerSprite.boundsCurrent[2] - GameScreen.playerSprite.boundsCurrent[0],
								GameScreen.playerSprite.boundsCurrent[3] - GameScreen.playerSprite.boundsCurrent[1]))
								&& System.currentTimeMillis() - timestamps[2] >= 500L) {
					// Damage is taken on every call the player overlaps after 500 ms, 2 per call
					// or 1 with boughtItems[14][0] set, so the total depends on how many calls the
					// player stays inside.
					if (GameScreen.boughtItems[14][0] == 1) {
						GameScreen.playerHp--;
					} else {
						GameScreen.playerHp -= 2;
					}
					if (GameScreen.shieldHeals) {
						if (GameScreen.boughtItems[14][0] == 1) {
							GameScreen.playerHp += 2;
						} else {
							GameScreen.playerHp += 4;
						}
						if (GameScreen.playerHp > GameScreen.playerMaxHp) {
							GameScreen.playerHp = GameScreen.playerMaxHp;
						}
					}
					if (GameScreen.bestRunTime <= GameScreen.runTime) {
						GameScreen.bestRunTime = GameScreen.runTime;
					}
					GameScreen.runTime = 0;
					// Emptying playerHp while shieldActive is false sets action 4 and ends the
					// pattern through state 3.
					if (GameScreen.playerHp <= 0 && !GameScreen.shieldActive) {
						GameScreen.playerSprite.setAction(4);
						stateSlots[2] = 3;
					}
				}
				// Ends 2350 ms after the start stamp whether or not the player was hit.
				if (System.currentTimeMillis() - timestamps[2] > 2350L) {
					stateSlots[2] = 3;
					timestamps[2] = System.currentTimeMillis();
				}
				break;
			case 3:
				busyRight = 0;
				stateSlots[2] = 0;
				stepCount = 0;
				break;
			default:
				break;
			}
			return;
		// Claims busyTop after the delay, reports nextState 43, and releases the flag on the next
		// call without firing.
		case 51:
			switch (stateSlots[3]) {
			case 0:
				stateSlots[3] = 1;
				timestamps[3] = System.currentTimeMillis();
				busyTop = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[3] > delay) {
					if (busyCenter == 0 && busyLeft == 0 && busyRight == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 43;
							timestamps[3] = System.currentTimeMillis();
							stateSlots[3] = 2;
							busyTop = 1;
						}
						break;
					}
					timestamps[3] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				busyTop = 0;
				stateSlots[3] = 0;
				stepCount = 0;
				break;
			default:
				break;
			}
			return;
		// Ring spray: rings of 18 shots every 150 ms from 100 px above, plus aimed kind 1 pairs,
		// over 72 calls. Holds busyLeft.
		case 52:
			switch (stateSlots[0]) {
			case 0:
				stateSlots[0] = 1;
				timestamps[0] = System.currentTimeMillis();
				busyLeft = 0;
				countZ = 0;
				break;
			case 1:
				if (System.currentTimeMillis() - timestamps[0] > delay) {
					if (busyCenter == 0 && busyRight == 0) {
						stepCount++;
						if (stepCount == 1) {
							nextState = 37;
							timestamps[0] = System.currentTimeMillis();
							stateSlots[0] = 2;
							busyLeft = 1;
						}
						break;
					}
					timestamps[0] = System.currentTimeMillis() - delay + retryDelay;
				}
				break;
			case 2:
				if (System.currentTimeMillis() - timestamps[0] > 150L) {
					for (int idx = 0; idx < 360; idx += 20) {
						spawn(x, y - 100, idx, rightBound, bottomBound, scale, layer, image, kind, 9, 0, rotationOffset);
					}
					timestamps[0] = System.currentTimeMillis();
				}
				// countZ counts calls, not rings. Aimed pairs fire when countZ is 0, 8, ..., 64,
				// nine pairs; countZ stops at 71, which ends the pattern.
				if (countZ % 8 == 0) {
					computeAngle(x, y - 100, GameScreen.playerSprite.worldX, GameScreen.playerSprite.worldY - GameScreen.viewY);
					spawn(x - 10, y - 100, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 1, 9, 0, rotationOffset);
					spawn(x + 10, y - 100, BulletManager.angle, rightBound, bottomBound, scale, layer, image, 1, 9, 0, rotationOffset);
				}
				if (countZ <= 70) {
					countZ++;
					break;
				}
				busyLeft = 0;
				stateSlots[0] = 0;
				stepCount = 0;
				break;
			default:
				break;
			}
			return;
		// Falling weight: actor 50 drops from targetX just above the screen with growing speed; a
		// player within 53 px of it once it reaches their top edge loses 15, or 14 with
		// boughtItems[14][0] set. Holds busyCenter.
		case 53:
			switch (stateSlots[1]) {
			case 0:
				stateSlots[1] = 1;
				timestamps[1] = System.currentTimeMillis();
				busyCenter = 0;
				return;
			case 1:
				if (System.currentTimeMillis() - timestamps[1] > delay) {
					if (busyLeft != 0 || busyRight != 0) {
						timestamps[1] = System.currentTimeMillis() - delay + retryDelay;
						return;
					}
					stepCount++;
					if (stepCount == 1) {
						nextState = 38;
						timestamps[1] = System.currentTimeMillis();
						stateSlots[1] = 2;
						busyCenter = 1;
						// Starts 30 px above viewY with fallSpeed 5.
						GameScreen.actors[50].worldX = targetX;
						GameScreen.actors[50].worldY = GameScreen.viewY - 30;
						GameScreen.fallSpeed = 5;
						return;
					}
				}
				// Leaves the outer switch; nothing follows it, so this ends the call like a
				// return.
				break dispatch;
			case 2: {
				// Falls while its top edge (worldY minus its bounds height) is at or above the
				// canvas bottom in screen y; past that the pattern ends.
				GameScreen.actors[50].updateMotion();
				if (GameScreen.actors[50].worldY - GameScreen.viewY
						- (GameScreen.actors[50].boundsCurrent[3] - GameScreen.actors[50].boundsCurrent[1]) <= GameCanvas.canvasHeight) {
					GameScreen.actors[50].drawFrame(GameScreen.viewX, GameScreen.viewY);
					GameScreen.actors[50].advanceFrame();
					// fallSpeed grows by 3 per call, so the drops are 5, 8, 11, ... px; after n
					// calls it has fallen 5n + 3n(n-1)/2 px, for example 185 px after 10 calls.
					GameScreen.actors[50].worldY += GameScreen.fallSpeed;
					GameScreen.fallSpeed += 3;
				} else {
					busyCenter = 0;
					stateSlots[1] = 0;
					stepCount = 0;
				}
				// The player is hit while within 53 px either side of actor 50 once its bottom
				// edge has reached the player's top edge.
				if (GameScreen.playerSprite.boundsCurrent[2] >= GameScreen.actors[50].worldX - 53
						&& GameScreen.playerSprite.boundsCurrent[0] <= GameScreen.actors[50].worldX + 53
						&& GameScreen.actors[50].worldY - GameScreen.viewY >= GameScreen.playerSprite.boundsCurrent[1] - GameScreen.viewY) {
					// The loss is followed by the usual shieldHeals add-back of twice the loss,
					// capped at playerMaxHp, and runTime is saved to bestRunTime if higher and
					// cleared.
					if (GameScreen.boughtItems[14][0] == 1) {
						GameScreen.playerHp -= 14;
					} else {
						GameScreen.playerHp -= 15;
					}
					if (GameScreen.shieldHeals) {
						if (GameScreen.boughtItems[14][0] == 1) {
							GameScreen.playerHp += 28;
						} else {
							GameScreen.playerHp += 30;
						}
						if (GameScreen.playerHp > GameScreen.playerMaxHp) {
							GameScreen.playerHp = GameScreen.playerMaxHp;
						}
					}
					if (GameScreen.bestRunTime <= GameScreen.runTime) {
						GameScreen.bestRunTime = GameScreen.runTime;
					}
					GameScreen.runTime = 0;
					// A surviving player moves the pattern to state 4, where the weight keeps
					// falling without hitting again.
					if (GameScreen.playerHp > 0) {
						stateSlots[1] = 4;
					}
					if (GameScreen.playerHp <= 0 && !GameScreen.shieldActive) {
						GameScreen.playerSprite.setAction(4);
						stateSlots[1] = 3;
						return;
					}
				}
				break dispatch;
			}
			// Reached when the hit emptied playerHp; frees busyCenter and restarts.
			case 3:
				busyCenter = 0;
				stateSlots[1] = 0;
				stepCount = 0;
				return;
			// Same fall as state 2 without the player test; ends when the weight leaves the
			// screen.
			case 4: {
				GameScreen.actors[50].updateMotion();
				if (GameScreen.actors[50].worldY - GameScreen.viewY
						- (GameScreen.actors[50].boundsCurrent[3] - GameScreen.actors[50].boundsCurrent[1]) <= GameCanvas.canvasHeight) {
					GameScreen.actors[50].drawFrame(GameScreen.viewX, GameScreen.viewY);
					GameScreen.actors[50].advanceFrame();
					GameScreen.actors[50].worldY += GameScreen.fallSpeed;
					GameScreen.fallSpeed += 3;
					return;
				}
				busyCenter = 0;
				stateSlots[1] = 0;
				stepCount = 0;
				break dispatch;
			}
			default:
				break dispatch;
			}
		default:
			break;
		}

	}

	// Looks up the direction from (x1, y1) toward (x2, y2) in the tangent table and stores it in angle.
	public static final void computeAngle(int x1, int y1, int x2, int y2) {
		// dx and dy point from the target back to the source, so dx < 0 means the target lies to
		// the right and dy < 0 means it lies lower on screen. When dx or dy is 0 none of the
		// branches runs and angle keeps its previous value.
		float dx = x1 - x2;
		float dy = y1 - y2;
		// Target right and lower: angle is the table index. Example: source (100, 100) and target
		// (150, 200) give dx -50, dy -100 and ratio 512, and angle becomes the index i where
		// tanTable[i] <= 512 <= tanTable[i+1].
		if (dx < 0.0F && dy < 0.0F) {
			float ratio = -dx / -dy * 1024.0F;

			// The ratio is compared as a float scaled by 1024; a ratio beyond the table's entries
			// matches no pair and leaves angle unchanged.
			for (int i4 = 0; i4 < Trig.tanTable.length - 1; i4++) {
				if (Trig.tanTable[i4] <= ratio && Trig.tanTable[i4 + 1] >= ratio) {
					ratio = Trig.tanTable[i4];
					angle = i4;
				}
			}
		} else if (dx < 0.0F && dy > 0.0F) {
			// Target right and higher: the index is mirrored to 180 - i.
			float ratio2 = -dx / dy * 1024.0F;

			for (int i4 = 0; i4 < Trig.tanTable.length - 1; i4++) {
				if (Trig.tanTable[i4] <= ratio2 && Trig.tanTable[i4 + 1] >= ratio2) {
					ratio2 = Trig.tanTable[i4];
					angle = 180 - i4;
				}
			}
		} else if (dx > 0.0F && dy < 0.0F) {
			// Target left and lower: 360 - i.
			float ratio = dx / -dy * 1024.0F;

			for (int i4 = 0; i4 < Trig.tanTable.length - 1; i4++) {
				if (Trig.tanTable[i4] <= ratio && Trig.tanTable[i4 + 1] >= ratio) {
					ratio = Trig.tanTable[i4];
					angle = 360 - i4;
				}
			}
		} else if (dx > 0.0F && dy > 0.0F) {
			// Target left and higher: 180 + i.
			float ratio = dx / dy * 1024.0F;

			for (int i4 = 0; i4 < Trig.tanTable.length - 1; i4++) {
				if (Trig.tanTable[i4] <= ratio && Trig.tanTable[i4 + 1] >= ratio) {
					ratio = Trig.tanTable[i4];
					angle = 180 + i4;
				}
			}
		}

	}

	/**
	 * Applies a player hit by projectile kind. Most kinds subtract a fixed loss that
	 * boughtItems[14][0] set to 1 lowers by one; when shieldHeals is set, twice the loss is added
	 * back and the result capped at playerMaxHp. Kind 6 freezes the player instead, and kinds
	 * outside 1 to 29 do nothing.
	 */
	public final void applyKindDamage(int kind) {
		switch (kind) {
		case 1:
			// Kind 1 costs 2, or 1 with the item. Example with shieldHeals and no item: playerHp
			// 50 with playerMaxHp 60 goes to 48, then 52.
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp--;
			} else {
				GameScreen.playerHp -= 2;
			}

			// In debug mode twice the loss is added back, a net gain capped at playerMaxHp.
			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 2;
				} else {
					GameScreen.playerHp += 4;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		// Kind 2 costs 1, or nothing with the item; kinds 3, 5, 10, 15, 18 and 20 to 23 cost the
		// same.
		case 2:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 0;
			} else {
				GameScreen.playerHp--;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 0;
				} else {
					GameScreen.playerHp += 2;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 3:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 0;
			} else {
				GameScreen.playerHp--;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 0;
				} else {
					GameScreen.playerHp += 2;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		// Kind 4 costs 15, or 14 with the item; kind 8 costs the same.
		case 4:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 14;
			} else {
				GameScreen.playerHp -= 15;
			}

			// On level 1 a kind 4 hit also counts up stats[10][0], stopping at 3.
			if (GameScreen.stats[10][0] < 3 && GameScreen.level == 1) {
				GameScreen.stats[10][0]++;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 28;
				} else {
					GameScreen.playerHp += 30;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 5:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 0;
			} else {
				GameScreen.playerHp--;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 0;
				} else {
					GameScreen.playerHp += 2;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 6:
			// Kind 6 costs no lives. It starts the saving state and resets playerStep.
			GameScreen.playerFrozen = true;
			// freezeStart records when the freeze began; playerHp is not changed and nothing is
			// capped.
			GameScreen.freezeStart = System.currentTimeMillis();
			GameScreen.playerStep = 0;
			break;
		// Kind 7 costs 5, or 4 with the item, as does kind 11.
		case 7:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 4;
			} else {
				GameScreen.playerHp -= 5;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 8;
				} else {
					GameScreen.playerHp += 10;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 8:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 14;
			} else {
				GameScreen.playerHp -= 15;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 28;
				} else {
					GameScreen.playerHp += 30;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		// Kind 9 costs 3, or 2 with the item, as do kinds 16, 17 and 26 to 28.
		case 9:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 2;
			} else {
				GameScreen.playerHp -= 3;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 4;
				} else {
					GameScreen.playerHp += 6;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 10:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 0;
			} else {
				GameScreen.playerHp--;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp -= 0;
				} else {
					GameScreen.playerHp += 2;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 11:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 4;
			} else {
				GameScreen.playerHp -= 5;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 8;
				} else {
					GameScreen.playerHp += 10;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		// Kind 12 costs 4, or 3 with the item, as do kinds 13, 14 and 19.
		case 12:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 3;
			} else {
				GameScreen.playerHp -= 4;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 6;
				} else {
					GameScreen.playerHp += 8;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 13:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 3;
			} else {
				GameScreen.playerHp -= 4;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 6;
				} else {
					GameScreen.playerHp += 8;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 14:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 3;
			} else {
				GameScreen.playerHp -= 4;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 6;
				} else {
					GameScreen.playerHp += 8;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 15:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 0;
			} else {
				GameScreen.playerHp--;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp -= 0;
				} else {
					GameScreen.playerHp += 2;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 16:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 2;
			} else {
				GameScreen.playerHp -= 3;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 4;
				} else {
					GameScreen.playerHp += 6;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 17:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 2;
			} else {
				GameScreen.playerHp -= 3;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 4;
				} else {
					GameScreen.playerHp += 6;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 18:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 0;
			} else {
				GameScreen.playerHp--;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp -= 0;
				} else {
					GameScreen.playerHp += 2;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 19:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 3;
			} else {
				GameScreen.playerHp -= 4;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 6;
				} else {
					GameScreen.playerHp += 8;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 20:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 0;
			} else {
				GameScreen.playerHp--;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp -= 0;
				} else {
					GameScreen.playerHp += 2;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 21:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 0;
			} else {
				GameScreen.playerHp--;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp -= 0;
				} else {
					GameScreen.playerHp += 2;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 22:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 0;
			} else {
				GameScreen.playerHp--;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp -= 0;
				} else {
					GameScreen.playerHp += 2;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 23:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 0;
			} else {
				GameScreen.playerHp--;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp -= 0;
				} else {
					GameScreen.playerHp += 2;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		// Kind 24 costs 2, or 1 with the item, the same as kinds 1 and 29.
		case 24:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp--;
			} else {
				GameScreen.playerHp -= 2;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 2;
				} else {
					GameScreen.playerHp += 4;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		// Kind 25 costs 10, or 9 with the item; its add-back under shieldHeals is 20 or 18.
		case 25:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 9;
			} else {
				GameScreen.playerHp -= 10;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 18;
				} else {
					GameScreen.playerHp += 20;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		// Kinds 26 to 28 are the kinds pattern 14 picks by shot angle for attackType 13.
		case 26:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 2;
			} else {
				GameScreen.playerHp -= 3;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 4;
				} else {
					GameScreen.playerHp += 6;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 27:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 2;
			} else {
				GameScreen.playerHp -= 3;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 4;
				} else {
					GameScreen.playerHp += 6;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 28:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp -= 2;
			} else {
				GameScreen.playerHp -= 3;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 4;
				} else {
					GameScreen.playerHp += 6;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		case 29:
			if (GameScreen.boughtItems[14][0] == 1) {
				GameScreen.playerHp--;
			} else {
				GameScreen.playerHp -= 2;
			}

			if (GameScreen.shieldHeals) {
				if (GameScreen.boughtItems[14][0] == 1) {
					GameScreen.playerHp += 2;
				} else {
					GameScreen.playerHp += 4;
				}

				if (GameScreen.playerHp > GameScreen.playerMaxHp) {
					GameScreen.playerHp = GameScreen.playerMaxHp;
				}
			}
			break;
		// Kind 0, negative kinds and kinds above 29 leave playerHp unchanged.
		default:
			break;
		}

	}
}
