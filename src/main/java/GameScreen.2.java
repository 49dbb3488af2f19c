/*
 * A game canvas that keeps nearly all of its play state in static fields, so every part of the
 * program sees the same values. The static initializer sets their starting values, including
 * several groups of arrays that share a size. The constructor then calls init, which loads sprite
 * template 64 from resource "/1" into the player engine, and starts a thread on this object.
 * During play, updateState reads the key flags while the state is 4 and the level is 1 to 5. It
 * moves playerSprite within screen bounds and places actors 3 and 4 next to it.
 */
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class GameScreen extends BaseCanvas implements Runnable, ScreenSizes, StringTable {
 Monster engine;
 boolean paused = false;
 boolean gameOver4 = false;
 static int stage = 1;
 static boolean gameOver2;
 static Monster animator;
 static boolean gameRunning;
 /**
  * Given to setFrameDelay once, in the constructor, so changing it later does not change that
  * delay.
  */
 static int speed;
 static Monster playerSprite;
 static BulletManager board;
 Font font = Font.getFont(0, 0, 8);
 public static Tile[] sprites;
 private static Graphics clipGraphics;
 public static Monster[] actors;
 int state;
 long elapsedMs;
 int charWidth;
 int lineHeight;
 int[] templateIds = { 64 };
 static String[] confirmMessages;
 static String[] achievementNames;
 static int[][] stats;
 static int[][] achievementFlags;
 static int[] achievementBounties;
 static int[][] mapLayer1;
 static int[][] mapLayer2;
 static int[][] mapLayer3;
 static int[][] mapLayer4;
 static int[][] mapLayer5;
 static int[][] mapLayer6;
 static int[][] mapLayer7;
 static int menuIndex;
 static int pageIndex;
 static int optionIndex;
 static int listOffset;
 static short cooldownA;
 static short cooldownB;
 static boolean gameOver3;
 static boolean cleared;
 static int level;
 static boolean cooldownFlag;
 static int currentAction;
 static int startLives;
 static int continueCount;
 static int maxContinues;
 /**
  * Used as the number of pixels the player moves per update in each direction, so with 5 a held
  * key moves the sprite 5 pixels per tick.
  */
 static int bonusTimer;
 /**
  * Half of playerWidth plus 8 gives the horizontal margin: 28 / 2 + 8 = 22 pixels from either
  * screen edge. playerHeight is the top limit for vertical movement.
  */
 int playerWidth = 28;
 int playerHeight = 38;
 static int hp;
 static int maxHp;
 static int baseLives;
 static int baseLives2;
 static int playerSkinId;
 static boolean battleMusicOn;
 static int hitBoxCount;
 static int[][] hitBoxes;
 static int[][] hurtBoxes;
 static int waveInterval;
 static int waveDelay;
 static int waveTimer;
 static boolean bossMode;
 static int bossDelay;
 static int bossHits;
 static int bossMaxHits;
 static boolean bossDefeated;
 static int pulseSpeed;
 static int[] pulseSizes;
 static boolean pulseActive;
 static int effectCount;
 static int[] effectTypes;
 static int[][] effectPositions;
 static int[][] effectVelocities;
 static int[] effectTimers;
 static int[] effectFrames;
 static int[] effectStates;
 static int[] effectDelays;
 static int[] effectValues;
 static int hudMargin;
 static int[][] hudPositions;
 static int[][] hudPositionsAlt;
 static int hudMode;
 static boolean active2;
 public static int maxObjects;
 public static Monster[] objects;
 public static Monster[] objectPool;
 public static int[] objectTypes;
 public static int objectCount;
 public static int maxPickups;
 public static Monster[] pickups;
 public static byte[] objectFlags;
 /**
  * Subtracted from playerSprite.posY2 before every vertical bound check and side-actor placement,
  * so the bounds apply to posY2 - attackY.
  */
 public static int attackY;
 public static short[] scoreDigits;
 public static int scoreMultiplier;
 static int[] spawnQueue;
 static int spawnCursor;
 protected static String[][] dialogLines;
 static final int[] stageItemCounts;
 public static boolean soundEnabled;
 private static InputStream[] dialogText;
 public static final int[] fontSizes;

 static {
 int[] slotFlags = {0, 0, 0, 0};
 int[] toggleFlags = {0, 0};
 gameOver2 = false;
 animator = new Monster();
 gameRunning = true;
 speed = 60;
 board = new BulletManager();
 sprites = new Tile[66];
 confirmMessages = new String[] { "\u5f00\u542f\u6b64\u529f\u80fd\u9700\u8981500\u91d1\u5e01\uff0c\u662f\u5426\u5f00\u542f\uff1f" };
 achievementNames = new String[] { "99\u83b7\u5f97\u79f0\u53f7\u201c\u65e0\u654c\u7684\u5c0f\u7334\u5b50\u201d",
 "99\u83b7\u5f97\u79f0\u53f7\u201c\u5b71\u5f31\u7684\u6597\u6218\u80dc\u4f5b\u201d",
 "99\u83b7\u5f97\u79f0\u53f7\u201c\u65e0\u654c\u7684\u6597\u6218\u80dc\u4f5b\u201d",
 "99\u83b7\u5f97\u79f0\u53f7\u201c\u5b71\u5f31\u7684\u5c0f\u7334\u5b50\u201d",
 "99\u83b7\u5f9710\u4e2a\u79f0\u53f7", "99\u83b7\u5f97\u5168\u90e825\u4e2a\u79f0\u53f7",
 "99\u95ea\u907f\u65f6\u95f4\u8d85\u8fc7100\u79d2",
 "99\u6301\u7eed\u95ea\u907f\u65f6\u95f4\u8d85\u8fc7200\u79d2", "99\u5b8c\u6210\u7b2c\u4e00\u5173",
 "99\u5b8c\u6210\u7b2c\u4e8c\u5173", "99\u5b8c\u6210\u7b2c\u4e09\u5173",
 "99\u5b8c\u6210\u7b2c\u56db\u5173", "99\u5b8c\u6210\u7b2c\u4e94\u5173",
 "99\u7b2c\u4e00\u5173\u7684\u8bc4\u4ef7\u8fbe\u5230S",
 "99\u7b2c\u4e8c\u5173\u7684\u8bc4\u4ef7\u8fbe\u5230S",
 "99\u7b2c\u4e09\u5173\u7684\u8bc4\u4ef7\u8fbe\u5230S", "99\u7b2c\u56db\u5173\u8bc4\u4ef7\u8fbe\u5230S",
 "99\u7b2c\u4e94\u5173\u8bc4\u4ef7\u8fbe\u5230S",
 "99\u88ab\u4e1c\u6d77\u9f99\u738b\u7684\u9f99\u7130\u51fb\u4e2d3\u6b21\uff0c\u4f46\u6ca1\u6709\u6b7b\u4ea1",
 "99\u5728\u6ca1\u6709\u78b0\u5230\u8fc7\u9aa8\u5934\u5899\u7684\u60c5\u51b5\u4e0b\uff0c\u51fb\u6740\u767d\u9aa8\u7cbe",
 "99\u5728\u6ca1\u6709\u6b7b\u4ea1\u7684\u524d\u63d0\u4e0b\uff0c\u6301\u7eed\u627f\u53d7\u725b\u8671\u56db\u6b21\u51b2\u51fb",
 "99\u5728\u94c1\u6247\u516c\u4e3b\u65bd\u653e\u82ad\u8549\u6247\u5f3a\u98ce\u65f6\uff0c\u5c06\u5176\u51fb\u6740",
 "99\u4e0d\u53d7\u4f24\u5bb3\u5730\u51fb\u6740\u91d1\u89d2\u94f6\u89d2",
 "99\u88ab\u5982\u6765\u795e\u638c\u51fb\u4e2d4\u6b21\uff0c\u4f46\u6ca1\u6709\u6b7b\u4ea1",
 "99\u7528\u4e00\u67f1\u64ce\u5929\u5c06\u5982\u6765\u51fb\u6740",
 "99\u5728\u6ca1\u6709\u6b7b\u4ea1\u7684\u60c5\u51b5\u4e0b\uff0c\u901a\u5173\u65f6\u95f4\u4f4e\u4e8e30\u5206\u949f",
 "99\u5728\u6ca1\u6709\u6b7b\u4ea1\u7684\u60c5\u51b5\u4e0b\uff0c\u83b7\u5f975\u4e2aA\u7ea7\u8bc4\u4ef7",
 "99\u5728\u6ca1\u6709\u6b7b\u4ea1\u7684\u60c5\u51b5\u4e0b\uff0c\u83b7\u5f975\u4e2aS\u7ea7\u8bc4\u4ef7",
 "99\u60ac\u8d4f\u91d1\u989d\u8d85\u8fc75000000", "99\u60ac\u8d4f\u91d1\u989d\u8d85\u8fc715000000",
 "99\u60ac\u8d4f\u91d1\u989d\u8d85\u8fc740000000",
 "99\u8fde\u7eed\u5403\u52305\u4e2a200\u5206\u503c\u7684\u91d1\u5e01",
 "99\u8fde\u7eed\u5403\u523020\u4e2a200\u5206\u503c\u7684\u91d1\u5e01",
 "99\u8fde\u7eed\u5403\u52305\u4e2a500\u5206\u503c\u7684\u91d1\u5e01",
 "99\u8fde\u7eed\u5403\u523020\u4e2a500\u5206\u503c\u7684\u91d1\u5e01",
 "99\u8fde\u7eed\u5403\u523010\u4e2a1000\u5206\u503c\u7684\u91d1\u5e01",
 "99\u8fde\u7eed\u5403\u523025\u4e2a1000\u5206\u503c\u7684\u91d1\u5e01",
 "99\u8fde\u7eed\u5403\u5230100\u4e2a\u5206\u503c\u76f8\u540c\u7684\u91d1\u5e01",
 "99\u8fde\u7eed\u5403\u5230300\u4e2a\u5206\u503c\u76f8\u540c\u7684\u91d1\u5e01",
 "99\u5728\u6e38\u620f\u4e2d\u7684\u82b1\u8d39\u8d85\u8fc72000\u91d1\u5e01" };
 // stats and achievementFlags each have 40 rows, one per entry of achievementNames (40 strings)
 // and achievementBounties (40 values), so all four can be indexed by the same achievement number.
 stats = new int[40][1];
 achievementFlags = new int[40][1];
 achievementBounties = new int[] {2000000, 2000000, 3000000, 300000, 3000000, 5000000, 3000000, 5000000, 500000, 500000, 500000,
 500000, 500000, 2000000, 2000000, 2000000, 2000000, 2000000, 1000000, 2000000, 1000000, 1000000,
 2500000, 1500000, 1000000, 4000000, 6000000, 8000000, 500000, 1500000, 10000000, 500000, 2000000,
 500000, 2000000, 1500000, 3000000, 3000000, 10000000, 10000000};
 mapLayer1 = new int[][] {{27, 197}, {27, 237}};
 mapLayer2 = new int[][] {{62, 40}, {62, 56}, {62, 72}, {62, 88}, {62, 104}, {62, 120}, {62, 136}};
 mapLayer3 = new int[][] {{87, 53}, {87, 87}, {87, 117}};
 mapLayer4 = new int[][] {{90, 40}, {90, 61}, {90, 82}, {90, 103}, {90, 124}};
 mapLayer5 = new int[][] {{35, 58}, {35, 90}, {35, 122}};
 mapLayer6 = new int[16][1];
 mapLayer7 = new int[25][1];
 int[][] slotPositions = {{27, 70}, {27, 105}, {27, 140}, {27, 175}, {27, 210}};
 menuIndex = 1;
 pageIndex = 1;
 optionIndex = 1;
 listOffset = 0;
 // Both values fit in a short, whose maximum is 32767.
 cooldownA = 3000;
 cooldownB = 10000;
 gameOver3 = false;
 cleared = false;
 level = 0;
 cooldownFlag = false;
 currentAction = 0;
 startLives = 5;
 continueCount = 4;
 maxContinues = 4;
 new Vector();
 bonusTimer = 5;
 hp = 50;
 maxHp = 50;
 baseLives = 50;
 // Copies baseLives once, at class load, so later changes to baseLives do not reach baseLives2.
 baseLives2 = baseLives;
 battleMusicOn = false;
 hitBoxCount = 5;
 // hitBoxes and hurtBoxes have one x/y pair per slot, and their size follows hitBoxCount (5).
 hitBoxes = new int[hitBoxCount][2];
 hurtBoxes = new int[hitBoxCount][2];
 waveInterval = 15;
 waveDelay = 10;
 waveTimer = 15;
 bossMode = false;
 bossDelay = 2000;
 bossHits = 5;
 bossMaxHits = 5;
 bossDefeated = false;
 pulseSpeed = 2;
 // Eight sizes that grow from 2 to 6 and shrink back to 3, so stepping through them in a loop
 // gives a smooth pulse.
 pulseSizes = new int[] {2, 3, 4, 5, 6, 5, 4, 3};
 pulseActive = false;
 effectCount = 5;
 // The effect arrays are parallel: each is sized by effectCount, and index i in every one
 // describes the same effect slot.
 effectTypes = new int[effectCount];
 effectPositions = new int[effectCount][2];
 effectVelocities = new int[effectCount][2];
 effectTimers = new int[effectCount];
 effectFrames = new int[effectCount];
 effectStates = new int[effectCount];
 effectDelays = new int[effectCount];
 effectValues = new int[effectCount];
 hudMargin = 20;
 hudPositions = new int[][] {{195, 25}, {10, 34}, {107, 25}, {63, 25}, {151, 25}};
 hudPositionsAlt = new int[][] {{195, 25}, {35, 36}, {100, 1}, {63, 25}, {155, 1}};
 hudMode = 1;
 active2 = true;
 maxObjects = 500;
 // objects, objectPool, objectTypes and objectFlags all have maxObjects (500) entries, so one
 // index refers to the same object in each array.
 objects = new Monster[maxObjects];
 objectPool = new Monster[maxObjects];
 objectTypes = new int[maxObjects];
 objectCount = 0;
 maxPickups = 10;
 pickups = new Monster[maxPickups];
 objectFlags = new byte[maxObjects];
 scoreDigits = new short[4];
 scoreMultiplier = 1;
 spawnQueue = new int[500];
 // Starts at -1, one before the first index of spawnQueue.
 spawnCursor = -1;
 dialogLines = new String[2][];
 stageItemCounts = new int[] {6, 2, 2, 0, 2};
 soundEnabled = true;
 dialogText = new InputStream[5];
 fontSizes = new int[] {0, 30, 60, 100};
 }

 GameScreen(cMidlet midlet) {
 // Sets the drawing offset to (-6, -7), the same values init writes to offsetX and offsetY, and
 // sets the frame delay to speed (60).
 super(midlet);
 ((BaseCanvas) this).setOffset(-6, -7);
 ((BaseCanvas) this).setFrameDelay(speed);
 // init runs before the thread starts, so the buffer font, the sprite and the engine exist before
 // this object's run method begins.
 init();
 (new Thread(this)).start();
 }

 protected final void init() {
 // Monster.screenGraphics and clipGraphics both point at the shared off-screen buffer, so anything
 // drawn through either lands on the same image.
 Monster.screenGraphics = clipGraphics = BaseCanvas.bufferGraphics;
 BaseCanvas.bufferGraphics.setFont(font);
 // Measured on a wide character, so layout code can count text cells with charWidth and
 // lineHeight.
 this.charWidth = font.charWidth('好');
 this.lineHeight = font.getHeight();
 this.state = 0;
 super.offsetX = -6;
 super.offsetY = -7;

 try {
 // The resource must stay open while the template loads; it is closed only after the engine is set
 // up.
 openResource("/1");
 sprites[0] = loadSpriteTemplate(this.templateIds[0]);
 sprites[0].setRegion(0, 0, -1, -1);
 sprites[0].prepare();
 // Reused if it already exists, so calling init again does not replace the engine.
 if (this.engine == null) {
 this.engine = new Monster();
 }

 this.engine.animator = sprites[0];
 this.engine.setAction(2);
 // If any earlier step throws, this transition, closeResource and the elapsedMs timestamp are all
 // skipped; the exception is only printed.
 queueTransition(1);
 closeResource();
 elapsedMs = System.currentTimeMillis();
 } catch (Exception e) {
 e.printStackTrace();
 }

 }

 protected final void updateState() {
 // Only state 4 reacts to movement keys, and only for levels 1 to 5. Any other state or level
 // leaves the player where it is.
 switch(this.state) {
 case 4:
 if (upPressed) {
 switch(this.state) {
 case 4:
 switch(level) {
 case 1:
 case 2:
 case 3:
 case 4:
 case 5:
 // Moves left only while posX2 is above 22 (with width 28). It also needs play active and
 // updating, no cooldown, action 4 not running and the stage not cleared.
 if (playerSprite.posX2 > (playerWidth / 2) + 8 && active2 && BaseCanvas.updating && !cooldownFlag && playerSprite.actionId != 4 && !cleared) {
 // From action 0 the reward flag is cleared first, which guarantees the walk action below is set.
 // From other actions it is set only if no reward is pending.
 if (playerSprite.actionId == 0) {
 BulletManager.rewardPending = false;
 }

 // Example: posX2 = 100 becomes 95 with a step of 5.
 playerSprite.posX2 -= bonusTimer;
 if (!BulletManager.rewardPending) {
 playerSprite.setAction(1);
 }
 }
 }
 break;
 }
 }

 if (fireKeyPressed) {
 switch(this.state) {
 case 4:
 switch(level) {
 case 1:
 case 2:
 case 3:
 case 4:
 case 5:
 // Mirror of the left move. Moving right stops at screenWidth2 - 22, and the sprite switches to
 // action 2.
 if (playerSprite.posX2 < screenWidth2 - (playerWidth / 2) - 8 && active2 && BaseCanvas.updating && !cooldownFlag && playerSprite.actionId != 4 && !cleared) {
 if (playerSprite.actionId == 0) {
 BulletManager.rewardPending = false;
 }

 playerSprite.posX2 += bonusTimer;
 if (!BulletManager.rewardPending) {
 playerSprite.setAction(2);
 }
 }
 }
 break;
 }
 }

 if (leftPressed) {
 switch(this.state) {
 case 4:
 switch(level) {
 case 1:
 case 2:
 case 3:
 case 4:
 case 5:
 // Moving up changes posY2, not posX2. It is allowed while posY2 - attackY stays above
 // playerHeight (38), and it sets the board interval to 250 ms.
 if (playerSprite.posY2 - attackY > playerHeight && active2 && BaseCanvas.updating && !cooldownFlag && !cleared) {
 board.frameInterval = 250L;
 playerSprite.posY2 -= bonusTimer;
 }
 }
 break;
 }
 }

 if (downPressed) {
 switch(this.state) {
 case 4:
 switch(level) {
 case 1:
 case 2:
 case 3:
 case 4:
 case 5:
 // Moving down is allowed while posY2 - attackY is below screenHeight2 - 45. This guard does not
 // test cleared or the sprite's action.
 if (playerSprite.posY2 - attackY < screenHeight2 - 45 && active2 && BaseCanvas.updating && !cooldownFlag) {
 board.frameInterval = 100L;
 playerSprite.posY2 += bonusTimer;
 break;
 }

 // Reached only when down is held at the lower limit: the break above skips this line whenever the
 // move succeeds. So the interval is 100 ms while moving down and 150 ms when blocked.
 board.frameInterval = 150L;
 }
 }
 }

 // the two side actors follow the player, placed by the current skin
 if (active2 && BaseCanvas.updating) {
 // Only skins 3, 7 and 11 move the side actors; any other skin leaves them where they are. The
 // actors array needs at least five entries.
 switch(playerSkinId) {
 case 3:
 // Example for skin 3 with the player at (120, 200) and attackY 0: actor 3 goes to (90, 210) and
 // actor 4 goes to (155, 210).
 actors[3].posX2 = playerSprite.posX2 - 30;
 actors[3].posY2 = playerSprite.posY2 - attackY + 10;
 actors[4].posX2 = playerSprite.posX2 + 35;
 actors[4].posY2 = playerSprite.posY2 - attackY + 10;
 break;
 case 7:
 actors[3].posX2 = playerSprite.posX2 - 40;
 actors[3].posY2 = playerSprite.posY2 - attackY + 10;
 actors[4].posX2 = playerSprite.posX2 + 45;
 actors[4].posY2 = playerSprite.posY2 - attackY + 10;
 break;
 case 11:
 actors[3].posX2 = playerSprite.posX2 - 25;
 actors[3].posY2 = playerSprite.posY2 - attackY - 30;
 actors[4].posX2 = playerSprite.posX2 + 25;
 actors[4].posY2 = playerSprite.posY2 - attackY - 30;
 }
 }
 }

 }
}
