/*
 * Holds the state of the main game screen as fields: flags, counters, timers, menu and shop text,
 * map grids, sprite and effect arrays, resource-reading buffers and sound players. Instance fields
 * belong to one screen object. The many static fields are shared by every instance and keep their
 * values while the class stays loaded, so creating a new GameScreen does not reset them. Fields
 * with no initializer start at Java defaults (false, 0, 0L, or null for arrays, objects and
 * strings). Indexing a null array such as sprites or hitBoxes before it is allocated throws
 * NullPointerException.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** 游戏主界面类，负责游戏主要逻辑、状态管理和渲染 */
final class GameScreen extends GameCanvas implements Runnable, ScreenSizes
, StringTable
{
    /**
     * Has no initializer, so it stays null until something assigns it, unlike creditsActor and loadingScreenActor,
     * which each get a fresh Monster per screen.
     */
    Monster introActor;
    // 关于界面文本
    String[] contactLines = new String[]{"逗战胜佛", "开发商：示例工作室", "客服电话：", "000-00000000", "客服邮箱：", "support@", "studio.example", "感谢您的支持~ ~"};
    /**
     * These flags are written out as false even though that is already the Java default for
     * boolean fields.
     */
    boolean quitGoesOnline = false;
    boolean showZeroKeyHint = false;
    boolean showPoundKeyHint = false;
    boolean showStarKeyHint = false;
    boolean reviveRequested = false;
    boolean fireToggleRequested = false;
    boolean isBgmPlaying = false;
    /**
     * Four slots, valid indexes 0 to 3, all false at construction.
     */
    boolean[] achievementsDone = new boolean[4];
    boolean notEnoughCoins = false;
    /**
     * Fifteen entries, index 0 through 14; any index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] itemCosts = new int[]{
        200, 100, 150, 150, 300, 300, 200, 150, 200, 400, 300, 600, 300, 500, 10};
        
    boolean chainBonusActive = false;
    long chainBonusStart;
    static boolean shieldHeals = false;
    boolean coinDropsActive = false;
    long coinDropsStart;
    /**
     * Static and starting at 1, so its value carries over from one GameScreen instance to the next
     * instead of resetting.
     */
    static int stage = 1;
    int longestCoinChain;
    int coins;
    int chainCoinType;
    int coinChain200;
    int coinChain500;
    int coinChain1000;
    int coinsSpent;
    String lastRank;
    int sRankCount;
    Monster creditsActor = new Monster();
    int titleCount;
    /**
     * Copies GameCanvas.canvasHeight once, when the object is built; later changes to that static
     * are not seen here.
     */
    int creditsScrollY = GameCanvas.canvasHeight;
    int proceedRequested;
    static int basePlayerStep = 5;
    boolean actionPending = false;
    boolean resultTaskPending;
    static boolean soundOn;
    boolean active = true;
    int singleStageMode = 0;
    int fadeCounter;
    /**
     * Starts at -100 rather than the default 0.
     */
    int droppedPieceY = -100;
    int droppedPieceSpeed = 5;
    int puzzleSlideStep = 10;
    /**
     * Nine {x, y} pairs laid out as a 3 by 3 grid with 80 between columns and 100 between rows;
     * entry i sits at column i % 3 and row i / 3, so index 4 gives {80, 100} and index 8 gives
     * {160, 200}.
     */
    int[][] puzzlePiecePos = {{0, 0}, {80, 0}, {160, 0}, {0, 100}, {80, 100}, {160, 100}, {0, 200}, {80, 200}, {160, 200}};
    boolean bigPurchase = false;
    boolean resultSaved;
    int puzzleStep;
    long puzzleStepTime;
    int pageIndex;
    long mpRegenTime;
    boolean mpRegenOn;
    int mpRegenRate;
    private long noticeStart;
    static boolean autoPlay;
    static boolean isSettingsOpen;
    static boolean fireRequested;
    static int medalPopupTop = 0;
    static int medalPopupMiddle = 0;
    static int medalPopupBottom = 0;
    static boolean awardPending = false;
    int saveLayout;
    long playTime;
    int totalDeaths;
    int aRankCount;
    static long medalPopupStart;
    static long totalCoins;
    /**
     * The map marker's frame, cycling 17 to 20 as it walks.
     */
    int mapMarkerFrame = 17;
    int mapMarkerX;
    int mapMarkerY;
    /**
     * Static, so one dialogBox is shared by all instances, while tipBox and promptBox are
     * created per screen.
     */
    static TypewriterText dialogBox = new TypewriterText();
    TypewriterText tipBox = new TypewriterText();
    TypewriterText promptBox = new TypewriterText();
    static long frameTime;
    static int backdropFrame;
    static long freezeStart;
    static boolean playerFrozen = false;
    static long elapsedMillis;
    static String scoreText;
    static String bestText;
    static int stringsLoaded;
    static int helpPage;
    static int menuScreen;
    static boolean finishedFlag = false;
    static int nextTransition;
    static boolean inputEnabled = true;
    static int killCount;
    int stageEnemyTotal;
    static int stageDeaths;
    long hitTime;
    long lastTickB;
    long lagTime;
    static int comboB;
    static int comboC;
    static int bgIndex;
    static int baseX;
    static int comboF;
    static int comboG;
    /**
     * Starts at -1 instead of the default 0, which lies outside every array index.
     */
    static int attackPattern = -1;
    /**
     * One 66-slot scratch array shared by all instances through the static field.
     */
    private static int[] slotNeeded = new int[66];
    static boolean showingResult;
    static int resultStep;
    static int deadBulletCount;
    static int offscreenParticles;
    static int loadProgress;
    static Monster worldMapActor;
    static boolean gameRunning;
    static int frameMs;
    static int loadStep;
    static Monster playerSprite;
    static BulletManager bulletManager;
    /**
     * The font is fetched once per screen object.
     */
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Tile sprites[];
    public static int spriteCount;
    private static Graphics clipGraphics;
    public static Monster actors[];
    int state;
    int nextScene;
    long itemTime;
    int charWidth;
    int lineHeight;
    /**
     * A one-element array holding 64, so the only valid index is 0.
     */
    int introTemplateId[] = {
        64
    };
    static String menuLabels[];
    static String medalNames[];
    static int achieved[][];
    static int stats[][];
    static int medalCursor;
    static int medalListTop;
    static int medalCursorRow;
    static int medalRewards[];
    static int statsButtonPos[][];
    static int cellPositions[][];
    static int formHelpIconPos[][];
    static int pickupHelpIconPos[][];
    static int skillHelpIconPos[][];
    static int boughtItems[][];
    static int titlesEarned[][];
    static int menuArrowFrame;
    static int titleListTop;
    static int titleCursor;
    static int titleCursorRow;
    static int recordsPage;
    static int recordsCursor;
    static int pickupHelpIndex;
    static int formHelpIndex;
    static int skillHelpIndex;
    /**
     * Eighteen strings, each beginning with the same "99" prefix used in tipTexts and
     * achievementDescs; the last two entries have identical text.
     */
    String skillDescriptions[] = {
        "99说明：您的支持就是我们最大的动力", "99说明：生命值上限将会翻倍", "99说明：死后会自动复活", "99说明：玩家可以在三种火力模式间自由调节", "99说明：始终保持最大的火力", "99说明：移动速度将增加，可以更轻易地躲避攻击", "99说明：灵力会随着时间自动回复", "99说明：一柱擎天伤害增加30%", "99说明：猴山猴海技能伤害增加15%", "99说明：金刚不坏的持续时间增加2秒", 
        "99说明：使用“猴山猴海”后，30秒内所有金币分值与最近吃到的第一个金币分值相同。", "99说明：使用“金刚不坏”技能的时候，所有对孙悟空的伤害，全部转化为孙悟空的生命值。", "99说明：使用“一柱擎天”后的30秒内，所有怪物掉落的非金币道具，一律变成金币。", "99说明：可以使所有的悬赏金增加翻倍。", "99说明：使受到的所有伤害-1。", "99说明：将之前开启的所有功能点全部关闭，但积分，金币，时间，悬赏金等不清空。", "99说明：使灵力自动回复的速度加倍", "99说明：使灵力自动回复的速度加倍"
    };
    /**
     * Ten entries, so tipIndex must stay within 0 to 9 when it indexes this array.
     */
    String tipTexts[] = {
        "99小提示：当灵力值不足的时候，无法施放技能", "99小提示：“擎天一柱”不能消除敌人的子弹", "99小提示：三种火力模式分别适应不同的BOSS", "99小提示：被击中后，闪避时间会从0开始重新计算", "99小提示：死亡之后积分清零", "99小提示：“金刚不坏”发动后，闪避时间不变", "99小提示：满足特定的条件可以获得称号和成就", "99小提示：金币，在最亮的时候吃掉积分最多。", "99小提示：“猴山猴海”可以消除敌人的子弹", "99小提示：通缉令的赏金和玩家取得的成就数量有关"
    };
    int tipIndex;
    /**
     * Forty-one entries. Indexes 14 to 38 form a 5 by 5 table: dodge-time band (0 to 4) by score
     * band (0 to 4), read at 14 + 5 × timeBand + scoreBand. For example, 6 to 15 seconds (band 1)
     * with a score of 12 to 25万 (band 2) gives 14 + 5 + 2 = 21. Index 39 repeats the text of 38.
     */
    String achievementDescs[] = {
        "99四个方向键,可以由方向键盘或者数字键盘“2,4,6,8”分别控制,支持45度方向飞行,“5”键控制火力开关,“1”键控制火力切换（注：需在商城购买.），*，#，0键分别对应一柱擎天，金刚不坏，猴山猴海等技能.", "99获得称号无敌的小猴子", "99获得称号孱弱的斗战胜佛", "99获得称号无敌的斗战胜佛", "99获得称号孱弱的小猴子", "99闪避时间超过150秒", "99悟空拔下一撮猴毛变出分身攻击，MP耗15", "99一柱擎天瞬间变大进行范围攻击，MP耗15", "99使用后悟空将在5秒内无敌，MP耗10", "99每吃一个，火力增加一级。", 
        "99变换三种形态，不同的形态对应不同的火力。", "99增加积分，根据亮度有200，500，1000分三种,且拾取1个增加1金币", "99生命值+3", "99灵力值+2", "99闪避时间：低于5秒，积分：低于5万", "99闪避时间：低于5秒，积分：5到12万", "99闪避时间：低于5秒，积分：12到25万", "99闪避时间：低于5秒，积分：25到55万", "99闪避时间：低于5秒，积分：55万以上", "99闪避时间：6到15秒间，积分：低于5万", 
        "99闪避时间：6到15秒，积分：5到12万", "99闪避时间：6到15秒，积分：12到25万", "99闪避时间：6到15秒间，积分：25到55万", "99闪避时间：6到15秒，积分：55万以上", "99闪避时间：16到30秒，积分：低于5万", "99闪避时间：16到30秒，积分：5到12万", "99闪避时间：16到30秒，积分：12到25万", "99闪避时间：16到30秒，积分：25到55万", "99闪避时间：16到30秒，积分：55万以上", "99闪避时间：30到60秒，积分：低于5万", 
        "99闪避时间：30到60秒，积分：5到12万", "99闪避时间：30到60秒，积分：12到25万", "99闪避时间：30到60秒，积分：25到55万", "99闪避时间：30到60秒，积分：55万以上", "99闪避时间：高于60秒，积分：低于5万", "99闪避时间：高于60秒，积分：5到12万", "99闪避时间：高于60秒，积分：12到25之", "99闪避时间：高于60秒，积分：25到55万", "99闪避时间：高于60秒，积分：55万以上", "99闪避时间：高于60秒，积分：55万以上", 
        "99生命值：当生命值减为0的时候，主角死亡。灵力值：当灵力值减为0的时候，将不能释放任何技能。"
    };
    static int shopCursor;
    static int shopListTop;
    static int shopCursorRow;
    static int helpCursor;
    static long blinkTime;
    static int blinkFrame;
    static int hintCursor;
    static int mode;
    static String rankLetter;
    static int twinBossIndexA;
    static int twinBossIndexB;
    int nextLevel;
    int popupX;
    int popupY;
    int dropState = -1;
    static int hitFxX;
    static short cooldownA;
    static short cooldownB;
    static boolean shieldFromRevive;
    static boolean playerLocked;
    static String playerFirstName;
    static String playerLastName;
    static int playerScore;
    static int bestScore;
    static int dropType;
    static int aliveEnemyCount;
    static int runTime;
    static int bestRunTime;
    static int level;
    static boolean cooldownFlag;
    static int storyPhase;
    static int scrollStep;
    static int backdropScrollSpeed;
    static int backdropResetY;
    static int backdropScrollY;
    static int playerStep;
    /**
     * Player size as width 28 by height 38, both per instance.
     */
    int playerWidth = 28;
    int playerHeight = 38;
    static int playerMaxHp;
    static int playerHp;
    static int playerMaxMp;
    static int playerMp;
    static int upgradeLevel;
    static boolean holdFire;
    static int cameraRows;
    static int hitBoxes[][];
    static int hitBoxesAlt[][];
    int curtainLeftX;
    int curtainRightX;
    /**
     * Five {x, y} positions sharing x = 27, with y stepping by 35 from 70 to 210.
     */
    int buttonPos[][] = {
        {
            27, 70
        }, {
            27, 105
        }, {
            27, 140
        }, {
            27, 175
        }, {
            27, 210
        }
    };
    static int menuCursor;
    static int leftSoftFrame;
    static int rightSoftFrame;
    static int starSkillMpCost;
    static int shieldMpCost;
    static int castMpCost;
    static boolean starSkillActive;
    static int starSkillDamage;
    static int starSkillSpeed;
    static int lastBtn;
    static boolean shieldActive;
    long invincibleStart;
    /**
     * Declared as a long literal so arithmetic with the other long time fields does not narrow to
     * int.
     */
    long invincibleMs = 5000L;
    static int flashPaletteStep;
    static int flashPalettes[];
    static boolean castLaunching;
    static int castVolleyState;
    static int castShotMax;
    static int respawnDelays[];
    static int respawnIndex;
    static int castShotTarget[][];
    static int castShotPos[][];
    static int castShotReleased[];
    static int castShotClimb[];
    static int castShotHitState[];
    static int castShotHitCount[];
    static int castShotLastTarget[];
    static int castShotFrame;
    static int castShotDamage;
    static int castShotXRanges[][];
    static int castShotTutorialX[][];
    static int castShotCount;
    static long castShotReleaseTime;
    static boolean playerCanAct;
    static int tutorialShotsFired;
    static int tutorialHitsTaken;
    Monster loadingScreenActor = new Monster();
    /**
     * Raw bytes for the data reader; dataOffset, readBuffer, recordOffsets and recordBytes are
     * private statics used with it, so only code inside GameScreen can move the read position.
     */
    private static byte[] dataBytes;
    public static boolean isDataLoaded;
    public static int maxSprites;
    public static Monster enemies[];
    public static int activeCount;
    public static Monster drawList[];
    public static int drawCount;
    public static int freeSlots[];
    public static int freeSlotCount;
    public static int effectMax;
    public static Monster effectList[];
    public static int effectCount;
    public static byte objectTypes[];
    public static int viewX;
    public static int viewY;
    public static short viewRect[];
    public static int frameIndex;
    public static Monster frameSprite;
    static int countdown;
    public static int frameMax;
    private static int dataOffset;
    private static byte[] readBuffer;
    static int indexTable[];
    static int indexSize;
    protected static String dialogText[][];
    private static String resourceName;
    private static InputStream resourceStream;
    private static int streamPosition;
    private static short recordCount;
    private static int[] recordOffsets;
    private static short recordId;
    private static short[] recordIds;
    private static int recordLength;
    private static byte[] recordBytes;
    public static byte scriptData[][][];
    public static short scriptIds[];
    public static short scriptCounters[];
    public static int scriptOffsets[][];
    public static boolean isTileLoaded;
    /**
     * A blank static final field, so Java requires it to be assigned exactly once in a static
     * initializer and never afterwards; the same holds for fontSizes.
     */
    static final int colorTable[];
    /**
     * MIDP media players kept in static fields, so background music and sound effects are shared
     * by all screen instances and outlive any one of them.
     */
    public static Player bgmPlayer;
    public static Player sfxPlayer;
    public static boolean soundEnabled;
    private static InputStream streams[];
    public static final int fontSizes[];
    public static int labelStart;
    public static int labelEnd;
    // Monster.updateAI (type-4 boss, state 1 phase 3): while true, the boss's death sequence does
    // not start. Nothing sets it, so it stays false.
    static boolean stageLocked;
    // BulletManager.updateAttack pattern 53: fall speed of actors[50]; set to 5 when the drop
    // starts, added to its worldY and raised by 3 every frame.
    static int fallSpeed;

 static {
 showingResult = false;
 worldMapActor = new Monster();
 gameRunning = true;
 frameMs = 60;
 bulletManager = new BulletManager();
 sprites = new Tile[66];
 menuLabels = new String[] { "\u5f00\u542f\u6b64\u529f\u80fd\u9700\u8981500\u91d1\u5e01\uff0c\u662f\u5426\u5f00\u542f\uff1f" };
 medalNames = new String[] { "99\u83b7\u5f97\u79f0\u53f7\u201c\u65e0\u654c\u7684\u5c0f\u7334\u5b50\u201d",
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
 // achieved and stats each have 40 rows, one per entry of medalNames (40 strings)
 // and medalRewards (40 values), so all four can be indexed by the same achievement number.
 achieved = new int[40][1];
 stats = new int[40][1];
 medalRewards = new int[] {2000000, 2000000, 3000000, 300000, 3000000, 5000000, 3000000, 5000000, 500000, 500000, 500000,
 500000, 500000, 2000000, 2000000, 2000000, 2000000, 2000000, 1000000, 2000000, 1000000, 1000000,
 2500000, 1500000, 1000000, 4000000, 6000000, 8000000, 500000, 1500000, 10000000, 500000, 2000000,
 500000, 2000000, 1500000, 3000000, 3000000, 10000000, 10000000};
 statsButtonPos = new int[][] {{27, 197}, {27, 237}};
 cellPositions = new int[][] {{62, 40}, {62, 56}, {62, 72}, {62, 88}, {62, 104}, {62, 120}, {62, 136}};
 formHelpIconPos = new int[][] {{87, 53}, {87, 87}, {87, 117}};
 pickupHelpIconPos = new int[][] {{90, 40}, {90, 61}, {90, 82}, {90, 103}, {90, 124}};
 skillHelpIconPos = new int[][] {{35, 58}, {35, 90}, {35, 122}};
 boughtItems = new int[16][1];
 titlesEarned = new int[25][1];
 menuArrowFrame = 1;
 shopCursor = 1;
 shopListTop = 1;
 shopCursorRow = 0;
 // Both values fit in a short, whose maximum is 32767.
 cooldownA = 3000;
 cooldownB = 10000;
 shieldFromRevive = false;
 playerLocked = false;
 level = 0;
 cooldownFlag = false;
 storyPhase = 0;
 scrollStep = 5;
 backdropScrollSpeed = 4;
 backdropResetY = 4;
 playerStep = 5;
 playerMaxHp = 50;
 playerHp = 50;
 playerMaxMp = 50;
 // Copies playerMaxMp once, at class load, so later changes to playerMaxMp do not reach playerMp.
 playerMp = playerMaxMp;
 holdFire = false;
 cameraRows = 5;
 // hitBoxes and hitBoxesAlt have one x/y pair per slot, and their size follows cameraRows (5).
 hitBoxes = new int[cameraRows][2];
 hitBoxesAlt = new int[cameraRows][2];
 starSkillMpCost = 15;
 shieldMpCost = 10;
 castMpCost = 15;
 starSkillActive = false;
 starSkillDamage = 2000;
 starSkillSpeed = 5;
 lastBtn = 5;
 shieldActive = false;
 flashPaletteStep = 2;
 // Eight sizes that grow from 2 to 6 and shrink back to 3, so stepping through them in a loop
 // gives a smooth pulse.
 flashPalettes = new int[] {2, 3, 4, 5, 6, 5, 4, 3};
 castLaunching = false;
 castShotMax = 5;
 // The effect arrays are parallel: each is sized by castShotMax, and index i in every one
 // describes the same effect slot.
 respawnDelays = new int[castShotMax];
 castShotTarget = new int[castShotMax][2];
 castShotPos = new int[castShotMax][2];
 castShotReleased = new int[castShotMax];
 castShotClimb = new int[castShotMax];
 castShotHitState = new int[castShotMax];
 castShotHitCount = new int[castShotMax];
 castShotLastTarget = new int[castShotMax];
 castShotDamage = 20;
 castShotXRanges = new int[][] {{195, 25}, {10, 34}, {107, 25}, {63, 25}, {151, 25}};
 castShotTutorialX = new int[][] {{195, 25}, {35, 36}, {100, 1}, {63, 25}, {155, 1}};
 castShotCount = 1;
 playerCanAct = true;
 maxSprites = 500;
 // enemies, drawList, freeSlots and objectTypes all have maxSprites (500) entries, so one
 // index refers to the same object in each array.
 enemies = new Monster[maxSprites];
 drawList = new Monster[maxSprites];
 freeSlots = new int[maxSprites];
 freeSlotCount = 0;
 effectMax = 10;
 effectList = new Monster[effectMax];
 objectTypes = new byte[maxSprites];
 viewRect = new short[4];
 frameIndex = 1;
 indexTable = new int[500];
 // Starts at -1, one before the first index of indexTable.
 indexSize = -1;
 dialogText = new String[2][];
 colorTable = new int[] {6, 2, 2, 0, 2};
 soundEnabled = true;
 streams = new InputStream[5];
 fontSizes = new int[] {0, 30, 60, 100};
 }

 GameScreen(cMidlet midlet) {
 // Sets the soft keys to -6 (left) and -7 (right), the same values init writes to leftSoftKey and
 // rightSoftKey, and sets the frame delay to frameMs (60).
 super(midlet);
 setSoftKeys(-6, -7);
 setFrameDelay(frameMs);
 // init runs before the thread starts, so the buffer font, the sprite and the introActor exist before
 // this object's run method begins.
 init();
 (new Thread(this)).start();
 }

 protected final void init() {
 // Monster.screenGraphics and clipGraphics both point at the shared off-screen buffer, so anything
 // drawn through either lands on the same image.
 Monster.screenGraphics = clipGraphics = GameCanvas.bufferGraphics;
 GameCanvas.bufferGraphics.setFont(font);
 // Measured on a wide character, so layout code can count text cells with charWidth and
 // lineHeight.
 this.charWidth = font.charWidth('好');
 this.lineHeight = font.getHeight();
 this.state = 0;
 super.leftSoftKey = -6;
 super.rightSoftKey = -7;

 try {
 // The resource must stay open while the template loads; it is closed only after the introActor is set
 // up.
 openResource("/1");
 sprites[0] = loadSpriteTemplate(this.introTemplateId[0]);
 sprites[0].loadAction(0, 0, -1, -1);
 sprites[0].prepare();
 // Reused if it already exists, so calling init again does not replace the introActor.
 if (this.introActor == null) {
 this.introActor = new Monster();
 }

 this.introActor.animator = sprites[0];
 this.introActor.setAction(2);
 // Closed before the transition's worker starts, so the worker reopens the resource itself. If
 // any earlier step throws, closeResource, this transition and the itemTime timestamp are all
 // skipped; the exception is only printed.
 closeResource();
 queueTransition(1);
 itemTime = System.currentTimeMillis();
 } catch (Exception e) {
 e.printStackTrace();
 }

 }

 protected final void updateState() {
 // Only state 4 reacts to movement keys, and only for levels 1 to 5. Any other state or level
 // leaves the player where it is.
 switch(this.state) {
 case 4:
 if (leftPressed) {
 switch(this.state) {
 case 4:
 switch(level) {
 case 1:
 case 2:
 case 3:
 case 4:
 case 5:
 // Moves left only while worldX is above 22 (with width 28). It also needs play active and
 // updating, no cooldown, action 4 not running and playerLocked false.
 if (playerSprite.worldX > (playerWidth / 2) + 8 && playerCanAct && GameCanvas.updating && !cooldownFlag && playerSprite.actionId != 4 && !playerLocked) {
 // From action 0 the reward flag is cleared first, which guarantees the walk action below is set.
 // From other actions it is set only if no reward is pending.
 if (playerSprite.actionId == 0) {
 BulletManager.rewardPending = false;
 }

 // Example: worldX = 100 becomes 95 with a step of 5.
 playerSprite.worldX -= playerStep;
 if (!BulletManager.rewardPending) {
 playerSprite.setAction(1);
 }
 }
 }
 break;
 }
 }

 if (rightPressed) {
 switch(this.state) {
 case 4:
 switch(level) {
 case 1:
 case 2:
 case 3:
 case 4:
 case 5:
 // Mirror of the left move. Moving right stops at canvasWidth - 22, and the sprite switches to
 // action 2.
 if (playerSprite.worldX < canvasWidth - (playerWidth / 2) - 8 && playerCanAct && GameCanvas.updating && !cooldownFlag && playerSprite.actionId != 4 && !playerLocked) {
 if (playerSprite.actionId == 0) {
 BulletManager.rewardPending = false;
 }

 playerSprite.worldX += playerStep;
 if (!BulletManager.rewardPending) {
 playerSprite.setAction(2);
 }
 }
 }
 break;
 }
 }

 if (upPressed) {
 switch(this.state) {
 case 4:
 switch(level) {
 case 1:
 case 2:
 case 3:
 case 4:
 case 5:
 // Moving up changes worldY, not worldX. It is allowed while worldY - viewY stays above
 // playerHeight (38), and it sets the bulletManager interval to 250 ms.
 if (playerSprite.worldY - viewY > playerHeight && playerCanAct && GameCanvas.updating && !cooldownFlag && !playerLocked) {
 bulletManager.fireInterval = 250L;
 playerSprite.worldY -= playerStep;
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
 // Moving down is allowed while worldY - viewY is below canvasHeight - 45. This guard does not
 // test playerLocked or the sprite's action.
 if (playerSprite.worldY - viewY < canvasHeight - 45 && playerCanAct && GameCanvas.updating && !cooldownFlag) {
 bulletManager.fireInterval = 100L;
 playerSprite.worldY += playerStep;
 break;
 }

 // Reached only when down is held at the lower limit: the break above skips this line whenever the
 // move succeeds. So the interval is 100 ms while moving down and 150 ms when blocked.
 bulletManager.fireInterval = 150L;
 }
 }
 }

 // the two side actors follow the player, placed by the current skin
 if (playerCanAct && GameCanvas.updating) {
 // Only skins 3, 7 and 11 move the side actors; any other skin leaves them where they are. The
 // actors array needs at least five entries.
 switch(upgradeLevel) {
 case 3:
 // Example for skin 3 with the player at (120, 200) and viewY 0: actor 3 goes to (90, 210) and
 // actor 4 goes to (155, 210).
 actors[3].worldX = playerSprite.worldX - 30;
 actors[3].worldY = playerSprite.worldY - viewY + 10;
 actors[4].worldX = playerSprite.worldX + 35;
 actors[4].worldY = playerSprite.worldY - viewY + 10;
 break;
 case 7:
 actors[3].worldX = playerSprite.worldX - 40;
 actors[3].worldY = playerSprite.worldY - viewY + 10;
 actors[4].worldX = playerSprite.worldX + 45;
 actors[4].worldY = playerSprite.worldY - viewY + 10;
 break;
 case 11:
 actors[3].worldX = playerSprite.worldX - 25;
 actors[3].worldY = playerSprite.worldY - viewY - 30;
 actors[4].worldX = playerSprite.worldX + 25;
 actors[4].worldY = playerSprite.worldY - viewY - 30;
 }
 }
 }

 }

    /**
     * When gameRunning is true, handles game actions first and then key 1, key 2, the left soft
     * key, the right soft key, the wrong-key hints, and *, 0 and #. Otherwise it handles only
     * pause navigation and level FIRE. The left soft step, the new-round step and the state 8 step
     * after that run in both cases. These checks are independent, so one press can trigger
     * several: on devices that map number keys to game actions, KEY_NUM2 can move a cursor UP and
     * also count in the hidden sequence.
     */
    protected final void keyPressed(int keyCode)
    {
        if (gameRunning)
        {
            // The label lets the UP case leave the whole dispatch for states other than 2 and 4,
            // so the mode 6 and mode 62 handling below only runs in those two states.
            actionSwitch:
            switch (this.getGameAction(keyCode))
            {
                case Canvas.UP:
                    // The flag is cleared again in keyReleased, and other code can poll it as
                    // held-key state.
                    GameCanvas.upPressed = true;
                    switch (state)
                    {
                        case 2:
                            switch (menuScreen)
                            {
                                case 22:
                                    switch (recordsPage)
                                    {
                                        // Two options with wrap: UP from 0 gives 1 and UP from 1
                                        // gives 0, matching the DOWN case.
                                        case 220:
                                            if (recordsCursor > 0)
                                            {
                                                recordsCursor--;
                                                break;
                                            }
                                            recordsCursor = 1;
                                            break;
                                        case 221:
                                            // UP first moves titleCursorRow within 0 to 5 and only then
                                            // lowers titleListTop, with titleCursor following both. For
                                            // example (speed 5, atk 3, def 8) becomes (4, 3, 7),
                                            // and (0, 3, 3) becomes (0, 2, 2). From (0, 0, 0) it
                                            // wraps to (5, 19, 24), the last entry.
                                            if (titleCursorRow > 0)
                                            {
                                                titleCursorRow--;
                                                titleCursor--;
                                            }
                                            else if (titleCursorRow == 0 && titleListTop > 0)
                                            {
                                                titleListTop--;
                                                titleCursor--;
                                            }
                                            else if (titleListTop == 0)
                                            {
                                                titleCursorRow = 5;
                                                titleCursor = 24;
                                                titleListTop = 19;
                                            }
                                            // titleCursor + 14 is between 14 and 38 on every path
                                            // above, so the description always follows the new
                                            // selection.
                                            dialogBox.setText(achievementDescs[titleCursor + 14]);
                                            break;
                                        case 222:
                                            // Same scrolling pattern as case 221: medalCursorRow moves
                                            // within 0 to 5 first, then medalListTop scrolls, and
                                            // medalCursor stays their sum. From all zeros UP wraps
                                            // to (5, 34, 39), so medalNames index 39 is the last
                                            // entry.
                                            if (medalCursorRow > 0)
                                            {
                                                medalCursorRow--;
                                                medalCursor--;
                                            }
                                            else if (medalCursorRow == 0 && medalCursor > 0)
                                            {
                                                medalCursor--;
                                                medalListTop--;
                                            }
                                            else if (medalListTop == 0)
                                            {
                                                medalCursorRow = 5;
                                                medalCursor = 39;
                                                medalListTop = 34;
                                            }
                                            dialogBox.setText(medalNames[medalCursor]);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 24:
                                    switch (helpPage)
                                    {
                                        case 240:
                                            // Five entries with wrap: UP from 0 goes to 4.
                                            if (helpCursor > 0)
                                            {
                                                helpCursor--;
                                                break;
                                            }
                                            helpCursor = 4;
                                            break;
                                        case 242:
                                            // Three entries (0 to 2) with wrap.
                                            if (formHelpIndex > 0)
                                            {
                                                formHelpIndex--;
                                                break;
                                            }
                                            formHelpIndex = 2;
                                            break;
                                        case 243:
                                            // Five entries with wrap. After moving, each value of
                                            // pickupHelpIndex sets a fixed actors[2] action and
                                            // description: 0 gives action 3 and text 9, 1 gives 0
                                            // and 10, 2 gives 4 and 11, 3 gives 1 and 12, 4 gives
                                            // 2 and 13. The DOWN case and the FIRE entry into page
                                            // 243 use the same table.
                                            if (pickupHelpIndex > 0)
                                            {
                                                pickupHelpIndex--;
                                            }
                                            else
                                            {
                                                pickupHelpIndex = 4;
                                            }
                                            switch (pickupHelpIndex)
                                            {
                                                case 0:
                                                    actors[2].setAction(3);
                                                    dialogBox.setText(achievementDescs[9]);
                                                    break;
                                                case 1:
                                                    actors[2].setAction(0);
                                                    dialogBox.setText(achievementDescs[10]);
                                                    break;
                                                case 2:
                                                    actors[2].setAction(4);
                                                    dialogBox.setText(achievementDescs[11]);
                                                    break;
                                                case 3:
                                                    actors[2].setAction(1);
                                                    dialogBox.setText(achievementDescs[12]);
                                                    break;
                                                case 4:
                                                    actors[2].setAction(2);
                                                    dialogBox.setText(achievementDescs[13]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        case 244:
                                            // Three entries with wrap. Values 0 to 2 map to
                                            // achievementDescs 6 to 8.
                                            if (skillHelpIndex > 0)
                                            {
                                                skillHelpIndex--;
                                            }
                                            else
                                            {
                                                skillHelpIndex = 2;
                                            }
                                            switch (skillHelpIndex)
                                            {
                                                case 0:
                                                    dialogBox.setText(achievementDescs[6]);
                                                    break;
                                                case 1:
                                                    dialogBox.setText(achievementDescs[7]);
                                                    break;
                                                case 2:
                                                    dialogBox.setText(achievementDescs[8]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 26:
                                    // The level cursor moves only once the 500-coin unlock has
                                    // been paid. Before that UP does nothing here.
                                    if (bigPurchase)
                                    {
                                        if (menuCursor > 0)
                                        {
                                            menuCursor--;
                                        }
                                        else
                                        {
                                            menuCursor = 4;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // State 4 falls out of this switch into the mode handling below. Every
                        // other state except 2 leaves the whole dispatch through the label.
                        case 4:
                            break;
                        default:
                            break actionSwitch;
                    }
                    // Pause menu cursor over five entries with wrap. This runs for state 2 as well
                    // as state 4, as long as mode is 6.
                    if (mode == 6)
                    {
                        if (menuCursor > 0)
                        {
                            menuCursor--;
                        }
                        else
                        {
                            menuCursor = 4;
                        }
                    }
                    switch (mode)
                    {
                        case 62:
                            // Scrolling shop list. shopCursorRow moves within 0 to 6 first, then
                            // shopListTop, and shopCursor is always their sum. For example (select 0,
                            // scroll 3, shopCursor 3) becomes (0, 2, 2). At shopCursor 1 it wraps to (6, 9,
                            // 15), the last shop entry.
                            if (shopCursorRow > 0)
                            {
                                shopCursorRow--;
                                shopCursor--;
                            }
                            else if (shopCursor != 1)
                            {
                                shopListTop--;
                                shopCursor--;
                            }
                            else if (shopCursor == 1)
                            {
                                shopCursorRow = 6;
                                shopCursor = 15;
                                shopListTop = 9;
                            }
                            isBgmPlaying = false;
                            // skillDescriptions is indexed by shop entry number, so index 1 to 15
                            // describes the highlighted item.
                            promptBox.setText(skillDescriptions[shopCursor]);
                            isBgmPlaying = true;
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.LEFT:
                    GameCanvas.leftPressed = true;
                    switch (state)
                    {
                        case 2:
                            switch (menuScreen)
                            {
                                // Nine entries with wrap: 0 goes to 8, and the wrap sets blinkFrame
                                // to 9. Passing through entry 1 sets blinkFrame to 3. Other moves
                                // leave blinkFrame unchanged.
                                case 20:
                                    if (hintCursor > 0)
                                    {
                                        hintCursor--;
                                        if (hintCursor == 1)
                                        {
                                            blinkFrame = 3;
                                        }
                                    }
                                    else
                                    {
                                        hintCursor = 8;
                                        if (hintCursor == 1)
                                        {
                                            blinkFrame = 3;
                                        }
                                        else if (hintCursor == 8)
                                        {
                                            blinkFrame = 9;
                                        }
                                        else if (hintCursor == 2)
                                        {
                                            blinkFrame = 9;
                                        }
                                    }
                                    // Restamped on every move, wrap included.
                                    blinkTime = System.currentTimeMillis();
                                    break;
                                case 23:
                                    // Only a switch between 150 and 151 happens here: LEFT picks
                                    // 151 and RIGHT picks 150. FIRE or the left soft key then acts
                                    // on whichever is showing.
                                    if (actors[0].actionId == 150)
                                    {
                                        actors[0].setAction(151);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            // Same two-way choice in the in-round sound toggle, using actions 20
                            // and 21 on actors[10]. LEFT picks 21 and RIGHT picks 20.
                            if (mode == 61 && actors[10].actionId == 20)
                            {
                                actors[10].setAction(21);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.RIGHT:
                    GameCanvas.rightPressed = true;
                    switch (state)
                    {
                        case 2:
                            switch (menuScreen)
                            {
                                case 20:
                                    // Moving right sets blinkFrame to 3 on entry 1 and to 9 on
                                    // entries 2 and 6. Wrapping from 8 to 0 leaves blinkFrame
                                    // unchanged.
                                    if (hintCursor < 8)
                                    {
                                        hintCursor++;
                                        if (hintCursor == 1)
                                        {
                                            blinkFrame = 3;
                                        }
                                        else if (hintCursor == 6)
                                        {
                                            blinkFrame = 9;
                                        }
                                        else if (hintCursor == 2)
                                        {
                                            blinkFrame = 9;
                                        }
                                    }
                                    else
                                    {
                                        hintCursor = 0;
                                    }
                                    blinkTime = System.currentTimeMillis();
                                    break;
                                case 23:
                                    if (actors[0].actionId == 151)
                                    {
                                        actors[0].setAction(150);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            if (mode == 61 && actors[10].actionId == 21)
                            {
                                actors[10].setAction(20);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.DOWN:
                    GameCanvas.downPressed = true;
                    switch (state)
                    {
                        case 2:
                            switch (menuScreen)
                            {
                                case 22:
                                    switch (recordsPage)
                                    {
                                        case 220:
                                            // Mirror of UP: 0 goes to 1, and 1 wraps to 0.
                                            if (recordsCursor < 1)
                                            {
                                                recordsCursor++;
                                                break;
                                            }
                                            recordsCursor = 0;
                                            break;
                                        case 221:
                                            // DOWN mirrors UP. titleCursorRow rises to 5 first, then
                                            // titleListTop rises while titleCursor < 24. Once at (5, 19,
                                            // 24) it wraps to all zeros. For example (5, 3, 8)
                                            // becomes (5, 4, 9).
                                            if (titleCursorRow < 5)
                                            {
                                                titleCursorRow++;
                                                titleCursor++;
                                            }
                                            else if (titleCursorRow == 5 && titleCursor < 24)
                                            {
                                                titleListTop++;
                                                titleCursor++;
                                            }
                                            else if (titleListTop == 19)
                                            {
                                                titleCursorRow = 0;
                                                titleCursor = 0;
                                                titleListTop = 0;
                                            }
                                            dialogBox.setText(achievementDescs[titleCursor + 14]);
                                            break;
                                        case 222:
                                            // medalCursorRow rises to 5 first, then medalListTop while
                                            // medalCursor < 39, and at (5, 34, 39) everything
                                            // wraps to 0.
                                            if (medalCursorRow < 5)
                                            {
                                                medalCursorRow++;
                                                medalCursor++;
                                            }
                                            else if (medalCursorRow == 5 && medalCursor < 39)
                                            {
                                                medalCursor++;
                                                medalListTop++;
                                            }
                                            else if (medalListTop == 34)
                                            {
                                                medalCursorRow = 0;
                                                medalCursor = 0;
                                                medalListTop = 0;
                                            }
                                            dialogBox.setText(medalNames[medalCursor]);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 24:
                                    switch (helpPage)
                                    {
                                        case 240:
                                            if (helpCursor < 4)
                                            {
                                                helpCursor++;
                                                break;
                                            }
                                            helpCursor = 0;
                                            break;
                                        case 242:
                                            if (formHelpIndex < 2)
                                            {
                                                formHelpIndex++;
                                                break;
                                            }
                                            formHelpIndex = 0;
                                            break;
                                        case 243:
                                            if (pickupHelpIndex < 4)
                                            {
                                                pickupHelpIndex++;
                                            }
                                            else
                                            {
                                                pickupHelpIndex = 0;
                                            }
                                            switch (pickupHelpIndex)
                                            {
                                                case 0:
                                                    actors[2].setAction(3);
                                                    dialogBox.setText(achievementDescs[9]);
                                                    break;
                                                case 1:
                                                    actors[2].setAction(0);
                                                    dialogBox.setText(achievementDescs[10]);
                                                    break;
                                                case 2:
                                                    actors[2].setAction(4);
                                                    dialogBox.setText(achievementDescs[11]);
                                                    break;
                                                case 3:
                                                    actors[2].setAction(1);
                                                    dialogBox.setText(achievementDescs[12]);
                                                    break;
                                                case 4:
                                                    actors[2].setAction(2);
                                                    dialogBox.setText(achievementDescs[13]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        case 244:
                                            if (skillHelpIndex < 2)
                                            {
                                                skillHelpIndex++;
                                            }
                                            else
                                            {
                                                skillHelpIndex = 0;
                                            }
                                            switch (skillHelpIndex)
                                            {
                                                case 0:
                                                    dialogBox.setText(achievementDescs[6]);
                                                    break;
                                                case 1:
                                                    dialogBox.setText(achievementDescs[7]);
                                                    break;
                                                case 2:
                                                    dialogBox.setText(achievementDescs[8]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 26:
                                    // Level cursor after the unlock: 4 wraps to 0, giving levels 1
                                    // to 5 once FIRE adds 1.
                                    if (bigPurchase)
                                    {
                                        if (menuCursor < 4)
                                        {
                                            menuCursor++;
                                        }
                                        else
                                        {
                                            menuCursor = 0;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            // Unlike UP, DOWN handles the pause menu and the shop list only inside
                            // state 4.
                            if (mode == 6)
                            {
                                if (menuCursor < 4)
                                {
                                    menuCursor++;
                                }
                                else
                                {
                                    menuCursor = 0;
                                }
                            }
                            switch (mode)
                            {
                                case 62:
                                    // DOWN moves shopCursorRow up to 6 first, then scrolls until shopCursor
                                    // reaches 15, and then wraps to (select 0, scroll 1, shopCursor 1).
                                    // For example (6, 3, 9) becomes (6, 4, 10).
                                    if (shopCursorRow < 6)
                                    {
                                        shopCursorRow++;
                                        shopCursor++;
                                    }
                                    else if (shopCursor != 15)
                                    {
                                        shopListTop++;
                                        shopCursor++;
                                    }
                                    else if (shopCursor == 15)
                                    {
                                        shopCursorRow = 0;
                                        shopCursor = 1;
                                        shopListTop = 1;
                                    }
                                    isBgmPlaying = false;
                                    promptBox.setText(skillDescriptions[shopCursor]);
                                    isBgmPlaying = true;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.FIRE:
                    switch (state)
                    {
                        // FIRE here starts from level 0, while the right soft key in the same
                        // state starts from level 1. Both reset singleStageMode and proceedRequested.
                        case -2:
                            singleStageMode = 0;
                            level = 0;
                            proceedRequested = 1;
                            break;
                        case 2:
                            switch (menuScreen)
                            {
                                case 20:
                                    // Each value of hintCursor opens a screen. 0 returns to state
                                    // -2, 1 loads the "No.1" record, 2 to 6 open menuScreen 26, 22,
                                    // 23, 24 and 27, and 7 and 8 both go to the 9992 quit
                                    // confirmation.
                                    switch (hintCursor)
                                    {
                                        case 0:
                                            state = -2;
                                            break;
                                        case 1:
                                        {
                                            // The frame fields are set before
                                            // RecordStorage.loadRecord is handed this screen, so
                                            // they are already in place when the load runs.
                                            singleStageMode = 0;
                                            saveLayout = 1;
                                            RecordStorage.loadRecord("No.1", 1, this);
                                            break;
                                        }
                                        case 2:
                                            // Opening the level select resets its cursor and shows
                                            // menuLabels[0]. bigPurchase keeps its value, so a
                                            // paid unlock is not asked for again.
                                            singleStageMode = 1;
                                            menuScreen = 26;
                                            dialogBox.setText(menuLabels[0]);
                                            playerScore = 0;
                                            runTime = 0;
                                            menuCursor = 0;
                                            break;
                                        case 3:
                                            menuScreen = 22;
                                            recordsPage = 220;
                                            break;
                                        case 4:
                                            // The sound screen opens with the current setting
                                            // highlighted: 150 when soundOn is on, 151 when it is
                                            // off.
                                            leftSoftFrame = 22;
                                            rightSoftFrame = 30;
                                            menuScreen = 23;
                                            if (soundOn)
                                            {
                                                actors[0].setAction(150);
                                                break;
                                            }
                                            actors[0].setAction(151);
                                            break;
                                        case 5:
                                            menuScreen = 24;
                                            helpPage = 240;
                                            helpCursor = 0;
                                            break;
                                        case 6:
                                            menuScreen = 27;
                                            break;
                                        case 7:
                                            // Entry 7 sets quitGoesOnline so a single confirm quits.
                                            // Entry 8 shows a fixed string and leaves quitGoesOnline
                                            // unchanged, so with it false two confirms are needed
                                            // (9992 then 9993).
                                            menuScreen = 9992;
                                            quitGoesOnline = true;
                                            break;
                                        case 8:
                                            promptBox.setText("99\u786e\u8ba4\u8981\u9000\u51fa\u5417\uff1f");
                                            menuScreen = 9992;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 22:
                                    switch (recordsPage)
                                    {
                                        case 220:
                                            // Option 0 opens the 221 list at its first entry with
                                            // description 14. Option 1 opens the 222 list with
                                            // description 1, and that list's cursor fields are
                                            // left as they were.
                                            if (recordsCursor == 0)
                                            {
                                                dialogBox.setText(achievementDescs[14]);
                                                titleCursor = 0;
                                                titleListTop = 0;
                                                titleCursorRow = 0;
                                                recordsPage = 221;
                                                break;
                                            }
                                            dialogBox.setText(achievementDescs[1]);
                                            recordsPage = 222;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 23:
                                    // Confirming with 150 highlighted turns sound on only if it is
                                    // off. Confirming with 151 stops it only if it is on. Either
                                    // way the screen returns to menuScreen 20 and actors[0] goes to
                                    // action 5.
                                    if (actors[0].actionId == 150)
                                    {
                                        menuScreen = 20;
                                        leftSoftFrame = 22;
                                        rightSoftFrame = 30;
                                        actors[0].setAction(5);
                                        if (!soundOn)
                                        {
                                            // Chooses the track. Since state is 2 on this path,
                                            // the result is track 3 for the aliveEnemyCount and level pairs
                                            // below and track 1 otherwise.
                                            if (aliveEnemyCount == 1 && level != 4)
                                            {
                                                playSound(0, 3, -1, true);
                                            }
                                            else if (level == 4 && aliveEnemyCount == 2)
                                            {
                                                playSound(0, 3, -1, true);
                                            }
                                            else if (state == 2)
                                            {
                                                playSound(0, 1, -1, true);
                                            }
                                            else
                                            {
                                                playSound(0, 2, -1, true);
                                            }
                                            soundOn = true;
                                        }
                                        break;
                                    }
                                    menuScreen = 20;
                                    leftSoftFrame = 22;
                                    rightSoftFrame = 30;
                                    actors[0].setAction(5);
                                    if (soundOn)
                                    {
                                        stopAllSounds();
                                        soundOn = false;
                                    }
                                    break;
                                case 24:
                                    switch (helpPage)
                                    {
                                        case 240:
                                            // Each list entry opens its page and primes it: 0
                                            // shows text 0, 1 resets formHelpIndex, 2 resets pickupHelpIndex
                                            // with its first description and actor action, 3
                                            // resets skillHelpIndex, and 4 shows text 40.
                                            switch (helpCursor)
                                            {
                                                case 0:
                                                    dialogBox.setText(achievementDescs[0]);
                                                    helpPage = 241;
                                                    break;
                                                case 1:
                                                    helpPage = 242;
                                                    formHelpIndex = 0;
                                                    break;
                                                case 2:
                                                    pickupHelpIndex = 0;
                                                    dialogBox.setText(achievementDescs[9]);
                                                    actors[2].setAction(3);
                                                    helpPage = 243;
                                                    break;
                                                case 3:
                                                    skillHelpIndex = 0;
                                                    dialogBox.setText(achievementDescs[6]);
                                                    helpPage = 244;
                                                    break;
                                                case 4:
                                                    dialogBox.setText(achievementDescs[40]);
                                                    helpPage = 245;
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 26:
                                    // The first confirm pays the 500-coin unlock or raises the
                                    // not-enough-coins hint. Either way noticeStart is restamped and
                                    // the screen stays. Only a later confirm, with bigPurchase
                                    // true, starts a level, so one press never both pays and
                                    // starts.
                                    if (!bigPurchase)
                                    {
                                        if (coins >= 500)
                                        {
                                            coins -= 500;
                                            menuCursor = 0;
                                            bigPurchase = true;
                                        }
                                        else
                                        {
                                            notEnoughCoins = true;
                                        }
                                        noticeStart = System.currentTimeMillis();
                                        break;
                                    }
                                    if (bigPurchase)
                                    {
                                        active = false;
                                        // The level number is the cursor plus one, so menuCursor 2
                                        // starts level 3.
                                        level = menuCursor + 1;
                                        proceedRequested = 1;
                                    }
                                    break;
                                case 9992:
                                {
                                    // With quitGoesOnline false this press only advances to 9993. With
                                    // it true the game saves the "zidong" record, runs
                                    // handleMidlet and quits, in that order.
                                    if (!quitGoesOnline)
                                    {
                                        menuScreen = 9993;
                                        break;
                                    }
                                    saveLayout = 0;
                                    RecordStorage.saveRecord("zidong", 2, this);
                                    handleMidlet();
                                    quit();
                                    break;
                                }
                                case 9993:
                                {
                                    saveLayout = 0;
                                    RecordStorage.saveRecord("zidong", 2, this);
                                    handleMidlet();
                                    quit();
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            switch (level)
                            {
                                case 0:
                                    // Scripted level 0: FIRE completes the step only while
                                    // updating and playerCanAct are both true and storyPhase is
                                    // one of 1, 3, 4, 5, 6, 8, 9 or 10.
                                    if (GameCanvas.updating && playerCanAct)
                                    {
                                        switch (storyPhase)
                                        {
                                            case 1:
                                                finishedFlag = true;
                                                break;
                                            case 3:
                                                finishedFlag = true;
                                                break;
                                            case 4:
                                                finishedFlag = true;
                                                break;
                                            case 5:
                                                finishedFlag = true;
                                                break;
                                            case 6:
                                                finishedFlag = true;
                                                break;
                                            case 8:
                                                finishedFlag = true;
                                                break;
                                            case 9:
                                                finishedFlag = true;
                                                break;
                                            case 10:
                                                finishedFlag = true;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    // fireToggleRequested is set before the checks below, so it changes even
                                    // when the player is in action 4 or play is running.
                                    fireToggleRequested = true;
                                    // The pause-menu actions apply only while play is halted
                                    // (updating false) and the player is not in action 4.
                                    if (level != 0 && playerSprite.actionId != 4 && !GameCanvas.updating)
                                    {
                                        switch (mode)
                                        {
                                            case 6:
                                                // Entry 0 resumes play and resets the cursor. 1
                                                // opens the sound toggle with the current setting
                                                // highlighted, 2 opens the shop at entry 1, 3 shows
                                                // text 0, and 4 shows a fixed string and goes to the
                                                // 9991 confirmation.
                                                switch (menuCursor)
                                                {
                                                    case 0:
                                                        leftSoftFrame = 34;
                                                        rightSoftFrame = 27;
                                                        mode = 0;
                                                        menuCursor = 0;
                                                        GameCanvas.updating = true;
                                                        break;
                                                    case 1:
                                                        leftSoftFrame = 22;
                                                        rightSoftFrame = 30;
                                                        mode = 61;
                                                        if (soundOn)
                                                        {
                                                            actors[10].setAction(20);
                                                            break;
                                                        }
                                                        actors[10].setAction(21);
                                                        break;
                                                    case 2:
                                                        leftSoftFrame = 36;
                                                        rightSoftFrame = 30;
                                                        isBgmPlaying = false;
                                                        promptBox.setText(skillDescriptions[1]);
                                                        isBgmPlaying = true;
                                                        mode = 62;
                                                        break;
                                                    case 3:
                                                        isBgmPlaying = false;
                                                        promptBox.setText(achievementDescs[0]);
                                                        isBgmPlaying = true;
                                                        mode = 63;
                                                        break;
                                                    case 4:
                                                        isBgmPlaying = false;
                                                        promptBox.setText("99\u786e\u8ba4\u8981\u56de\u5230\u4e3b\u83dc\u5355\u5417\uff1f");
                                                        isBgmPlaying = true;
                                                        mode = 9991;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                break;
                                            case 61:
                                                // Same toggle rule as menuScreen 23, on actors[10].
                                                // State is 4 here, so the track is 3 for the aliveEnemyCount
                                                // and level pairs below and 2 otherwise. Both
                                                // outcomes return to the pause menu.
                                                if (actors[10].actionId == 20)
                                                {
                                                    mode = 6;
                                                    leftSoftFrame = 22;
                                                    rightSoftFrame = 30;
                                                    actors[10].setAction(5);
                                                    if (!soundOn)
                                                    {
                                                        if (aliveEnemyCount == 1 && level != 4)
                                                        {
                                                            playSound(0, 3, -1, true);
                                                        }
                                                        else if (level == 4 && aliveEnemyCount == 2)
                                                        {
                                                            playSound(0, 3, -1, true);
                                                        }
                                                        else
                                                        {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        soundOn = true;
                                                    }
                                                    break;
                                                }
                                                mode = 6;
                                                leftSoftFrame = 22;
                                                rightSoftFrame = 30;
                                                actors[10].setAction(5);
                                                if (soundOn)
                                                {
                                                    stopAllSounds();
                                                    soundOn = false;
                                                }
                                                break;
                                            case 62:
                                                // Buys the entry the shop cursor points at. The
                                                // screen stays in mode 62, so several items can be
                                                // bought in a row.
                                                buySelectedItem();
                                                break;
                                            case 9991:
                                            {
                                                // Saves the "zidong" record first and then resets
                                                // nextLevel, nextScene, nextTransition, upgradeLevel and
                                                // playerScore and clears inputEnabled. mode and state
                                                // are not changed here.
                                                RecordStorage.saveRecord("zidong", 2, this);
                                                nextLevel = 0;
                                                nextScene = 2;
                                                nextTransition = 3;
                                                upgradeLevel = 0;
                                                playerScore = 0;
                                                inputEnabled = false;
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            if (keyCode == Canvas.KEY_NUM1)
            {
                // Key 1 also has the level-raising handling further down, and both run on the same
                // press.
                actionPending = true;
            }

            // 隐藏按键序列，完成后奖励 500 金币
            if (keyCode == Canvas.KEY_NUM2)
            {
                // With indexes 0 and 1 set, the first key 2 sets index 2 and the second adds 500
                // coins and sets index 3. Any other key 2, for example a third one, clears all
                // four flags, so the reward is paid once per run of the sequence.
                if (achievementsDone[0] && achievementsDone[1] && !achievementsDone[3] && !achievementsDone[2])
                {
                    achievementsDone[2] = true;
                }
                else if (achievementsDone[0] && achievementsDone[1] && achievementsDone[2] && !achievementsDone[3])
                {
                    coins += 500;
                    achievementsDone[3] = true;
                }
                else
                {
                    achievementsDone[1] = false;
                    achievementsDone[2] = false;
                    achievementsDone[3] = false;
                    achievementsDone[0] = false;
                }
            }

            if (keyCode == Canvas.KEY_NUM1)
            {
                switch (state)
                {
                    case 2:
                        // Raises level by one up to 5 and sets worldMapActor to action level - 1. For
                        // example level 2 becomes 3 and worldMapActor gets action 2. At 5 the key does
                        // nothing.
                        if (level < 5)
                        {
                            level++;
                            switch (level)
                            {
                                case 0:
                                case 1:
                                    worldMapActor.setAction(0);
                                    break;
                                case 2:
                                    worldMapActor.setAction(1);
                                    break;
                                case 3:
                                    worldMapActor.setAction(2);
                                    break;
                                case 4:
                                    worldMapActor.setAction(3);
                                    break;
                                case 5:
                                    worldMapActor.setAction(4);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Left soft mirrors FIRE for the state -2 and state 2 screens, with small differences.
            // The sound screen sets its highlight before changing menuScreen, and confirming it
            // does not set actors[0] to action 5.
            if (keyCode == super.leftSoftKey && !showingResult)
            {
                switch (state)
                {
                    case -2:
                        singleStageMode = 0;
                        level = 0;
                        proceedRequested = 1;
                        break;
                    case 2:
                        switch (menuScreen)
                        {
                            case 20:
                                switch (hintCursor)
                                {
                                    case 0:
                                        state = -2;
                                        break;
                                    case 1:
                                    {
                                        singleStageMode = 0;
                                        saveLayout = 1;
                                        RecordStorage.loadRecord("No.1", 1, this);
                                        break;
                                    }
                                    case 2:
                                        singleStageMode = 1;
                                        menuScreen = 26;
                                        dialogBox.setText(menuLabels[0]);
                                        playerScore = 0;
                                        runTime = 0;
                                        menuCursor = 0;
                                        break;
                                    case 3:
                                        menuScreen = 22;
                                        recordsPage = 220;
                                        break;
                                    case 4:
                                        leftSoftFrame = 22;
                                        rightSoftFrame = 30;
                                        if (soundOn)
                                        {
                                            actors[0].setAction(150);
                                        }
                                        else
                                        {
                                            actors[0].setAction(151);
                                        }
                                        menuScreen = 23;
                                        break;
                                    case 5:
                                        menuScreen = 24;
                                        helpPage = 240;
                                        helpCursor = 0;
                                        break;
                                    case 6:
                                        menuScreen = 27;
                                        break;
                                    case 7:
                                        menuScreen = 9992;
                                        quitGoesOnline = true;
                                        break;
                                    case 8:
                                        promptBox.setText("99\u786e\u8ba4\u8981\u9000\u51fa\u5417\uff1f");
                                        menuScreen = 9992;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 22:
                                switch (recordsPage)
                                {
                                    case 220:
                                        if (recordsCursor == 0)
                                        {
                                            dialogBox.setText(achievementDescs[14]);
                                            titleCursor = 0;
                                            titleListTop = 0;
                                            titleCursorRow = 0;
                                            recordsPage = 221;
                                            break;
                                        }
                                        dialogBox.setText(achievementDescs[1]);
                                        recordsPage = 222;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 23:
                                if (actors[0].actionId == 150)
                                {
                                    menuScreen = 20;
                                    leftSoftFrame = 22;
                                    rightSoftFrame = 30;
                                    // Same track rule as the FIRE path, but actors[0] keeps its
                                    // 150 or 151 action after leaving.
                                    if (!soundOn)
                                    {
                                        if (aliveEnemyCount == 1 && level != 4)
                                        {
                                            playSound(0, 3, -1, true);
                                        }
                                        else if (level == 4 && aliveEnemyCount == 2)
                                        {
                                            playSound(0, 3, -1, true);
                                        }
                                        else if (state == 2)
                                        {
                                            playSound(0, 1, -1, true);
                                        }
                                        else
                                        {
                                            playSound(0, 2, -1, true);
                                        }
                                        soundOn = true;
                                    }
                                    break;
                                }
                                menuScreen = 20;
                                leftSoftFrame = 22;
                                rightSoftFrame = 30;
                                if (soundOn)
                                {
                                    stopAllSounds();
                                    soundOn = false;
                                }
                                break;
                            case 24:
                                switch (helpPage)
                                {
                                    case 240:
                                        switch (helpCursor)
                                        {
                                            case 0:
                                                dialogBox.setText(achievementDescs[0]);
                                                helpPage = 241;
                                                break;
                                            case 1:
                                                helpPage = 242;
                                                formHelpIndex = 0;
                                                break;
                                            case 2:
                                                pickupHelpIndex = 0;
                                                dialogBox.setText(achievementDescs[9]);
                                                actors[2].setAction(3);
                                                helpPage = 243;
                                                break;
                                            case 3:
                                                skillHelpIndex = 0;
                                                dialogBox.setText(achievementDescs[6]);
                                                helpPage = 244;
                                                break;
                                            case 4:
                                                dialogBox.setText(achievementDescs[40]);
                                                helpPage = 245;
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 26:
                                if (!bigPurchase)
                                {
                                    if (coins >= 500)
                                    {
                                        coins -= 500;
                                        menuCursor = 0;
                                        bigPurchase = true;
                                    }
                                    else
                                    {
                                        notEnoughCoins = true;
                                    }
                                    noticeStart = System.currentTimeMillis();
                                    break;
                                }
                                if (bigPurchase)
                                {
                                    active = false;
                                    level = menuCursor + 1;
                                    proceedRequested = 1;
                                }
                                break;
                            case 9992:
                            {
                                if (!quitGoesOnline)
                                {
                                    menuScreen = 9993;
                                    break;
                                }
                                saveLayout = 0;
                                RecordStorage.saveRecord("zidong", 2, this);
                                handleMidlet();
                                quit();
                                break;
                            }
                            case 9993:
                            {
                                saveLayout = 0;
                                RecordStorage.saveRecord("zidong", 2, this);
                                handleMidlet();
                                quit();
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // Only at levels 1 to 5 does the left soft key work the pause menu, as the FIRE
                // handler does.
                if (level != 0)
                {
                    switch (state)
                    {
                        case 4:
                            // While play is running, left soft pauses it: updating is cleared and
                            // the pause menu opens at entry 0. The break skips the menu actions,
                            // so pausing and choosing take separate presses.
                            if (GameCanvas.updating && playerSprite.actionId != 4)
                            {
                                menuCursor = 0;
                                mode = 6;
                                leftSoftFrame = 22;
                                rightSoftFrame = 30;
                                GameCanvas.updating = false;
                                break;
                            }
                            if (playerSprite.actionId != 4 && !GameCanvas.updating)
                            {
                                switch (mode)
                                {
                                    case 6:
                                        switch (menuCursor)
                                        {
                                            case 0:
                                                leftSoftFrame = 34;
                                                rightSoftFrame = 27;
                                                mode = 0;
                                                menuCursor = 0;
                                                GameCanvas.updating = true;
                                                break;
                                            case 1:
                                                leftSoftFrame = 22;
                                                rightSoftFrame = 30;
                                                mode = 61;
                                                // Unlike FIRE, opening the sound toggle this way
                                                // always highlights action 20, whatever soundOn is.
                                                actors[10].setAction(20);
                                                break;
                                            case 2:
                                                leftSoftFrame = 36;
                                                rightSoftFrame = 30;
                                                isBgmPlaying = false;
                                                promptBox.setText(skillDescriptions[1]);
                                                isBgmPlaying = true;
                                                mode = 62;
                                                break;
                                            case 3:
                                                isBgmPlaying = false;
                                                promptBox.setText(achievementDescs[0]);
                                                isBgmPlaying = true;
                                                mode = 63;
                                                break;
                                            case 4:
                                                isBgmPlaying = false;
                                                promptBox.setText("99\u786e\u8ba4\u8981\u56de\u5230\u4e3b\u83dc\u5355\u5417\uff1f");
                                                isBgmPlaying = true;
                                                mode = 9991;
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 61:
                                        if (actors[10].actionId == 20)
                                        {
                                            mode = 6;
                                            leftSoftFrame = 22;
                                            rightSoftFrame = 30;
                                            actors[10].setAction(5);
                                            if (!soundOn)
                                            {
                                                // Here the chain includes a state == 2 test, but
                                                // state is 4 on this path, so the track is 3 or 2 as
                                                // in the FIRE handler.
                                                if (aliveEnemyCount == 1 && level != 4)
                                                {
                                                    playSound(0, 3, -1, true);
                                                }
                                                else if (level == 4 && aliveEnemyCount == 2)
                                                {
                                                    playSound(0, 3, -1, true);
                                                }
                                                else if (state == 2)
                                                {
                                                    playSound(0, 1, -1, true);
                                                }
                                                else
                                                {
                                                    playSound(0, 2, -1, true);
                                                }
                                                soundOn = true;
                                            }
                                            break;
                                        }
                                        mode = 6;
                                        leftSoftFrame = 22;
                                        rightSoftFrame = 30;
                                        actors[10].setAction(5);
                                        if (soundOn)
                                        {
                                            stopAllSounds();
                                            soundOn = false;
                                        }
                                        break;
                                    case 62:
                                        buySelectedItem();
                                        break;
                                    case 9991:
                                    {
                                        RecordStorage.saveRecord("zidong", 2, this);
                                        nextLevel = 0;
                                        nextScene = 2;
                                        nextTransition = 3;
                                        upgradeLevel = 0;
                                        playerScore = 0;
                                        inputEnabled = false;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            if (keyCode == super.rightSoftKey)
            {
                switch (state)
                {
                    // From state -2 the right soft key starts at level 1, where FIRE and left soft
                    // start at level 0.
                    case -2:
                        singleStageMode = 0;
                        level = 1;
                        proceedRequested = 1;
                        break;
                    case 2:
                        switch (menuScreen)
                        {
                            // Right soft backs out one level: sub-lists return to their parent,
                            // and most screens return to menuScreen 20. Backing out of list 222
                            // also resets its cursor fields, while list 221 keeps them.
                            case 21:
                                menuScreen = 20;
                                break;
                            case 22:
                                switch (recordsPage)
                                {
                                    case 220:
                                        menuScreen = 20;
                                        recordsCursor = 0;
                                        break;
                                    case 221:
                                        recordsPage = 220;
                                        break;
                                    case 222:
                                        medalCursor = 0;
                                        medalListTop = 0;
                                        medalCursorRow = 0;
                                        recordsPage = 220;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 23:
                                // Leaving the sound screen also resets the shop cursor fields to
                                // entry 1.
                                shopCursor = 1;
                                shopCursorRow = 0;
                                shopListTop = 1;
                                menuScreen = 20;
                                break;
                            case 24:
                                switch (helpPage)
                                {
                                    case 240:
                                        menuScreen = 20;
                                        helpCursor = 0;
                                        break;
                                    case 241:
                                        helpPage = 240;
                                        break;
                                    case 242:
                                        helpPage = 240;
                                        break;
                                    case 243:
                                        helpPage = 240;
                                        break;
                                    case 244:
                                        helpPage = 240;
                                        break;
                                    case 245:
                                        helpPage = 240;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 26:
                                menuScreen = 20;
                                break;
                            case 27:
                                menuScreen = 20;
                                break;
                            case 28:
                                menuScreen = 20;
                                break;
                            case 9992:
                                // Cancelling the quit confirmation clears quitGoesOnline, so a later
                                // entry 8 needs two confirms again.
                                menuScreen = 20;
                                quitGoesOnline = false;
                                break;
                            case 9993:
                            {
                                // Quits after saving but, unlike the confirm path, without calling
                                // handleMidlet.
                                saveLayout = 0;
                                RecordStorage.saveRecord("zidong", 2, this);
                                quit();
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    case 9:
                        // This runs before the second switch below, so a press that turns state 9
                        // into 2 is then matched against 2, which has no case there.
                        state = 2;
                        break;
                    default:
                        break;
                }
                switch (state)
                {
                    case 1:
                        // From state 1 right soft goes to state 13 with soundOn cleared and no
                        // sound. The left soft key does the same with soundOn set and a playSound
                        // call.
                        soundOn = false;
                        state = 13;
                        introActor.setAction(6);
                        break;
                    case 4:
                        // The right soft key toggles overlays only after the new-round block has
                        // set cooldownB to 10000 and only at levels 1 to 5.
                        if (cooldownB == 10000 && level != 0)
                        {
                            switch (state)
                            {
                                case 4:
                                    switch (mode)
                                    {
                                        case 0:
                                            // During play this opens the shop directly at entry 1
                                            // and halts play and attacks. menuCursor is 0 at this
                                            // point, which decides where the next right soft press
                                            // leads.
                                            shopCursor = 1;
                                            shopCursorRow = 0;
                                            shopListTop = 1;
                                            leftSoftFrame = 36;
                                            rightSoftFrame = 30;
                                            isBgmPlaying = false;
                                            promptBox.setText(skillDescriptions[1]);
                                            isBgmPlaying = true;
                                            mode = 62;
                                            GameCanvas.updating = false;
                                            playerCanAct = false;
                                            break;
                                        case 6:
                                            // From the pause menu the right soft key resumes play
                                            // at once.
                                            leftSoftFrame = 34;
                                            rightSoftFrame = 27;
                                            mode = 0;
                                            menuCursor = 0;
                                            GameCanvas.updating = true;
                                            playerCanAct = true;
                                            break;
                                        case 61:
                                        case 62:
                                        case 63:
                                        case 9991:
                                            // menuCursor tells where an overlay was opened from. A
                                            // shop opened by the right soft key from play has
                                            // menuCursor 0 and returns straight to play. Overlays
                                            // opened from the pause menu have menuCursor 1 to 4 and
                                            // return to the pause menu.
                                            if (menuCursor == 0)
                                            {
                                                mode = 0;
                                                GameCanvas.updating = true;
                                                playerCanAct = true;
                                                shopCursor = 1;
                                                shopCursorRow = 0;
                                                shopListTop = 1;
                                                break;
                                            }
                                            leftSoftFrame = 22;
                                            rightSoftFrame = 30;
                                            actors[10].setAction(5);
                                            mode = 6;
                                            shopCursor = 1;
                                            shopCursorRow = 0;
                                            shopListTop = 1;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 7:
                        state = 4;
                        break;
                    default:
                        break;
                }
            }

            // 按错键时提示
            if (keyCode != Canvas.KEY_STAR)
            {
                // Any key except * while storyPhase is 5 raises the star hint and restamps
                // noticeStart, FIRE and the soft keys included.
                switch (storyPhase)
                {
                    case 5:
                        showStarKeyHint = true;
                        noticeStart = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }
            }
            if (keyCode != Canvas.KEY_NUM0)
            {
                // Any key except 0 while storyPhase is 9 raises the zero hint.
                switch (storyPhase)
                {
                    case 9:
                        showZeroKeyHint = true;
                        noticeStart = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }
            }
            if (keyCode != Canvas.KEY_POUND)
            {
                // Any key except # while storyPhase is 6 raises the pound hint.
                switch (storyPhase)
                {
                    case 6:
                        showPoundKeyHint = true;
                        noticeStart = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }
            }

            if (keyCode == Canvas.KEY_STAR)
            {
                switch (state)
                {
                    case 4:
                        switch (level)
                        {
                            case 0:
                                switch (storyPhase)
                                {
                                    case 5:
                                        // At level 0 the star cast is free. It starts the effect
                                        // at the horizontal centre of the screen and sets
                                        // storyPhase to -1 so the step is treated as done.
                                        if (!starSkillActive && playerCanAct && GameCanvas.updating)
                                        {
                                            starSkillSpeed = 5;
                                            actors[0].worldX = GameCanvas.canvasWidth / 2;
                                            actors[0].worldY = GameCanvas.canvasHeight;
                                            actors[0].setAction(0);
                                            storyPhase = -1;
                                            starSkillActive = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                // Paid star cast: needs playerCanAct, running play, no action 4,
                                // enough playerMp and playerLocked false. The bonus flag is checked
                                // before playerMp is charged.
                                if (!starSkillActive && playerCanAct && playerSprite.actionId != 4 && GameCanvas.updating
                                    && playerMp >= starSkillMpCost && !playerLocked)
                                {
                                    if (boughtItems[12][0] == 1)
                                    {
                                        coinDropsActive = true;
                                        coinDropsStart = System.currentTimeMillis();
                                    }
                                    playerMp -= starSkillMpCost;
                                    starSkillSpeed = 5;
                                    // At levels 1 to 5 the effect starts at the player's x instead
                                    // of the screen centre, at the same y, canvasHeight.
                                    actors[0].worldX = playerSprite.worldX;
                                    actors[0].worldY = GameCanvas.canvasHeight;
                                    actors[0].setAction(0);
                                    starSkillActive = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

            if (keyCode == Canvas.KEY_NUM0)
            {
                // Key 0 advances the hidden sequence only when index 0 is set and indexes 2 and 3
                // are not. Otherwise it clears all four, so pressing 0 after the first key 2
                // restarts the sequence.
                if (achievementsDone[0] && !achievementsDone[2] && !achievementsDone[3])
                {
                    achievementsDone[1] = true;
                }
                else
                {
                    achievementsDone[1] = false;
                    achievementsDone[2] = false;
                    achievementsDone[3] = false;
                    achievementsDone[0] = false;
                }
                switch (state)
                {
                    case 4:
                        switch (level)
                        {
                            case 0:
                                switch (storyPhase)
                                {
                                    case 9:
                                        // Scripted cast: free, only in storyPhase 9 while
                                        // running and with no drop phase active. Drops start from
                                        // fixed castShotTutorialX, each with size 20, 21 pixels
                                        // above canvasHeight.
                                        if (!castLaunching && GameCanvas.updating && castVolleyState == 0)
                                        {
                                            storyPhase = -1;
                                            castVolleyState = 1;
                                            castShotCount = 0;
                                            castShotReleaseTime = System.currentTimeMillis();
                                            for (int i = 0; i < castShotTarget.length; i++)
                                            {
                                                castShotClimb[i] = 20;
                                                castShotTarget[i][0] = castShotTutorialX[i][0];
                                                castShotTarget[i][1] = GameCanvas.canvasHeight - 21;
                                                // Every drop aims at the player's current position
                                                // raised by viewY.
                                                castShotPos[i][0] = playerSprite.boundsCurrent[0];
                                                castShotPos[i][1] = playerSprite.boundsCurrent[1] - viewY;
                                                castShotReleased[i] = 0;
                                            }
                                            castLaunching = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                // Paid cast: needs every listed condition, including
                                // castVolleyState back at 0, so a new cast cannot start until the
                                // previous drops finish.
                                if (!castLaunching && playerCanAct && GameCanvas.updating && !cooldownFlag
                                    && playerSprite.actionId != 4 && castVolleyState == 0
                                    && playerMp >= castMpCost && !playerLocked)
                                {
                                    if (boughtItems[10][0] == 1)
                                    {
                                        chainBonusActive = true;
                                        chainBonusStart = System.currentTimeMillis();
                                    }
                                    playerMp -= castMpCost;
                                    castVolleyState = 1;
                                    castShotCount = 0;
                                    castShotReleaseTime = System.currentTimeMillis();
                                    for (int i = 0; i < castShotTarget.length; i++)
                                    {
                                        // The unsigned shift makes the random value non-negative,
                                        // so x lands in start to start + width - 1. For a range
                                        // {30, 40} that is 30 to 69, and nextInt() = -6 gives
                                        // 2147483645 % 40 = 5, so x = 35. A width of 0 would throw
                                        // ArithmeticException.
                                        castShotTarget[i][0] = (GameCanvas.random.nextInt() >>> 1) % castShotXRanges[i][1] + castShotXRanges[i][0];
                                        castShotTarget[i][1] = GameCanvas.canvasHeight - 21;
                                        // A player at worldX 26 or less has the target moved 15 to
                                        // the right. Every other position aims at boundsCurrent[0]
                                        // unchanged. For example worldX 20 with boundsCurrent[0] 10 aims
                                        // at 25.
                                        if (playerSprite.worldX <= 26)
                                        {
                                            castShotPos[i][0] = playerSprite.boundsCurrent[0] + 15;
                                        }
                                        else if (playerSprite.worldX == 223)
                                        {
                                            castShotPos[i][0] = playerSprite.boundsCurrent[0];
                                        }
                                        else
                                        {
                                            castShotPos[i][0] = playerSprite.boundsCurrent[0];
                                        }
                                        castShotPos[i][1] = playerSprite.boundsCurrent[1] - viewY;
                                        castShotReleased[i] = 0;
                                    }
                                    castLaunching = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

            if (keyCode == Canvas.KEY_POUND)
            {
                switch (state)
                {
                    case 4:
                        switch (level)
                        {
                            case 0:
                                switch (storyPhase)
                                {
                                    case 6:
                                        // Scripted pound cast: free in storyPhase 6, and it
                                        // moves storyPhase to 7 instead of -1.
                                        if (!shieldActive && GameCanvas.updating)
                                        {
                                            flashPaletteStep = 2;
                                            storyPhase = 7;
                                            shieldActive = true;
                                            actors[2].setAction(2);
                                            playerCanAct = false;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                // Paid pound cast: unlike the other two it does not require
                                // playerCanAct, and it clears playerCanAct once cast.
                                if (!shieldActive && playerSprite.actionId != 4 && GameCanvas.updating
                                    && playerMp >= shieldMpCost && !playerLocked)
                                {
                                    if (boughtItems[11][0] == 1)
                                    {
                                        shieldHeals = true;
                                    }
                                    playerMp -= shieldMpCost;
                                    shieldActive = true;
                                    flashPaletteStep = 2;
                                    actors[2].setAction(2);
                                    if (!playerLocked)
                                    {
                                        playerCanAct = false;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        else
        {
            // Before a round starts only pause navigation and FIRE steps are handled. The soft
            // keys are handled after this branch.
            switch (this.getGameAction(keyCode))
            {
                case Canvas.UP:
                    switch (state)
                    {
                        case 4:
                            if (mode == 6)
                            {
                                if (menuCursor > 0)
                                {
                                    menuCursor--;
                                }
                                else
                                {
                                    menuCursor = 4;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.DOWN:
                    switch (state)
                    {
                        case 4:
                            if (mode == 6)
                            {
                                if (menuCursor < 4)
                                {
                                    menuCursor++;
                                }
                                else
                                {
                                    menuCursor = 0;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Canvas.FIRE:
                    // FIRE completes a step for storyPhase 11 to 22, only with attacks ready,
                    // play running and showingResult clear.
                    if (playerCanAct && GameCanvas.updating && !showingResult)
                    {
                        switch (storyPhase)
                        {
                            case 11:
                                finishedFlag = true;
                                break;
                            case 12:
                                finishedFlag = true;
                                break;
                            case 13:
                                finishedFlag = true;
                                break;
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 20:
                            case 21:
                                finishedFlag = true;
                                break;
                            case 18:
                                finishedFlag = true;
                                break;
                            case 19:
                                finishedFlag = true;
                                break;
                            case 22:
                                finishedFlag = true;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // This runs whether or not a round has started, so in state 1 with gameRunning true it
        // follows the handling above on the same press.
        if (keyCode == super.leftSoftKey && !showingResult)
        {
            switch (state)
            {
                case 1:
                    // From state 1 the left soft key moves to state 13 with soundOn set and
                    // starts track 4.
                    soundOn = true;
                    state = 13;
                    introActor.setAction(6);
                    playSound(0, 4, 1, true);
                    break;
                case 4:
                    // While the player is in action 4, play is halted, the player is below
                    // canvasHeight once viewY is taken off, and cooldownA is 3000, the left
                    // soft key costs 30 coins and sets reviveRequested. With fewer coins it raises the
                    // hint instead. noticeStart is restamped either way.
                    if (playerSprite.actionId == 4 && !GameCanvas.updating
                        && playerSprite.worldY - viewY > GameCanvas.canvasHeight && cooldownA == 3000)
                    {
                        if (coins >= 30)
                        {
                            coins -= 30;
                            reviveRequested = true;
                        }
                        else
                        {
                            notEnoughCoins = true;
                        }
                        noticeStart = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }
        }

        // 开始新一局
        if (keyCode == super.rightSoftKey && !showingResult && cooldownB != 10000)
        {
            // cooldownB is set to 10000 below, so once a round has started further right soft
            // presses skip this block.
            gameRunning = true;
            GameCanvas.updating = true;
            // The unsigned shift keeps the value non-negative, so tipIndex is 0 to 9. For
            // example nextInt() = -6 gives 2147483645 % 10 = 5.
            tipIndex = (GameCanvas.random.nextInt() >>> 1) % 10;
            tipBox.setText(tipTexts[tipIndex]);
            playerHp = 50;
            playerMp = 50;
            cooldownB = 10000;
            cooldownA = 3000;
            menuCursor = 0;
            mode = 0;
            level = 0;
            upgradeLevel = 0;
            // Every round-start field is reset before enterStage runs, so it sees 50 lives, 50
            // playerMp and level 0.
            enterStage(2, true, 3);
        }

        if (state == 8)
        {
            // Any key pressed in state 8 restores state from pageIndex. If sound is on, it restarts
            // the track chosen by the usual aliveEnemyCount and level rule, using the restored state.
            state = pageIndex;
            if (soundOn)
            {
                if (aliveEnemyCount == 1 && level != 4)
                {
                    playSound(0, 3, -1, true);
                    return;
                }
                if (level == 4 && aliveEnemyCount == 2)
                {
                    playSound(0, 3, -1, true);
                    return;
                }
                if (state == 2)
                {
                    playSound(0, 1, -1, true);
                    return;
                }
                playSound(0, 2, -1, true);
            }
        }
    }

    // 购买当前选中的道具
    private void buySelectedItem()
    {
        // Each shop entry k is bought only while boughtItems[k][0] is 0. Enough coins deducts
        // itemCosts[k - 1], adds it to coinsSpent, applies the entry's effect and marks it 1. Too few
        // coins raises notEnoughCoins instead. Both outcomes restamp noticeStart.
        switch (shopCursor)
        {
            case 0:
                // Entry 0 has no cost and just marks itself bought. The shop cursor never selects
                // it, because shopCursor stays between 1 and 15.
                if (boughtItems[0][0] == 0)
                {
                    noticeStart = System.currentTimeMillis();
                    boughtItems[0][0] = 1;
                }
                break;
            case 1:
                if (boughtItems[1][0] == 0)
                {
                    if (coins >= itemCosts[0])
                    {
                        coins -= itemCosts[0];
                        coinsSpent += itemCosts[0];
                        // Doubles playerMaxHp and copies it to playerHp, so playerMaxHp 50 gives playerHp 100. A
                        // second doubling needs the reset entry first.
                        playerMaxHp *= 2;
                        playerHp = playerMaxHp;
                        noticeStart = System.currentTimeMillis();
                        boughtItems[1][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 2:
                if (boughtItems[2][0] == 0)
                {
                    if (coins >= itemCosts[1])
                    {
                        coins -= itemCosts[1];
                        coinsSpent += itemCosts[1];
                        isSettingsOpen = true;
                        noticeStart = System.currentTimeMillis();
                        boughtItems[2][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 3:
                if (boughtItems[3][0] == 0)
                {
                    if (coins >= itemCosts[2])
                    {
                        coins -= itemCosts[2];
                        coinsSpent += itemCosts[2];
                        fireRequested = true;
                        noticeStart = System.currentTimeMillis();
                        boughtItems[3][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 4:
                if (boughtItems[4][0] == 0)
                {
                    if (coins >= itemCosts[3])
                    {
                        coins -= itemCosts[3];
                        coinsSpent += itemCosts[3];
                        noticeStart = System.currentTimeMillis();
                        // Snaps upgradeLevel up to the next step: 0 to 3 give 3, 4 to 7 give 8, 8
                        // to 11 give 11, and values above 11 stay as they are. For example 5
                        // becomes 8.
                        if (upgradeLevel <= 3)
                        {
                            upgradeLevel = 3;
                        }
                        else if (upgradeLevel > 3 && upgradeLevel <= 7)
                        {
                            upgradeLevel = 8;
                        }
                        else if (upgradeLevel > 7 && upgradeLevel <= 11)
                        {
                            upgradeLevel = 11;
                        }
                        autoPlay = true;
                        boughtItems[4][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 5:
                if (boughtItems[5][0] == 0)
                {
                    if (coins >= itemCosts[4])
                    {
                        coins -= itemCosts[4];
                        coinsSpent += itemCosts[4];
                        basePlayerStep = 7;
                        playerStep = 7;
                        noticeStart = System.currentTimeMillis();
                        boughtItems[5][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 6:
                // Two-stage item. The stage-2 test comes first, so a press from 0 reaches only
                // stage 2 and a further press is needed for stage 1. With the tests the other way
                // round, one press with enough coins would buy both stages. Each stage costs
                // itemCosts[5].
                if (boughtItems[6][0] == 2)
                {
                    if (coins >= itemCosts[5])
                    {
                        coins -= itemCosts[5];
                        coinsSpent += itemCosts[5];
                        noticeStart = System.currentTimeMillis();
                        mpRegenTime = System.currentTimeMillis();
                        mpRegenRate = 2;
                        // skillDescriptions[6] was replaced in the first stage, so this shows the
                        // same text that stage put up.
                        promptBox.setText(skillDescriptions[6]);
                        boughtItems[6][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                if (boughtItems[6][0] == 0)
                {
                    if (coins >= itemCosts[5])
                    {
                        coins -= itemCosts[5];
                        coinsSpent += itemCosts[5];
                        noticeStart = System.currentTimeMillis();
                        mpRegenOn = true;
                        mpRegenRate = 1;
                        mpRegenTime = System.currentTimeMillis();
                        // Overwrites the shared description for entry 6 with entry 16's text. The
                        // reset entry does not restore it.
                        skillDescriptions[6] = skillDescriptions[16];
                        promptBox.setText(skillDescriptions[16]);
                        boughtItems[6][0] = 2;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 7:
                if (boughtItems[7][0] == 0)
                {
                    if (coins >= itemCosts[6])
                    {
                        coins -= itemCosts[6];
                        coinsSpent += itemCosts[6];
                        noticeStart = System.currentTimeMillis();
                        // Raises starSkillDamage from the 2000 the reset entry restores.
                        starSkillDamage = 2600;
                        boughtItems[7][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 8:
                if (boughtItems[8][0] == 0)
                {
                    if (coins >= itemCosts[7])
                    {
                        coins -= itemCosts[7];
                        coinsSpent += itemCosts[7];
                        noticeStart = System.currentTimeMillis();
                        // Raises castShotDamage from the 20 the reset entry restores.
                        castShotDamage = 23;
                        boughtItems[8][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 9:
                if (boughtItems[9][0] == 0)
                {
                    if (coins >= itemCosts[8])
                    {
                        coins -= itemCosts[8];
                        coinsSpent += itemCosts[8];
                        noticeStart = System.currentTimeMillis();
                        // Raises invincibleMs from its 5000 default.
                        invincibleMs = 7000L;
                        boughtItems[9][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 10:
                if (boughtItems[10][0] == 0)
                {
                    if (coins >= itemCosts[9])
                    {
                        coins -= itemCosts[9];
                        coinsSpent += itemCosts[9];
                        noticeStart = System.currentTimeMillis();
                        // Entries 10, 11 and 12 only set their flag here. keyPressed reads them to
                        // grant the zero, pound and star bonuses when those skills are cast.
                        boughtItems[10][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 11:
                if (boughtItems[11][0] == 0)
                {
                    if (coins >= itemCosts[10])
                    {
                        coins -= itemCosts[10];
                        coinsSpent += itemCosts[10];
                        noticeStart = System.currentTimeMillis();
                        boughtItems[11][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 12:
                if (boughtItems[12][0] == 0)
                {
                    if (coins >= itemCosts[11])
                    {
                        coins -= itemCosts[11];
                        coinsSpent += itemCosts[11];
                        noticeStart = System.currentTimeMillis();
                        boughtItems[12][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 13:
                if (boughtItems[13][0] == 0)
                {
                    if (coins >= itemCosts[12])
                    {
                        coins -= itemCosts[12];
                        coinsSpent += itemCosts[12];
                        noticeStart = System.currentTimeMillis();
                        // Sets stage to 2, and the reset entry leaves it at 2.
                        stage = 2;
                        boughtItems[13][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 14:
                if (boughtItems[14][0] == 0)
                {
                    if (coins >= itemCosts[13])
                    {
                        coins -= itemCosts[13];
                        coinsSpent += itemCosts[13];
                        noticeStart = System.currentTimeMillis();
                        boughtItems[14][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            case 15:
                // 重置所有道具
                if (boughtItems[15][0] == 0)
                {
                    // The reset costs itemCosts[14] = 10 coins and does not refund earlier
                    // purchases or lower coinsSpent.
                    if (coins >= itemCosts[14])
                    {
                        coins -= itemCosts[14];
                        coinsSpent += itemCosts[14];
                        noticeStart = System.currentTimeMillis();
                        // The loop stops one short of the last row, so the reset entry keeps its
                        // own mark and can be bought only once. With 16 rows that clears entries 0
                        // to 14.
                        for (int i = 0; i < boughtItems.length - 1; i++)
                        {
                            boughtItems[i][0] = 0;
                        }
                        // Restores each value that a shop entry changes. playerHp, upgradeLevel
                        // and stage keep their current values.
                        playerMaxHp = 50;
                        isSettingsOpen = false;
                        fireRequested = false;
                        autoPlay = false;
                        mpRegenOn = false;
                        mpRegenRate = 0;
                        starSkillDamage = 2000;
                        castShotDamage = 20;
                        playerStep = 5;
                        invincibleMs = 5000L;
                        bigPurchase = false;
                        basePlayerStep = 5;
                        boughtItems[15][0] = 1;
                    }
                    else
                    {
                        notEnoughCoins = true;
                        noticeStart = System.currentTimeMillis();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the held-direction flags that keyPressed sets. Every case returns, so control never
     * falls through into the next case.
     */
    protected final void keyReleased(int keyCode)
    {
        switch (this.getGameAction(keyCode))
        {
            case Canvas.UP:
                GameCanvas.upPressed = false;
                // Releasing UP or DOWN sets bulletManager's fireInterval back to 150.
                bulletManager.fireInterval = 150L;
                return;
            case Canvas.LEFT:
                GameCanvas.leftPressed = false;
                switch (state)
                {
                    case 4:
                        // Releasing LEFT or RIGHT during a round returns the player to action 0,
                        // except when the player is in action 4, which is left running.
                        if (playerSprite.actionId != 4)
                        {
                            playerSprite.setAction(0);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case Canvas.RIGHT:
                GameCanvas.rightPressed = false;
                switch (state)
                {
                    case 4:
                        if (playerSprite.actionId != 4)
                        {
                            playerSprite.setAction(0);
                        }
                        return;
                    default:
                        return;
                }
            case Canvas.DOWN:
                GameCanvas.downPressed = false;
                bulletManager.fireInterval = 150L;
                return;
            default:
                break;
        }
    }

   // Draws the current screen and advances its animations.
   protected final void draw() {
      // Each state draws onto bufferGraphics and may change state for the next frame. The label
      // lets nested switches leave the whole dispatch with break screen, jumping to the cheat
      // message at the end; every path of case 2 ends this way because leaving only its inner
      // switch would fall into case 3.
      screen:
      switch(this.state) {
      // Two lines of prompt text centered by charWidth multiples, with one-character labels in the
      // bottom corners for the two soft keys.
      case -2:
         this.fillScreen(1);
         this.drawOutlinedString(211, 11, 111, 255, 255, 240, "\u662f\u5426\u8fdb\u5165\u6559\u5b66\u5173", canvasWidth / 2 - this.charWidth * 3 - this.charWidth / 2, canvasHeight / 2 - this.lineHeight / 2);
         this.drawOutlinedString(211, 11, 111, 255, 255, 240, "(\u5b58\u6863\u4f1a\u88ab\u6e05\u7a7a,\u91d1\u5e01\u4fdd\u7559)", canvasWidth / 2 - this.charWidth * 5 - this.charWidth / 2, canvasHeight / 2 + this.lineHeight / 2);
         this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u662f", 0, canvasHeight - this.lineHeight);
         this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u5426", canvasWidth - this.charWidth, canvasHeight - this.lineHeight);
         // Input signals the choice by setting proceedRequested to 1; this frame then enters state 4
         // with transition 3 and resets the request so it runs once.
         switch(this.proceedRequested) {
         case 1:
            this.enterStage(4, true, 3);
            this.proceedRequested = 0;
            break screen;
         default:
            break screen;
         }
      case -1:
         // setColor-style ints use the low 24 bits as RGB, so -1 fills with 0xFFFFFF and 1 with
         // 0x000001.
         this.fillScreen(-1);
         break;
      case 0:
         this.fillScreen(1);
         this.introActor.drawFrame(0, 0);
         this.introActor.advanceFrame();
         break;
      case 1:
         this.fillScreen(1);
         this.introActor.drawFrame(0, 0);
         this.introActor.advanceFrame();
         break;
      case 2:
         // In state 2 the menu page is chosen by menuScreen rather than by a nested state
         // value.
         switch(menuScreen) {
         case 20:
            // Toggles the arrow frame between 0 and 1 at most once per 300 ms, independent of the
            // paint rate.
            if(System.currentTimeMillis() - elapsedMillis > 300L) {
               if(menuArrowFrame == 0) {
                  menuArrowFrame = 1;
               } else {
                  menuArrowFrame = 0;
               }

               elapsedMillis = System.currentTimeMillis();
            }

            sprites[10].drawIndexed(bufferGraphics, menuArrowFrame, 118, 320, 0, 0, 0);
            // hintCursor chooses a pair of frames: one picture at (119, 97) and one caption at
            // (33, 267); some cursors animate the picture.
            switch(hintCursor) {
            case 0:
               sprites[10].drawIndexed(bufferGraphics, 2, 119, 97, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 11, 33, 267, 0, 0, 0);
               break;
            case 1:
               // Cycles frames 3, 4, 5, then back to 3 every 150 ms; a start value below 3 first
               // counts up to 5 before entering the cycle.
               if(System.currentTimeMillis() - blinkTime > 150L) {
                  if(blinkFrame < 5) {
                     ++blinkFrame;
                  } else {
                     blinkFrame = 3;
                  }

                  blinkTime = System.currentTimeMillis();
               }

               sprites[10].drawIndexed(bufferGraphics, blinkFrame, 119, 97, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 12, 33, 267, 0, 0, 0);
               break;
            case 2:
               // Before bigPurchase is latched the picture alternates frames 9 and 10 every 150
               // ms; afterwards it stays on frame 6 with caption 28.
               if(!this.bigPurchase) {
                  if(System.currentTimeMillis() - blinkTime > 150L) {
                     if(blinkFrame == 10) {
                        blinkFrame = 9;
                     } else {
                        blinkFrame = 10;
                     }

                     blinkTime = System.currentTimeMillis();
                  }

                  sprites[10].drawIndexed(bufferGraphics, blinkFrame, 119, 97, 0, 0, 0);
                  sprites[10].drawIndexed(bufferGraphics, 27, 33, 267, 0, 0, 0);
                  break;
               }

               sprites[10].drawIndexed(bufferGraphics, 6, 119, 97, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 28, 33, 267, 0, 0, 0);
               break;
            case 3:
               sprites[10].drawIndexed(bufferGraphics, 6, 119, 97, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 13, 33, 267, 0, 0, 0);
               break;
            case 4:
               sprites[10].drawIndexed(bufferGraphics, 7, 119, 97, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 32, 33, 267, 0, 0, 0);
               break;
            case 5:
               sprites[10].drawIndexed(bufferGraphics, 8, 119, 97, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 15, 33, 267, 0, 0, 0);
               break;
            case 6:
               sprites[10].drawIndexed(bufferGraphics, 6, 119, 97, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 34, 33, 267, 0, 0, 0);
               break;
            case 7:
               sprites[10].drawIndexed(bufferGraphics, 6, 119, 97, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 35, 33, 267, 0, 0, 0);
               break;
            case 8:
               // Same 9/10 alternation as cursor 2 before a purchase, with caption frame 16.
               if(System.currentTimeMillis() - blinkTime > 150L) {
                  if(blinkFrame == 10) {
                     blinkFrame = 9;
                  } else {
                     blinkFrame = 10;
                  }

                  blinkTime = System.currentTimeMillis();
               }

               sprites[10].drawIndexed(bufferGraphics, blinkFrame, 119, 97, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 16, 33, 267, 0, 0, 0);
               break;
            default:
               break;
            }

            switch(this.proceedRequested) {
            case 1:
               this.enterStage(4, true, 3);
               this.proceedRequested = 0;
               break screen;
            default:
               break screen;
            }
         case 22:
            bufferGraphics.setColor(1);
            bufferGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(12, 5, 220, 310);
            // recordsPage picks a sub-page: 220 statistics, 221 title list, 222 medal list.
            switch(recordsPage) {
            case 220:
               actors[0].animator.drawIndexed(bufferGraphics, 48, 0, 0, 0, 0, 0);
               actors[0].animator.drawIndexed(bufferGraphics, 48, 0, 0, 0, 0, 0);
               // drawText takes the string, x, y and two further ints; every call here converts
               // numbers with string concatenation.
               this.drawText("" + this.coins, 110, 62, 121, 108);
               this.drawText("" + this.longestCoinChain, 125, 85, 121, 108);
               this.drawText("" + totalCoins, 125, 108, 121, 108);
               this.drawText("" + bestScore, 110, 133, 121, 108);
               // bestRunTime is divided by 1000 before display, so 125000 shows as 125.
               this.drawText("" + bestRunTime / 1000, 145, 156, 121, 108);

               // Each stat button is drawn in its normal frame 160 + 2i, then the selected one is
               // drawn again with the next frame, 160 + 2 * recordsCursor + 1, as highlight.
               for(int i = 0; i < statsButtonPos.length; ++i) {
                  actors[0].animator.drawIndexed(bufferGraphics, 160 + i * 2, statsButtonPos[i][0], statsButtonPos[i][1], 0, 0, 0);
               }

               actors[0].animator.drawIndexed(bufferGraphics, 160 + recordsCursor * 2 + 1, statsButtonPos[recordsCursor][0], statsButtonPos[recordsCursor][1], 0, 0, 0);
               break screen;
            case 221:
               actors[0].animator.drawIndexed(bufferGraphics, 50, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(29, 37, 185, 170);
               bufferGraphics.fillRect(15, 215, 210, 65);
               actors[0].animator.drawIndexed(bufferGraphics, 201, 0, 0, 0, 0, 0);
               // The cursor frame 38 moves 25 px per titleCursorRow step, matching the 25 px row
               // pitch below.
               actors[0].animator.drawIndexed(bufferGraphics, 38, 30, 47 + titleCursorRow * 25, 0, 0, 0);
               bufferGraphics.setColor(-1);
               dialogBox.drawStatic(bufferGraphics, 22, 225, 200, 150);

               // Shows six rows from titleListTop; titleListTop + 6 must stay within titlesEarned. With
               // titleListTop 0 both branches compute the same y, because row - titleListTop equals
               // row.
               for(int row = titleListTop; row < titleListTop + 6; ++row) {
                  if(titleListTop <= 0) {
                     actors[0].animator.drawIndexed(bufferGraphics, 74 + row, 45, 50 + row * 25, 0, 0, 0);
                     // Frame 148 at x 153 is overlaid on rows whose title is earned.
                     if(titlesEarned[row][0] == 1) {
                        actors[0].animator.drawIndexed(bufferGraphics, 148, 153, 50 + (row - titleListTop) * 25, 0, 0, 0);
                     }
                  } else {
                     actors[0].animator.drawIndexed(bufferGraphics, 74 + row, 45, 50 + (row - titleListTop) * 25, 0, 0, 0);
                     if(titlesEarned[row][0] == 1) {
                        actors[0].animator.drawIndexed(bufferGraphics, 148, 153, 50 + (row - titleListTop) * 25, 0, 0, 0);
                     }
                  }
               }

               break screen;
            case 222:
               actors[0].animator.drawIndexed(bufferGraphics, 51, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(29, 37, 185, 170);
               bufferGraphics.fillRect(16, 215, 210, 65);
               actors[0].animator.drawIndexed(bufferGraphics, 201, 0, 0, 0, 0, 0);

               // Six medal rows from medalListTop at a 23 px pitch, medal frame 240 + row, with
               // frame 148 over earned ones; medalListTop + 6 must stay within achieved.
               for(int row = medalListTop; row < medalListTop + 6; ++row) {
                  actors[0].animator.drawIndexed(bufferGraphics, 240 + row, 65, 56 + (row - medalListTop) * 23, 0, 0, 0);
                  if(achieved[row][0] == 1) {
                     actors[0].animator.drawIndexed(bufferGraphics, 148, 145, (row - medalListTop) * 23 + 56, 0, 0, 0);
                  }
               }

               actors[0].animator.drawIndexed(bufferGraphics, 38, 45, 53 + medalCursorRow * 23, 0, 0, 0);
               bufferGraphics.setColor(-1);
               dialogBox.drawStatic(bufferGraphics, 23, 230, 200, 50);
               actors[0].animator.drawIndexed(bufferGraphics, 223, 30, 290, 0, 0, 0);
               // Shows the price of the entry medalCursor selects from medalRewards.
               this.drawText("" + medalRewards[medalCursor], 95, 293, 109, 108);
               break screen;
            default:
               break screen;
            }
         case 23:
            bufferGraphics.setColor(1);
            bufferGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(12, 5, 220, 310);
            // drawFrame on Monster objects is called with negated coordinates throughout; (0, 0)
            // puts actors[0] at the origin.
            actors[0].drawFrame(0, 0);
            actors[0].advanceFrame();
            sprites[13].drawIndexed(bufferGraphics, leftSoftFrame, 13, 292, 0, 0, 0);
            sprites[13].drawIndexed(bufferGraphics, rightSoftFrame, canvasWidth - 49, 292, 0, 0, 0);
            break screen;
         case 24:
            bufferGraphics.setColor(1);
            bufferGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(12, 5, 220, 310);
            switch(helpPage) {
            // The braces scope the local rows array to this case.
            case 240: {
               actors[0].animator.drawIndexed(bufferGraphics, 46, 0, 0, 0, 0, 0);
               int[][] rows = new int[][]{{27, 60}, {27, 95}, {27, 130}, {27, 165}, {27, 200}};

               // Same normal/highlight pattern as the stat page: frame 149 + 2i for each row, then
               // 149 + 2 * helpCursor + 1 over the selected one.
               for(int i = 0; i < rows.length; ++i) {
                  actors[0].animator.drawIndexed(bufferGraphics, 149 + i * 2, rows[i][0], rows[i][1], 0, 0, 0);
               }

               actors[0].animator.drawIndexed(bufferGraphics, 149 + helpCursor * 2 + 1, rows[helpCursor][0], rows[helpCursor][1], 0, 0, 0);
               break screen;
            }
            case 241:
               actors[0].animator.drawIndexed(bufferGraphics, 47, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(16, 40, 210, 245);
               actors[0].animator.drawIndexed(bufferGraphics, 199, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(255, 255, 0);
               // x and y give the top-left of the text; labels go in yellow at even lines,
               // descriptions in white at odd lines.
               bufferGraphics.drawString("\u65b9\u5411\u952e\u62162,4,6,8\u952e\uff1a", 25, 55, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u4e2d\u952e\u62165\u952e\uff1a", 25, 55 + this.lineHeight * 2, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("1\u952e\uff1a", 25, 55 + this.lineHeight * 4, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("*\u952e\uff1a", 25, 55 + this.lineHeight * 6, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("#\u952e\uff1a", 25, 55 + this.lineHeight * 7, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("0\u952e\uff1a", 25, 55 + this.lineHeight * 8, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.setColor(-1);
               bufferGraphics.drawString("\u63a7\u5236\u4e3b\u89d2\u79fb\u52a8", 25, 55 + this.lineHeight, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u706b\u529b\u5f00\u5173", 25, 55 + this.lineHeight * 3, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u706b\u529b\u5207\u6362(\u9700\u8d2d\u4e70\u83b7\u5f97)", 25, 55 + this.lineHeight * 5, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u4e00\u67f1\u64ce\u5929", 25 + this.charWidth * 3, 55 + this.lineHeight * 6, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u91d1\u521a\u4e0d\u574f", 25 + this.charWidth * 3, 55 + this.lineHeight * 7, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u7334\u5c71\u7334\u6d77", 25 + this.charWidth * 3, 55 + this.lineHeight * 8, Graphics.LEFT | Graphics.TOP);
               break screen;
            case 242:
               actors[0].animator.drawIndexed(bufferGraphics, 54, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(40, 32, 160, 121);
               bufferGraphics.fillRect(40, 162, 160, 121);
               actors[0].animator.drawIndexed(bufferGraphics, 197, 0, 0, 0, 0, 0);

               for(int i = 0; i < formHelpIconPos.length; ++i) {
                  actors[0].animator.drawIndexed(bufferGraphics, 68 + i, formHelpIconPos[i][0], formHelpIconPos[i][1], 0, 0, 0);
               }

               // The cursor moves 33 px per formHelpIndex step; the bottom caption frame is 39 +
               // formHelpIndex from sprites[15].
               actors[0].animator.drawIndexed(bufferGraphics, 38, 65, 50 + formHelpIndex * 33, 0, 0, 0);
               sprites[15].drawIndexed(bufferGraphics, 39 + formHelpIndex, 110, 310, 0, 0, 0);
               sprites[0].drawIndexed(bufferGraphics, 0, 115, 265, 0, 0, 0);
               sprites[1].drawIndexed(bufferGraphics, 0, 76, 271, 0, 0, 0);
               sprites[1].drawIndexed(bufferGraphics, 0, 154, 271, 0, 0, 0);
               break screen;
            case 243:
               actors[0].animator.drawIndexed(bufferGraphics, 19, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(40, 32, 160, 121);
               bufferGraphics.fillRect(40, 162, 160, 121);
               actors[0].animator.drawIndexed(bufferGraphics, 197, 0, 0, 0, 0, 0);

               for(int i = 0; i < pickupHelpIconPos.length; ++i) {
                  actors[0].animator.drawIndexed(bufferGraphics, 63 + i, pickupHelpIconPos[i][0], pickupHelpIconPos[i][1], 0, 0, 0);
               }

               actors[0].animator.drawIndexed(bufferGraphics, 165, 55, 137, 0, 0, 0);
               // The cursor moves 21 px per pickupHelpIndex step, the pitch of the weapon rows.
               actors[0].animator.drawIndexed(bufferGraphics, 38, 70, 37 + pickupHelpIndex * 21, 0, 0, 0);
               // actors[2] is drawn at negated half-screen coordinates, shifted 10 px further by
               // the extra -10 on y.
               actors[2].drawFrame(-canvasWidth / 2, -canvasHeight / 2 - 10);
               actors[2].advanceFrame();
               bufferGraphics.setColor(-1);
               dialogBox.drawStatic(bufferGraphics, 46, 185, 150, 150);
               break screen;
            case 244:
               actors[0].animator.drawIndexed(bufferGraphics, 20, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(16, 39, 210, 245);
               actors[0].animator.drawIndexed(bufferGraphics, 198, 0, 0, 0, 0, 0);

               for(int i = 0; i < skillHelpIconPos.length; ++i) {
                  actors[0].animator.drawIndexed(bufferGraphics, 71 + i, skillHelpIconPos[i][0], skillHelpIconPos[i][1], 0, 0, 0);
               }

               actors[0].animator.drawIndexed(bufferGraphics, 38, 20, 55 + skillHelpIndex * 32, 0, 0, 0);
               bufferGraphics.setColor(-1);
               dialogBox.drawStatic(bufferGraphics, 25, 165, 82, 150);
               sprites[0].drawIndexed(bufferGraphics, 0, 167, 260, 0, 0, 0);
               sprites[1].drawIndexed(bufferGraphics, 0, 128, 266, 0, 0, 0);
               sprites[1].drawIndexed(bufferGraphics, 0, 206, 266, 0, 0, 0);
               // Each skill cursor adds its own sprites[60] preview over the shared frames drawn
               // above; other cursor values add nothing.
               switch(skillHelpIndex) {
               case 0:
                  sprites[60].drawIndexed(bufferGraphics, 0, 167, 160, 0, 0, 0);
                  sprites[60].drawIndexed(bufferGraphics, 0, 128, 196, 0, 0, 0);
                  sprites[60].drawIndexed(bufferGraphics, 0, 206, 196, 0, 0, 0);
                  break screen;
               case 1:
                  sprites[60].drawIndexed(bufferGraphics, 2, 163, 210, 0, 0, 0);
                  break screen;
               case 2:
                  sprites[60].drawIndexed(bufferGraphics, 1, 167, 200, 0, 0, 0);
                  break screen;
               default:
                  break screen;
               }
            case 245:
               actors[0].animator.drawIndexed(bufferGraphics, 164, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(16, 39, 210, 245);
               actors[0].animator.drawIndexed(bufferGraphics, 199, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(255, 255, 0);
               // The rank table text repeats the thresholds applied by dialog stages 12 and 18:
               // kill percentage, then minimum HP and MP per rank.
               bufferGraphics.drawString("\u7b49\u7ea7", 30, 50, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("S", 37, 80, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("A", 37, 110, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("B", 37, 140, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("C", 37, 170, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("D", 37, 200, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("E", 37, 230, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.setColor(0, 255, 0);
               bufferGraphics.drawString("\u51fb\u6740\u7387", 80, 50, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("100%", 80, 80, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("98%+", 80, 110, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("94%+", 80, 140, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("90%+", 80, 170, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("80%+", 80, 200, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("0%+", 80, 230, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.setColor(255, 0, 0);
               bufferGraphics.drawString("HP", 140, 50, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("50+", 140, 80, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("40+", 140, 110, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("20+", 140, 140, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("15+", 140, 170, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("10+", 140, 200, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("0+", 140, 230, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.setColor(0, 255, 255);
               bufferGraphics.drawString("MP", 180, 50, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("50+", 180, 80, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("20+", 180, 110, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("5+", 180, 140, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("0+", 180, 170, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("0+", 180, 200, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("0+", 180, 230, Graphics.LEFT | Graphics.TOP);
               break screen;
            default:
               break screen;
            }
         case 26:
            bufferGraphics.setColor(1);
            bufferGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(12, 5, 220, 310);
            actors[0].animator.drawIndexed(bufferGraphics, 55, 0, 0, 0, 0, 0);
            bufferGraphics.setColor(7, 56, 73);
            bufferGraphics.fillRect(50, 102, 138, 98);
            actors[0].animator.drawIndexed(bufferGraphics, 195, 10, 20, 0, 0, 0);
            bufferGraphics.setColor(-1);
            dialogBox.drawStatic(bufferGraphics, 58, 117, 121, 90);
            // During the long pause the first draw without notEnoughCoins shows frame 226 and latches
            // bigPurchase; with notEnoughCoins set frame 297 is shown instead.
            if(this.noticeHeld2s()) {
               if(!this.notEnoughCoins) {
                  sprites[13].drawIndexed(bufferGraphics, 226, 57, 140, 0, 0, 0);
                  this.bigPurchase = true;
               } else {
                  sprites[13].drawIndexed(bufferGraphics, 297, 57, 140, 0, 0, 0);
               }
            }

            // After the long pause ends and bigPurchase is latched, a five-button panel is drawn,
            // normal frames 228 + 2i and highlight 229 + 2 * menuCursor.
            if(!this.noticeHeld2s() && this.bigPurchase) {
               sprites[13].drawIndexed(bufferGraphics, 227, 0, 0, 0, 0, 0);

               for(int i = 0; i < this.buttonPos.length; ++i) {
                  sprites[13].drawIndexed(bufferGraphics, i * 2 + 228, this.buttonPos[i][0], this.buttonPos[i][1], 0, 0, 0);
               }

               sprites[13].drawIndexed(bufferGraphics, menuCursor * 2 + 229, 27, this.buttonPos[menuCursor][1], 0, 0, 0);
            }

            switch(this.proceedRequested) {
            case 1:
               this.enterStage(4, true, 3);
               this.proceedRequested = 0;
               break screen;
            default:
               break screen;
            }
         case 27:
            this.fillScreenRgb(26, 198, 250);
            actors[0].animator.drawIndexed(bufferGraphics, 193, 0, 0, 0, 0, 0);
            actors[0].animator.drawIndexed(bufferGraphics, 30, canvasWidth - 40, canvasHeight - 27, 0, 0, 0);
            bufferGraphics.setColor(1);

            // Lines of contactLines are spaced lineHeight + 5 apart, with the block shifted up by
            // six lineHeights from the vertical center.
            for(int i = 0; i < this.contactLines.length; ++i) {
               bufferGraphics.drawString(this.contactLines[i], canvasWidth / 2 - this.charWidth * 4, canvasHeight / 2 + (this.lineHeight + 5) * i - this.lineHeight * 6, Graphics.LEFT | Graphics.TOP);
            }

            break screen;
         case 28:
            bufferGraphics.setColor(1);
            bufferGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(12, 5, 220, 310);
            break screen;
         case 9992:
            this.fillScreen(1);
            this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u786e\u8ba4\u8981\u9000\u51fa\u5417\uff1f", canvasWidth / 2 - this.charWidth * 3 - this.charWidth / 2, canvasHeight / 2);
            // quitGoesOnline adds a second line one lineHeight plus 3 px below the question.
            if(this.quitGoesOnline) {
               this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\uff08\u9000\u51fa\u4f1a\u8fdb\u884c\u8054\u7f51\uff09", canvasWidth / 2 - this.charWidth * 4, canvasHeight / 2 + this.lineHeight + 3);
            }

            this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u662f", 3, canvasHeight - this.lineHeight - 3);
            this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u5426", canvasWidth - this.charWidth - 3, canvasHeight - this.lineHeight - 3);
            break screen;
         case 9993:
            this.fillScreen(1);
            sprites[65].drawIndexed(bufferGraphics, 0, 0, 0, 0, 0, 0);
            bufferGraphics.setColor(-1);
            // Three lines of text share the same x, one lineHeight apart, over the sprites[65]
            // background.
            bufferGraphics.drawString("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", canvasWidth / 2 - this.charWidth * 3 - this.charWidth / 2, canvasHeight / 2 - this.lineHeight, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawString("\u5c3d\u5728\u6e38\u620f\u9891\u9053", canvasWidth / 2 - this.charWidth * 3 - this.charWidth / 2, canvasHeight / 2, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawString("gamechannel.example", canvasWidth / 2 - this.charWidth * 3 - this.charWidth / 2, canvasHeight / 2 + this.lineHeight, Graphics.LEFT | Graphics.TOP);
            this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u786e\u5b9a", 3, canvasHeight - this.lineHeight - 3);
            this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u9000\u51fa", canvasWidth - this.charWidth * 2 - 3, canvasHeight - this.lineHeight - 3);
            break screen;
         default:
            break screen;
         }
      case 3:
         this.fillScreen(1);
         // loadProgress is bucketed in steps of 11 into frames 0 to 8: 0–11 is frame 0, 12–22
         // frame 1, and 89–100 frame 8; values above 100 draw no frame.
         if(loadProgress <= 11) {
            sprites[59].drawIndexed(bufferGraphics, 0, 44, 25, 0, 0, 0);
         } else if(loadProgress > 11 && loadProgress <= 22) {
            sprites[59].drawIndexed(bufferGraphics, 1, 44, 25, 0, 0, 0);
         } else if(loadProgress > 22 && loadProgress <= 33) {
            sprites[59].drawIndexed(bufferGraphics, 2, 44, 25, 0, 0, 0);
         } else if(loadProgress > 33 && loadProgress <= 44) {
            sprites[59].drawIndexed(bufferGraphics, 3, 44, 25, 0, 0, 0);
         } else if(loadProgress > 44 && loadProgress <= 55) {
            sprites[59].drawIndexed(bufferGraphics, 4, 44, 25, 0, 0, 0);
         } else if(loadProgress > 55 && loadProgress <= 66) {
            sprites[59].drawIndexed(bufferGraphics, 5, 44, 25, 0, 0, 0);
         } else if(loadProgress > 66 && loadProgress <= 77) {
            sprites[59].drawIndexed(bufferGraphics, 6, 44, 25, 0, 0, 0);
         } else if(loadProgress > 77 && loadProgress <= 88) {
            sprites[59].drawIndexed(bufferGraphics, 7, 44, 25, 0, 0, 0);
         } else if(loadProgress > 88 && loadProgress <= 100) {
            sprites[59].drawIndexed(bufferGraphics, 8, 44, 25, 0, 0, 0);
         }

         // drawDigits draws totalCoins from its decimal string.
         this.drawDigits(totalCoins + "", 118, 187);
         this.loadingScreenActor.animator.drawIndexed(bufferGraphics, 177, 9, 307, 0, 0, 0);
         bufferGraphics.setColor(255, 0, 0);
         // The bar grows two pixels per percent, reaching 200 px at 100.
         bufferGraphics.fillRect(20, 310, loadProgress * 2, 2);
         bufferGraphics.setColor(-1);
         this.tipBox.drawStatic(bufferGraphics, 20, 240, 200, 60);
         break;
      case 4:
         switch(level) {
         case 0:
            // Level 0 has no boss patterns or hit effects; it only converts finished death
            // animations into drops.
            this.renderFrame();

            for(int i = 0; i < enemies.length; ++i) {
               // An enemy whose animator is sprites[4] and whose animation has ended gets the drop
               // animation sprites[18] with an action chosen by the shared dropType: 1→3, 2→0,
               // 3→4, 4→1, 5→2.
               if(enemies[i] != null && enemies[i].animator == sprites[4] && enemies[i].isAnimDone()) {
                  switch(dropType) {
                  case 1:
                     enemies[i].animator = sprites[18];
                     enemies[i].setAction(3);
                     break;
                  case 2:
                     enemies[i].animator = sprites[18];
                     enemies[i].setAction(0);
                     break;
                  case 3:
                     enemies[i].animator = sprites[18];
                     enemies[i].setAction(4);
                     break;
                  case 4:
                     enemies[i].animator = sprites[18];
                     enemies[i].setAction(1);
                     break;
                  case 5:
                     enemies[i].animator = sprites[18];
                     enemies[i].setAction(2);
                     break;
                  default:
                     break;
                  }

                  // The unsigned shift keeps the random value non-negative, so the parity test
                  // gives a horizontal step of +3 or -3 with equal chance.
                  enemies[i].state = -1;
                  if((random.nextInt() >>> 1) % 2 == 0) {
                     enemies[i].moveStep = 3;
                  } else {
                     enemies[i].moveStep = -3;
                  }
               }

               // For drop types 1–5 the animator was just swapped to sprites[18], so this test
               // still matches only when dropType was outside 1–5, and those enemies are removed
               // instead.
               if(enemies[i] != null && enemies[i].animator == sprites[4] && enemies[i].isAnimDone()) {
                  removeSprite(enemies[i]);
               }
            }
            break;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            this.renderFrame();
            // attackPattern drives actors[7] effects over the stage; patterns 2, 4, 6, 7 and 8 end
            // by awarding the matching enemies, stopping play and opening a dialog.
            switch(attackPattern) {
            case 1:
               // Each time the effect animation ends, one of actions 1 or 2 is picked at random
               // and two new draw positions are rolled.
               if(actors[7].isAnimDone()) {
                  if((random.nextInt() >>> 1) % 2 == 0) {
                     actors[7].setAction(1);
                  } else {
                     actors[7].setAction(2);
                  }

                  // (random.nextInt() >>> 1) % n lies in 0..n-1, so comboB falls in
                  // canvasWidth-100 .. canvasWidth-61; with a width of 240 that is 140 to 179.
                  comboB = (random.nextInt() >>> 1) % 40 + canvasWidth - 100;
                  comboC = (random.nextInt() >>> 1) % 30 + 100;
                  comboF = (random.nextInt() >>> 1) % 40 + canvasWidth - 75;
                  comboG = (random.nextInt() >>> 1) % 30 + 140;
                  // bgIndex only advances while updating, so a paused game does not finish the
                  // pattern; at 10 cycles pattern 1 stops.
                  if(updating) {
                     ++bgIndex;
                  }

                  if(bgIndex >= 10) {
                     attackPattern = -1;
                  }
               }

               // Two copies of the same animation are drawn per frame at the two rolled positions.
               actors[7].drawFrame(-comboB, -comboC);
               actors[7].drawFrame(-comboF, -comboG);
               if(updating) {
                  actors[7].advanceFrame();
               }
               break;
            case 2:
               if(actors[7].isAnimDone()) {
                  if((random.nextInt() >>> 1) % 2 == 0) {
                     actors[7].setAction(1);
                  } else {
                     actors[7].setAction(2);
                  }

                  // Positions span the screen width less 20 px on each side, and y from 40 up to
                  // half the height; for 240×320 x is 20–219 and y 40–159.
                  comboB = (random.nextInt() >>> 1) % (canvasWidth - 40) + 20;
                  comboC = (random.nextInt() >>> 1) % (canvasHeight / 2 - 40) + 40;
                  comboF = (random.nextInt() >>> 1) % (canvasWidth - 40) + 20;
                  comboG = (random.nextInt() >>> 1) % (canvasHeight / 2 - 40) + 40;
                  if(updating) {
                     ++bgIndex;
                  }

                  // After five cycles every enemy of typeId 4 adds its maxHealth to score and
                  // switches to the sprites[4] death animation; play stops, bullets clear and
                  // dialog labels 35 to 43 run in stage 12, which ends in the rank.
                  if(bgIndex >= 5) {
                     for(int i = 0; i < enemies.length; ++i) {
                        if(enemies[i] != null && enemies[i].typeId == 4) {
                           playerScore += enemies[i].maxHealth;
                           enemies[i].animator = sprites[4];
                           enemies[i].setAction(1);
                        }
                     }

                     ++killCount;
                     attackPattern = -1;
                     bgIndex = -1;
                     gameRunning = false;
                     bulletManager.clear();
                     labelStart = 35;
                     labelEnd = 43;
                     dialogBox.setText(dialogText[1][labelStart]);
                     storyPhase = 12;
                     holdFire = true;
                  }
               }

               actors[7].drawFrame(-comboB, -comboC);
               actors[7].drawFrame(-comboF, -comboG);
               if(updating) {
                  actors[7].advanceFrame();
               }
               break;
            case 3:
               // Pattern 3 plays at a fixed position; every finished animation counts once, and
               // after three it switches to pattern 0.
               actors[7].drawFrame(-comboB, -comboC);
               if(updating) {
                  actors[7].advanceFrame();
               }

               if(actors[7].isAnimDone()) {
                  ++bgIndex;
                  if(bgIndex >= 3) {
                     attackPattern = 0;
                  }
               }
               break;
            case 4:
               // Each cycle picks action 0 or 2 and rolls worldX and worldY as base plus offset plus
               // a random amount below comboB or comboC; ten cycles end the pattern for typeId
               // 7 enemies with labels 88 to 91.
               if(actors[7].isAnimDone()) {
                  if((random.nextInt() >>> 1) % 2 == 0) {
                     actors[7].setAction(0);
                     actors[7].worldX = comboF + 10 + (random.nextInt() >>> 1) % comboB;
                     actors[7].worldY = comboG + 15 + (random.nextInt() >>> 1) % comboC;
                  } else {
                     actors[7].setAction(2);
                     actors[7].worldX = comboF + 10 + (random.nextInt() >>> 1) % comboB;
                     actors[7].worldY = comboG + 15 + (random.nextInt() >>> 1) % comboC;
                  }

                  if(updating) {
                     ++bgIndex;
                  }

                  if(bgIndex >= 10) {
                     for(int i = 0; i < enemies.length; ++i) {
                        if(enemies[i] != null && enemies[i].typeId == 7) {
                           playerScore += enemies[i].maxHealth;
                           enemies[i].animator = sprites[4];
                           enemies[i].setAction(1);
                        }
                     }

                     ++killCount;
                     attackPattern = -1;
                     bgIndex = -1;
                     gameRunning = false;
                     bulletManager.clear();
                     labelStart = 88;
                     labelEnd = 91;
                     dialogBox.setText(dialogText[1][labelStart]);
                     storyPhase = 18;
                     holdFire = true;
                  }
               }

               // Unlike patterns 1–3, this one is drawn at viewX and viewY, and its target
               // lies in worldX and worldY.
               actors[7].drawFrame(viewX, viewY);
               if(updating) {
                  actors[7].advanceFrame();
               }
               break;
            case 5:
               actors[7].drawFrame(-comboB, -comboC);
               if(updating) {
                  actors[7].advanceFrame();
               }

               if(actors[7].isAnimDone()) {
                  ++bgIndex;
                  if(bgIndex >= 3) {
                     attackPattern = 0;
                  }
               }
               break;
            case 6:
               if(actors[7].isAnimDone()) {
                  if((random.nextInt() >>> 1) % 2 == 0) {
                     actors[7].setAction(0);
                     actors[7].worldX = comboF + 10 + (random.nextInt() >>> 1) % comboB;
                     actors[7].worldY = comboG + 15 + (random.nextInt() >>> 1) % comboC;
                  } else {
                     actors[7].setAction(2);
                     actors[7].worldX = comboF + 10 + (random.nextInt() >>> 1) % comboB;
                     actors[7].worldY = comboG + 15 + (random.nextInt() >>> 1) % comboC;
                  }

                  if(updating) {
                     ++bgIndex;
                  }

                  // Same flow as pattern 4 for typeId 12 enemies, opening labels 131 to 133 in
                  // dialog stage 18.
                  if(bgIndex >= 10) {
                     for(int i = 0; i < enemies.length; ++i) {
                        if(enemies[i] != null && enemies[i].typeId == 12) {
                           playerScore += enemies[i].maxHealth;
                           enemies[i].animator = sprites[4];
                           enemies[i].setAction(1);
                        }
                     }

                     ++killCount;
                     attackPattern = -1;
                     bgIndex = -1;
                     gameRunning = false;
                     bulletManager.clear();
                     labelStart = 131;
                     labelEnd = 133;
                     dialogBox.setText(dialogText[1][labelStart]);
                     storyPhase = 18;
                     holdFire = true;
                  }
               }

               actors[7].drawFrame(viewX, viewY);
               if(updating) {
                  actors[7].advanceFrame();
               }
               break;
            case 7:
               if(actors[7].isAnimDone()) {
                  // The comboB != 0 test keeps the modulo from dividing by zero; when comboB
                  // is 0 no action or target is set, but the cycle still counts.
                  if((random.nextInt() >>> 1) % 2 == 0 && comboB != 0) {
                     actors[7].setAction(0);
                     // The x base is chosen at random between comboF and baseX, so targets
                     // fall in one of two bands.
                     if((random.nextInt() >>> 1) % 2 == 0) {
                        actors[7].worldX = comboF + 10 + (random.nextInt() >>> 1) % comboB;
                     } else {
                        actors[7].worldX = baseX + 10 + (random.nextInt() >>> 1) % comboB;
                     }

                     actors[7].worldY = comboG + (random.nextInt() >>> 1) % comboC;
                  } else if(comboB != 0) {
                     actors[7].setAction(2);
                     if((random.nextInt() >>> 1) % 2 == 0) {
                        actors[7].worldX = comboF + 10 + (random.nextInt() >>> 1) % comboB;
                     } else {
                        actors[7].worldX = baseX + 10 + (random.nextInt() >>> 1) % comboB;
                     }

                     actors[7].worldY = comboG + (random.nextInt() >>> 1) % comboC;
                  }

                  if(updating) {
                     ++bgIndex;
                  }

                  if(bgIndex >= 10) {
                     // Only the enemy at twinBossIndexA adds score, but both twinBossIndexA and twinBossIndexB
                     // enter the death animation; attackPattern 10000 matches no case, so effects
                     // stop without the -1 reset.
                     playerScore += enemies[twinBossIndexA].maxHealth;
                     enemies[twinBossIndexA].animator = sprites[4];
                     enemies[twinBossIndexA].setAction(1);
                     enemies[twinBossIndexB].animator = sprites[4];
                     enemies[twinBossIndexB].setAction(1);
                     ++killCount;
                     attackPattern = 10000;
                     bgIndex = -1;
                     gameRunning = false;
                     bulletManager.clear();
                     labelStart = 158;
                     labelEnd = 166;
                     dialogBox.setText(dialogText[1][labelStart]);
                     storyPhase = 18;
                     holdFire = true;
                  }
               }

               actors[7].drawFrame(viewX, viewY);
               if(updating) {
                  actors[7].advanceFrame();
               }
               break;
            case 8:
               if(actors[7].isAnimDone()) {
                  if((random.nextInt() >>> 1) % 2 == 0) {
                     actors[7].setAction(1);
                  } else {
                     actors[7].setAction(2);
                  }

                  // Same rolling as pattern 2, but after ten cycles typeId 18 enemies are removed
                  // at once instead of animating, attackPattern becomes 0 and labels 205 to 217 run.
                  comboB = (random.nextInt() >>> 1) % (canvasWidth - 40) + 20;
                  comboC = (random.nextInt() >>> 1) % (canvasHeight / 2 - 40) + 40;
                  comboF = (random.nextInt() >>> 1) % (canvasWidth - 40) + 20;
                  comboG = (random.nextInt() >>> 1) % (canvasHeight / 2 - 40) + 40;
                  if(updating) {
                     ++bgIndex;
                  }

                  if(bgIndex >= 10) {
                     for(int i = 0; i < enemies.length; ++i) {
                        if(enemies[i] != null && enemies[i].typeId == 18) {
                           playerScore += enemies[i].maxHealth;
                           removeSprite(enemies[i]);
                        }
                     }

                     ++killCount;
                     attackPattern = 0;
                     bgIndex = -1;
                     gameRunning = false;
                     bulletManager.clear();
                     labelStart = 205;
                     labelEnd = 217;
                     dialogBox.setText(dialogText[1][labelStart]);
                     storyPhase = 18;
                     holdFire = true;
                  }
               }

               actors[7].drawFrame(-comboB, -comboC);
               actors[7].drawFrame(-comboF, -comboG);
               if(updating) {
                  actors[7].advanceFrame();
               }
               break;
            default:
               break;
            }

            // A latched bullet hit plays one impact animation: actors[5] at the hit point for
            // weapon modes up to 7, actors[6] 25 px above the hit for higher modes; the latch
            // clears when the animation ends.
            if(BulletManager.hitLatched && upgradeLevel <= 7 && actors[5] != null) {
               actors[5].drawFrame(-BulletManager.lastHitX, -BulletManager.lastHitY);
               actors[5].advanceFrame();
               if(actors[5].isAnimDone()) {
                  BulletManager.hitLatched = false;
               }
            } else if(BulletManager.hitLatched && upgradeLevel > 7 && actors[6] != null) {
               // For modes 8–11 the effect's x follows the player; other high modes keep the last
               // hitFxX.
               switch(upgradeLevel) {
               case 8:
               case 9:
               case 10:
               case 11:
                  hitFxX = -playerSprite.worldX;
                  break;
               default:
                  break;
               }

               actors[6].drawFrame(hitFxX, -BulletManager.lastHitY - 25);
               actors[6].advanceFrame();
               if(actors[6].isAnimDone()) {
                  BulletManager.hitLatched = false;
               }
            }

            // In levels 1–5 each finished death animation takes its drop type from the enemy's own
            // attackPower, unless the drop boost forces type 3.
            for(int i = 0; i < enemies.length; ++i) {
               if(enemies[i] != null && enemies[i].animator == sprites[4] && enemies[i].isAnimDone()) {
                  dropType = enemies[i].attackPower;
                  if(this.coinDropsActive) {
                     dropType = 3;
                     if(System.currentTimeMillis() - this.coinDropsStart >= 30000L) {
                        this.coinDropsActive = false;
                     }
                  }

                  // Type 0 marks the enemy not alive and then falls through to the same animation
                  // as type 1; types 1–5 map to actions 3, 0, 4, 1 and 2 of sprites[18].
                  switch(dropType) {
                  case 0:
                     enemies[i].alive = false;
                  case 1:
                     enemies[i].animator = sprites[18];
                     enemies[i].setAction(3);
                     break;
                  case 2:
                     enemies[i].animator = sprites[18];
                     enemies[i].setAction(0);
                     break;
                  case 3:
                     enemies[i].animator = sprites[18];
                     enemies[i].setAction(4);
                     break;
                  case 4:
                     enemies[i].animator = sprites[18];
                     enemies[i].setAction(1);
                     break;
                  case 5:
                     enemies[i].animator = sprites[18];
                     enemies[i].setAction(2);
                     break;
                  default:
                     break;
                  }

                  // The enemy enters state 2, phase 0, with its state start backdated by 1001 ms,
                  // so time measured from stateStartMillis begins above one second.
                  enemies[i].state = 2;
                  enemies[i].phase = 0;
                  enemies[i].stateStartMillis = System.currentTimeMillis() - 1001L;
                  if((random.nextInt() >>> 1) % 2 == 0) {
                     enemies[i].moveStep = 3;
                  } else {
                     enemies[i].moveStep = -3;
                  }
               }

               // Enemies flagged removed are marked not alive each frame.
               if(enemies[i] != null && enemies[i].removed) {
                  enemies[i].alive = false;
               }
            }
            break;
         default:
            break;
         }

         if(updating) {
            // Effects and intro only advance in frames where updating is true.
            if(starSkillActive) {
               this.updateStarSkill();
            }

            if(shieldActive) {
               this.updateShield();
            }
         }

         // A popup type shows one sprites[13] frame, x clamped so the 64 px-wide frame stays on
         // screen, and is hidden once checkIntervalA(500) reports true.
         switch(this.dropState) {
         case 1:
            if(this.popupX >= canvasWidth - 64) {
               this.popupX = canvasWidth - 64;
            }

            sprites[13].drawIndexed(bufferGraphics, 166, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.dropState = -1;
            }
            break;
         case 2:
            if(this.popupX >= canvasWidth - 64) {
               this.popupX = canvasWidth - 64;
            }

            sprites[13].drawIndexed(bufferGraphics, 167, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.dropState = -1;
            }
            break;
         case 3:
            if(this.popupX >= canvasWidth - 64) {
               this.popupX = canvasWidth - 64;
            }

            sprites[13].drawIndexed(bufferGraphics, 171, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.dropState = -1;
            }
            break;
         case 4:
            if(this.popupX >= canvasWidth - 64) {
               this.popupX = canvasWidth - 64;
            }

            sprites[13].drawIndexed(bufferGraphics, 168, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.dropState = -1;
            }
            break;
         case 5:
            if(this.popupX >= canvasWidth - 64) {
               this.popupX = canvasWidth - 64;
            }

            sprites[13].drawIndexed(bufferGraphics, 169, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.dropState = -1;
            }
            break;
         case 6:
            if(this.popupX >= canvasWidth - 64) {
               this.popupX = canvasWidth - 64;
            }

            sprites[13].drawIndexed(bufferGraphics, 170, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.dropState = -1;
            }
            break;
         default:
            break;
         }

         // The HUD is drawn only in levels 1–5 while gameRunning and updating, so pause menus and
         // dialogs paused through updating hide it.
         if(level != 0 && gameRunning && updating) {
            if(aliveEnemyCount == 1) {
               bufferGraphics.setColor(1);
               bufferGraphics.fillRect(13, 17, 200, 5);
               bufferGraphics.setColor(255, 0, 0);
               if(level == 1) {
                  // The boss bar is 200 px wide and the health is divided per level; with
                  // savedHealth 30000 and divisor 150 the red part fills all 200 px, at 15000
                  // half.
                  bufferGraphics.fillRect(13, 17, Monster.savedHealth / 150, 5);
                  sprites[13].drawIndexed(bufferGraphics, 177, 3, 17, 0, 0, 0);
               } else if(level == 2) {
                  bufferGraphics.fillRect(13, 17, Monster.phaseHealth / 120, 5);
                  sprites[13].drawIndexed(bufferGraphics, 177, 3, 17, 0, 0, 0);
               } else if(level == 3) {
                  bufferGraphics.fillRect(13, 17, Monster.phaseHealth / 150, 5);
                  sprites[13].drawIndexed(bufferGraphics, 177, 3, 17, 0, 0, 0);
               } else if(level == 5) {
                  bufferGraphics.fillRect(13, 17, Monster.phaseHealth / 150, 5);
                  sprites[13].drawIndexed(bufferGraphics, 177, 3, 17, 0, 0, 0);
               }
            } else if(aliveEnemyCount == 2 && level == 4) {
               bufferGraphics.setColor(1);
               bufferGraphics.fillRect(13, 17, 200, 5);
               bufferGraphics.setColor(255, 0, 0);
               bufferGraphics.fillRect(13, 17, Monster.goldHealth / 150, 5);
               sprites[13].drawIndexed(bufferGraphics, 177, 3, 17, 0, 0, 0);
            }

            sprites[13].drawIndexed(bufferGraphics, 11, 0, 288, 0, 0, 0);
            sprites[13].drawIndexed(bufferGraphics, 34, 3, 297, 0, 0, 0);
            sprites[13].drawIndexed(bufferGraphics, 27, canvasWidth - 40, 297, 0, 0, 0);
            bufferGraphics.setColor(255, 0, 0);
            // HP is scaled to 50 px: with playerMaxHp 100 the divisor is 2, so playerHp 80 draws 40 px.
            bufferGraphics.fillRect(62, 301, playerHp / (playerMaxHp / 50), 4);
            bufferGraphics.setColor(0, 0, 255);
            bufferGraphics.fillRect(62, 311, playerMp, 4);
            sprites[13].drawIndexed(bufferGraphics, 105, 3, 3, 0, 0, 0);
            sprites[13].drawIndexed(bufferGraphics, 106, canvasWidth / 2, 3, 0, 0, 0);
            this.drawText(scoreText, 40, 5, 109, 108);
            this.drawText(bestText, 185, 5, 121, 108);
            // actors[53] plays only while viewY lies inside a per-level window, 225 to 550 for
            // level 1, 185 to 500 for level 2, 200 to 550 for the rest.
            switch(level) {
            case 1:
               if(viewY >= 225 && viewY <= 550) {
                  actors[53].drawFrame(-80, -135);
                  actors[53].advanceFrame();
               }
               break;
            case 2:
               if(viewY >= 185 && viewY <= 500) {
                  actors[53].drawFrame(-80, -135);
                  actors[53].advanceFrame();
               }
               break;
            case 3:
               if(viewY >= 200 && viewY <= 550) {
                  actors[53].drawFrame(-80, -135);
                  actors[53].advanceFrame();
               }
               break;
            case 4:
               if(viewY >= 200 && viewY <= 550) {
                  actors[53].drawFrame(-80, -135);
                  actors[53].advanceFrame();
               }

               System.out.println(viewY);
               break;
            case 5:
               if(viewY >= 200 && viewY <= 550) {
                  actors[53].drawFrame(-80, -135);
                  actors[53].advanceFrame();
               }
               break;
            default:
               break;
            }
         }

         if(updating) {
            bufferGraphics.setColor(-1);
            // Dialog stages share one pattern: update buttons unless dialogBox.speakerId is 9, draw
            // the overlay, and type the current label while labelStart has not passed labelEnd.
            switch(storyPhase) {
            case 1:
               if(dialogBox.speakerId != 9) {
                  ButtonUpdater.updateSpeaker();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  // The text box starts 59 px above the bottom in these stages and 54 px in stages
                  // 11 to 22, two lines plus one pixel tall.
                  dialogBox.drawTyped(bufferGraphics, 20, canvasHeight - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 3:
               bufferGraphics.setColor(-1);
               if(dialogBox.speakerId != 9) {
                  ButtonUpdater.updateSpeaker();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  bufferGraphics.setColor(-1);
                  dialogBox.drawTyped(bufferGraphics, 20, canvasHeight - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 4:
            case 8:
               if(dialogBox.speakerId != 9) {
                  ButtonUpdater.updateSpeaker();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  bufferGraphics.setColor(-1);
                  dialogBox.drawTyped(bufferGraphics, 20, canvasHeight - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 5:
               // Stages 5, 6 and 9 wait for a specific key: a picture and, when its show flag is
               // set, a hint are drawn while noticeHeld1s() holds.
               if(this.noticeHeld1s()) {
                  sprites[13].drawIndexed(bufferGraphics, 298, 57, 140, 0, 0, 0);
                  if(this.showStarKeyHint) {
                     this.drawOutlinedString(211, 11, 111, 255, 255, 240, "\u8bf7\u6309\u201c*\u201d\u952e", canvasWidth / 2 - this.charWidth * 3 - this.charWidth / 2 + 20, canvasHeight / 2 - 7);
                  }
               }

               // The colour is re-rolled every frame, each channel 0 to 255, so the outlined HUD
               // slot flickers to draw the eye.
               bufferGraphics.setColor((random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256);
               bufferGraphics.drawRect(136, 298, 19, 19);
               bufferGraphics.setColor(-1);
               if(dialogBox.speakerId != 9) {
                  ButtonUpdater.updateSpeaker();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  bufferGraphics.setColor(-1);
                  dialogBox.drawTyped(bufferGraphics, 20, canvasHeight - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 6:
               if(this.noticeHeld1s()) {
                  sprites[13].drawIndexed(bufferGraphics, 298, 57, 140, 0, 0, 0);
                  if(this.showPoundKeyHint) {
                     this.drawOutlinedString(211, 11, 111, 255, 255, 240, "\u8bf7\u6309\u201c#\u201d\u952e", canvasWidth / 2 - this.charWidth * 3 - this.charWidth / 2 + 20, canvasHeight / 2 - 7);
                  }
               }

               bufferGraphics.setColor((random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256);
               bufferGraphics.drawRect(157, 298, 19, 19);
               if(dialogBox.speakerId != 9) {
                  ButtonUpdater.updateSpeaker();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  bufferGraphics.setColor(-1);
                  dialogBox.drawTyped(bufferGraphics, 20, canvasHeight - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 9:
               if(this.noticeHeld1s()) {
                  sprites[13].drawIndexed(bufferGraphics, 298, 57, 140, 0, 0, 0);
                  if(this.showZeroKeyHint) {
                     this.drawOutlinedString(211, 11, 111, 255, 255, 240, "\u8bf7\u6309\u201c0\u201d\u952e", canvasWidth / 2 - this.charWidth * 3 - this.charWidth / 2 + 20, canvasHeight / 2 - 7);
                  }
               }

               bufferGraphics.setColor((random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256);
               bufferGraphics.drawRect(115, 298, 19, 19);
               bufferGraphics.setColor(-1);
               if(dialogBox.speakerId != 9) {
                  ButtonUpdater.updateSpeaker();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  dialogBox.drawTyped(bufferGraphics, 20, canvasHeight - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 10:
               bufferGraphics.setColor(-1);
               if(dialogBox.speakerId != 9) {
                  ButtonUpdater.updateSpeaker();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  dialogBox.drawTyped(bufferGraphics, 20, canvasHeight - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 11:
               if(dialogBox.speakerId != 9) {
                  ButtonUpdater.updateSpeaker();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  dialogBox.drawTyped(bufferGraphics, 20, canvasHeight - 54, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
               if(dialogBox.speakerId != 9) {
                  ButtonUpdater.updateSpeaker();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  dialogBox.drawTyped(bufferGraphics, 20, canvasHeight - 54, 210, this.lineHeight * 2 + 1);
               }
               break;
            default:
               break;
            }
         }

         // Pause overlays draw while updating is false, the player is not in action 4 and
         // mode is set; mode selects the page.
         if(!updating && playerSprite.actionId != 4 && mode >= 1) {
            switch(mode) {
            case 6:
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(17, 45, 205, 215);
               actors[10].drawFrame(-10, -40);
               actors[10].advanceFrame();
               sprites[13].drawIndexed(bufferGraphics, leftSoftFrame, 3, 297, 0, 0, 0);
               sprites[13].drawIndexed(bufferGraphics, rightSoftFrame, canvasWidth - 40, 297, 0, 0, 0);

               // Same normal/highlight pattern as the menus: frames 1 + 2i per button, then 2 + 2
               // * menuCursor over the selected one.
               for(int i = 0; i < this.buttonPos.length; ++i) {
                  sprites[13].drawIndexed(bufferGraphics, i * 2 + 1, this.buttonPos[i][0], this.buttonPos[i][1], 0, 0, 0);
               }

               sprites[13].drawIndexed(bufferGraphics, menuCursor * 2 + 2, 27, this.buttonPos[menuCursor][1], 0, 0, 0);
               break;
            case 61:
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(17, 55, 205, 215);
               actors[10].drawFrame(-12, -50);
               actors[10].advanceFrame();
               sprites[13].drawIndexed(bufferGraphics, leftSoftFrame, 3, 297, 0, 0, 0);
               sprites[13].drawIndexed(bufferGraphics, rightSoftFrame, canvasWidth - 40, 297, 0, 0, 0);
               break;
            case 62:
               bufferGraphics.setColor(1);
               bufferGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(12, 5, 220, 310);
               sprites[13].drawIndexed(bufferGraphics, 53, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(40, 32, 160, 121);
               bufferGraphics.fillRect(40, 162, 160, 121);
               sprites[13].drawIndexed(bufferGraphics, 197, 0, 0, 0, 0, 0);

               // Seven visible rows from shopListTop; boughtItems[row][0] decides the look: 2 draws
               // frame 296 with a price, row 6 in state 1 frame 296 without one, other rows their
               // own frame 280 + row with a price.
               for(int row = shopListTop; row < 7 + shopListTop; ++row) {
                  if(boughtItems[row][0] == 2) {
                     sprites[13].drawIndexed(bufferGraphics, 296, cellPositions[row - shopListTop][0], cellPositions[row - shopListTop][1], 0, 0, 0);
                     if(row >= 1) {
                        this.drawText("" + this.itemCosts[row - 1], 153, 42 + (row - shopListTop) * 16, 121, 108);
                     }
                  } else if(row == 6 && boughtItems[row][0] == 1) {
                     sprites[13].drawIndexed(bufferGraphics, 296, cellPositions[row - shopListTop][0], cellPositions[row - shopListTop][1], 0, 0, 0);
                  } else {
                     sprites[13].drawIndexed(bufferGraphics, 280 + row, cellPositions[row - shopListTop][0], cellPositions[row - shopListTop][1], 0, 0, 0);
                     if(row >= 1) {
                        this.drawText("" + this.itemCosts[row - 1], 153, 42 + (row - shopListTop) * 16, 121, 108);
                     }
                  }

                  // State 1 additionally draws frame 224 85 px to the right of the row.
                  if(boughtItems[row][0] == 1) {
                     sprites[13].drawIndexed(bufferGraphics, 224, cellPositions[row - shopListTop][0] + 85, cellPositions[row - shopListTop][1], 0, 0, 0);
                  }
               }

               // The cursor moves 16 px per shopCursorRow step, the row pitch of the list.
               sprites[13].drawIndexed(bufferGraphics, 38, 48, 37 + shopCursorRow * 16, 0, 0, 0);
               bufferGraphics.setColor(-1);
               if(this.isBgmPlaying) {
                  this.promptBox.drawStatic(bufferGraphics, 47, 177, 150, 120);
               }

               sprites[18].drawIndexed(bufferGraphics, 11, 90, 308, 0, 0, 0);
               this.drawText("" + this.coins, 105, 296, 121, 108);
               // During the long pause frame 226 is drawn while notEnoughCoins is clear, frame 297
               // while it is set.
               if(this.noticeHeld2s()) {
                  if(!this.notEnoughCoins) {
                     sprites[13].drawIndexed(bufferGraphics, 226, 57, 140, 0, 0, 0);
                     break;
                  }

                  sprites[13].drawIndexed(bufferGraphics, 297, 57, 140, 0, 0, 0);
               }
               break;
            case 63:
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(12, 5, 220, 310);
               sprites[13].drawIndexed(bufferGraphics, 47, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(16, 40, 210, 245);
               bufferGraphics.setColor(24, 192, 248);
               bufferGraphics.fillRect(186, 292, 41, 20);
               sprites[13].drawIndexed(bufferGraphics, 199, 0, 0, 0, 0, 0);
               sprites[13].drawIndexed(bufferGraphics, 30, 191, 291, 0, 0, 0);
               bufferGraphics.setColor(255, 255, 0);
               bufferGraphics.drawString("\u65b9\u5411\u952e\u62162,4,6,8\u952e\uff1a", 25, 55, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u4e2d\u952e\u62165\u952e\uff1a", 25, 55 + this.lineHeight * 2, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("1\u952e\uff1a", 25, 55 + this.lineHeight * 4, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("*\u952e\uff1a", 25, 55 + this.lineHeight * 6, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("#\u952e\uff1a", 25, 55 + this.lineHeight * 7, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("0\u952e\uff1a", 25, 55 + this.lineHeight * 8, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.setColor(-1);
               bufferGraphics.drawString("\u63a7\u5236\u4e3b\u89d2\u79fb\u52a8", 25, 55 + this.lineHeight, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u706b\u529b\u5f00\u5173", 25, 55 + this.lineHeight * 3, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u706b\u529b\u5207\u6362(\u9700\u8d2d\u4e70\u83b7\u5f97)", 25, 55 + this.lineHeight * 5, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u4e00\u67f1\u64ce\u5929", 25 + this.charWidth * 3, 55 + this.lineHeight * 6, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u91d1\u521a\u4e0d\u574f", 25 + this.charWidth * 3, 55 + this.lineHeight * 7, Graphics.LEFT | Graphics.TOP);
               bufferGraphics.drawString("\u7334\u5c71\u7334\u6d77", 25 + this.charWidth * 3, 55 + this.lineHeight * 8, Graphics.LEFT | Graphics.TOP);
               break;
            case 9991:
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(18, 55, 203, 215);
               sprites[13].drawIndexed(bufferGraphics, 13, 10, 50, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(50, 131, 139, 102);
               sprites[13].drawIndexed(bufferGraphics, 195, 10, 50, 0, 0, 0);
               bufferGraphics.setColor(-1);
               this.promptBox.drawStatic(bufferGraphics, 65, 138, 115, 100);
               sprites[13].drawIndexed(bufferGraphics, 22, 23, 246, 0, 0, 0);
               sprites[13].drawIndexed(bufferGraphics, 30, 182, 246, 0, 0, 0);
               break;
            default:
               break;
            }

            // Shift enemy timers by the time spent paused.
            for(int i = 0; i < enemies.length; ++i) {
               // Only enemies for which isInView() holds and whose health is above zero are
               // shifted; moving each timestamp forward by frameMs means a 500 ms pause adds
               // 500 ms to every pending timer.
               if(enemies[i] != null && enemies[i].isInView() && enemies[i].health > 0) {
                  for(int j = 0; j < enemies[i].timestamps.length; ++j) {
                     enemies[i].timestamps[j] += frameMs;
                  }
               }
            }

            this.invincibleStart += frameMs;
            this.mpRegenTime += frameMs;
         }

         // While gameRunning is false, as during dialogs and results, the same shift applies even
         // if the pause overlay is not open.
         if(!gameRunning) {
            for(int i = 0; i < enemies.length; ++i) {
               if(enemies[i] != null && enemies[i].isInView() && enemies[i].health > 0) {
                  for(int j = 0; j < enemies[i].timestamps.length; ++j) {
                     enemies[i].timestamps[j] += frameMs;
                  }
               }
            }

            this.mpRegenTime += frameMs;
            this.invincibleStart += frameMs;
         }

         // When the player is in action 4 and play is frozen, a panel shows the title earned,
         // counts titles and may grant medals.
         if(playerSprite.actionId == 4 && !updating) {
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(18, 55, 203, 215);
            // The timer counts down once per frame but never below 3; a negative value hides the
            // panel.
            if(cooldownB >= 0) {
               if(cooldownB > 3) {
                  --cooldownB;
               }

               sprites[13].drawIndexed(bufferGraphics, 13, 10, 50, 0, 0, 0);
               bufferGraphics.setColor(1);
               bufferGraphics.drawString("\u83b7\u5f97\u79f0\u53f7\uff1a", 50, 70, Graphics.LEFT | Graphics.TOP);
               // The title is found by comparing playerFirstName + playerLastName with 25 fixed strings;
               // the n-th match draws frame 74 + n and marks titlesEarned[n], and no match draws no
               // title.
               if((playerFirstName + playerLastName).equals("\u5b71\u5f31\u7684\u5c0f\u7334\u5b50")) {
                  sprites[13].drawIndexed(bufferGraphics, 74, 55, 95, 0, 0, 0);
                  titlesEarned[0][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5b71\u5f31\u7684\u5f3c\u9a6c\u6e29")) {
                  sprites[13].drawIndexed(bufferGraphics, 75, 55, 95, 0, 0, 0);
                  titlesEarned[1][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5b71\u5f31\u7684\u7f8e\u7334\u738b")) {
                  sprites[13].drawIndexed(bufferGraphics, 76, 55, 95, 0, 0, 0);
                  titlesEarned[2][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5b71\u5f31\u7684\u9f50\u5929\u5927\u5723")) {
                  sprites[13].drawIndexed(bufferGraphics, 77, 55, 95, 0, 0, 0);
                  titlesEarned[3][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5b71\u5f31\u7684\u6597\u6218\u80dc\u4f5b")) {
                  sprites[13].drawIndexed(bufferGraphics, 78, 55, 95, 0, 0, 0);
                  titlesEarned[4][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5e73\u5eb8\u7684\u5c0f\u7334\u5b50")) {
                  sprites[13].drawIndexed(bufferGraphics, 79, 55, 95, 0, 0, 0);
                  titlesEarned[5][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5e73\u5eb8\u7684\u5f3c\u9a6c\u6e29")) {
                  sprites[13].drawIndexed(bufferGraphics, 80, 55, 95, 0, 0, 0);
                  titlesEarned[6][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5e73\u5eb8\u7684\u7f8e\u7334\u738b")) {
                  sprites[13].drawIndexed(bufferGraphics, 81, 55, 95, 0, 0, 0);
                  titlesEarned[7][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5e73\u5eb8\u7684\u9f50\u5929\u5927\u5723")) {
                  sprites[13].drawIndexed(bufferGraphics, 82, 55, 95, 0, 0, 0);
                  titlesEarned[8][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5e73\u5eb8\u7684\u6597\u6218\u80dc\u4f5b")) {
                  sprites[13].drawIndexed(bufferGraphics, 83, 55, 95, 0, 0, 0);
                  titlesEarned[9][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5584\u6218\u7684\u5c0f\u7334\u5b50")) {
                  sprites[13].drawIndexed(bufferGraphics, 84, 55, 95, 0, 0, 0);
                  titlesEarned[10][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5584\u6218\u7684\u5f3c\u9a6c\u6e29")) {
                  sprites[13].drawIndexed(bufferGraphics, 85, 55, 95, 0, 0, 0);
                  titlesEarned[11][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5584\u6218\u7684\u7f8e\u7334\u738b")) {
                  sprites[13].drawIndexed(bufferGraphics, 86, 55, 95, 0, 0, 0);
                  titlesEarned[12][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5584\u6218\u7684\u9f50\u5929\u5927\u5723")) {
                  sprites[13].drawIndexed(bufferGraphics, 87, 55, 95, 0, 0, 0);
                  titlesEarned[13][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5584\u6218\u7684\u6597\u6218\u80dc\u4f5b")) {
                  sprites[13].drawIndexed(bufferGraphics, 88, 55, 95, 0, 0, 0);
                  titlesEarned[14][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5f3a\u5927\u7684\u5c0f\u7334\u5b50")) {
                  sprites[13].drawIndexed(bufferGraphics, 89, 55, 95, 0, 0, 0);
                  titlesEarned[15][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5f3a\u5927\u7684\u5f3c\u9a6c\u6e29")) {
                  sprites[13].drawIndexed(bufferGraphics, 90, 55, 95, 0, 0, 0);
                  titlesEarned[16][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5f3a\u5927\u7684\u7f8e\u7334\u738b")) {
                  sprites[13].drawIndexed(bufferGraphics, 91, 55, 95, 0, 0, 0);
                  titlesEarned[17][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5f3a\u5927\u7684\u9f50\u5929\u5927\u5723")) {
                  sprites[13].drawIndexed(bufferGraphics, 92, 55, 95, 0, 0, 0);
                  titlesEarned[18][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u5f3a\u5927\u7684\u6597\u6218\u80dc\u4f5b")) {
                  sprites[13].drawIndexed(bufferGraphics, 93, 55, 95, 0, 0, 0);
                  titlesEarned[19][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u65e0\u654c\u7684\u5c0f\u7334\u5b50")) {
                  sprites[13].drawIndexed(bufferGraphics, 94, 55, 95, 0, 0, 0);
                  titlesEarned[20][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u65e0\u654c\u7684\u5f3c\u9a6c\u6e29")) {
                  sprites[13].drawIndexed(bufferGraphics, 95, 55, 95, 0, 0, 0);
                  titlesEarned[21][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u65e0\u654c\u7684\u7f8e\u7334\u738b")) {
                  sprites[13].drawIndexed(bufferGraphics, 96, 55, 95, 0, 0, 0);
                  titlesEarned[22][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u65e0\u654c\u7684\u9f50\u5929\u5927\u5723")) {
                  sprites[13].drawIndexed(bufferGraphics, 97, 55, 95, 0, 0, 0);
                  titlesEarned[23][0] = 1;
               } else if((playerFirstName + playerLastName).equals("\u65e0\u654c\u7684\u6597\u6218\u80dc\u4f5b")) {
                  sprites[13].drawIndexed(bufferGraphics, 98, 55, 95, 0, 0, 0);
                  titlesEarned[24][0] = 1;
               }

               // titleCount is recomputed from titlesEarned every frame the panel is shown.
               this.titleCount = 0;

               for(int i = 0; i < titlesEarned.length; ++i) {
                  if(titlesEarned[i][0] == 1) {
                     ++this.titleCount;
                  }
               }

               // At 25 titles medal 5 is granted once with 3000000 coins; below that, 10 titles
               // grant medal 4 once with 5000000 coins. The else-if means a count already at 25
               // does not grant medal 4 here.
               if(this.titleCount >= 25) {
                  if(achieved[5][0] == 0) {
                     achieved[5][0] = 1;
                     medalPopupStart = System.currentTimeMillis();
                     awardPending = true;
                     // The medal index goes into the first empty of the three award slots; with
                     // all three full it is not shown, though the coins are still added.
                     if(medalPopupTop == 0) {
                        medalPopupTop = 5;
                     } else if(medalPopupMiddle == 0) {
                        medalPopupMiddle = 5;
                     } else if(medalPopupBottom == 0) {
                        medalPopupBottom = 5;
                     }

                     totalCoins += 3000000L;
                  }
               } else if(this.titleCount >= 10 && achieved[4][0] == 0) {
                  achieved[4][0] = 1;
                  medalPopupStart = System.currentTimeMillis();
                  awardPending = true;
                  if(medalPopupTop == 0) {
                     medalPopupTop = 4;
                  } else if(medalPopupMiddle == 0) {
                     medalPopupMiddle = 4;
                  } else if(medalPopupBottom == 0) {
                     medalPopupBottom = 4;
                  }

                  totalCoins += 5000000L;
               }

               sprites[13].drawIndexed(bufferGraphics, 11, 0, 288, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(50, 131, 139, 102);
               sprites[13].drawIndexed(bufferGraphics, 195, 10, 50, 0, 0, 0);
               sprites[13].drawIndexed(bufferGraphics, 34, 3, 297, 0, 0, 0);
               sprites[13].drawIndexed(bufferGraphics, 27, canvasWidth - 40, 297, 0, 0, 0);
               bufferGraphics.setColor(255, 0, 0);
               // Here HP is drawn one pixel per point, without the playerMaxHp / 50 scaling of the HUD
               // bar.
               bufferGraphics.fillRect(62, 301, playerHp, 4);
               bufferGraphics.setColor(0, 0, 255);
               bufferGraphics.fillRect(62, 311, playerMp, 4);
               bufferGraphics.setColor(-1);
               dialogBox.drawStatic(bufferGraphics, 65, 140, 115, 100);
               if(this.noticeHeld2s() && this.notEnoughCoins) {
                  sprites[13].drawIndexed(bufferGraphics, 297, 57, 140, 0, 0, 0);
               }

               sprites[18].drawIndexed(bufferGraphics, 11, 90, 263, 0, 0, 0);
               this.drawText("" + this.coins, 105, 251, 121, 108);
            }
         }

         // Award icons stay for 2500 ms from medalPopupStart, then all three slots and the flag
         // clear in that frame, which still draws them once more.
         if(awardPending) {
            if(System.currentTimeMillis() - medalPopupStart >= 2500L) {
               medalPopupTop = 0;
               medalPopupMiddle = 0;
               medalPopupBottom = 0;
               awardPending = false;
            }

            sprites[13].drawIndexed(bufferGraphics, 225, 50, 120, 0, 0, 0);
            if(medalPopupTop != 0) {
               sprites[13].drawIndexed(bufferGraphics, 240 + medalPopupTop, 115, 150, 0, 0, 0);
            }

            if(medalPopupMiddle != 0) {
               sprites[13].drawIndexed(bufferGraphics, 240 + medalPopupMiddle, 115, 170, 0, 0, 0);
            }

            if(medalPopupBottom != 0) {
               sprites[13].drawIndexed(bufferGraphics, 240 + medalPopupBottom, 115, 190, 0, 0, 0);
            }
         }

         // A switch request advances the weapon group while keeping its level: modes 0–3 and 4–7
         // add 4, modes 8–11 subtract 8, so 2 becomes 6, then 10, then 2 again.
         if(this.actionPending && gameRunning) {
            if(fireRequested && this.state == 4) {
               // Bullets are cleared and stateSlots[1] reset before the mode changes.
               bulletManager.clear();
               bulletManager.stateSlots[1] = 0;
               if(upgradeLevel <= 3) {
                  upgradeLevel += 4;
               } else if(upgradeLevel <= 7 && upgradeLevel >= 4) {
                  upgradeLevel += 4;
               } else if(upgradeLevel > 7 && upgradeLevel <= 11) {
                  upgradeLevel -= 8;
               }

               // Modes 8 to 11 prepare the actors[6] hit animation for the new group; mode 11 also
               // sets actors[9].
               switch(upgradeLevel) {
               case 8:
                  actors[6].setAction(26);
                  break;
               case 9:
                  actors[6].setAction(27);
                  break;
               case 10:
                  actors[6].setAction(28);
                  break;
               case 11:
                  actors[6].setAction(28);
                  actors[9].setAction(25);
                  break;
               default:
                  break;
               }
            }

            // The request is cleared even when switching was not allowed, so it never carries over
            // to a later frame.
            this.actionPending = false;
         }

         // One confirm press advances the dialog by the first step that applies: finish typing the
         // page, else turn to the next page, else move to the next label or end the stage.
         if(finishedFlag) {
            switch(storyPhase) {
            case 1:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               // The equality test comes before the increment, so at labelEnd the next confirm
               // only moves to stage 2 without loading new text.
               if(labelStart == labelEnd) {
                  ++storyPhase;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  dialogBox.setText(dialogText[1][labelStart]);
               }
               break;
            case 3:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               // Here the increment comes first, so the last label is loaded and shown while the
               // dialog has already switched to stage 6.
               ++labelStart;
               dialogBox.setText(dialogText[1][labelStart]);
               if(labelStart == labelEnd) {
                  storyPhase = 6;
               }
               break;
            case 4:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               ++labelStart;
               dialogBox.setText(dialogText[1][labelStart]);
               if(labelStart == labelEnd) {
                  storyPhase = 5;
               }
               break;
            // Stages 5, 6 and 9 only page through the current label; leaving them is handled
            // outside this block.
            case 5:
            case 6:
            case 9:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
               }
               break;
            case 8:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               ++labelStart;
               dialogBox.setText(dialogText[1][labelStart]);
               if(labelStart == labelEnd) {
                  storyPhase = 9;
               }
               break;
            case 10:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               // Stage 10 ends one label early: reaching labelEnd - 1 requests state 4 level 1
               // with transition 5 through inputEnabled.
               if(labelStart == labelEnd - 1) {
                  this.nextLevel = 1;
                  this.nextScene = 4;
                  nextTransition = 5;
                  inputEnabled = false;
               }

               if(labelStart != labelEnd - 1) {
                  ++labelStart;
                  dialogBox.setText(dialogText[1][labelStart]);
               }
               break;
            case 11:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               // At labelEnd - 1 stage 11 hands control back to play: dialog off, game running,
               // stateSlots[1] reset.
               if(labelStart == labelEnd - 1) {
                  storyPhase = -1;
                  gameRunning = true;
                  holdFire = false;
                  bulletManager.stateSlots[1] = 0;
                  break;
               }

               if(labelStart != labelEnd - 1) {
                  ++labelStart;
                  dialogBox.setText(dialogText[1][labelStart]);
               }
               break;
            case 12:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               // Stage 12 ends by grading the stage. The percentage is killCount * 100 /
               // stageEnemyTotal in integers, so 49 of 50 gives 98, which with HP 40 and MP 20 or
               // more ranks A; S needs exactly 100 with HP and MP both at least 50.
               if(labelStart == labelEnd) {
                  storyPhase = -1;
                  if(killCount * 100 / this.stageEnemyTotal == 100 && playerHp >= 50 && playerMp >= 50) {
                     rankLetter = "S";
                     ++this.sRankCount;
                  } else if(killCount * 100 / this.stageEnemyTotal >= 98 && playerHp >= 40 && playerMp >= 20) {
                     rankLetter = "A";
                     ++this.aRankCount;
                  } else if(killCount * 100 / this.stageEnemyTotal >= 94 && playerHp >= 20 && playerMp >= 5) {
                     rankLetter = "B";
                  } else if(killCount * 100 / this.stageEnemyTotal >= 90 && playerHp >= 15) {
                     rankLetter = "C";
                  } else if(killCount * 100 / this.stageEnemyTotal >= 80 && playerHp >= 10) {
                     rankLetter = "D";
                  } else {
                     rankLetter = "E";
                  }

                  // Setting showingResult with resultStep 0 starts the result sequence in this same
                  // branch further down.
                  this.lastRank = rankLetter;
                  resultStep = 0;
                  this.hitTime = System.currentTimeMillis();
                  showingResult = true;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  dialogBox.setText(dialogText[1][labelStart]);
               }
               break;
            case 13:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               // Stages 13 and 19 resume play with scrollStep 5; stages 14–17, 20 and 21 resume
               // with scrollStep 0 and clear playerLocked.
               if(labelStart == labelEnd) {
                  storyPhase = -1;
                  holdFire = false;
                  scrollStep = 5;
                  gameRunning = true;
                  bulletManager.stateSlots[1] = 0;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  dialogBox.setText(dialogText[1][labelStart]);
               }
               break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 20:
            case 21:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               if(labelStart == labelEnd) {
                  storyPhase = -1;
                  holdFire = false;
                  scrollStep = 0;
                  playerLocked = false;
                  gameRunning = true;
                  bulletManager.stateSlots[1] = 0;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  dialogBox.setText(dialogText[1][labelStart]);
               }
               break;
            case 18:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               // Stage 18 grades exactly like stage 12.
               if(labelStart == labelEnd) {
                  storyPhase = -1;
                  if(killCount * 100 / this.stageEnemyTotal == 100 && playerHp >= 50 && playerMp >= 50) {
                     rankLetter = "S";
                     ++this.sRankCount;
                  } else if(killCount * 100 / this.stageEnemyTotal >= 98 && playerHp >= 40 && playerMp >= 20) {
                     rankLetter = "A";
                     ++this.aRankCount;
                  } else if(killCount * 100 / this.stageEnemyTotal >= 94 && playerHp >= 20 && playerMp >= 5) {
                     rankLetter = "B";
                  } else if(killCount * 100 / this.stageEnemyTotal >= 90 && playerHp >= 15) {
                     rankLetter = "C";
                  } else if(killCount * 100 / this.stageEnemyTotal >= 80 && playerHp >= 10) {
                     rankLetter = "D";
                  } else {
                     rankLetter = "E";
                  }

                  this.lastRank = rankLetter;
                  resultStep = 0;
                  this.hitTime = System.currentTimeMillis();
                  showingResult = true;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  dialogBox.setText(dialogText[1][labelStart]);
               }
               break;
            case 19:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               if(labelStart == labelEnd) {
                  storyPhase = -1;
                  holdFire = false;
                  scrollStep = 5;
                  gameRunning = true;
                  bulletManager.stateSlots[1] = 0;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  dialogBox.setText(dialogText[1][labelStart]);
               }
               break;
            case 22:
               if(dialogBox.pageState() != 0) {
                  dialogBox.showAll();
                  break;
               }

               if(dialogBox.getStatus() != -1) {
                  dialogBox.nextPage();
                  break;
               }

               // Stage 22 resumes play and sets both twinBossIndexA and twinBossIndexB enemies to phase 5.
               if(labelStart == labelEnd) {
                  storyPhase = -1;
                  holdFire = false;
                  gameRunning = true;
                  enemies[twinBossIndexA].phase = 5;
                  enemies[twinBossIndexB].phase = 5;
                  bulletManager.stateSlots[1] = 0;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  dialogBox.setText(dialogText[1][labelStart]);
               }
               break;
            default:
               break;
            }

            // Cleared after every dialog stage, including ones that ignore it.
            finishedFlag = false;
         }

         switch(this.proceedRequested) {
         case 1:
            this.enterStage(4, true, 3);
            this.proceedRequested = 0;
            break;
         default:
            break;
         }

         // The result sequence only runs while updating; resultStep moves through 0 start, 1 score
         // panel, 2 aim, 3 fly toward the bottom center, 4 fly up, 5 map travel and 6 wait.
         if(showingResult && updating) {
            resultSteps:
            switch(resultStep) {
            case 0:
               // Step 0 only arms the background task so step 1 starts it once.
               this.resultTaskPending = true;
               resultStep = 1;
               break;
            case 1:
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(18, 40, 202, 210);
               sprites[13].drawIndexed(bufferGraphics, 17, 10, 32, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(40, 75, 84, 85);
               sprites[13].drawIndexed(bufferGraphics, 196, 10, 32, 0, 0, 0);
               sprites[49].drawIndexed(bufferGraphics, 13, 81, 158, 0, 0, 0);
               // Score rows show the value, a fixed 100 and the product: HP 40 gives 4000.
               this.drawText(playerHp + "", 55, 190, 121, 108);
               this.drawText(playerMp + "", 55, 226, 109, 108);
               this.drawText("100", 100, 190, 121, 108);
               this.drawText("100", 100, 226, 109, 108);
               this.drawText(playerHp * 100 + "", 155, 190, 121, 108);
               this.drawText(playerMp * 100 + "", 155, 226, 109, 108);
               this.drawText(killCount * 100 / this.stageEnemyTotal + "%", 177, 76, 121, 108);
               this.drawText(stageDeaths + "", 192, 104, 121, 108);
               this.drawText(rankLetter + "", 187, 132, 121, 108);
               // The BackgroundWorker with id 1 is created once, and the flag is cleared to avoid
               // repeated starts on later frames.
               if(this.resultTaskPending) {
                  new BackgroundWorker(1, this);
                  this.resultTaskPending = false;
               }

               // The panel holds at least 4000 ms from hitTime and until resultSaved is
               // true, whichever comes later.
               if(System.currentTimeMillis() - this.hitTime >= 4000L && this.resultSaved) {
                  resultStep = 2;
               }
               break;
            case 2:
               // When the player is off center and on screen, an angle toward the bottom center is
               // computed; otherwise it goes straight to step 4.
               if(playerSprite.worldX != canvasWidth / 2 && playerSprite.worldY - viewY <= canvasHeight) {
                  BulletManager.computeAngle(playerSprite.worldX, playerSprite.worldY - viewY, canvasWidth / 2, canvasHeight);
                  // The fixed-point sine and cosine of that angle divided by 1000 become the
                  // per-frame x and y steps; scrollStep is subtracted from the y step.
                  bulletManager.sweepX = Trig.sin(BulletManager.angle) / 1000;
                  bulletManager.cycleIndex = Trig.cos(BulletManager.angle) / 1000 - scrollStep;
                  resultStep = 3;
                  break;
               }

               resultStep = 4;
               break;
            case 3:
               playerSprite.worldX += bulletManager.sweepX;
               playerSprite.worldY += bulletManager.cycleIndex;
               // Step 3 stops once the player passes the horizontal center from its side or leaves
               // the bottom of the screen.
               if(bulletManager.sweepX > 0) {
                  if(playerSprite.worldY - viewY < canvasHeight && playerSprite.worldX < canvasWidth / 2) {
                     break;
                  }

                  resultStep = 4;
                  break;
               }

               if(playerSprite.worldY - viewY < canvasHeight && playerSprite.worldX > canvasWidth / 2) {
                  break;
               }

               resultStep = 4;
               break;
            case 4:
               // Step 4 lifts the player 10 px per frame; the outcome is decided once it is more
               // than 10 px above the top.
               playerSprite.worldY -= 10;
               // With singleStageMode 1 everything resets to the state-2 menu with level 0 and weapon 0.
               if(playerSprite.worldY - viewY < -10 && this.singleStageMode == 1) {
                  this.nextLevel = 0;
                  this.nextScene = 2;
                  nextTransition = 3;
                  upgradeLevel = 0;
                  playerScore = 0;
                  level = 0;
                  updating = true;
                  playerCanAct = true;
                  gameRunning = true;
                  this.enterStage(2, true, 3);
                  break;
               }

               // With singleStageMode 0 level n leads to state 4 at level n + 1 with transition 5; level 5
               // leads to state 2 with transition 3.
               if(playerSprite.worldY - viewY < -10 && this.singleStageMode == 0) {
                  bulletManager.clear();
                  this.nextScene = 4;
                  switch(level) {
                  case 1:
                     this.nextLevel = 2;
                     nextTransition = 5;
                     break;
                  case 2:
                     this.nextLevel = 3;
                     nextTransition = 5;
                     break;
                  case 3:
                     this.nextLevel = 4;
                     nextTransition = 5;
                     break;
                  case 4:
                     this.nextLevel = 5;
                     nextTransition = 5;
                     break;
                  case 5:
                     this.nextScene = 2;
                     this.nextLevel = 0;
                     nextTransition = 3;
                     break;
                  default:
                     break;
                  }

                  // For another stage, the world map action is set by the next level, and map
                  // travel starts at the finished level's node.
                  if(this.nextScene != 2) {
                     switch(this.nextLevel) {
                     case 0:
                     case 1:
                        worldMapActor.setAction(0);
                        break;
                     case 2:
                        worldMapActor.setAction(1);
                        break;
                     case 3:
                        worldMapActor.setAction(2);
                        break;
                     case 4:
                        worldMapActor.setAction(3);
                        break;
                     case 5:
                        worldMapActor.setAction(4);
                        break;
                     default:
                        break;
                     }

                     this.hitTime = System.currentTimeMillis();
                     // Each level starts at its node and aims at the next: level 1 goes from (140,
                     // 285) to (67, 210), level 2 to (215, 130), level 3 to (103, 100), level 4 to
                     // (65, 40).
                     switch(level) {
                     case 1:
                        this.mapMarkerX = 140;
                        this.mapMarkerY = 285;
                        BulletManager.computeAngle(this.mapMarkerX, this.mapMarkerY, 67, 210);
                        break;
                     case 2:
                        this.mapMarkerX = 67;
                        this.mapMarkerY = 210;
                        BulletManager.computeAngle(this.mapMarkerX, this.mapMarkerY, 215, 130);
                        break;
                     case 3:
                        this.mapMarkerX = 215;
                        this.mapMarkerY = 130;
                        BulletManager.computeAngle(this.mapMarkerX, this.mapMarkerY, 103, 100);
                        break;
                     case 4:
                        this.mapMarkerX = 103;
                        this.mapMarkerY = 100;
                        BulletManager.computeAngle(this.mapMarkerX, this.mapMarkerY, 65, 40);
                        break;
                     default:
                        break;
                     }
                  }

                  // After level 5 the game resets and switches to the scrolling end text in state
                  // 10 instead of map travel.
                  if(level == 5) {
                     resetGame();
                     dialogBox.setText(StringTable.textLines[0]);
                     this.promptBox.setText(StringTable.textLines[49]);
                     this.state = 10;
                  }

                  if(level != 5) {
                     resultStep = 5;
                  }
               }
               break;
            case 5:
               // Step 5 moves the player marker along the angle each frame and stops at the
               // target's y, since every path leads upward: level 1 stops once mapMarkerY is 210 or
               // less.
               if(this.nextScene != 2) {
                  worldMapActor.drawFrame(0, 0);
                  worldMapActor.advanceFrame();
                  switch(level) {
                  case 1:
                     if(this.checkIntervalA(100L)) {
                        if(this.mapMarkerFrame < 20) {
                           ++this.mapMarkerFrame;
                        } else {
                           this.mapMarkerFrame = 17;
                        }
                     }

                     this.mapMarkerX += Trig.sin(BulletManager.angle) / 1000;
                     this.mapMarkerY += Trig.cos(BulletManager.angle) / 1000;
                     if(this.mapMarkerY <= 210) {
                        this.hitTime = this.lastTickB = System.currentTimeMillis();
                        resultStep = 6;
                     }

                     playerSprite.animator.drawIndexed(bufferGraphics, this.mapMarkerFrame, this.mapMarkerX, this.mapMarkerY, 0, 0, 0);
                     break resultSteps;
                  case 2:
                     if(this.checkIntervalA(100L)) {
                        if(this.mapMarkerFrame < 20) {
                           ++this.mapMarkerFrame;
                        } else {
                           this.mapMarkerFrame = 17;
                        }
                     }

                     this.mapMarkerX += Trig.sin(BulletManager.angle) / 1000;
                     this.mapMarkerY += Trig.cos(BulletManager.angle) / 1000;
                     if(this.mapMarkerY <= 130) {
                        this.hitTime = this.lastTickB = System.currentTimeMillis();
                        resultStep = 6;
                     }

                     playerSprite.animator.drawIndexed(bufferGraphics, this.mapMarkerFrame, this.mapMarkerX, this.mapMarkerY, 0, 0, 0);
                     break resultSteps;
                  case 3:
                     if(this.checkIntervalA(100L)) {
                        if(this.mapMarkerFrame < 20) {
                           ++this.mapMarkerFrame;
                        } else {
                           this.mapMarkerFrame = 17;
                        }
                     }

                     this.mapMarkerX += Trig.sin(BulletManager.angle) / 1000;
                     this.mapMarkerY += Trig.cos(BulletManager.angle) / 1000;
                     if(this.mapMarkerY <= 100) {
                        this.hitTime = this.lastTickB = System.currentTimeMillis();
                        resultStep = 6;
                     }

                     playerSprite.animator.drawIndexed(bufferGraphics, this.mapMarkerFrame, this.mapMarkerX, this.mapMarkerY, 0, 0, 0);
                     break resultSteps;
                  case 4:
                     if(this.checkIntervalA(100L)) {
                        if(this.mapMarkerFrame < 20) {
                           ++this.mapMarkerFrame;
                        } else {
                           this.mapMarkerFrame = 17;
                        }
                     }

                     this.mapMarkerX += Trig.sin(BulletManager.angle) / 1000;
                     this.mapMarkerY += Trig.cos(BulletManager.angle) / 1000;
                     if(this.mapMarkerY <= 40) {
                        this.hitTime = this.lastTickB = System.currentTimeMillis();
                        resultStep = 6;
                     }

                     playerSprite.animator.drawIndexed(bufferGraphics, this.mapMarkerFrame, this.mapMarkerX, this.mapMarkerY, 0, 0, 0);
                     break resultSteps;
                  case 5:
                     if(this.checkIntervalA(100L)) {
                        if(this.mapMarkerFrame < 20) {
                           ++this.mapMarkerFrame;
                        } else {
                           this.mapMarkerFrame = 17;
                        }
                     }

                     this.mapMarkerX += Trig.sin(BulletManager.angle) / 1000;
                     this.mapMarkerY += Trig.cos(BulletManager.angle) / 1000;
                     if(this.mapMarkerY <= 210) {
                        this.hitTime = this.lastTickB = System.currentTimeMillis();
                        resultStep = 6;
                     }

                     playerSprite.animator.drawIndexed(bufferGraphics, this.mapMarkerFrame, this.mapMarkerX, this.mapMarkerY, 0, 0, 0);
                     break resultSteps;
                  default:
                     break resultSteps;
                  }
               }

               // With nextScene 2 the step grants 100000 coins and asks for the state load at
               // once.
               totalCoins += 100000L;
               gameRunning = true;
               inputEnabled = false;
               break;
            case 6:
               // Step 6 keeps the marker animating at its destination and, once
               // checkIntervalA(2000) reports true, clears inputEnabled to load the next stage.
               worldMapActor.drawFrame(0, 0);
               worldMapActor.advanceFrame();
               playerSprite.animator.drawIndexed(bufferGraphics, this.mapMarkerFrame, this.mapMarkerX, this.mapMarkerY, 0, 0, 0);
               if(this.checkIntervalB(100L)) {
                  if(this.mapMarkerFrame < 20) {
                     ++this.mapMarkerFrame;
                  } else {
                     this.mapMarkerFrame = 17;
                  }
               }

               if(this.checkIntervalA(2000L)) {
                  gameRunning = true;
                  inputEnabled = false;
               }
               break;
            default:
               break;
            }
         }

         // A revive lowers the weapon level by one within its group, leaving 0, 4 and 8 unchanged,
         // then restores HP and MP, clears the score and runTime, centers the player and restarts
         // the intro at step 2.
         if(this.reviveRequested) {
            if(upgradeLevel > 0 && upgradeLevel <= 3) {
               --upgradeLevel;
            } else if(upgradeLevel > 4 && upgradeLevel <= 7) {
               --upgradeLevel;
            } else if(upgradeLevel > 8 && upgradeLevel <= 11) {
               --upgradeLevel;
            }

            bulletManager.stateSlots[1] = 0;
            cooldownB = 10000;
            cooldownA = 3000;
            playerHp = playerMaxHp;
            playerMp = playerMaxMp;
            playerLocked = true;
            playerScore = 0;
            scoreText = "" + playerScore;
            runTime = 0;
            playerSprite.setAction(0);
            playerSprite.worldX = canvasWidth / 2;
            updating = true;
            this.invincibleStart = System.currentTimeMillis();
            shieldActive = true;
            flashPaletteStep = 2;
            shieldFromRevive = true;
            this.updateShield();
            // With autoPlay the weapon returns to the top level of its group, 3, 7 or 11.
            if(autoPlay) {
               if(upgradeLevel <= 3) {
                  upgradeLevel = 3;
               } else if(upgradeLevel > 3 && upgradeLevel <= 7) {
                  upgradeLevel = 7;
               } else if(upgradeLevel > 7 && upgradeLevel < 11) {
                  upgradeLevel = 11;
               }
            }

            gameRunning = true;
            this.reviveRequested = false;
         }

         // Only while no menu is open and play is updating does the toggle flip holdFire;
         // opening it also clears all bullets.
         if(this.fireToggleRequested) {
            if(holdFire && playerCanAct && updating && !cooldownFlag && mode == 0) {
               holdFire = false;
               bulletManager.stateSlots[1] = 0;
            } else if(!holdFire && playerCanAct && updating && !cooldownFlag && mode == 0) {
               holdFire = true;
               bulletManager.clear();
               bulletManager.stateSlots[1] = 0;
            }

            this.fireToggleRequested = false;
         }

         // The stage load resets per-stage values, HP and MP to 50, picks one of ten tips for the
         // loading screen, moves level to nextLevel and calls enterStage, then sets inputEnabled so
         // it runs once.
         if(!inputEnabled) {
            leftSoftFrame = 34;
            rightSoftFrame = 27;
            updating = false;
            this.tipIndex = (random.nextInt() >>> 1) % 10;
            this.tipBox.setText(this.tipTexts[this.tipIndex]);
            playerHp = 50;
            playerMp = 50;
            cooldownB = 10000;
            cooldownA = 3000;
            menuCursor = 0;
            mode = 0;
            level = this.nextLevel;
            this.enterStage(this.nextScene, true, nextTransition);
            inputEnabled = true;
         }
         break;
      // State 5 draws the same loading screen as state 3.
      case 5:
         this.fillScreen(1);
         if(loadProgress <= 11) {
            sprites[59].drawIndexed(bufferGraphics, 0, 44, 25, 0, 0, 0);
         } else if(loadProgress > 11 && loadProgress <= 22) {
            sprites[59].drawIndexed(bufferGraphics, 1, 44, 25, 0, 0, 0);
         } else if(loadProgress > 22 && loadProgress <= 33) {
            sprites[59].drawIndexed(bufferGraphics, 2, 44, 25, 0, 0, 0);
         } else if(loadProgress > 33 && loadProgress <= 44) {
            sprites[59].drawIndexed(bufferGraphics, 3, 44, 25, 0, 0, 0);
         } else if(loadProgress > 44 && loadProgress <= 55) {
            sprites[59].drawIndexed(bufferGraphics, 4, 44, 25, 0, 0, 0);
         } else if(loadProgress > 55 && loadProgress <= 66) {
            sprites[59].drawIndexed(bufferGraphics, 5, 44, 25, 0, 0, 0);
         } else if(loadProgress > 66 && loadProgress <= 77) {
            sprites[59].drawIndexed(bufferGraphics, 6, 44, 25, 0, 0, 0);
         } else if(loadProgress > 77 && loadProgress <= 88) {
            sprites[59].drawIndexed(bufferGraphics, 7, 44, 25, 0, 0, 0);
         } else if(loadProgress > 88 && loadProgress <= 100) {
            sprites[59].drawIndexed(bufferGraphics, 8, 44, 25, 0, 0, 0);
         }

         this.drawDigits(totalCoins + "", 118, 187);
         this.loadingScreenActor.animator.drawIndexed(bufferGraphics, 177, 9, 307, 0, 0, 0);
         bufferGraphics.setColor(255, 0, 0);
         bufferGraphics.fillRect(20, 310, loadProgress * 2, 2);
         bufferGraphics.setColor(-1);
         this.tipBox.drawStatic(bufferGraphics, 20, 240, 200, 60);
         break;
      case 7:
         switch(level) {
         case 0:
         case 1:
            // Levels 0 and 1 cycle five background frames every 100 ms; level 2 two frames every
            // 150 ms, level 3 three every 200 ms, level 4 a fixed frame, level 5 two every 100 ms.
            if(System.currentTimeMillis() - frameTime >= 100L) {
               if(backdropFrame < 4) {
                  ++backdropFrame;
               } else {
                  backdropFrame = 0;
               }

               frameTime = System.currentTimeMillis();
            }

            // Two copies drawn 639 px apart let the background scroll by backdropScrollY with no gap.
            sprites[11].drawIndexed(bufferGraphics, backdropFrame, canvasWidth / 2 - 10, backdropScrollY - 639, 0, 0, 0);
            sprites[11].drawIndexed(bufferGraphics, backdropFrame, canvasWidth / 2 - 10, backdropScrollY, 0, 0, 0);
            break;
         case 2:
            sprites[29].drawIndexed(bufferGraphics, backdropFrame, canvasWidth / 2 - 10, backdropScrollY - 639, 0, 0, 0);
            sprites[29].drawIndexed(bufferGraphics, backdropFrame, canvasWidth / 2 - 10, backdropScrollY, 0, 0, 0);
            if(System.currentTimeMillis() - frameTime >= 150L) {
               if(backdropFrame < 1) {
                  ++backdropFrame;
               } else {
                  backdropFrame = 0;
               }

               frameTime = System.currentTimeMillis();
            }
            break;
         case 3:
            sprites[31].drawIndexed(bufferGraphics, backdropFrame, canvasWidth / 2 - 10, backdropScrollY - 639, 0, 0, 0);
            sprites[31].drawIndexed(bufferGraphics, backdropFrame, canvasWidth / 2 - 10, backdropScrollY, 0, 0, 0);
            if(System.currentTimeMillis() - frameTime >= 200L) {
               if(backdropFrame < 2) {
                  ++backdropFrame;
               } else {
                  backdropFrame = 0;
               }

               frameTime = System.currentTimeMillis();
            }
            break;
         case 4:
            sprites[36].drawIndexed(bufferGraphics, 0, canvasWidth / 2 - 10, backdropScrollY - 639, 0, 0, 0);
            sprites[36].drawIndexed(bufferGraphics, 0, canvasWidth / 2 - 10, backdropScrollY, 0, 0, 0);
            if(System.currentTimeMillis() - frameTime >= 150L) {
               if(backdropFrame < 1) {
                  ++backdropFrame;
               } else {
                  backdropFrame = 0;
               }

               frameTime = System.currentTimeMillis();
            }
            break;
         case 5:
            sprites[40].drawIndexed(bufferGraphics, backdropFrame, canvasWidth / 2 - 10, backdropScrollY - 639, 0, 0, 0);
            sprites[40].drawIndexed(bufferGraphics, backdropFrame, canvasWidth / 2 - 10, backdropScrollY, 0, 0, 0);
            if(System.currentTimeMillis() - frameTime >= 100L) {
               if(backdropFrame < 1) {
                  ++backdropFrame;
               } else {
                  backdropFrame = 0;
               }

               frameTime = System.currentTimeMillis();
            }
            break;
         default:
            break;
         }

         // Fills 15 columns by 20 rows of 16 px tiles, 240 × 320, with frame 14 of sprites[24].
         for(int i = 0; i < 20; ++i) {
            for(int j = 0; j < 15; ++j) {
               sprites[24].drawIndexed(bufferGraphics, 14, j * 16, i * 16, 0, 0, 0);
            }
         }

         sprites[13].drawIndexed(bufferGraphics, 193, 0, 0, 0, 0, 0);
         sprites[13].drawIndexed(bufferGraphics, 194, canvasWidth - 39, canvasHeight - 27, 0, 0, 0);
         bufferGraphics.setColor(-1);
         // The text area is inset by one character width and one line height.
         dialogBox.drawStatic(bufferGraphics, this.charWidth, this.lineHeight, canvasWidth - this.charWidth * 2, canvasHeight - this.lineHeight);
         break;
      case 8:
         this.fillScreen(1);
         // Two outlined lines centered by charWidth multiples in a plain state with no input
         // handling here.
         this.drawOutlinedString(0, 0, 0, 255, 255, 255, "-\u6e38\u620f\u6682\u505c-", canvasWidth / 2 - this.charWidth * 2 - 5, canvasHeight / 2 - this.lineHeight / 2);
         this.drawOutlinedString(0, 0, 0, 255, 255, 0, "-\u6309\u4efb\u610f\u952e\u7ee7\u7eed-", canvasWidth / 2 - this.charWidth * 3 - 5, canvasHeight / 2 + this.lineHeight);
         break;
      case 9:
         // The sequence only advances while updating, so it freezes when play is not updating.
         if(updating) {
            this.fillScreen(1);
            switch(this.puzzleStep) {
            // Step 0 shows eight cells from sprites[61]; the ninth cell at (160, 200) stays empty
            // until step 29.
            case 0:
               sprites[61].drawIndexed(bufferGraphics, 1, 0, 0, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 2, 80, 0, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 8, 160, 0, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 7, 0, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 4, 80, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 5, 80, 200, 0, 0, 0);
               break;
            case 1:
               sprites[61].drawIndexed(bufferGraphics, 2, 80, 0, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 8, 160, 0, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 7, 0, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 4, 80, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 5, 80, 200, 0, 0, 0);
               // Steps 1 to 8 each play actors[3] over one cell, at the negated cell origin plus
               // 40 in x and about 100 in y, and once it ends draw the revealed frame of
               // sprites[10].
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-40, -105);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].drawIndexed(bufferGraphics, 21, 0, 0, 0, 0, 0);
               break;
            case 2:
               sprites[61].drawIndexed(bufferGraphics, 8, 160, 0, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 7, 0, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 4, 80, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 21, 0, 0, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-120, -105);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].drawIndexed(bufferGraphics, 20, 80, 0, 0, 0, 0);
               break;
            case 3:
               sprites[61].drawIndexed(bufferGraphics, 7, 0, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 4, 80, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 20, 80, 0, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-200, -105);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].drawIndexed(bufferGraphics, 23, 160, 0, 0, 0, 0);
               break;
            case 4:
               sprites[61].drawIndexed(bufferGraphics, 4, 80, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 20, 80, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 23, 160, 0, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-40, -200);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].drawIndexed(bufferGraphics, 24, 0, 100, 0, 0, 0);
               break;
            case 5:
               sprites[61].drawIndexed(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 20, 80, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 23, 160, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 24, 0, 100, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-120, -200);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].drawIndexed(bufferGraphics, 18, 80, 100, 0, 0, 0);
               break;
            case 6:
               sprites[61].drawIndexed(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].drawIndexed(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 20, 80, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 23, 160, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 24, 0, 100, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 18, 80, 100, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-200, -200);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].drawIndexed(bufferGraphics, 25, 160, 100, 0, 0, 0);
               break;
            case 7:
               sprites[61].drawIndexed(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 20, 80, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 23, 160, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 24, 0, 100, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 18, 80, 100, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 25, 160, 100, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-40, -299);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].drawIndexed(bufferGraphics, 22, 0, 200, 0, 0, 0);
               break;
            case 8:
               sprites[10].drawIndexed(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 20, 80, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 23, 160, 0, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 24, 0, 100, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 18, 80, 100, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 25, 160, 100, 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 22, 0, 200, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-120, -299);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].drawIndexed(bufferGraphics, 19, 80, 200, 0, 0, 0);
               break;
            // Step 9 draws all revealed pieces at their current puzzlePiecePos, the starting
            // point for the slides.
            case 9:
               sprites[10].drawIndexed(bufferGraphics, 21, this.puzzlePiecePos[0][0], this.puzzlePiecePos[0][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 20, this.puzzlePiecePos[1][0], this.puzzlePiecePos[1][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 23, this.puzzlePiecePos[2][0], this.puzzlePiecePos[2][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 24, this.puzzlePiecePos[3][0], this.puzzlePiecePos[3][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 18, this.puzzlePiecePos[4][0], this.puzzlePiecePos[4][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 25, this.puzzlePiecePos[5][0], this.puzzlePiecePos[5][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 22, this.puzzlePiecePos[6][0], this.puzzlePiecePos[6][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 19, this.puzzlePiecePos[7][0], this.puzzlePiecePos[7][1], 0, 0, 0);
               break;
            // Steps 10 to 21 each slide one piece toward a target by puzzleSlideStep per frame, then
            // snap it exactly there and move on: piece 5 goes from y 100 to 200 in ten frames.
            case 10:
               if(this.puzzlePiecePos[5][1] < 200) {
                  this.puzzlePiecePos[5][1] += this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[5][1] = 200;
               this.puzzleStep = 11;
               break;
            case 11:
               if(this.puzzlePiecePos[2][1] < 100) {
                  this.puzzlePiecePos[2][1] += this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[2][1] = 100;
               this.puzzleStep = 12;
               break;
            case 12:
               if(this.puzzlePiecePos[1][0] < 160) {
                  this.puzzlePiecePos[1][0] += this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[1][0] = 160;
               this.puzzleStep = 13;
               break;
            case 13:
               if(this.puzzlePiecePos[4][1] > 0) {
                  this.puzzlePiecePos[4][1] -= this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[4][1] = 0;
               this.puzzleStep = 14;
               break;
            case 14:
               if(this.puzzlePiecePos[7][1] > 100) {
                  this.puzzlePiecePos[7][1] -= this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[7][1] = 100;
               this.puzzleStep = 15;
               break;
            case 15:
               if(this.puzzlePiecePos[6][0] < 80) {
                  this.puzzlePiecePos[6][0] += this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[6][0] = 80;
               this.puzzleStep = 16;
               break;
            case 16:
               if(this.puzzlePiecePos[3][1] < 200) {
                  this.puzzlePiecePos[3][1] += this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[3][1] = 200;
               this.puzzleStep = 17;
               break;
            case 17:
               if(this.puzzlePiecePos[0][1] < 100) {
                  this.puzzlePiecePos[0][1] += this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[0][1] = 100;
               this.puzzleStep = 18;
               break;
            case 18:
               if(this.puzzlePiecePos[4][0] > 0) {
                  this.puzzlePiecePos[4][0] -= this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[4][0] = 0;
               this.puzzleStep = 19;
               break;
            case 19:
               if(this.puzzlePiecePos[7][1] > 0) {
                  this.puzzlePiecePos[7][1] -= this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[7][1] = 0;
               this.puzzleStep = 20;
               break;
            case 20:
               if(this.puzzlePiecePos[6][1] > 100) {
                  this.puzzlePiecePos[6][1] -= this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[6][1] = 100;
               this.puzzleStep = 21;
               break;
            case 21:
               if(this.puzzlePiecePos[5][0] > 80) {
                  this.puzzlePiecePos[5][0] -= this.puzzleSlideStep;
                  break;
               }

               this.puzzlePiecePos[5][0] = 80;
               this.puzzleStep = 22;
               break;
            case 22:
               // Step 22 drops a piece from -100 to 200, speeding up by 3 per frame while under
               // 25, clamped at 200.
               if(this.droppedPieceY < 200) {
                  this.droppedPieceY += this.droppedPieceSpeed;
                  if(this.droppedPieceSpeed < 25) {
                     this.droppedPieceSpeed += 3;
                  }

                  if(this.droppedPieceY > 200) {
                     this.droppedPieceY = 200;
                  }
                  break;
               }

               this.droppedPieceSpeed = 25;
               this.droppedPieceY = 200;
               this.puzzleStep = 23;
               break;
            // Step 23 bounces: y decreases by the speed while the speed drops by 3, so the piece
            // rises, slows, turns and falls until it passes 200, when it snaps to 200.
            case 23:
               this.droppedPieceY -= this.droppedPieceSpeed;
               this.droppedPieceSpeed -= 3;
               if(this.droppedPieceY > 200 && this.droppedPieceSpeed != 25) {
                  this.droppedPieceY = 200;
                  this.puzzleStep = 24;
               }
               break;
            case 24:
               // Step 23 leaves droppedPieceY at 200, so this branch is skipped and only speed 18 is set
               // for the next bounce; step 26 likewise just sets speed 10.
               if(this.droppedPieceY < 200) {
                  this.droppedPieceY += this.droppedPieceSpeed;
                  if(this.droppedPieceSpeed < 18) {
                     this.droppedPieceSpeed += 3;
                  }
                  break;
               }

               this.droppedPieceSpeed = 18;
               this.droppedPieceY = 200;
               this.puzzleStep = 25;
               break;
            case 25:
               this.droppedPieceY -= this.droppedPieceSpeed;
               this.droppedPieceSpeed -= 3;
               if(this.droppedPieceY > 200 && this.droppedPieceSpeed != 18) {
                  this.droppedPieceY = 200;
                  this.puzzleStep = 26;
               }
               break;
            case 26:
               if(this.droppedPieceY < 200) {
                  this.droppedPieceY += this.droppedPieceSpeed;
                  if(this.droppedPieceSpeed < 10) {
                     this.droppedPieceSpeed += 3;
                  }
                  break;
               }

               this.droppedPieceSpeed = 10;
               this.droppedPieceY = 200;
               this.puzzleStep = 27;
               break;
            case 27:
               // Step 27 restarts the 350 ms clock that advances steps 28 and 29.
               this.puzzleStepTime = System.currentTimeMillis();
               this.droppedPieceY = 200;
               this.puzzleStep = 28;
               break;
            case 28:
               // Step 28 plays actors[3] over the empty cell at (160, 200).
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-200, -299);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].drawIndexed(bufferGraphics, 26, 80, 200, 0, 0, 0);
               break;
            default:
               break;
            }

            // Steps 10 and later draw nothing of their own except step 28, so all eight pieces are
            // drawn here every frame at their current positions.
            if(this.puzzleStep >= 10) {
               sprites[10].drawIndexed(bufferGraphics, 21, this.puzzlePiecePos[0][0], this.puzzlePiecePos[0][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 20, this.puzzlePiecePos[1][0], this.puzzlePiecePos[1][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 23, this.puzzlePiecePos[2][0], this.puzzlePiecePos[2][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 24, this.puzzlePiecePos[3][0], this.puzzlePiecePos[3][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 18, this.puzzlePiecePos[4][0], this.puzzlePiecePos[4][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 25, this.puzzlePiecePos[5][0], this.puzzlePiecePos[5][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 22, this.puzzlePiecePos[6][0], this.puzzlePiecePos[6][1], 0, 0, 0);
               sprites[10].drawIndexed(bufferGraphics, 19, this.puzzlePiecePos[7][0], this.puzzlePiecePos[7][1], 0, 0, 0);
               // From step 29 the ninth piece appears at (160, 200).
               if(this.puzzleStep >= 29) {
                  sprites[10].drawIndexed(bufferGraphics, 26, 160, 200, 0, 0, 0);
               }

               // The dropped piece is drawn at x 240 only during steps 22 to 27.
               if(this.puzzleStep >= 22 && this.puzzleStep <= 27) {
                  sprites[61].drawIndexed(bufferGraphics, 8, 240, this.droppedPieceY, 1, 0, 0);
               }
            }

            sprites[61].drawIndexed(bufferGraphics, 0, 0, 1, 0, 0, 0);
            sprites[13].drawIndexed(bufferGraphics, 194, canvasWidth - 36, canvasHeight - 20, 0, 0, 0);
            // Step 30 fades with overlays sprites[30] to sprites[40]; the draw precedes the
            // increment, so 250 draws sprites[40] before the branch ends the sequence and switches
            // to state 2.
            if(this.puzzleStep == 30) {
               for(int i = 0; i < 20; ++i) {
                  for(int j = 0; j < 15; ++j) {
                     sprites[30 + this.fadeCounter / 25].drawIndexed(bufferGraphics, 0, j * 16, i * 16, 0, 0, 0);
                  }
               }

               if(this.fadeCounter < 250) {
                  this.fadeCounter += 25;
               } else {
                  this.fadeCounter = 250;
                  this.puzzleStep = 31;
                  this.state = 2;
               }
            }

            // Every 350 ms steps below 10 advance, and steps 28 and 29 advance, ending at 30;
            // actors[3] is restarted with action 9 for the next cell.
            if(System.currentTimeMillis() - this.puzzleStepTime >= 350L) {
               if(this.puzzleStep < 10) {
                  ++this.puzzleStep;
               }

               if(this.puzzleStep >= 28 && this.puzzleStep < 30) {
                  ++this.puzzleStep;
               }

               actors[3].setAction(9);
               this.puzzleStepTime = System.currentTimeMillis();
            }
         }
         break;
      case 10:
         this.fillScreen(1);
         bufferGraphics.setColor(-1);
         // End text starts at creditsScrollY; the remaining lines follow, placed by the typed line count
         // so they sit below it.
         dialogBox.drawStatic(bufferGraphics, 31, this.creditsScrollY, 180, 200);
         bufferGraphics.drawString(StringTable.textLines[1], 31, this.creditsScrollY + this.lineHeight * (dialogBox.totalLines + 1), Graphics.LEFT | Graphics.TOP);

         for(int i = 2; i < 28; ++i) {
            bufferGraphics.drawString(StringTable.textLines[i], canvasWidth / 2 - this.charWidth * 3, this.creditsScrollY + this.lineHeight * (dialogBox.totalLines + 1 + i), Graphics.LEFT | Graphics.TOP);
         }

         bufferGraphics.drawString(StringTable.textLines[29], canvasWidth / 2 - this.charWidth * 3, this.creditsScrollY + this.lineHeight * (dialogBox.totalLines + 30), Graphics.LEFT | Graphics.TOP);

         for(int i = 30; i < 49; ++i) {
            bufferGraphics.drawString(StringTable.textLines[i], 31, this.creditsScrollY + this.lineHeight * (dialogBox.totalLines + 2 + i), Graphics.LEFT | Graphics.TOP);
         }

         // Scrolling continues while the bottom marker y, creditsScrollY + lineHeight * (totalLines +
         // 62), is still 50 or more; once it rises above 50 state 11 starts.
         if(-(this.creditsScrollY + this.lineHeight * (dialogBox.totalLines + 2 + 60)) <= -50) {
            --this.creditsScrollY;
         } else {
            this.hitTime = System.currentTimeMillis();
            this.state = 11;
         }

         this.creditsActor.drawFrame(-31, -(this.creditsScrollY + this.lineHeight * (dialogBox.totalLines + 2 + 60)));
         this.creditsActor.advanceFrame();
         break;
      case 11:
         this.fillScreen(1);
         // State 11 holds the animation for 2000 ms, then starts its action 1 and goes to state
         // 12.
         if(System.currentTimeMillis() - this.hitTime >= 2000L) {
            this.hitTime = System.currentTimeMillis();
            this.creditsActor.setAction(1);
            this.state = 12;
         }

         this.creditsActor.drawFrame(-31, -(this.creditsScrollY + this.lineHeight * (dialogBox.totalLines + 2 + 60)));
         this.creditsActor.advanceFrame();
         break;
      case 12:
         this.fillScreen(1);
         this.creditsActor.drawFrame(-31, -(this.creditsScrollY + this.lineHeight * (dialogBox.totalLines + 2 + 60)));
         if(!this.creditsActor.isAnimDone()) {
            this.creditsActor.advanceFrame();
         }

         // State 12 waits for the animation to end and 3500 ms to pass, then requests the return
         // through proceedRequested.
         if(this.creditsActor.isAnimDone() && System.currentTimeMillis() - this.hitTime >= 3500L) {
            this.proceedRequested = 1;
         }

         // Returning to state 2 resets weapon, score and level and marks the tutorial as done.
         switch(this.proceedRequested) {
         case 1:
            this.nextLevel = 0;
            this.nextScene = 2;
            nextTransition = 3;
            upgradeLevel = 0;
            playerScore = 0;
            level = 0;
            updating = true;
            playerCanAct = true;
            gameRunning = true;
            level = 0;
            this.enterStage(2, true, 3);
            this.proceedRequested = 0;
            break screen;
         default:
            break screen;
         }
      case 13:
         this.fillScreen(1);
         this.introActor.drawFrame(-32, -50);
         this.introActor.advanceFrame();
         // When the animation ends, the puzzle clock and step are reset before entering state 9.
         if(this.introActor.isAnimDone()) {
            this.puzzleStepTime = System.currentTimeMillis();
            this.puzzleStep = 0;
            this.enterStage(9, true, 3);
         }
         break;
      default:
         break;
      }

      // Drawn on top of every state while all four cheat keys stay true.
      if(this.achievementsDone[0] && this.achievementsDone[1] && this.achievementsDone[2] && this.achievementsDone[3]) {
         bufferGraphics.setColor(255, 0, 0);
         bufferGraphics.drawString("\u4f5c\u5f0a\u6210\u529f\uff01\u91d1\u5e01+500", canvasWidth / 2 - this.charWidth * 5, canvasHeight - this.lineHeight * 5, Graphics.LEFT | Graphics.TOP);
      }

      // Leaves the graphics colour red after the frame.
      bufferGraphics.setColor(255, 0, 0);
   }

    /**
     * Walks every entry in ascending index order, skips ones already marked 1, and tests the
     * condition of each index that has a case; indexes without a case (4, 5, 8 to 10, 12, 19, 24)
     * are never awarded here. A met condition marks the entry, timestamps it, raises awardPending,
     * puts the id into the first free slot and adds base reward times stage. Because totalCoins
     * grows during the pass, a later threshold entry can fire on the same call: at 4,000,000 coins
     * and stage 1, entry 0 adds 2,000,000, giving 6,000,000, and entry 28 then fires too.
     */
    protected final void checkAchievements() {
        // SLOTS: 0=first slot, 1=medalPopupMiddle(middle), 2=third slot
        for (int i = 0; i < achieved.length; i++) {
            // Any value other than 1, including 0, leaves the entry open for testing on every
            // call.
            if (achieved[i][0] != 1) {
                switch (i) {
                    case 0:
                        // Entries 0 to 3 each watch one titlesEarned cell becoming 1.
                        if (titlesEarned[20][0] == 1) {
                            achieved[0][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 0;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 0;
                            else if (medalPopupBottom == 0) medalPopupBottom = 0;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 1:
                        if (titlesEarned[4][0] == 1) {
                            achieved[1][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            // The chain writes the id only into the first slot still holding 0; if
                            // all three are taken, the id is not shown but the coins are still
                            // added below.
                            if (medalPopupTop == 0) medalPopupTop = 1;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 1;
                            else if (medalPopupBottom == 0) medalPopupBottom = 1;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 2:
                        if (titlesEarned[24][0] == 1) {
                            achieved[2][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 2;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 2;
                            else if (medalPopupBottom == 0) medalPopupBottom = 2;
                            // Entry 2 pays 3,000,000 per stage, more than entries 0 and 1.
                            totalCoins += 3000000 * stage;
                        }
                        break;
                    case 3:
                        if (titlesEarned[0][0] == 1) {
                            achieved[3][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 3;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 3;
                            else if (medalPopupBottom == 0) medalPopupBottom = 3;
                            totalCoins += 300000 * stage;
                        }
                        break;
                    case 6:
                        // Strict comparison: a runTime of exactly 100000 does not qualify.
                        if (runTime > 100000) {
                            achieved[6][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 6;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 6;
                            else if (medalPopupBottom == 0) medalPopupBottom = 6;
                            totalCoins += 3000000 * stage;
                        }
                        break;
                    case 7:
                        if (runTime > 200000) {
                            achieved[7][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 7;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 7;
                            else if (medalPopupBottom == 0) medalPopupBottom = 7;
                            totalCoins += 5000000 * stage;
                        }
                        break;
                    case 11:
                        // The extra check on achieved[11][0] being 0 means a value such as 2
                        // passes the outer test but never satisfies this one, so the entry stays
                        // unearned.
                        if (Monster.goldHealth <= 0 && level == 4 && aliveEnemyCount <= 2 && achieved[11][0] == 0) {
                            achieved[11][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 11;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 11;
                            else if (medalPopupBottom == 0) medalPopupBottom = 11;
                            totalCoins += 500000 * stage;
                        }
                        break;
                    case 13:
                        // Entries 13 to 17 share this shape and differ only in the level number, 1
                        // to 5.
                        if (level == 1 && lastRank == "S" ) {
                            achieved[13][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 13;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 13;
                            else if (medalPopupBottom == 0) medalPopupBottom = 13;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 14:
                        if (level == 2 && lastRank == "S" ) {
                            achieved[14][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 14;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 14;
                            else if (medalPopupBottom == 0) medalPopupBottom = 14;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 15:
                        if (level == 3 && lastRank == "S" ) {
                            achieved[15][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 15;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 15;
                            else if (medalPopupBottom == 0) medalPopupBottom = 15;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 16:
                        if (level == 4 && lastRank == "S" ) {
                            achieved[16][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 16;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 16;
                            else if (medalPopupBottom == 0) medalPopupBottom = 16;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 17:
                        if (level == 5 && lastRank == "S" ) {
                            achieved[17][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 17;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 17;
                            else if (medalPopupBottom == 0) medalPopupBottom = 17;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 18:
                        // Exact equality, so the entry fires only on a call made while the value
                        // is exactly 3.
                        if (stats[10][0] == 3) {
                            achieved[18][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 18;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 18;
                            else if (medalPopupBottom == 0) medalPopupBottom = 18;
                            totalCoins += 1000000 * stage;
                        }
                        break;
                    case 20:
                        if (stats[12][0] == 4) {
                            achieved[20][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 20;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 20;
                            else if (medalPopupBottom == 0) medalPopupBottom = 20;
                            totalCoins += 1000000 * stage;
                        }
                        break;
                    case 21:
                        // Needs all three at once: stats[13][0] at 1, level 3 and
                        // Monster.phaseHealth at or below 0.
                        if (stats[13][0] == 1 && level == 3 && Monster.phaseHealth <= 0) {
                            achieved[21][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 21;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 21;
                            else if (medalPopupBottom == 0) medalPopupBottom = 21;
                            totalCoins += 1000000 * stage;
                        }
                        break;
                    case 22:
                        // Shares the level, aliveEnemyCount and Monster.goldHealth test with entry 11 and
                        // adds that stats[14][0] equals playerHp.
                        if (stats[14][0] == playerHp && Monster.goldHealth <= 0 && level == 4 && aliveEnemyCount <= 2) {
                            achieved[22][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 22;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 22;
                            else if (medalPopupBottom == 0) medalPopupBottom = 22;
                            totalCoins += 2500000 * stage;
                        }
                        break;
                    case 23:
                        if (stats[15][0] == 4) {
                            achieved[23][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 23;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 23;
                            else if (medalPopupBottom == 0) medalPopupBottom = 23;
                            totalCoins += 1500000 * stage;
                        }
                        break;
                    case 25:
                        // 18000 * 100 is 1,800,000, compared inclusively against playTime; the
                        // other three conditions must hold on the same call.
                        if (playTime <= 18000 * 100 && totalDeaths == 0 && level == 5 && resultStep >= 2) {
                            achieved[25][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 25;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 25;
                            else if (medalPopupBottom == 0) medalPopupBottom = 25;
                            totalCoins += 4000000 * stage;
                        }
                        break;
                    case 26:
                        // Entries 26 and 27 each pay 8,000,000 per stage, the largest base among
                        // the single-condition checks besides entries 30, 38 and 39.
                        if (totalDeaths == 0 && aRankCount == 5) {
                            achieved[26][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 26;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 26;
                            else if (medalPopupBottom == 0) medalPopupBottom = 26;
                            totalCoins += 8000000 * stage;
                        }
                        break;
                    case 27:
                        if (totalDeaths == 0 && sRankCount == 5) {
                            achieved[27][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 27;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 27;
                            else if (medalPopupBottom == 0) medalPopupBottom = 27;
                            totalCoins += 8000000 * stage;
                        }
                        break;
                    case 28:
                        // Entries 28 to 30 test the running total inclusively, so they also count
                        // rewards added earlier in this same pass.
                        if (totalCoins >= 5000000) {
                            achieved[28][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 28;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 28;
                            else if (medalPopupBottom == 0) medalPopupBottom = 28;
                            totalCoins += 500000 * stage;
                        }
                        break;
                    case 29:
                        if (totalCoins >= 15000000) {
                            achieved[29][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 29;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 29;
                            else if (medalPopupBottom == 0) medalPopupBottom = 29;
                            totalCoins += 1500000 * stage;
                        }
                        break;
                    case 30:
                        // Reaching 40,000,000 adds another 10,000,000 per stage.
                        if (totalCoins >= 40000000) {
                            achieved[30][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 30;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 30;
                            else if (medalPopupBottom == 0) medalPopupBottom = 30;
                            totalCoins += 10000000 * stage;
                        }
                        break;
                    case 31:
                        // Exact equality: the entry fires only on a call made while coinChain200 is
                        // exactly 5.
                        if (coinChain200 == 5) {
                            achieved[31][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 31;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 31;
                            else if (medalPopupBottom == 0) medalPopupBottom = 31;
                            totalCoins += 500000 * stage;
                        }
                        break;
                    case 32:
                        if (coinChain200 == 20) {
                            achieved[32][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 32;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 32;
                            else if (medalPopupBottom == 0) medalPopupBottom = 32;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 33:
                        // Entries 33 to 36 test coinChain500 and coinChain1000 for exact values in the same
                        // way.
                        if (coinChain500 == 5) {
                            achieved[33][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 33;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 33;
                            else if (medalPopupBottom == 0) medalPopupBottom = 33;
                            totalCoins += 500000 * stage;
                        }
                        break;
                    case 34:
                        if (coinChain500 == 20) {
                            achieved[34][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 34;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 34;
                            else if (medalPopupBottom == 0) medalPopupBottom = 34;
                            totalCoins += 2000000 * stage;
                        }
                        break;
                    case 35:
                        if (coinChain1000 == 10) {
                            achieved[35][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 35;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 35;
                            else if (medalPopupBottom == 0) medalPopupBottom = 35;
                            totalCoins += 1500000 * stage;
                        }
                        break;
                    case 36:
                        if (coinChain1000 == 25) {
                            achieved[36][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 36;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 36;
                            else if (medalPopupBottom == 0) medalPopupBottom = 36;
                            totalCoins += 3000000 * stage;
                        }
                        break;
                    case 37:
                        // Any one of the three counters reaching exactly 100 is enough.
                        if (coinChain200 == 100 || coinChain500 == 100 || coinChain1000 == 100) {
                            achieved[37][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 37;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 37;
                            else if (medalPopupBottom == 0) medalPopupBottom = 37;
                            totalCoins += 3000000 * stage;
                        }
                        break;
                    case 38:
                        // Same shape as entry 37, with 300 as the exact value.
                        if (coinChain200 == 300 || coinChain500 == 300 || coinChain1000 == 300) {
                            achieved[38][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 38;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 38;
                            else if (medalPopupBottom == 0) medalPopupBottom = 38;
                            totalCoins += 10000000 * stage;
                        }
                        break;
                    case 39:
                        // Inclusive threshold, unlike the exact comparisons above.
                        if (coinsSpent >= 2000) {
                            achieved[39][0] = 1;
                            medalPopupStart = System.currentTimeMillis();
                            awardPending = true;
                            if (medalPopupTop == 0) medalPopupTop = 39;
                            else if (medalPopupMiddle == 0) medalPopupMiddle = 39;
                            else if (medalPopupBottom == 0) medalPopupBottom = 39;
                            totalCoins += 10000000 * stage;
                        }
                        break;
                }
            }
        }
    }


    /**
     * Returns true and moves hitTime to the current clock only when strictly more than interval
     * milliseconds have passed since the last true result; otherwise hitTime is left unchanged.
     * Example: hitTime 1000, clock 1500, interval 400 gives 500 > 400, so true and hitTime about
     * 1500; a call at 1800 then gives 300, so false. An interval of 0 passes whenever the clock
     * has moved at least 1 ms.
     */
    protected final boolean checkIntervalA(long interval) {
        boolean i;
        if (System.currentTimeMillis() - hitTime > interval) {
            // The clock is read a second time here, so the stored time can be slightly later than
            // the one just compared.
            hitTime = System.currentTimeMillis();
            i = true;
        } else {
            return false;
        }
        return i;
    }

    /**
     * Same throttle as checkIntervalA but on lastTickB, so the two intervals never reset each
     * other.
     */
    protected final boolean checkIntervalB(long interval) {
        boolean i;
        if (System.currentTimeMillis() - lastTickB > interval) {
            lastTickB = System.currentTimeMillis();
            i = true;
        } else {
            return false;
        }
        return i;
    }


    /**
     * Centres the string around x on a 10-pixel pitch. For even length n, startX is x - (n/2)*10 +
     * 10; with x = 100 and "1234" that is 90, drawing at 90, 100, 110 and 120. For odd length it
     * is x - ((n/2)*10 - 5); "123" gives 95, and a single digit gives 105. A non-digit character
     * draws nothing but still takes its 10-pixel position; an empty string draws nothing.
     */
    protected final void drawDigits(String text, int x, int y) {
        int startX;
        if (text.length() % 2 == 0) {
            startX = x - (text.length() / 2) * 10 + 10;
        } else {
            startX = x - ((text.length() / 2) * 10 - 5);
        }

        for (int i1 = 0; i1 < text.length(); i1++) {
            switch (text.charAt(i1)) {
                case '0':
                    // '0' uses frame 18, after the nine frames 9 to 17 that hold '1' to '9'.
                    sprites[59].drawIndexed(GameCanvas.bufferGraphics, 18, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '1':
                    sprites[59].drawIndexed(GameCanvas.bufferGraphics, 9, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '2':
                    sprites[59].drawIndexed(GameCanvas.bufferGraphics, 10, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '3':
                    sprites[59].drawIndexed(GameCanvas.bufferGraphics, 11, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '4':
                    sprites[59].drawIndexed(GameCanvas.bufferGraphics, 12, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '5':
                    sprites[59].drawIndexed(GameCanvas.bufferGraphics, 13, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '6':
                    sprites[59].drawIndexed(GameCanvas.bufferGraphics, 14, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '7':
                    sprites[59].drawIndexed(GameCanvas.bufferGraphics, 15, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '8':
                    sprites[59].drawIndexed(GameCanvas.bufferGraphics, 16, startX + i1 * 10, y, 0, 0, 0);
                    break;
                case '9':
                    sprites[59].drawIndexed(GameCanvas.bufferGraphics, 17, startX + i1 * 10, y, 0, 0, 0);
                    break;
            }
        }
    }


    /**
     * Draws left-aligned from x, one 10-pixel cell per character. Digit d uses frame digitBase +
     * d, so the caller chooses which run of ten digit frames to use; '.' uses dotFrame, and A to
     * D, S, E and % use fixed frames. Example: "A.5" at x = 0 with digitBase 100 and dotFrame 50
     * draws frame 172 at 0, frame 50 at 10 and frame 105 at 20.
     */
    protected final void drawText(String text, int x, int y, int digitBase, int dotFrame) {
        for (int i1 = 0; i1 < text.length(); i1++) {
            switch (text.charAt(i1)) {
                case '0':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, digitBase, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '1':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, digitBase + 1, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '2':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, digitBase + 2, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '3':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, digitBase + 3, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '4':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, digitBase + 4, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '5':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, digitBase + 5, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '6':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, digitBase + 6, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '7':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, digitBase + 7, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '8':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, digitBase + 8, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '9':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, digitBase + 9, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '.':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, dotFrame, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'A':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, 172, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'B':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, 173, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'C':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, 174, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'D':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, 175, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'S':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, 239, x + i1 * 10, y, 0, 0, 0);
                    break;
                case 'E':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, 238, x + i1 * 10, y, 0, 0, 0);
                    break;
                case '%':
                    sprites[13].drawIndexed(GameCanvas.bufferGraphics, 176, x + i1 * 10, y, 0, 0, 0);
                    break;
                // Any other character, lowercase or space included, draws nothing but still moves
                // later characters one cell to the right.
                default:
                    break;
            }
        }
    }

    /**
     * 刷新画面
     */
    protected final void update() {
        // One frame of game logic, chosen by state; the frame rate and drawing live outside this
        // method.
        switch (state) {
            case 0:
                // Leaves state 0 only when at least 2000 ms have passed and BackgroundWorker.finished is true,
                // so a fast load still shows the intro for two seconds.
                if (System.currentTimeMillis() - itemTime > 2000L && BackgroundWorker.finished) {
                    spriteCount++;
                    introActor.setAction(3);
                    state = 1;
                    spriteCount = 0;
                    itemTime = System.currentTimeMillis();
                    return;
                }
                break;
            case 1:
                // States 1 and 2 return before the title, score and cloud updates at the end of
                // the method.
                return;
            case 2:
                return;
            case 4:
                // Everything below, including titles and cloud movement, runs only while playerCanAct
                // is true.
                if (playerCanAct) {
                    switch (level) {
                        case 0:
                            {
                                // In level 0, every actor whose screen y has reached its
                                // threshold moves once, whatever the phase.
                                for (int i1 = 0; i1 < enemies.length; i1++) {
                                    if (enemies[i1] != null && enemies[i1].worldY - viewY >= enemies[i1].threshold) {
                                        enemies[i1].updateAI();
                                    }
                                }
                                playerSprite.advanceFrame();
                                render();
                                // Only phases 0, 2 and 7 have extra work; in any other phase only
                                // actors, player animation and background advance.
                                switch (storyPhase) {
                                    case 0:
                                        // 开场幕布移开后主角入场
                                        if (curtainLeftX > -GameCanvas.canvasWidth) {
                                            curtainLeftX -= 15;
                                            curtainRightX += 15;
                                        }
                                        // The player rises by playerStep per frame only after the
                                        // curtains are fully open, and stops once its y is 610 or
                                        // less.
                                        if (playerSprite.worldY > 610 && curtainLeftX <= -GameCanvas.canvasWidth) {
                                            playerSprite.worldY -= playerStep;
                                        }
                                        if (playerSprite.worldY <= 610) {
                                            storyPhase++;
                                        }
                                        break;
                                    case 2:
                                        // Phase 2 scrolls the player and camera together, so the
                                        // player stays at the same screen height while the world
                                        // passes.
                                        playerSprite.worldY -= scrollStep;
                                        viewY -= scrollStep;
                                        for (int i1 = 0; i1 < enemies.length; i1++) {
                                            if (enemies[i1] != null) {
                                                if (enemies[i1].alive) {
                                                    enemies[i1].advanceFrame();
                                                    enemies[i1].updateAI();
                                                    enemies[i1].hitTestShots(playerSprite);
                                                }
                                                // Hit tests use the actor's bounds turned into
                                                // screen coordinates: left, top minus viewY, then
                                                // width and height from the bound differences.
                                                if (upgradeLevel != 100 && enemies[i1].alive) {
                                                    bulletManager.checkEnemyHits(enemies[i1], enemies[i1].boundsCurrent[0], enemies[i1].boundsCurrent[1] - viewY,
                                                            enemies[i1].boundsCurrent[2] - enemies[i1].boundsCurrent[0], enemies[i1].boundsCurrent[3] - enemies[i1].boundsCurrent[1]);
                                                }
                                                // Level 0 does not handle kills, so the flag is
                                                // cleared after each actor; a hit here has no effect
                                                // and does not reach the next actor's test.
                                                if (bulletManager.hitOccurred) {
                                                    bulletManager.hitOccurred = false;
                                                }
                                            }
                                        }
                                        break;
                                    case 7:
                                        if (level == 0) {
                                            for (int i1 = 0; i1 < enemies.length; i1++) {
                                                if (enemies[i1] != null) {
                                                    // Phase 7 forces every actor's fireDelay0 to 150 each
                                                    // frame and keeps their particles updating.
                                                    enemies[i1].fireDelay0 = 150;
                                                    enemies[i1].advanceFrame();
                                                    enemies[i1].updateShots();
                                                    enemies[i1].updateAI();
                                                    enemies[i1].hitTestShots(playerSprite);
                                                }
                                            }
                                            if (tutorialHitsTaken == 5) {
                                                labelStart = 17;
                                                labelEnd = 19;
                                                dialogBox.setText(dialogText[1][labelStart]);
                                                storyPhase = 8;
                                                shieldActive = false;
                                                castVolleyState = 0;
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            {
                                // The medals are checked once a frame, before any movement.
                                checkAchievements();
                                // Added every frame even during boss dialogs, while runTime
                                // grows only when scoring is on.
                                playTime += frameMs;
                                if (gameRunning) {
                                    runTime += frameMs;
                                    // 以两位小数显示本次距离
                                    bestText = new StringBuffer().append(runTime).append("").toString();
                                    // The last digit is dropped and two decimals are shown. For
                                    // example, 12345 becomes "1234" and then "12.34", while 57
                                    // becomes "5" and then "0.5" through the short branch.
                                    bestText = bestText.substring(0, bestText.length() - 1);
                                    // Strings of at most two characters have no whole-number part,
                                    // so "0." is put in front of them.
                                    if (bestText.length() <= 2) {
                                        bestText = new StringBuffer().append("0.").append(bestText).toString();
                                    } else {
                                        bestText = new StringBuffer().append(bestText.substring(0, bestText.length() - 2)).append(".")
                                                .append(bestText.substring(bestText.length() - 2, bestText.length())).toString();
                                    }
                                }
                                playerSprite.advanceFrame();
                                render();
                                // The same scroll as level 0, phase 2: player and camera move by
                                // the same amount, so the player's screen y does not change.
                                playerSprite.worldY -= scrollStep;
                                viewY -= scrollStep;
                                if (playerLocked) {
                                    // The player's screen y is playerSprite.worldY minus viewY; while it is
                                    // at or below canvasHeight minus 40, the player is pushed up 6
                                    // more pixels.
                                    if (playerSprite.worldY - viewY >= GameCanvas.canvasHeight - 40) {
                                        playerSprite.worldY -= 6;
                                    } else {
                                        playerLocked = false;
                                        // When the entry ends, levels 2 to 5 may start their boss
                                        // dialog. Each one stops scoring and sets holdFire, which
                                        // stops normal firing and lets the bullet clean-up below
                                        // run.
                                        switch (level) {
                                            case 2:
                                                // The boss dialog starts only if the player's world
                                                // y is still above 15000 at the moment the entry
                                                // finishes; in levels 3 to 5 the threshold is 10000.
                                                if (playerSprite.worldY > 15000) {
                                                    // clearDirectionKeys is called before the line range is
                                                    // set and the first line dialogText[1][labelStart] is
                                                    // shown, so it must keep running first.
                                                    clearDirectionKeys();
                                                    labelStart = 45;
                                                    labelEnd = 51;
                                                    dialogBox.setText(dialogText[1][labelStart]);
                                                    storyPhase = 13;
                                                    gameRunning = false;
                                                    holdFire = true;
                                                }
                                                break;
                                            case 3:
                                                if (playerSprite.worldY > 10000) {
                                                    clearDirectionKeys();
                                                    labelStart = 93;
                                                    labelEnd = 106;
                                                    dialogBox.setText(dialogText[1][labelStart]);
                                                    storyPhase = 19;
                                                    gameRunning = false;
                                                    holdFire = true;
                                                }
                                                break;
                                            case 4:
                                                if (playerSprite.worldY > 10000) {
                                                    clearDirectionKeys();
                                                    labelStart = 135;
                                                    labelEnd = 146;
                                                    dialogBox.setText(dialogText[1][labelStart]);
                                                    storyPhase = 19;
                                                    gameRunning = false;
                                                    holdFire = true;
                                                }
                                                break;
                                            case 5:
                                                if (playerSprite.worldY > 10000) {
                                                    clearDirectionKeys();
                                                    labelStart = 168;
                                                    labelEnd = 176;
                                                    dialogBox.setText(dialogText[1][labelStart]);
                                                    storyPhase = 19;
                                                    gameRunning = false;
                                                    holdFire = true;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                // A dead player neither fires nor updates bullets, so leftover
                                // bullets stay where they are until the weapon is cleared.
                                if (playerHp > 0) {
                                    // Normal firing happens every frame, outside boss fights,
                                    // while the player's screen y is 290 or less; the repeat rate
                                    // is left to the weapon.
                                    if (!holdFire && playerSprite.worldY - viewY <= 290) {
                                        bulletManager.updateAttack(upgradeLevel, playerSprite.worldX - 2, playerSprite.worldY - 15 - viewY, 1.3, GameCanvas.canvasWidth, GameCanvas.canvasHeight, 0, 0, 15, "/1", 0, 0, 0);
                                    }
                                    // In a boss fight, once every bullet in the list is inactive,
                                    // the whole list is cleared; if even one is still active,
                                    // nothing is removed.
                                    if (holdFire && bulletManager.projectiles.size() != 0) {
                                        deadBulletCount = 0;
                                        for (int i1 = 0; i1 < bulletManager.projectiles.size(); i1++) {
                                            if (!((SpriteObject) bulletManager.projectiles.elementAt(i1)).alive) {
                                                deadBulletCount++;
                                            }
                                        }
                                        if (deadBulletCount == bulletManager.projectiles.size()) {
                                            bulletManager.clear();
                                        }
                                    }
                                    bulletManager.update();
                                }
                                for (int i1 = 0; i1 < enemies.length; i1++) {
                                    // Only actors that have scrolled to their threshold on
                                    // screen are animated, hit, tracked or collected; the others
                                    // wait.
                                    if (enemies[i1] != null && enemies[i1].worldY - viewY >= enemies[i1].threshold) {
                                        enemies[i1].advanceFrame();
                                        // Finds the actor with this name and saves its index by
                                        // mode, 0 in twinBossIndexA and 1 in twinBossIndexB.
                                        if (enemies[i1].displayName == "\u91d1\u89d2\u94f6\u89d2" && enemies[i1].actionId == 0) {
                                            twinBossIndexA = i1;
                                        } else if (enemies[i1].displayName == "\u91d1\u89d2\u94f6\u89d2" && enemies[i1].actionId == 1) {
                                            twinBossIndexB = i1;
                                        }
                                        // Weapon hits need a weapon level other than 100, an actor
                                        // that is not a dropped item and not already showing the
                                        // kill animation, scoring on, and the actor alive with
                                        // health above 0.
                                        if (upgradeLevel != 100 && enemies[i1].animator != sprites[18] && enemies[i1].animator != sprites[4] && gameRunning && enemies[i1].alive
                                                && enemies[i1].health > 0) {
                                            bulletManager.checkEnemyHits(enemies[i1], enemies[i1].boundsCurrent[0], enemies[i1].boundsCurrent[1] - viewY, enemies[i1].boundsCurrent[2] - enemies[i1].boundsCurrent[0],
                                                    enemies[i1].boundsCurrent[3] - enemies[i1].boundsCurrent[1]);
                                            // Kinds 4 and 18 get two more hit rectangles from
                                            // their current animation frame. The rectangles are
                                            // relative to the actor, so x and y are added and
                                            // width and height are right minus left and bottom
                                            // minus top.
                                            if (enemies[i1].typeId == 4) {
                                                // tmpBoundsA and tmpBoundsB are shared static buffers. The
                                                // attack collision tests further down read them for
                                                // this actor, so these frameBounds calls must stay
                                                // before those tests.
                                                enemies[i1].animator.frameBounds(Monster.tmpBoundsA, enemies[i1].actionId, enemies[i1].stepIndex, 2, 0, 0, 0);
                                                enemies[i1].animator.frameBounds(Monster.tmpBoundsB, enemies[i1].actionId, enemies[i1].stepIndex, 1, 0, 0, 0);
                                                bulletManager.checkEnemyHits(enemies[i1], Monster.tmpBoundsA[0] + enemies[i1].worldX, Monster.tmpBoundsA[1] + enemies[i1].worldY - viewY,
                                                        Monster.tmpBoundsA[2] - Monster.tmpBoundsA[0], Monster.tmpBoundsA[3] - Monster.tmpBoundsA[1]);
                                                bulletManager.checkEnemyHits(enemies[i1], Monster.tmpBoundsB[0] + enemies[i1].worldX, Monster.tmpBoundsB[1] + enemies[i1].worldY - viewY,
                                                        Monster.tmpBoundsB[2] - Monster.tmpBoundsB[0], Monster.tmpBoundsB[3] - Monster.tmpBoundsB[1]);
                                            } else if (enemies[i1].typeId == 18) {
                                                enemies[i1].animator.frameBounds(Monster.tmpBoundsA, enemies[i1].actionId, enemies[i1].stepIndex, 2, 0, 0, 0);
                                                enemies[i1].animator.frameBounds(Monster.tmpBoundsB, enemies[i1].actionId, enemies[i1].stepIndex, 1, 0, 0, 0);
                                                bulletManager.checkEnemyHits(enemies[i1], Monster.tmpBoundsA[0] + enemies[i1].worldX, Monster.tmpBoundsA[1] + enemies[i1].worldY - viewY,
                                                        Monster.tmpBoundsA[2] - Monster.tmpBoundsA[0], Monster.tmpBoundsA[3] - Monster.tmpBoundsA[1]);
                                                bulletManager.checkEnemyHits(enemies[i1], Monster.tmpBoundsB[0] + enemies[i1].worldX, Monster.tmpBoundsB[1] + enemies[i1].worldY - viewY,
                                                        Monster.tmpBoundsB[2] - Monster.tmpBoundsB[0], Monster.tmpBoundsB[3] - Monster.tmpBoundsB[1]);
                                            }
                                        }
                                        // bulletManager.hitOccurred may have been set by any of up to three
                                        // checkEnemyHits calls above; all of them are handled once here
                                        // and the flag is cleared at the end.
                                        if (bulletManager.hitOccurred) {
                                            // An actor that survives is only marked as hit; the
                                            // kill handling below runs only once its health is 0
                                            // or less.
                                            if (enemies[i1].health > 0) {
                                                enemies[i1].flashing = true;
                                            }
                                            if (enemies[i1].health <= 0) {
                                                // 击败特殊敌人时解锁奖励
                                                switch (enemies[i1].typeId) {
                                                    case 4:
                                                        achieved[8][0] = 1;
                                                        awardPending = true;
                                                        medalPopupStart = System.currentTimeMillis();
                                                        // Slots fill in order. For example, with slots
                                                        // holding 8, 0 and 0, the next reward goes to slot
                                                        // 2; when all three are taken, the reward is still
                                                        // marked in achieved but is not shown in a slot.
                                                        if (medalPopupTop == 0) {
                                                            medalPopupTop = 8;
                                                        } else if (medalPopupMiddle == 0) {
                                                            medalPopupMiddle = 8;
                                                        } else if (medalPopupBottom == 0) {
                                                            medalPopupBottom = 8;
                                                        }
                                                        // With stage 2, this adds 1000000 to
                                                        // totalCoins.
                                                        totalCoins += 500000 * stage;
                                                        if (soundOn) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 7:
                                                        achieved[9][0] = 1;
                                                        medalPopupStart = System.currentTimeMillis();
                                                        awardPending = true;
                                                        if (medalPopupTop == 0) {
                                                            medalPopupTop = 9;
                                                        } else if (medalPopupMiddle == 0) {
                                                            medalPopupMiddle = 9;
                                                        } else if (medalPopupBottom == 0) {
                                                            medalPopupBottom = 9;
                                                        }
                                                        totalCoins += 500000 * stage;
                                                        // Kind 7 also unlocks reward 19, worth 2000000 times
                                                        // the multiplier, while stats[11][0] is 0. It
                                                        // takes the next free slot, so one kill can fill two
                                                        // slots.
                                                        if (stats[11][0] == 0) {
                                                            achieved[19][0] = 1;
                                                            medalPopupStart = System.currentTimeMillis();
                                                            awardPending = true;
                                                            if (medalPopupTop == 0) {
                                                                medalPopupTop = 19;
                                                            } else if (medalPopupMiddle == 0) {
                                                                medalPopupMiddle = 19;
                                                            } else if (medalPopupBottom == 0) {
                                                                medalPopupBottom = 19;
                                                            }
                                                            totalCoins += 2000000 * stage;
                                                        }
                                                        if (soundOn) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 8:
                                                        scrollStep = 5;
                                                        if (soundOn) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 9:
                                                        scrollStep = 5;
                                                        if (soundOn) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 10:
                                                        scrollStep = 5;
                                                        if (soundOn) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 12:
                                                        achieved[10][0] = 1;
                                                        medalPopupStart = System.currentTimeMillis();
                                                        awardPending = true;
                                                        if (medalPopupTop == 0) {
                                                            medalPopupTop = 10;
                                                        } else if (medalPopupMiddle == 0) {
                                                            medalPopupMiddle = 10;
                                                        } else if (medalPopupBottom == 0) {
                                                            medalPopupBottom = 10;
                                                        }
                                                        totalCoins += 500000 * stage;
                                                        if (soundOn) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 13:
                                                        scrollStep = 5;
                                                        if (soundOn) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    // Kind 15 only plays the sound; it gets no reward,
                                                    // no score and no kill count.
                                                    case 15:
                                                        if (soundOn) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 18:
                                                        achieved[12][0] = 1;
                                                        medalPopupStart = System.currentTimeMillis();
                                                        awardPending = true;
                                                        if (medalPopupTop == 0) {
                                                            medalPopupTop = 12;
                                                        } else if (medalPopupMiddle == 0) {
                                                            medalPopupMiddle = 12;
                                                        } else if (medalPopupBottom == 0) {
                                                            medalPopupBottom = 12;
                                                        }
                                                        totalCoins += 500000 * stage;
                                                        if (soundOn) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    case 20:
                                                        scrollStep = 5;
                                                        if (soundOn) {
                                                            playSound(0, 2, -1, true);
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                // Kinds 4, 7, 12, 15 and 18 are left out of the kill
                                                // count and score, and their animation and state are
                                                // not changed here; all other kinds count as kills.
                                                if (enemies[i1].typeId != 4 && enemies[i1].typeId != 7 && enemies[i1].typeId != 12
                                                        && enemies[i1].typeId != 15 && enemies[i1].typeId != 18) {
                                                    killCount++;
                                                    playerScore += enemies[i1].maxHealth;
                                                    scoreText = new StringBuffer().append("").append(playerScore).toString();
                                                    // Switching to sprites[4] also takes the actor
                                                    // out of further weapon hit checks, because those
                                                    // checks skip that animation.
                                                    enemies[i1].animator = sprites[4];
                                                    // Category picks the death state: 2 for categories
                                                    // 3, 14, 16, 17, 19 and 21, 1 for 5, 8, 9, 10, 13
                                                    // and 20, and 0 for all others.
                                                    if (enemies[i1].attackType != 3 && enemies[i1].attackType != 14 && enemies[i1].attackType != 17
                                                            && enemies[i1].attackType != 16 && enemies[i1].attackType != 19 && enemies[i1].attackType != 21) {
                                                        if (enemies[i1].attackType != 5 && enemies[i1].attackType != 10 && enemies[i1].attackType != 8
                                                                && enemies[i1].attackType != 9 && enemies[i1].attackType != 20 && enemies[i1].attackType != 13) {
                                                            enemies[i1].setAction(0);
                                                        } else {
                                                            enemies[i1].setAction(1);
                                                        }
                                                    } else {
                                                        enemies[i1].setAction(2);
                                                    }
                                                }
                                            }
                                            bulletManager.hitOccurred = false;
                                        }
                                        // While the player is in mode 4, enemies stop tracking and
                                        // no contact or attack damage is tested, so a dying player
                                        // cannot lose more health.
                                        if (playerSprite.actionId != 4) {
                                            if (!showingResult && gameRunning) {
                                                enemies[i1].hitTestShots(playerSprite);
                                            }
                                            // 与敌人相撞
                                            if (Collision.rectIntersects(enemies[i1].boundsCurrent[0], enemies[i1].boundsCurrent[1] - viewY, enemies[i1].boundsCurrent[2] - enemies[i1].boundsCurrent[0],
                                                    enemies[i1].boundsCurrent[3] - enemies[i1].boundsCurrent[1], playerSprite.boundsCurrent[0], playerSprite.boundsCurrent[1] - viewY,
                                                    playerSprite.boundsCurrent[2] - playerSprite.boundsCurrent[0], playerSprite.boundsCurrent[3] - playerSprite.boundsCurrent[1]) && enemies[i1].animator != sprites[18]
                                                    && !shieldActive && System.currentTimeMillis() - lagTime > 500L) {
                                                // Body contact takes 1 health. It needs overlapping
                                                // bounds, an actor that is not a dropped item, no
                                                // invincibility, and more than 500 ms since the last
                                                // hit.
                                                lagTime = System.currentTimeMillis();
                                                playerHp--;
                                                // Any hit ends the current run: the run is saved
                                                // into bestRunTime if it is at least as long,
                                                // then set to 0.
                                                if (bestRunTime <= runTime) {
                                                    bestRunTime = runTime;
                                                }
                                                runTime = 0;
                                                // Health reaching 0 or less puts the player into
                                                // state 4; the death handling below takes over once
                                                // that animation finishes.
                                                if (playerHp <= 0) {
                                                    playerSprite.setAction(4);
                                                }
                                            }
                                            // A kind-18 attack hurts only with meleeActive 1 and
                                            // mode 2, when tmpBoundsB, filled above for this same
                                            // actor, overlaps the player. This path does not test
                                            // shieldActive.
                                            if (enemies[i1].typeId == 18 && gameRunning && enemies[i1].meleeActive == 1 && Collision.rectIntersects(Monster.tmpBoundsB[0] + enemies[i1].worldX,
                                                    Monster.tmpBoundsB[1] + enemies[i1].worldY - viewY, Monster.tmpBoundsB[2] - Monster.tmpBoundsB[0], Monster.tmpBoundsB[3] - Monster.tmpBoundsB[1], playerSprite.boundsCurrent[0],
                                                    playerSprite.boundsCurrent[1] - viewY, playerSprite.boundsCurrent[2] - playerSprite.boundsCurrent[0], playerSprite.boundsCurrent[3] - playerSprite.boundsCurrent[1])
                                                    && enemies[i1].actionId == 2 && System.currentTimeMillis() - lagTime > 500L) {
                                                // Counts these attack hits up to a limit of 4: 3
                                                // becomes 4, and 4 stays 4.
                                                if (stats[15][0] < 4) {
                                                    stats[15][0]++;
                                                }
                                                // Heavy damage is 10, or 9 with boughtItems[14][0] set
                                                // to 1. For example, with health 30, playerMaxHp 40
                                                // and a shield but no upgrade, 30 minus 10 plus 20
                                                // gives 40, which is within the cap.
                                                if (boughtItems[14][0] == 1) {
                                                    playerHp -= 9;
                                                } else {
                                                    playerHp -= 10;
                                                }
                                                if (shieldHeals) {
                                                    if (boughtItems[14][0] == 1) {
                                                        playerHp += 18;
                                                    } else {
                                                        playerHp += 20;
                                                    }
                                                    if (playerHp > playerMaxHp) {
                                                        playerHp = playerMaxHp;
                                                    }
                                                }
                                                if (bestRunTime <= runTime) {
                                                    bestRunTime = runTime;
                                                }
                                                runTime = 0;
                                                if (playerHp <= 0) {
                                                    playerSprite.setAction(4);
                                                }
                                                // The cooldown time is stored after the damage, so
                                                // the next heavy or contact hit needs another 500
                                                // ms.
                                                lagTime = System.currentTimeMillis();
                                            }
                                            // Kind 4 tests tmpBoundsA first; when it overlaps,
                                            // tmpBoundsB is not tested in the same frame.
                                            if (enemies[i1].typeId == 4 && gameRunning) {
                                                if (Collision.rectIntersects(Monster.tmpBoundsA[0] + enemies[i1].worldX, Monster.tmpBoundsA[1] + enemies[i1].worldY - viewY, Monster.tmpBoundsA[2] - Monster.tmpBoundsA[0],
                                                        Monster.tmpBoundsA[3] - Monster.tmpBoundsA[1], playerSprite.boundsCurrent[0], playerSprite.boundsCurrent[1] - viewY, playerSprite.boundsCurrent[2] - playerSprite.boundsCurrent[0],
                                                        playerSprite.boundsCurrent[3] - playerSprite.boundsCurrent[1])) {
                                                    // In mode 1 from frame 1 on, tmpBoundsA gives heavy
                                                    // damage of 10 or 9 with the same shield rule; in
                                                    // any other mode or frame it gives 1.
                                                    if (enemies[i1].actionId == 1 && enemies[i1].stepIndex >= 1) {
                                                        if (System.currentTimeMillis() - lagTime > 500L) {
                                                            if (boughtItems[14][0] == 1) {
                                                                playerHp -= 9;
                                                            } else {
                                                                playerHp -= 10;
                                                            }
                                                            if (shieldHeals) {
                                                                if (boughtItems[14][0] == 1) {
                                                                    playerHp += 18;
                                                                } else {
                                                                    playerHp += 20;
                                                                }
                                                                if (playerHp > playerMaxHp) {
                                                                    playerHp = playerMaxHp;
                                                                }
                                                            }
                                                            if (bestRunTime <= runTime) {
                                                                bestRunTime = runTime;
                                                            }
                                                            runTime = 0;
                                                            if (playerHp <= 0) {
                                                                playerSprite.setAction(4);
                                                            }
                                                            lagTime = System.currentTimeMillis();
                                                        }
                                                    } else if (System.currentTimeMillis() - lagTime > 500L) {
                                                        playerHp--;
                                                        if (bestRunTime <= runTime) {
                                                            bestRunTime = runTime;
                                                        }
                                                        runTime = 0;
                                                        if (playerHp <= 0) {
                                                            playerSprite.setAction(4);
                                                        }
                                                        lagTime = System.currentTimeMillis();
                                                    }
                                                } else if (Collision.rectIntersects(Monster.tmpBoundsB[0] + enemies[i1].worldX, Monster.tmpBoundsB[1] + enemies[i1].worldY - viewY,
                                                        Monster.tmpBoundsB[2] - Monster.tmpBoundsB[0], Monster.tmpBoundsB[3] - Monster.tmpBoundsB[1], playerSprite.boundsCurrent[0], playerSprite.boundsCurrent[1] - viewY,
                                                        playerSprite.boundsCurrent[2] - playerSprite.boundsCurrent[0], playerSprite.boundsCurrent[3] - playerSprite.boundsCurrent[1])
                                                        && System.currentTimeMillis() - lagTime > 500L) {
                                                    playerHp--;
                                                    if (bestRunTime <= runTime) {
                                                        bestRunTime = runTime;
                                                    }
                                                    runTime = 0;
                                                    if (playerHp <= 0) {
                                                        playerSprite.setAction(4);
                                                    }
                                                    lagTime = System.currentTimeMillis();
                                                }
                                            }
                                        }
                                        // Only living actors move, but particles are updated for
                                        // every actor, so a killed actor's fragments keep flying
                                        // until the removal check below.
                                        if (enemies[i1].alive) {
                                            enemies[i1].updateAI();
                                        }
                                        enemies[i1].updateShots();
                                        // 掉落的道具
                                        if (enemies[i1].animator == sprites[18] && enemies[i1].alive) {
                                            // An item that falls to the bottom edge of the screen
                                            // or past it is removed without effect.
                                            if (enemies[i1].worldY - viewY >= GameCanvas.canvasHeight) {
                                                removeSprite(enemies[i1]);
                                            } else if (collidesWith(enemies[i1])) {
                                                enemies[i1].alive = false;
                                                // The item's mode picks the effect: 0 changes the
                                                // weapon band, 1 heals, 2 gives energy, 3 adds
                                                // power, 4 is a coin. For modes 0 and 4 the frame
                                                // picks the variant.
                                                switch (enemies[i1].actionId) {
                                                    case 0:
                                                        switch (enemies[i1].stepIndex) {
                                                            case 0:
                                                                // Frame 0 moves the weapon into the first band and
                                                                // keeps the step: 6 becomes 2, and 10 becomes 2. A
                                                                // level already in band one is unchanged.
                                                                if (upgradeLevel <= 7 && upgradeLevel >= 4) {
                                                                    bulletManager.clear();
                                                                    // Each band change first clears the weapon's bullets
                                                                    // and sets stateSlots[1] to 0, so the new weapon can
                                                                    // fire at once; every weapon change below does the
                                                                    // same.
                                                                    bulletManager.stateSlots[1] = 0;
                                                                    upgradeLevel -= 4;
                                                                    break;
                                                                }
                                                                if (upgradeLevel > 7 && upgradeLevel <= 11) {
                                                                    bulletManager.clear();
                                                                    bulletManager.stateSlots[1] = 0;
                                                                    upgradeLevel -= 8;
                                                                }
                                                                break;
                                                            case 1:
                                                                // Frame 1 moves the weapon into the second band: 2
                                                                // becomes 6 and 9 becomes 5. A level already in 4–7
                                                                // is unchanged.
                                                                if (upgradeLevel <= 3) {
                                                                    bulletManager.clear();
                                                                    bulletManager.stateSlots[1] = 0;
                                                                    upgradeLevel += 4;
                                                                    break;
                                                                }
                                                                if (upgradeLevel > 7 && upgradeLevel <= 11) {
                                                                    bulletManager.clear();
                                                                    bulletManager.stateSlots[1] = 0;
                                                                    upgradeLevel -= 4;
                                                                }
                                                                break;
                                                            case 2:
                                                                // Frame 2 moves the weapon into the third band and
                                                                // updates the icon on actors[6]. For example, 1
                                                                // becomes 9, which sets state 27, and 6 becomes 10,
                                                                // which sets state 28.
                                                                if (upgradeLevel <= 3) {
                                                                    bulletManager.clear();
                                                                    bulletManager.stateSlots[1] = 0;
                                                                    upgradeLevel += 8;
                                                                    switch (upgradeLevel) {
                                                                        case 8:
                                                                            actors[6].setAction(26);
                                                                            break;
                                                                        case 9:
                                                                            actors[6].setAction(27);
                                                                            break;
                                                                        case 10:
                                                                            actors[6].setAction(28);
                                                                            break;
                                                                        case 11:
                                                                            actors[6].setAction(28);
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                    break;
                                                                }
                                                                if (upgradeLevel <= 7 && upgradeLevel >= 4) {
                                                                    bulletManager.clear();
                                                                    bulletManager.stateSlots[1] = 0;
                                                                    upgradeLevel += 4;
                                                                    switch (upgradeLevel) {
                                                                        case 8:
                                                                            actors[6].setAction(26);
                                                                            break;
                                                                        case 9:
                                                                            actors[6].setAction(27);
                                                                            break;
                                                                        case 10:
                                                                            actors[6].setAction(28);
                                                                            break;
                                                                        case 11:
                                                                            actors[6].setAction(28);
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        break;
                                                    case 1:
                                                        dropState = 1;
                                                        hitTime = System.currentTimeMillis();
                                                        popupX = enemies[i1].worldX;
                                                        popupY = enemies[i1].worldY - viewY;
                                                        // Heals 5, capped at playerMaxHp. For example, 38 of
                                                        // 40 becomes 43 and then 40. If health is already at
                                                        // or above the maximum, it is set to exactly
                                                        // playerMaxHp.
                                                        if (playerHp < playerMaxHp) {
                                                            playerHp += 5;
                                                            if (playerHp > playerMaxHp) {
                                                                playerHp = playerMaxHp;
                                                            }
                                                            break;
                                                        }
                                                        playerHp = playerMaxHp;
                                                        break;
                                                    case 2:
                                                        dropState = 2;
                                                        hitTime = System.currentTimeMillis();
                                                        popupX = enemies[i1].worldX;
                                                        popupY = enemies[i1].worldY - viewY;
                                                        // Adds 3 energy, capped at playerMaxMp. If energy is
                                                        // already at or above playerMaxMp, it is set to
                                                        // playerMaxMp.
                                                        if (playerMp < playerMaxMp) {
                                                            playerMp += 3;
                                                            if (playerMp > playerMaxMp) {
                                                                playerMp = playerMaxMp;
                                                            }
                                                            break;
                                                        }
                                                        playerMp = playerMaxMp;
                                                        break;
                                                    case 3:
                                                        dropState = 3;
                                                        hitTime = System.currentTimeMillis();
                                                        popupX = enemies[i1].worldX;
                                                        popupY = enemies[i1].worldY - viewY;
                                                        // Without autoPlay, the step rises by one up to the
                                                        // top of the band: 5 becomes 6, while 3, 7 and 11
                                                        // stay. The band itself never changes here.
                                                        if (!autoPlay) {
                                                            if (upgradeLevel < 3) {
                                                                bulletManager.clear();
                                                                bulletManager.stateSlots[1] = 0;
                                                                upgradeLevel++;
                                                                break;
                                                            }
                                                            if (upgradeLevel >= 4 && upgradeLevel < 7) {
                                                                bulletManager.clear();
                                                                bulletManager.stateSlots[1] = 0;
                                                                upgradeLevel++;
                                                                break;
                                                            }
                                                            if (upgradeLevel >= 8 && upgradeLevel < 11) {
                                                                bulletManager.clear();
                                                                bulletManager.stateSlots[1] = 0;
                                                                upgradeLevel++;
                                                                // After the step rises inside band three, the icon
                                                                // follows the new level: 9 gives 27, and 10 or 11
                                                                // gives 28.
                                                                switch (upgradeLevel) {
                                                                    case 8:
                                                                        actors[6].setAction(26);
                                                                        break;
                                                                    case 9:
                                                                        actors[6].setAction(27);
                                                                        break;
                                                                    case 10:
                                                                        actors[6].setAction(28);
                                                                        break;
                                                                    case 11:
                                                                        actors[6].setAction(28);
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                            }
                                                            break;
                                                        }
                                                        // With autoPlay, the level jumps to the top of its
                                                        // band: 2 becomes 3, 5 becomes 7, and 9 becomes 11.
                                                        if (upgradeLevel <= 3) {
                                                            upgradeLevel = 3;
                                                            break;
                                                        }
                                                        if (upgradeLevel > 3 && upgradeLevel <= 7) {
                                                            upgradeLevel = 7;
                                                            break;
                                                        }
                                                        if (upgradeLevel > 7 && upgradeLevel <= 11) {
                                                            upgradeLevel = 11;
                                                        }
                                                        break;
                                                    case 4:
                                                        // 金币，连续拾取同种金币累计连击
                                                        coins++;
                                                        // During a bonus with a chain type set, every coin
                                                        // scores the chain's value whatever its frame: 200,
                                                        // 500 or 1000. The chain and longestCoinChain both grow.
                                                        if (chainBonusActive) {
                                                            switch (chainCoinType) {
                                                                case 1:
                                                                    playerScore += 200;
                                                                    scoreText = new StringBuffer().append("").append(playerScore)
                                                                            .toString();
                                                                    dropState = 4;
                                                                    hitTime = System.currentTimeMillis();
                                                                    popupX = enemies[i1].worldX;
                                                                    popupY = enemies[i1].worldY - viewY;
                                                                    coinChain200++;
                                                                    longestCoinChain++;
                                                                    break;
                                                                case 2:
                                                                    playerScore += 500;
                                                                    scoreText = new StringBuffer().append("").append(playerScore)
                                                                            .toString();
                                                                    dropState = 5;
                                                                    hitTime = System.currentTimeMillis();
                                                                    popupX = enemies[i1].worldX;
                                                                    popupY = enemies[i1].worldY - viewY;
                                                                    coinChain500++;
                                                                    longestCoinChain++;
                                                                    break;
                                                                case 3:
                                                                    playerScore += 1000;
                                                                    scoreText = new StringBuffer().append("").append(playerScore)
                                                                            .toString();
                                                                    dropState = 6;
                                                                    hitTime = System.currentTimeMillis();
                                                                    popupX = enemies[i1].worldX;
                                                                    popupY = enemies[i1].worldY - viewY;
                                                                    coinChain1000++;
                                                                    longestCoinChain++;
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // The bonus path ends here only when a chain type
                                                        // exists. With chainCoinType 0, the coin falls through
                                                        // to scoring by frame band, which also sets the
                                                        // first chain type.
                                                        if (chainBonusActive && chainCoinType != 0) {
                                                            break;
                                                        }
                                                        // Frames 0–3 score 200, 4–7 score 500 and 8–11 score
                                                        // 1000, each with the matching popup. Frames above
                                                        // 11 score nothing.
                                                        if (enemies[i1].stepIndex <= 3) {
                                                            playerScore += 200;
                                                            scoreText = new StringBuffer().append("").append(playerScore).toString();
                                                            dropState = 4;
                                                            hitTime = System.currentTimeMillis();
                                                            popupX = enemies[i1].worldX;
                                                            popupY = enemies[i1].worldY - viewY;
                                                            // The first coin picked up decides the chain type,
                                                            // and update never changes it again.
                                                            if (chainCoinType == 0) {
                                                                chainCoinType = 1;
                                                            }
                                                            if (chainCoinType == 1) {
                                                                coinChain200++;
                                                                longestCoinChain++;
                                                                break;
                                                            }
                                                            // A coin that does not match the chain type still
                                                            // scores. For example, with chainCoinType 1, longestCoinChain 5
                                                            // and coinChain500 0, a frame-6 coin adds 500, leaves
                                                            // longestCoinChain at 5 and sets coinChain500 to 1.
                                                            if (longestCoinChain < coinChain200) {
                                                                longestCoinChain = coinChain200;
                                                            }
                                                            coinChain200 = 1;
                                                            break;
                                                        }
                                                        if (enemies[i1].stepIndex >= 4 && enemies[i1].stepIndex <= 7) {
                                                            playerScore += 500;
                                                            scoreText = new StringBuffer().append("").append(playerScore).toString();
                                                            dropState = 5;
                                                            hitTime = System.currentTimeMillis();
                                                            popupX = enemies[i1].worldX;
                                                            popupY = enemies[i1].worldY - viewY;
                                                            if (chainCoinType == 0) {
                                                                chainCoinType = 2;
                                                            }
                                                            if (chainCoinType == 2) {
                                                                coinChain500++;
                                                                longestCoinChain++;
                                                                break;
                                                            }
                                                            if (longestCoinChain < coinChain500) {
                                                                longestCoinChain = coinChain500;
                                                            }
                                                            coinChain500 = 1;
                                                            break;
                                                        }
                                                        if (enemies[i1].stepIndex >= 8 && enemies[i1].stepIndex <= 11) {
                                                            playerScore += 1000;
                                                            scoreText = new StringBuffer().append("").append(playerScore).toString();
                                                            dropState = 6;
                                                            hitTime = System.currentTimeMillis();
                                                            popupX = enemies[i1].worldX;
                                                            popupY = enemies[i1].worldY - viewY;
                                                            if (chainCoinType == 0) {
                                                                chainCoinType = 3;
                                                            }
                                                            if (chainCoinType == 3) {
                                                                coinChain1000++;
                                                                longestCoinChain++;
                                                                break;
                                                            }
                                                            if (longestCoinChain < coinChain1000) {
                                                                longestCoinChain = coinChain1000;
                                                            }
                                                            coinChain1000 = 1;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    // 死亡敌人的碎片全部离开屏幕后移除
                                    if (enemies[i1] != null && !enemies[i1].alive) {
                                        // Counts the dead actor's particles outside the screen
                                        // rectangle. With 3 particles and 2 off screen the actor
                                        // stays; with an empty particle list the count 0 equals
                                        // the size 0, so it is removed at once.
                                        offscreenParticles = 0;
                                        for (int i2 = 0; i2 < enemies[i1].projectiles.size(); i2++) {
                                            if (((SpriteObject) enemies[i1].projectiles.elementAt(i2)).x < 0
                                                    || ((SpriteObject) enemies[i1].projectiles.elementAt(i2)).y < 0
                                                    || ((SpriteObject) enemies[i1].projectiles.elementAt(i2)).x > GameCanvas.canvasWidth
                                                    || ((SpriteObject) enemies[i1].projectiles.elementAt(i2)).y > GameCanvas.canvasHeight) {
                                                offscreenParticles++;
                                            }
                                        }
                                        if (offscreenParticles == enemies[i1].projectiles.size()) {
                                            enemies[i1].clear();
                                            removeSprite(enemies[i1]);
                                        }
                                    }
                                }
                                // The chain bonus lasts 30000 ms from chainBonusStart; it is checked
                                // after all actors, so coins collected this frame still get the
                                // bonus.
                                if (chainBonusActive && System.currentTimeMillis() - chainBonusStart >= 30000L) {
                                    chainBonusActive = false;
                                }
                                // Every 5000 ms, energy below 50 rises by twice mpRegenRate and is
                                // then capped at 50; for example, 47 with rate 2 gives 51 and then
                                // 50. The timer resets even when energy is already full.
                                if (mpRegenOn && System.currentTimeMillis() - mpRegenTime >= 5000L) {
                                    if (playerMp < 50) {
                                        playerMp += 2 * mpRegenRate;
                                    }
                                    if (playerMp > 50) {
                                        playerMp = 50;
                                    }
                                    mpRegenTime = System.currentTimeMillis();
                                }
                                // Mode 3 returns to state 0 and the weapon flash ends once
                                // BulletManager.isIntervalElapsed(200L) reports true.
                                if (playerSprite.actionId == 3 && BulletManager.isIntervalElapsed(200L)) {
                                    BulletManager.rewardPending = false;
                                    playerSprite.setAction(0);
                                }
                                // While dying, the weapon is cleared every frame; the outcome
                                // waits until the player's animation finishes.
                                if (playerSprite.actionId == 4) {
                                    bulletManager.clear();
                                    if (playerSprite.isAnimDone()) {
                                        // Without isSettingsOpen, the death is counted, the player is
                                        // placed 35 pixels below the bottom of the screen, the
                                        // chains reset, and the revive question is shown with
                                        // controls disabled. The break leaves the level switch, so
                                        // the titles below still update.
                                        if (!isSettingsOpen) {
                                            stageDeaths++;
                                            totalDeaths++;
                                            playerSprite.worldY = viewY + GameCanvas.canvasHeight + 35;
                                            coinChain200 = 0;
                                            coinChain500 = 0;
                                            coinChain1000 = 0;
                                            dialogBox.setText("99\u60a8\u5df2\u7ecf\u6b7b\u4ea1\uff0c\u662f\u5426\u82b1\u8d3930\u91d1\u5e01\u590d\u6d3b\uff1f");
                                            bulletManager.stateSlots[1] = 0;
                                            GameCanvas.updating = false;
                                            break;
                                        }
                                        stageDeaths++;
                                        totalDeaths++;
                                        playerSprite.worldY = viewY + GameCanvas.canvasHeight + 35;
                                        coinChain200 = 0;
                                        coinChain500 = 0;
                                        coinChain1000 = 0;
                                        // An automatic revive costs one step inside the band,
                                        // except at the bottom of a band: 6 becomes 5, while 0, 4
                                        // and 8 stay.
                                        if (upgradeLevel > 0 && upgradeLevel <= 3) {
                                            upgradeLevel--;
                                        } else if (upgradeLevel > 4 && upgradeLevel <= 7) {
                                            upgradeLevel--;
                                        } else if (upgradeLevel > 8 && upgradeLevel <= 11) {
                                            upgradeLevel--;
                                        }
                                        bulletManager.stateSlots[1] = 0;
                                        // The player returns with full health and energy, a score
                                        // of 0 and a run of 0. The player is centered
                                        // horizontally, and playerLocked lifts it back onto the screen
                                        // from below.
                                        cooldownB = 10000;
                                        cooldownA = 3000;
                                        playerHp = playerMaxHp;
                                        playerMp = playerMaxMp;
                                        playerLocked = true;
                                        playerScore = 0;
                                        scoreText = new StringBuffer().append("").append(playerScore).toString();
                                        runTime = 0;
                                        playerSprite.setAction(0);
                                        playerSprite.worldX = GameCanvas.canvasWidth / 2;
                                        GameCanvas.updating = true;
                                        // Invincibility starts now, with flashPaletteStep 2;
                                        // invincibleStart is kept for the code that ends it.
                                        invincibleStart = System.currentTimeMillis();
                                        shieldActive = true;
                                        flashPaletteStep = 2;
                                        shieldFromRevive = true;
                                        updateShield();
                                        // With autoPlay, the step lost above is given back by
                                        // moving to the top of the band: 5, after dropping from 6,
                                        // becomes 7.
                                        if (autoPlay) {
                                            if (upgradeLevel <= 3) {
                                                upgradeLevel = 3;
                                                break;
                                            }
                                            if (upgradeLevel > 3 && upgradeLevel <= 7) {
                                                upgradeLevel = 7;
                                                break;
                                            }
                                            if (upgradeLevel > 7 && upgradeLevel < 11) {
                                                upgradeLevel = 11;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        default:
                            break;
                    }
                    // 根据本次距离和得分确定称号
                    if (runTime <= 10000) {
                        // Five tiers by runTime: up to 10000, up to 25000, up to 60000, up to
                        // 100000, then more. Because of the two-decimal display, 25000 is shown as
                        // "25.00".
                        playerFirstName = "\u5b71\u5f31\u7684";
                    } else if (runTime > 10000 && runTime <= 25000) {
                        playerFirstName = "\u5e73\u5eb8\u7684";
                    } else if (runTime > 25000 && runTime <= 60000) {
                        playerFirstName = "\u5584\u6218\u7684";
                    } else if (runTime > 60000 && runTime <= 100000) {
                        playerFirstName = "\u5f3a\u5927\u7684";
                    } else if (runTime > 100000) {
                        playerFirstName = "\u65e0\u654c\u7684";
                    }
                    // Five tiers by score: up to 50000, up to 120000, up to 250000, up to 550000,
                    // then more. Both titles are worked out again every frame, so after a revive
                    // they follow the reset values.
                    if (playerScore <= 50000) {
                        playerLastName = "\u5c0f\u7334\u5b50";
                    } else if (playerScore > 50000 && playerScore <= 120000) {
                        playerLastName = "\u5f3c\u9a6c\u6e29";
                    } else if (playerScore > 120000 && playerScore <= 250000) {
                        playerLastName = "\u7f8e\u7334\u738b";
                    } else if (playerScore > 250000 && playerScore <= 550000) {
                        playerLastName = "\u9f50\u5929\u5927\u5723";
                    } else if (playerScore > 550000) {
                        playerLastName = "\u6597\u6218\u80dc\u4f5b";
                    }
                    // bestScore only rises, so the score reset to 0 on a revive does not lower it.
                    if (bestScore <= playerScore) {
                        bestScore = playerScore;
                    }
                    // The cloud advances by backdropScrollSpeed each frame; the return skips the reset
                    // until backdropScrollY reaches 640. For example, at speed 2 starting from 600 it wraps
                    // after 20 frames.
                    if (backdropScrollY < 640) {
                        backdropScrollY += backdropScrollSpeed;
                        return;
                    }
                    backdropScrollY = backdropResetY;
                }
                break;
            default:
                break;
        }
    }

   /**
    * Level-start bookkeeping. It adds the score bonus, reloads the worldMapActor's template, and on
    * level 5 rebuilds the creditsActor. Exceptions are printed and swallowed, so an outer failure leaves
    * resultSaved false.
    */
   public final void startLevel() {
      try {
         this.openResource("/1");
         // Bonus is 100 per life plus 100 per playerMp plus 10000; with playerHp 3 and
         // playerMp 2 it adds 10500.
         playerScore += playerHp * 100 + playerMp * 100 + 10000;
         if (level != 5) {
            sprites[19] = loadSpriteTemplate(19);
            sprites[19].loadAction(0, 0, -1, -1);
            sprites[19].prepare();
            worldMapActor.animator = sprites[19];
            worldMapActor.setAction(0);
         }

         // saveLayout is set just before each RecordStorage call that receives this screen: 0 with the
         // "zidong" record and 1 with "No.1".
         this.saveLayout = 0;
         RecordStorage.saveRecord("zidong", 2, this);
         if (level == 5) {
            this.creditsScrollY = GameCanvas.canvasHeight;
            // The old creditsActor's refs are released before the reference is replaced.
            if (this.creditsActor != null) {
               this.creditsActor.releaseRefs();
            }

            this.creditsActor = new Monster();

            try {
               sprites[9] = loadSpriteTemplate(63);
               sprites[9].loadAction(0, 0, -1, -1);
               sprites[9].prepare();
               this.creditsActor.animator = sprites[9];
               this.creditsActor.setAction(5);
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

         this.resultSaved = true;
         closeResource();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Clears the up, right, left and down input flags so no key state carries over.
    */
   public static final void clearDirectionKeys() {
      GameCanvas.upPressed = false;
      GameCanvas.rightPressed = false;
      GameCanvas.leftPressed = false;
      GameCanvas.downPressed = false;
   }

   /**
    * Runs once per save: after 3 s have passed since freezeStart, playerStep goes back to basePlayerStep
    * and playerFrozen is cleared, so later calls do nothing.
    */
   public static final void endFreezeIfDue() {
      if (System.currentTimeMillis() - freezeStart >= 3000L && playerFrozen) {
         playerStep = basePlayerStep;
         playerFrozen = false;
      }
   }

   /**
    * Box test of the player's hit box against the monster's current box. Each box is passed as x,
    * y, width and height, with width = bounds[2] - bounds[0] and height = bounds[3] - bounds[1].
    * Both y values are shifted by the same viewY, so their gap is unchanged.
    */
   public final boolean collidesWith(Monster monster) {
      return Collision.rectIntersects(
         playerSprite.worldX,
         playerSprite.worldY - viewY,
         playerSprite.boundsHit[2] - playerSprite.boundsHit[0],
         playerSprite.boundsHit[3] - playerSprite.boundsHit[1],
         monster.worldX,
         monster.worldY - viewY,
         monster.boundsCurrent[2] - monster.boundsCurrent[0],
         monster.boundsCurrent[3] - monster.boundsCurrent[1]
      );
   }

   /**
    * Draws templates 24 and 13 above the bottom edge. With canvasHeight 320 they land at y 259
    * and 247.
    */
   public final void drawOverlay() {
      sprites[24].drawIndexed(GameCanvas.bufferGraphics, 2, 0, GameCanvas.canvasHeight - 61, 0, 0, 0);
      sprites[13].drawIndexed(GameCanvas.bufferGraphics, 15, 0, GameCanvas.canvasHeight - 73, 0, 0, 0);
   }

   // Moves the attack upward and applies its hits to the enemies it passes.
   public final void updateStarSkill() {
      // Level 0 only marks enemies as struck and deals no damage; levels 1..5 deal damage and
      // handle kills.
      switch (level) {
         case 0:
            actors[0].drawFrame(0, 0);
            actors[0].advanceFrame();
            actors[0].worldY -= starSkillSpeed;
            starSkillSpeed += 5;

            for (int i = 0; i < enemies.length; i++) {
               // Level 0 strikes an enemy once its screen y is at or past its threshold and the
               // attack has risen to it. Width is not tested here.
               if (enemies[i] != null
                  && enemies[i].worldY - viewY >= enemies[i].threshold
                  && actors[0].worldY <= enemies[i].worldY - viewY
                  && enemies[i].animator != sprites[18]
                  && enemies[i].animator != sprites[4]) {
                  // Moving the enemy onto slot 4 marks it struck, which the checks above use to
                  // skip it on later frames.
                  enemies[i].animator = sprites[4];
                  enemies[i].setAction(0);
                  dropType = 5;
               }
            }

            if (actors[0].worldY <= 0) {
               starSkillActive = false;
               labelStart = 25;
               labelEnd = 27;
               dialogBox.setText(dialogText[1][labelStart]);
               storyPhase = 10;
            }
            break;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            // Nothing moves until updateShield has set playerCanAct.
            if (playerCanAct) {
               actors[0].drawFrame(0, 0);
               actors[0].advanceFrame();
               actors[0].worldY -= starSkillSpeed;
               starSkillSpeed += 5;

               for (int i = 0; i < enemies.length; i++) {
                  if (enemies[i] != null && enemies[i].isInView()) {
                     // Horizontal reach is the attack x ±53 against the enemy's half-width. An
                     // enemy at x 100 with width 40 is hit while the attack x is between 27 and
                     // 173. gameRunning is false during isPaused* waits, and hits are blocked
                     // then.
                     if (actors[0].worldY <= enemies[i].worldY - viewY
                        && enemies[i].worldX + (enemies[i].boundsCurrent[2] - enemies[i].boundsCurrent[0]) / 2 >= actors[0].worldX - 53
                        && enemies[i].worldX - (enemies[i].boundsCurrent[2] - enemies[i].boundsCurrent[0]) / 2 <= actors[0].worldX + 53
                        && enemies[i].animator != sprites[18]
                        && enemies[i].animator != sprites[4]
                        && enemies[i].health > 0
                        && gameRunning) {
                        // each enemy takes damage only once per sweep
                        if (enemies[i].spawnDelay == 0) {
                           if (enemies[i].typeId != 15) {
                              enemies[i].health -= starSkillDamage;
                           } else {
                              // Type 15 draws damage from the shared Monster.goldHealth, so its
                              // own health, which the test below reads, is left unchanged here.
                              Monster.goldHealth -= starSkillDamage;
                           }

                           // Marks the enemy as hit this sweep; the wrap at the top re-arms it by
                           // setting spawnDelay back to 0.
                           enemies[i].spawnDelay = 1;
                        }

                        if (enemies[i].health <= 0) {
                           // Types 4, 7, 12 and 18 grant achievements, and types 8, 9, 10, 13 and
                           // 20 set scrollStep. Case 4 has no break, but the cases it falls into
                           // only break.
                           switch (enemies[i].typeId) {
                              case 4:
                                 achieved[8][0] = 1;
                                 medalPopupStart = System.currentTimeMillis();
                                 awardPending = true;
                                 // Takes the first free bonus slot. With medalPopupTop already 9 and
                                 // medalPopupMiddle 0, this award goes to medalPopupMiddle.
                                 if (medalPopupTop == 0) {
                                    medalPopupTop = 8;
                                 } else if (medalPopupMiddle == 0) {
                                    medalPopupMiddle = 8;
                                 } else if (medalPopupBottom == 0) {
                                    medalPopupBottom = 8;
                                 }

                                 totalCoins += 500000 * stage;
                                 if (soundOn) {
                                    playSound(0, 2, -1, true);
                                 }
                              case 5:
                              case 6:
                              case 11:
                              case 14:
                              case 16:
                              case 17:
                              case 19:
                              default:
                                 break;
                              case 7:
                                 achieved[9][0] = 1;
                                 medalPopupStart = System.currentTimeMillis();
                                 awardPending = true;
                                 if (medalPopupTop == 0) {
                                    medalPopupTop = 9;
                                 } else if (medalPopupMiddle == 0) {
                                    medalPopupMiddle = 9;
                                 } else if (medalPopupBottom == 0) {
                                    medalPopupBottom = 9;
                                 }

                                 totalCoins += 500000 * stage;
                                 // A type-7 kill can queue two awards at once, 9 and then 19,
                                 // adding 2500000 × stage in total.
                                 if (stats[11][0] == 0) {
                                    achieved[19][0] = 1;
                                    medalPopupStart = System.currentTimeMillis();
                                    awardPending = true;
                                    if (medalPopupTop == 0) {
                                       medalPopupTop = 19;
                                    } else if (medalPopupMiddle == 0) {
                                       medalPopupMiddle = 19;
                                    } else if (medalPopupBottom == 0) {
                                       medalPopupBottom = 19;
                                    }

                                    totalCoins += 2000000 * stage;
                                 }

                                 if (soundOn) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 8:
                                 scrollStep = 5;
                                 if (soundOn) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 9:
                                 scrollStep = 5;
                                 if (soundOn) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 10:
                                 scrollStep = 5;
                                 if (soundOn) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 12:
                                 achieved[10][0] = 1;
                                 medalPopupStart = System.currentTimeMillis();
                                 awardPending = true;
                                 if (medalPopupTop == 0) {
                                    medalPopupTop = 10;
                                 } else if (medalPopupMiddle == 0) {
                                    medalPopupMiddle = 10;
                                 } else if (medalPopupBottom == 0) {
                                    medalPopupBottom = 10;
                                 }

                                 totalCoins += 500000 * stage;
                                 if (soundOn) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 13:
                                 scrollStep = 5;
                                 if (soundOn) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 15:
                                 if (soundOn) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 18:
                                 // Type 18 grants two achievements, 12 and 24, worth 1500000 ×
                                 // stage in total, and may take two slots.
                                 achieved[12][0] = 1;
                                 medalPopupStart = System.currentTimeMillis();
                                 awardPending = true;
                                 if (medalPopupTop == 0) {
                                    medalPopupTop = 12;
                                 } else if (medalPopupMiddle == 0) {
                                    medalPopupMiddle = 12;
                                 } else if (medalPopupBottom == 0) {
                                    medalPopupBottom = 12;
                                 }

                                 totalCoins += 500000 * stage;
                                 achieved[24][0] = 1;
                                 medalPopupStart = System.currentTimeMillis();
                                 awardPending = true;
                                 if (medalPopupTop == 0) {
                                    medalPopupTop = 24;
                                 } else if (medalPopupMiddle == 0) {
                                    medalPopupMiddle = 24;
                                 } else if (medalPopupBottom == 0) {
                                    medalPopupBottom = 24;
                                 }

                                 totalCoins += 1000000 * stage;
                                 if (soundOn) {
                                    playSound(0, 2, -1, true);
                                 }
                                 break;
                              case 20:
                                 scrollStep = 5;
                                 if (soundOn) {
                                    playSound(0, 2, -1, true);
                                 }
                           }

                           killCount++;
                           // Only non-achievement types add their maxHealth to playerScore and
                           // switch to the slot-4 death animation. Types 4, 7, 12, 15 and 18 keep
                           // their animator.
                           if (enemies[i].typeId != 4
                              && enemies[i].typeId != 7
                              && enemies[i].typeId != 12
                              && enemies[i].typeId != 15
                              && enemies[i].typeId != 18) {
                              playerScore += enemies[i].maxHealth;
                              scoreText = playerScore + "";
                              enemies[i].animator = sprites[4];
                              // Picks the death action from attackType: 2 for 3, 14, 16, 17, 19
                              // and 21; 1 for 5, 8, 9, 10, 13 and 20; 0 for any other.
                              if (enemies[i].attackType != 3
                                 && enemies[i].attackType != 14
                                 && enemies[i].attackType != 17
                                 && enemies[i].attackType != 16
                                 && enemies[i].attackType != 19
                                 && enemies[i].attackType != 21) {
                                 if (enemies[i].attackType != 5
                                    && enemies[i].attackType != 10
                                    && enemies[i].attackType != 8
                                    && enemies[i].attackType != 9
                                    && enemies[i].attackType != 20
                                    && enemies[i].attackType != 13) {
                                    enemies[i].setAction(0);
                                 } else {
                                    enemies[i].setAction(1);
                                 }
                              } else {
                                 enemies[i].setAction(2);
                              }
                           }

                           // A live enemy that was hit flashes; a killed one stops flashing.
                           enemies[i].flashing = false;
                        } else if (enemies[i].animator != sprites[4] && enemies[i].health > 0) {
                           enemies[i].flashing = true;
                        }
                     }
                  }
               }

               // Once the attack passes y -10 it returns to the bottom of the screen. Alive
               // enemies at or past their threshold get spawnDelay 0, so the next pass can damage
               // them again.
               if (actors[0].worldY <= -10) {
                  starSkillActive = false;
                  actors[0].worldY = GameCanvas.canvasHeight;

                  for (int i = 0; i < enemies.length; i++) {
                     if (enemies[i] != null && enemies[i].alive && enemies[i].worldY - viewY >= enemies[i].threshold) {
                        enemies[i].spawnDelay = 0;
                     }
                  }
               }
            }
            break;
         default:
            break;
      }
   }

   /**
    * Plays actors[2] until its animation ends, then starts play. Level 0 starts at once; levels
    * 1..5 wait invincibleMs (5 s) and then clear the blocking flags on every later call.
    */
   public final void updateShield() {
      switch (level) {
         case 0:
            if (!playerCanAct) {
               actors[2].drawFrame(0, 0);
               actors[2].advanceFrame();
            }

            // This check runs on every call, even after the animation has stopped advancing, so
            // these fields are re-applied each frame.
            if (actors[2].isAnimDone()) {
               playerCanAct = true;
               castVolleyState = 2;
               storyPhase = 7;
            }
            break;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            if (!playerCanAct) {
               actors[2].drawFrame(0, 0);
               actors[2].advanceFrame();
               if (actors[2].isAnimDone()) {
                  playerCanAct = true;
                  // Start of the 5 s wait that the check below measures.
                  this.invincibleStart = System.currentTimeMillis();
               }
            }

            if (playerCanAct && System.currentTimeMillis() - this.invincibleStart >= this.invincibleMs) {
               shieldHeals = false;
               BulletManager.rewardPending = false;
               shieldFromRevive = false;
               shieldActive = false;
               flashPaletteStep = 0;
               Monster.setPlayerPalette(0);
            }
      }
   }

   /**
    * Builds a scene. 1 is the tip screen, 2 and 9 load the shared templates and actors, and 4 sets
    * up the current level. loadProgress is stepped toward 100 as each stage of the load completes.
    */
   public final void setScene(int scene) {
      try {
         switch (scene) {
            case 1:
               try {
                  this.openResource("/1");
                  sprites[59] = loadSpriteTemplate(59);
                  sprites[59].loadAction(0, 0, -1, -1);
                  sprites[59].prepare();
                  sprites[13] = loadSpriteTemplate(13);
                  sprites[13].loadAction(0, 0, -1, -1);
                  sprites[13].prepare();
                  this.loadingScreenActor.animator = sprites[13];
                  this.loadingScreenActor.setAction(136);
                  // The unsigned shift makes the value non-negative, so the index is 0..9 and
                  // tipTexts needs at least ten entries. The second draw below replaces this one.
                  this.tipIndex = (random.nextInt() >>> 1) % 10;
                  this.tipBox.setText(this.tipTexts[this.tipIndex]);
                  closeResource();
                  this.tipIndex = (random.nextInt() >>> 1) % 10;
                  this.tipBox.setText(this.tipTexts[this.tipIndex]);
               } catch (Exception ex) {
                  ex.printStackTrace();
               }

               // Gives a value from 1 to 5.
               dropType = (random.nextInt() >>> 1) % 5 + 1;
               scrollStep = 10;
               upgradeLevel = 0;
               loadSounds();
               break;
            case 2:
               showingResult = false;
               this.saveLayout = 0;
               // Scene 2 saves "zidong" here and loads it again near the end; scene 9 only loads
               // it.
               RecordStorage.saveRecord("zidong", 2, this);
               loadProgress = 0;
               upgradeLevel = 0;
               worldMapActor.releaseRefs();
               resetGame();
               elapsedMillis = System.currentTimeMillis();
               menuScreen = 20;
               this.curtainLeftX = 0;
               this.curtainRightX = 0;
               loadProgress = 25;
               // String tables and the dialogue font load only once, the first time stringsLoaded
               // is still zero.
               if (stringsLoaded == 0) {
                  loadStringTable(1);
                  loadStringTable(0);
                  dialogBox.setFont(this.font);
                  stringsLoaded = 1;
               }

               loadProgress = 35;
               this.openResource("/1");
               sprites[10] = loadSpriteTemplate(10);
               sprites[10].loadAction(0, 0, -1, -1);
               // Scene 2 makes three actors: the attack, template 49, and the intro animation on
               // template 18.
               actors = new Monster[3];
               actors[0] = new Monster();
               actors[1] = new Monster();
               actors[2] = new Monster();
               loadProgress = 45;
               sprites[13] = loadSpriteTemplate(13);
               sprites[13].loadAction(0, 0, -1, -1);
               sprites[13].prepare();
               actors[0].animator = sprites[13];
               actors[0].setAction(5);
               loadProgress = 55;
               sprites[49] = loadSpriteTemplate(49);
               sprites[49].loadAction(0, 0, -1, -1);
               sprites[49].prepare();
               actors[1].animator = sprites[49];
               actors[1].setAction(3);
               loadProgress = 65;
               sprites[18] = loadSpriteTemplate(18);
               sprites[18].loadAction(0, 0, -1, -1);
               sprites[18].prepare();
               actors[2].animator = sprites[18];
               actors[2].setAction(0);
               loadProgress = 75;
               sprites[24] = loadSpriteTemplate(24);
               // Template 24 is shifted by 180 before being prepared; drawOverlay draws it.
               sprites[24].setPaletteAlpha(0, 180);
               sprites[24].loadAction(0, 0, -1, -1);
               sprites[24].prepare();
               loadProgress = 85;
               sprites[1] = loadSpriteTemplate(1);
               sprites[1].loadAction(0, 0, -1, -1);
               sprites[1].prepare();
               sprites[15] = loadSpriteTemplate(15);
               sprites[15].loadAction(0, 0, -1, -1);
               sprites[15].prepare();
               sprites[0] = loadSpriteTemplate(0);
               sprites[0].loadAction(0, 0, -1, -1);
               sprites[0].prepare();
               sprites[60] = loadSpriteTemplate(60);
               sprites[60].loadAction(0, 0, -1, -1);
               sprites[60].prepare();
               sprites[65] = loadSpriteTemplate(65);
               sprites[65].loadAction(0, 0, -1, -1);
               sprites[65].prepare();
               loadProgress = 95;
               this.saveLayout = 0;
               RecordStorage.loadRecord("zidong", 2, this);
               shieldActive = false;
               loadProgress = 100;
               gameRunning = true;
               closeResource();
               if (soundOn) {
                  playSound(0, 1, -1, true);
               }
               break;
            case 4:
               // Level setup. It stops sound, clears score-side state, runs the load steps,
               // applies the per-level start values and saves progress.
               stopAllSounds();
               playerStep = basePlayerStep;
               medalPopupTop = 0;
               medalPopupMiddle = 0;
               medalPopupBottom = 0;
               loadProgress = 0;
               rankLetter = "E";
               this.lastRank = "E";
               medalPopupMiddle = 0;
               worldMapActor.releaseRefs();
               resetGame();
               bulletManager.clear();
               killCount = 0;
               loadProgress = 1;
               loadProgress = 2;
               // Every entry must be non-null, because releaseRefs is called on each one without a
               // check.
               if (actors != null) {
                  for (int i = 0; i < actors.length; i++) {
                     actors[i].releaseRefs();
                  }
               }

               loadProgress = 4;
               playerSprite = new Monster();
               loadProgress = 5;
               loadStep = 0;
               scoreText = playerScore + "";

               // Calls runLoadStep with 0, 1, 2, ... until one returns true.
               while (!runLoadStep(loadStep)) {
                  loadStep++;
               }

               resultStep = 0;
               showingResult = false;
               leftSoftFrame = 34;
               rightSoftFrame = 27;
               aliveEnemyCount = 0;
               attackPattern = -1;
               if (playerMaxHp == 0) {
                  playerMaxHp = 50;
               }

               if (playerStep == 0) {
                  playerStep = 5;
               }

               // Levels 0 and 1 also restart playerMp from playerMaxMp; later levels keep the
               // playerMp already held.
               if (level <= 1) {
                  playerHp = playerMaxHp;
                  playerMp = playerMaxMp;
               } else {
                  playerHp = playerMaxHp;
               }

               stageDeaths = 0;
               comboB = 0;
               comboC = 0;
               bgIndex = 0;
               baseX = 0;
               comboF = 0;
               comboG = 0;
               holdFire = false;
               bulletManager.stateSlots[1] = 0;
               playerLocked = true;
               loadProgress = 95;
               this.saveLayout = 0;
               RecordStorage.saveRecord("zidong", 2, this);
               // The "No.1" record, with saveLayout 1, is written only past level 0 and while active
               // is set.
               if (level > 0 && this.active) {
                  this.saveLayout = 1;
                  RecordStorage.saveRecord("No.1", 1, this);
               }

               // Each level sets its dialogue range, scroll start and the starting viewY and
               // player y. Level 0 uses a much smaller offset and sets no playerCanAct here; the
               // playerCanAct set below for every level lets its lessons take FIRE.
               switch (level) {
                  case 0:
                     frameTime = System.currentTimeMillis();
                     backdropFrame = 0;
                     labelStart = 0;
                     labelEnd = 10;
                     dialogBox.setText(dialogText[1][labelStart]);
                     scrollStep = 10;
                     tutorialHitsTaken = 0;
                     tutorialShotsFired = 0;
                     storyPhase = 0;
                     viewY = 320;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.worldY = 710;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  case 1:
                     frameTime = System.currentTimeMillis();
                     backdropFrame = 0;
                     storyPhase = -1;
                     this.stageEnemyTotal = 166;
                     labelStart = 27;
                     labelEnd = 33;
                     dialogBox.setText(dialogText[1][labelStart]);
                     holdFire = false;
                     playerCanAct = true;
                     GameCanvas.updating = true;
                     scrollStep = 5;
                     viewY = 9920;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.worldY = 10290;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  case 2:
                     backdropFrame = 0;
                     this.stageEnemyTotal = 286;
                     labelStart = 27;
                     labelEnd = 34;
                     dialogBox.setText(dialogText[1][labelStart]);
                     storyPhase = -1;
                     holdFire = true;
                     playerCanAct = true;
                     GameCanvas.updating = true;
                     scrollStep = 0;
                     viewY = 14980;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.worldY = 15316;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  case 3:
                     backdropFrame = 0;
                     storyPhase = -1;
                     this.stageEnemyTotal = 183;
                     labelStart = 93;
                     labelEnd = 106;
                     dialogBox.setText(dialogText[1][labelStart]);
                     holdFire = true;
                     playerCanAct = true;
                     GameCanvas.updating = true;
                     scrollStep = 0;
                     viewY = 9920;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.worldY = 10290;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  case 4:
                     backdropFrame = 0;
                     storyPhase = -1;
                     this.stageEnemyTotal = 180;
                     labelStart = 135;
                     labelEnd = 146;
                     dialogBox.setText(dialogText[1][labelStart]);
                     holdFire = true;
                     playerCanAct = true;
                     GameCanvas.updating = true;
                     scrollStep = 0;
                     viewY = 9920;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.worldY = 10290;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  case 5:
                     backdropFrame = 0;
                     storyPhase = -1;
                     this.stageEnemyTotal = 131;
                     labelStart = 168;
                     labelEnd = 176;
                     dialogBox.setText(dialogText[1][labelStart]);
                     holdFire = true;
                     playerCanAct = true;
                     GameCanvas.updating = true;
                     scrollStep = 0;
                     viewY = 9920;
                     playerSprite.animator = sprites[0];
                     playerSprite.setAction(0);
                     playerSprite.worldY = 10290;
                     this.itemTime = System.currentTimeMillis();
                     break;
                  default:
                     break;
               }

               // round the upgrade level up to the next tier
               if (autoPlay) {
                  // For example, 0 becomes 3, 5 becomes 7 and 9 becomes 11; 12 or more is left
                  // alone.
                  if (upgradeLevel <= 3) {
                     upgradeLevel = 3;
                  } else if (upgradeLevel > 3 && upgradeLevel <= 7) {
                     upgradeLevel = 7;
                  } else if (upgradeLevel > 7 && upgradeLevel <= 11) {
                     upgradeLevel = 11;
                  }
               }

               // Only levels 8 to 11 change actor actions. 11 also sets actors[9].
               switch (upgradeLevel) {
                  case 8:
                     actors[6].setAction(26);
                     break;
                  case 9:
                     actors[6].setAction(27);
                     break;
                  case 10:
                     actors[6].setAction(28);
                     break;
                  case 11:
                     actors[6].setAction(28);
                     actors[9].setAction(25);
                     break;
                  default:
                     break;
               }

               if (this.mpRegenOn) {
                  this.mpRegenTime = System.currentTimeMillis();
               }

               this.active = true;
               loadProgress = 100;
               GameCanvas.updating = true;
               playerCanAct = true;
               if (soundOn) {
                  playSound(0, 2, -1, true);
               }
               break;
            // Same load as scene 2, with a fourth actor on template 61 and eleven copies of
            // template 62. Unlike scene 2, it loads the "zidong" record first and leaves showingResult
            // alone.
            case 9:
               this.saveLayout = 0;
               RecordStorage.loadRecord("zidong", 2, this);
               loadProgress = 0;
               upgradeLevel = 0;
               worldMapActor.releaseRefs();
               resetGame();
               elapsedMillis = System.currentTimeMillis();
               menuScreen = 20;
               this.curtainLeftX = 0;
               this.curtainRightX = 0;
               loadProgress = 25;
               if (stringsLoaded == 0) {
                  loadStringTable(1);
                  loadStringTable(0);
                  dialogBox.setFont(this.font);
                  stringsLoaded = 1;
               }

               loadProgress = 35;
               this.openResource("/1");
               sprites[10] = loadSpriteTemplate(10);
               sprites[10].loadAction(0, 0, -1, -1);
               actors = new Monster[4];
               actors[0] = new Monster();
               actors[1] = new Monster();
               actors[2] = new Monster();
               actors[3] = new Monster();
               loadProgress = 45;
               sprites[13] = loadSpriteTemplate(13);
               sprites[13].loadAction(0, 0, -1, -1);
               sprites[13].prepare();
               actors[0].animator = sprites[13];
               actors[0].setAction(5);
               loadProgress = 55;
               sprites[49] = loadSpriteTemplate(49);
               sprites[49].loadAction(0, 0, -1, -1);
               sprites[49].prepare();
               actors[1].animator = sprites[49];
               actors[1].setAction(3);
               loadProgress = 65;
               sprites[18] = loadSpriteTemplate(18);
               sprites[18].loadAction(0, 0, -1, -1);
               sprites[18].prepare();
               actors[2].animator = sprites[18];
               actors[2].setAction(0);
               loadProgress = 75;
               sprites[24] = loadSpriteTemplate(24);
               sprites[24].setPaletteAlpha(0, 180);
               sprites[24].loadAction(0, 0, -1, -1);
               sprites[24].prepare();
               loadProgress = 85;
               sprites[1] = loadSpriteTemplate(1);
               sprites[1].loadAction(0, 0, -1, -1);
               sprites[1].prepare();
               sprites[15] = loadSpriteTemplate(15);
               sprites[15].loadAction(0, 0, -1, -1);
               sprites[15].prepare();
               sprites[0] = loadSpriteTemplate(0);
               sprites[0].loadAction(0, 0, -1, -1);
               sprites[0].prepare();
               sprites[60] = loadSpriteTemplate(60);
               sprites[60].loadAction(0, 0, -1, -1);
               sprites[60].prepare();
               loadProgress = 95;
               this.saveLayout = 0;
               sprites[61] = loadSpriteTemplate(61);
               sprites[61].loadAction(0, 0, -1, -1);
               sprites[61].prepare();
               actors[3].animator = sprites[61];
               actors[3].setAction(9);

               // Slots 30..40 each get template 62 shifted down by 25 per copy, so slot 34 is
               // offset by 100.
               for (int i = 0; i < 11; i++) {
                  sprites[30 + i] = loadSpriteTemplate(62);
                  sprites[30 + i].setPaletteAlpha(0, i * 25);
                  sprites[30 + i].loadAction(0, 0, -1, -1);
                  sprites[30 + i].prepare();
               }

               sprites[65] = loadSpriteTemplate(65);
               sprites[65].loadAction(0, 0, -1, -1);
               sprites[65].prepare();
               shieldActive = false;
               loadProgress = 100;
               closeResource();
               if (soundOn) {
                  playSound(0, 1, -1, true);
               }
               break;
            default:
               break;
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Holds the game stopped for 1 s after noticeStart. Once the second has passed, it clears the
    * pause flags, sets gameRunning and returns false; 1500 ms after noticeStart this returns false
    * while noticeHeld2s still returns true.
    */
   public final boolean noticeHeld1s() {
      if (System.currentTimeMillis() - this.noticeStart < 1000L) {
         gameRunning = false;
         return true;
      } else {
         this.showPoundKeyHint = false;
         this.showZeroKeyHint = false;
         this.showStarKeyHint = false;
         gameRunning = true;
         this.notEnoughCoins = false;
         return false;
      }
   }

   /**
    * Same as noticeHeld1s, but with a 2 s window.
    */
   public final boolean noticeHeld2s() {
      if (System.currentTimeMillis() - this.noticeStart < 2000L) {
         gameRunning = false;
         return true;
      } else {
         this.showPoundKeyHint = false;
         this.showZeroKeyHint = false;
         this.showStarKeyHint = false;
         gameRunning = true;
         this.notEnoughCoins = false;
         return false;
      }
   }

   /**
    * Called by the platform when the canvas is hidden. The previous state is saved in pageIndex
    * only when the state is not already 8, so a second hide does not overwrite it with 8.
    */
   protected final void hideNotify() {
      if (this.state != 8) {
         this.pageIndex = this.state;
         this.state = 8;
         if (soundOn) {
            stopAllSounds();
         }
      }
   }

/*
 * Runs the in-game screen's level lifecycle. runLoadStep is called with rising step numbers. It
 * reads the level resource, flags which sprite templates the level records use, loads and prepares
 * those templates, binds them to the fixed actors pool and finally builds the level's sprites from
 * dataBytes. renderSprites collects visible sprites into drawList in worldY order, paints the
 * bulletManager and the per-enemy overlays, and handles the player last. saveState and loadState write and
 * read one of two fixed binary records, picked by whether saveLayout is 0, so their field order must
 * stay identical. Most state is static and shared with the bulletManager and the sprite classes.
 */

    /**
     * Opens the resource named by pathSuffixes[level] and reads entries 0 and 1. It closes the
     * resource before keeping entry 0 as dataBytes and passing entry 1 to parseScripts, so both
     * arrays are fully in memory first.
     */
    private static void loadLevel(int index) throws Exception
    {
        openResource(pathSuffixes[level]);
        byte[] header = readResourceBytes(0);
        byte[] body = readResourceBytes(1);
        closeResource();
        dataBytes = header;
        parseScripts(body);
    }

    // Writes the queued (value, index) pairs back into readBuffer.
    static final void flushPending()
    {
        // Each pass pops two entries: the top one is the readBuffer index and the one below it is
        // the byte value. Example: indexSize 2 with table[2]=7 and table[1]=40 sets readBuffer[7]
        // to 40 and leaves indexSize at 0.
        while (indexSize > 0)
        {
            int index = indexTable[indexSize--];
            readBuffer[index] = (byte) indexTable[indexSize--];
        }
    }

    /**
     * Releases only the first activeCount enemies, nulling each slot after releaseRefs. It then
     * zeroes the counters, drops the player and applies any queued header writes.
     */
    public static final void releaseSprites()
    {
        for (int i = 0; i < activeCount; i++)
        {
            if (enemies[i] != null)
            {
                enemies[i].releaseRefs();
                enemies[i] = null;
            }
        }
        activeCount = 0;
        freeSlotCount = 0;
        playerSprite = null;
        flushPending();
    }

    /**
     * Full teardown before another level. It runs releaseSprites first so the enemies release
     * their references while the level state still exists, then clears level data, Monster and
     * script state, the templates, the slot flags and the draw list, and finally asks for garbage
     * collection.
     */
    private static void resetGame()
    {
        releaseSprites();
        dataBytes = null;
        Monster.resetAll();
        clearScripts();
        for (int i = 0; i < 66; i++)
        {
            // Slot 59 is the one template this loop never clears, so it stays loaded across
            // levels.
            if (sprites[i] != null && i != 59)
            {
                sprites[i] = null;
            }
            slotNeeded[i] = 0;
        }
        for (int i = 0; i < maxSprites; i++)
        {
            if (drawList[i] != null)
            {
                // The animator link is cut on each drawList entry before the entry itself is
                // dropped, so none of them keeps referring to a template.
                drawList[i].animator = null;
                drawList[i] = null;
            }
        }
        if (frameSprite != null)
        {
            frameSprite.animator = null;
        }
        frameSprite = null;
        collectGarbage();
    }

    // Marks every sprite slot referenced by the level data as needed.
    private static void enableSprites()
    {
        // Records hold at most 35 values; a larger count byte would run past this array.
        short[] values = new short[35];
        int i = 0;
        while (i < dataBytes.length)
        {
            byte count = dataBytes[i++];
            for (int j = 0; j < count; j++)
            {
                // Little-endian pair: the low byte is masked to 0-255 and the high byte stays
                // signed. Bytes 0x34, 0x12 give 52 + 4608 = 4660 (0x1234), and a high byte of 0xFF
                // gives a negative value.
                values[j] = (short) ((dataBytes[i++] & 0xff) + (dataBytes[i++] << 8));
            }
            // Only values[0] of each record matters here. It indexes MONSTER_MODEL_MAP, an entry
            // of -1 flags nothing, and ids past the table's end are skipped.
            if (values[0] < Monster.MONSTER_MODEL_MAP.length
                    && Monster.MONSTER_MODEL_MAP[values[0]] != -1)
            {
                slotNeeded[Monster.MONSTER_MODEL_MAP[values[0]]] = 1;
            }
        }
    }

    // Runs one step of level loading; returns true once every step is done.
    private static boolean runLoadStep(int step)
    {
        try
        {
            // Step 0 only reports progress, so the caller can show a first progress value before
            // any resource is touched.
            if (step == 0)
            {
                loadProgress = 5;
                return false;
            }
            if (step == 1)
            {
                loadLevel(0);
                loadProgress = 10;
                return false;
            }
            if (step == 2)
            {
                // Resource "/1" is opened here and stays open through the slot steps until step 70
                // closes it.
                openResource("/1");
                enableSprites();
                loadProgress = 15;
                return false;
            }
            // Steps 3 to 68 map to slots 0 to 65, one slot per call, so every slotNeeded entry
            // is visited once; for example step 15 handles slot 12.
            if (step < 69)
            {
                int slot = step - 3;
                if (slotNeeded[slot] == 1)
                {
                    sprites[slot] = loadSpriteTemplate(slot);
                    System.out.println(slot);
                    // The actions loaded depend on slot and level. Slot 0 gets actions 0 to 6 in
                    // every level; the listed slots get action 0, or actions 0 and 1, only in
                    // their levels. Any other flagged slot reaches prepare() with no loadAction
                    // call from here.
                    if (slot == 0)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                        sprites[slot].loadAction(2, 0, -1, -1);
                        sprites[slot].loadAction(3, 0, -1, -1);
                        sprites[slot].loadAction(4, 0, -1, -1);
                        sprites[slot].loadAction(5, 0, -1, -1);
                        sprites[slot].loadAction(6, 0, -1, -1);
                    }
                    else if (slot == 2 && level <= 1)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 3 && level <= 1)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                    }
                    else if (slot == 12 && level == 1)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 20 && level == 1)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 21 && (level == 2 || level == 3 || level == 4))
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 25 && level == 2)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 27 && level == 2)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 26 && level == 2)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 28 && level == 2)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 30 && level == 3)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 33 && level == 3)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 34 && (level == 3 || level == 4))
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 35 && level == 4)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 39 && level == 5)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 37 && level == 5)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 41 && level == 5)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                    }
                    else if (slot == 38 && level == 5)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 51 && level == 5)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 53 && level == 2)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                        sprites[slot].loadAction(1, 0, -1, -1);
                    }
                    else if (slot == 54 && (level == 3 || level == 4))
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                    }
                    else if (slot == 32 && level == 3)
                    {
                        sprites[slot].loadAction(0, 0, -1, -1);
                    }
                    // prepare() runs after all of this slot's loadAction calls, the same order
                    // used everywhere else in this method.
                    sprites[slot].prepare();
                }
                loadProgress = 25;
                return false;
            }
            // Step 70 builds the actor pool and the fixed templates. Every template goes through
            // loadSpriteTemplate, loadAction and prepare before an actor takes it as its animator
            // and setAction picks the action.
            if (step == 70)
            {
                actors = new Monster[55];
                for (int i = 0; i < actors.length; i++)
                {
                    actors[i] = new Monster();
                }
                loadProgress = 30;
                sprites[18] = loadSpriteTemplate(18);
                sprites[18].loadAction(0, 0, -1, -1);
                sprites[18].prepare();
                loadProgress = 35;
                loadProgress = 40;
                sprites[49] = loadSpriteTemplate(49);
                sprites[49].loadAction(0, 0, -1, -1);
                sprites[49].prepare();
                actors[41].animator = sprites[49];
                actors[41].setAction(0);
                loadProgress = 45;
                sprites[48] = loadSpriteTemplate(48);
                sprites[48].loadAction(0, 0, -1, -1);
                sprites[48].prepare();
                actors[42].animator = sprites[48];
                actors[42].setAction(0);
                // Each level adds its own templates and actor bindings; levels outside 0 to 5 add
                // none.
                switch (level)
                {
                    case 0:
                        sprites[45] = loadSpriteTemplate(45);
                        sprites[45].loadAction(0, 0, -1, -1);
                        sprites[45].prepare();
                        actors[43].animator = sprites[45];
                        actors[43].setAction(0);
                        loadProgress = 50;
                        sprites[11] = loadSpriteTemplate(11);
                        sprites[11].loadAction(0, 0, -1, -1);
                        sprites[11].prepare();
                        break;
                    case 1:
                        sprites[45] = loadSpriteTemplate(45);
                        sprites[45].loadAction(0, 0, -1, -1);
                        sprites[45].prepare();
                        actors[43].animator = sprites[45];
                        actors[43].setAction(0);
                        loadProgress = 50;
                        sprites[11] = loadSpriteTemplate(11);
                        sprites[11].loadAction(0, 0, -1, -1);
                        sprites[11].prepare();
                        sprites[23] = loadSpriteTemplate(23);
                        sprites[23].loadAction(0, 0, -1, -1);
                        sprites[23].prepare();
                        actors[8].animator = sprites[23];
                        actors[8].setAction(0);
                        loadProgress = 55;
                        break;
                    case 2:
                        sprites[42] = loadSpriteTemplate(42);
                        sprites[42].loadAction(0, 0, -1, -1);
                        sprites[42].prepare();
                        actors[44].animator = sprites[42];
                        actors[44].setAction(0);
                        loadProgress = 50;
                        sprites[29] = loadSpriteTemplate(29);
                        sprites[29].loadAction(0, 0, -1, -1);
                        sprites[29].prepare();
                        sprites[57] = loadSpriteTemplate(57);
                        sprites[57].loadAction(0, 0, -1, -1);
                        sprites[57].prepare();
                        actors[51].animator = sprites[57];
                        actors[51].setAction(0);
                        loadProgress = 55;
                        break;
                    case 3:
                        sprites[46] = loadSpriteTemplate(46);
                        sprites[46].loadAction(0, 0, -1, -1);
                        sprites[46].prepare();
                        actors[45].animator = sprites[46];
                        actors[45].setAction(0);
                        loadProgress = 50;
                        sprites[31] = loadSpriteTemplate(31);
                        sprites[31].loadAction(0, 0, -1, -1);
                        sprites[31].prepare();
                        sprites[58] = loadSpriteTemplate(58);
                        sprites[58].loadAction(0, 0, -1, -1);
                        sprites[58].prepare();
                        actors[52].animator = sprites[58];
                        actors[52].setAction(0);
                        loadProgress = 55;
                        sprites[32] = loadSpriteTemplate(32);
                        sprites[32].loadAction(0, 0, -1, -1);
                        sprites[32].prepare();
                        break;
                    case 4:
                        sprites[43] = loadSpriteTemplate(43);
                        sprites[43].loadAction(0, 0, -1, -1);
                        sprites[43].prepare();
                        actors[46].animator = sprites[43];
                        actors[46].setAction(0);
                        loadProgress = 50;
                        sprites[50] = loadSpriteTemplate(50);
                        sprites[50].loadAction(0, 0, -1, -1);
                        sprites[50].prepare();
                        actors[47].animator = sprites[50];
                        actors[47].setAction(0);
                        sprites[36] = loadSpriteTemplate(36);
                        sprites[36].loadAction(0, 0, -1, -1);
                        sprites[36].prepare();
                        loadProgress = 55;
                        sprites[58] = loadSpriteTemplate(58);
                        sprites[58].loadAction(0, 0, -1, -1);
                        sprites[58].prepare();
                        actors[52].animator = sprites[58];
                        actors[52].setAction(0);
                        break;
                    case 5:
                        sprites[47] = loadSpriteTemplate(47);
                        sprites[47].loadAction(0, 0, -1, -1);
                        sprites[47].prepare();
                        actors[48].animator = sprites[47];
                        actors[48].setAction(0);
                        loadProgress = 50;
                        sprites[44] = loadSpriteTemplate(44);
                        sprites[44].loadAction(0, 0, -1, -1);
                        sprites[44].prepare();
                        actors[49].animator = sprites[44];
                        actors[49].setAction(0);
                        sprites[40] = loadSpriteTemplate(40);
                        sprites[40].loadAction(0, 0, -1, -1);
                        sprites[40].prepare();
                        loadProgress = 55;
                        sprites[52] = loadSpriteTemplate(52);
                        sprites[52].loadAction(0, 0, -1, -1);
                        sprites[52].prepare();
                        actors[50].animator = sprites[52];
                        actors[50].setAction(0);
                        break;
                    default:
                        break;
                }
                sprites[4] = loadSpriteTemplate(4);
                sprites[4].loadAction(0, 0, -1, -1);
                sprites[4].prepare();
                actors[7].animator = sprites[4];
                actors[7].setAction(0);
                sprites[16] = loadSpriteTemplate(16);
                sprites[16].loadAction(0, 0, -1, -1);
                sprites[16].prepare();
                actors[5].animator = sprites[16];
                actors[5].setAction(0);
                loadProgress = 60;
                sprites[13] = loadSpriteTemplate(13);
                sprites[13].loadAction(0, 0, -1, -1);
                sprites[13].prepare();
                actors[10].animator = sprites[13];
                // Actors 10 and 53 share template 13 but run different actions, 5 and 130.
                actors[10].setAction(5);
                actors[53].animator = sprites[13];
                actors[53].setAction(130);
                loadProgress = 65;
                sprites[6] = loadSpriteTemplate(6);
                sprites[6].loadAction(0, 0, -1, -1);
                sprites[6].prepare();
                actors[0].animator = sprites[6];
                actors[0].setAction(0);
                // Actor 0 is placed at the horizontal center of the bottom screen edge.
                actors[0].worldX = GameCanvas.canvasWidth / 2;
                actors[0].worldY = GameCanvas.canvasHeight;
                loadProgress = 70;
                sprites[5] = loadSpriteTemplate(5);
                sprites[5].loadAction(0, 0, -1, -1);
                sprites[5].prepare();
                actors[2].animator = sprites[5];
                actors[2].setAction(2);
                actors[2].worldX = 5;
                actors[2].worldY = 40;
                sprites[1] = loadSpriteTemplate(1);
                sprites[1].loadAction(0, 0, -1, -1);
                sprites[1].prepare();
                actors[3].animator = sprites[1];
                actors[3].setAction(0);
                // Actors 3 and 4 take row 0 of hitBoxes and hitBoxesAlt as they are now; the loops
                // below rewrite those rows afterwards.
                actors[3].worldX = hitBoxes[0][0];
                actors[3].worldY = hitBoxes[0][1];
                actors[4].animator = sprites[1];
                actors[4].setAction(0);
                actors[4].worldX = hitBoxesAlt[0][0];
                actors[4].worldY = hitBoxesAlt[0][1];
                loadProgress = 75;
                // Rows are filled from the end, so x falls toward row 0. With cameraRows 3: i=0
                // sets row 2 to 113 and i=2 sets row 0 to 111. This needs cameraRows to equal
                // hitBoxes.length and playerSprite to be set already.
                for (int i = 0; i < hitBoxes.length; i++)
                {
                    hitBoxes[cameraRows - 1 - i][0] = 113 - i;
                    hitBoxes[cameraRows - 1 - i][1] = playerSprite.worldY - viewY;
                }
                for (int i = 0; i < hitBoxesAlt.length; i++)
                {
                    // The alternate boxes run the other way, with row i at x 113+i, and share the
                    // same y of playerSprite.worldY - viewY.
                    hitBoxesAlt[i][0] = 113 + i;
                    hitBoxesAlt[i][1] = playerSprite.worldY - viewY;
                }
                sprites[22] = loadSpriteTemplate(22);
                sprites[22].loadAction(0, 0, -1, -1);
                sprites[22].prepare();
                // In level 0 template 15 is not loaded, so actors 6 and 9 get no animator here.
                if (level != 0)
                {
                    sprites[15] = loadSpriteTemplate(15);
                    sprites[15].loadAction(0, 0, -1, -1);
                    sprites[15].prepare();
                    actors[6].animator = sprites[15];
                    actors[6].setAction(16);
                    actors[9].animator = sprites[15];
                    actors[9].setAction(25);
                }
                loadProgress = 80;
                sprites[24] = loadSpriteTemplate(24);
                // setPaletteAlpha is called before loadAction, the same order used for template 56
                // below.
                sprites[24].setPaletteAlpha(0, 180);
                sprites[24].loadAction(0, 0, -1, -1);
                sprites[24].prepare();
                sprites[56] = loadSpriteTemplate(56);
                sprites[56].setPaletteAlpha(0, 100);
                sprites[56].loadAction(0, 0, -1, -1);
                sprites[56].prepare();
                // Actors 11 to 40 (30 of them) share whatever slot 32 holds. In step 70 only level
                // 3 loads it; otherwise it comes from the slot steps, or it stays null after
                // resetGame.
                for (int i = 11; i < 41; i++)
                {
                    actors[i].animator = sprites[32];
                    actors[i].setAction(0);
                }
                loadProgress = 85;
                closeResource();
                return false;
            }
            if (step == 71)
            {
                // The sprites are built only after all templates exist, from the dataBytes that
                // step 1 stored.
                parseScript(false);
                return false;
            }
            // Steps 69 and 72 do no work. Any step above 72 returns true, so a caller advancing
            // one step per call finishes after step 73.
            if (step <= 72)
            {
                return false;
            }
            return true;
        }
        catch (Exception ex)
        {
            // A failed step is printed and returns false, the same result as a finished
            // intermediate step.
            ex.printStackTrace();
            return false;
        }
    }

    private static void parseScript(boolean reset)
    {
        short[] values = new short[35];
        int i = 0;
        int index = 0;
        // Uses the same record walk as enableSprites, but turns each record's values into a new
        // Monster.
        while (i < dataBytes.length)
        {
            byte count = dataBytes[i++];
            for (int j = 0; j < count; j++)
            {
                values[j] = (short) ((dataBytes[i++] & 0xff) + (dataBytes[i++] << 8));
            }
            Monster sprite;
            // Only non-player sprites use up a layer number, so the enemies get 0, 1, 2 … in
            // record order.
            if ((sprite = new Monster(values)).typeId != 0)
            {
                sprite.layer = index++;
            }
            if (sprite.typeId == 0)
            {
                // Only the first typeId 0 record becomes the player; later ones are built and then
                // dropped.
                if (playerSprite == null)
                {
                    playerSprite = sprite;
                }
            }
            else
            {
                addSprite(sprite);
                // The newest enemies slot is set to the same layer the sprite was given above.
                enemies[activeCount - 1].layer = index - 1;
            }
        }
    }

    // Inserts the sprite into drawList, keeping it ordered by worldY.
    private static void insertSorted(Monster sprite)
    {
        int i;
        // Stops at the first entry whose worldY is not smaller, so a new sprite goes before
        // existing ones with equal worldY. Inserting 20 into 10,20,30 gives 10,20(new),20,30.
        for (i = 0; i < drawCount && drawList[i].worldY < sprite.worldY; i++)
        {
        }
        // Entries shift right from the end down to the insertion point; drawList needs room for
        // drawCount + 1 entries.
        for (int shift = drawCount; shift > i; shift--)
        {
            drawList[shift] = drawList[shift - 1];
        }
        drawList[i] = sprite;
        drawCount++;
    }

    /**
     * Per-frame update: while scripts are active they drive the frame in place of the normal
     * sprite update, and either way the view rectangle then follows frameIndex.
     */
    private static void render()
    {
        if (hasActiveScripts())
        {
            runScripts();
        }
        else
        {
            updateSprites();
        }
        updateViewRect(frameIndex);
    }

    private static void setClipRect(int x, int y, int width, int height)
    {
        clipGraphics.setClip(x, y, width, height);
    }

    private static void renderSprites()
    {
        // Clipping is reset to the full base screen size each frame before anything is drawn.
        setClipRect(0, 0, ScreenSizes.screenWidthBase, ScreenSizes.screenHeightBase);
        drawCount = 0;
        for (int i = 0; i < activeCount; i++)
        {
            Monster sprite;
            // An enemy is queued when it is alive and either passes isInView or has flag
            // 0x10 or 0x100 set.
            if (enemies[i] != null && (sprite = enemies[i]).alive
                    && (sprite.isInView() || (sprite.flags & 0x10) != 0 || (sprite.flags & 0x100) != 0)
                    && (Monster.globalCounter == 1 || sprite.typeId != 25 && sprite.typeId != 26))
            {
                insertSorted(sprite);
            }
        }
        if (hasActiveScripts())
        {
            for (int i = 0; i < effectCount; i++)
            {
                Monster sprite;
                // A sprite with flag 128 set is left out of the draw list.
                if (effectList[i] != null && (sprite = effectList[i]).isInView() && (sprite.flags & 128) == 0)
                {
                    insertSorted(sprite);
                }
            }
        }
        if (playerSprite.isInView() && (playerSprite.flags & 128) == 0)
        {
            insertSorted(playerSprite);
        }
        // First pass over every queued sprite except the player, together with its visible target.
        // The bulletManager paint and the enemy overlays come next, and the player's pass comes last.
        for (int i = 0; i < drawCount; i++)
        {
            Monster sprite;
            if ((sprite = drawList[i]) != playerSprite)
            {
                sprite.drawAndAnimate();
                if (sprite.target != null && sprite.target.isInView() && (sprite.target.flags & 128) == 0)
                {
                    sprite.target.drawAndAnimate();
                }
            }
        }
        bulletManager.paint(GameCanvas.bufferGraphics);
        if (level != 0 && gameRunning)
        {
            // Walks the whole enemies array, not just activeCount, so it has to skip null slots
            // itself.
            for (int i = 0; i < enemies.length; i++)
            {
                // Effects need a live enemy with health above 0 that is not using template 4 or
                // 18. GameCanvas.updating, playerCanAct and gameRunning must be set, attackPattern must
                // be 0 or below, and the enemy's worldY - viewY must be at least its threshold.
                if (enemies[i] != null && enemies[i].animator != sprites[4] && enemies[i].animator != sprites[18]
                        && GameCanvas.updating && playerCanAct
                        && enemies[i].worldY - viewY >= enemies[i].threshold && enemies[i].alive
                        && enemies[i].health > 0 && gameRunning && attackPattern <= 0)
                {
                    enemies[i].fireAttacks();
                }
                // paintShots depends only on the threshold test, so dead enemies past the threshold
                // are still painted.
                if (enemies[i] != null && enemies[i].worldY - viewY >= enemies[i].threshold)
                {
                    enemies[i].paintShots(GameCanvas.bufferGraphics);
                }
            }
        }
        for (int i = 0; i < drawCount; i++)
        {
            Monster sprite;
            if ((sprite = drawList[i]) == playerSprite)
            {
                sprite.drawAndAnimate();
                if (sprite.target != null && sprite.target.isInView() && (sprite.target.flags & 128) == 0)
                {
                    sprite.target.drawAndAnimate();
                }
            }
        }
    }

    // Writes the global progress record when saveLayout is 0, otherwise the current stage record.
    public final byte[] saveState() throws IOException
    {
        Object placeholder = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(stream);
        // Global record: one int per row of titlesEarned, achieved and boughtItems, then 69 bytes of
        // scalars. Stage record: eight ints and one long, 40 bytes. loadState must read the same
        // order.
        if (saveLayout == 0)
        {
            int i;
            for (i = 0; i < titlesEarned.length; i++)
            {
                // Only column 0 of each row is stored.
                dataStream.writeInt(titlesEarned[i][0]);
            }
            for (i = 0; i < achieved.length; i++)
            {
                dataStream.writeInt(achieved[i][0]);
            }
            for (i = 0; i < boughtItems.length; i++)
            {
                dataStream.writeInt(boughtItems[i][0]);
            }
            dataStream.writeInt(bestRunTime);
            dataStream.writeInt(bestScore);
            dataStream.writeInt(playerMaxHp);
            dataStream.writeBoolean(isSettingsOpen);
            dataStream.writeBoolean(fireRequested);
            dataStream.writeBoolean(autoPlay);
            dataStream.writeLong(totalCoins);
            dataStream.writeBoolean(mpRegenOn);
            dataStream.writeInt(mpRegenRate);
            dataStream.writeInt(starSkillDamage);
            dataStream.writeInt(castShotDamage);
            dataStream.writeInt(playerStep);
            dataStream.writeLong(invincibleMs);
            dataStream.writeBoolean(bigPurchase);
            dataStream.writeInt(basePlayerStep);
            dataStream.writeInt(totalDeaths);
            dataStream.writeInt(coins);
            dataStream.writeInt(longestCoinChain);
            dataStream.writeInt(coinsSpent);
        }
        else
        {
            dataStream.writeInt(playerScore);
            dataStream.writeInt(upgradeLevel);
            dataStream.writeInt(level);
            dataStream.writeInt(aRankCount);
            dataStream.writeInt(sRankCount);
            dataStream.writeLong(playTime);
            dataStream.writeInt(coinChain200);
            dataStream.writeInt(coinChain500);
            dataStream.writeInt(coinChain1000);
        }
        // Flushed before toByteArray so every written field is in the returned bytes.
        dataStream.flush();
        byte[] bytes = stream.toByteArray();
        dataStream.close();
        stream.close();
        // Prints a console success message.
        System.out.println("存档成功！");
        return bytes;
    }

    public final void loadState(byte[] data) throws IOException
    {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(stream);
        // saveLayout must have the value it had when the data was saved. Otherwise the other layout is
        // read, which misreads fields or fails with an end-of-stream IOException on short data.
        if (saveLayout == 0)
        {
            int i;
            for (i = 0; i < titlesEarned.length; i++)
            {
                titlesEarned[i][0] = dataIn.readInt();
            }
            for (i = 0; i < achieved.length; i++)
            {
                achieved[i][0] = dataIn.readInt();
            }
            for (i = 0; i < boughtItems.length; i++)
            {
                boughtItems[i][0] = dataIn.readInt();
            }
            // Once boughtItems is restored, a value of 2 in row 6 switches skillDescriptions[6] to
            // the text at index 16.
            if (boughtItems[6][0] == 2)
            {
                skillDescriptions[6] = skillDescriptions[16];
            }
            bestRunTime = dataIn.readInt();
            bestScore = dataIn.readInt();
            playerMaxHp = dataIn.readInt();
            isSettingsOpen = dataIn.readBoolean();
            fireRequested = dataIn.readBoolean();
            autoPlay = dataIn.readBoolean();
            totalCoins = dataIn.readLong();
            mpRegenOn = dataIn.readBoolean();
            mpRegenRate = dataIn.readInt();
            starSkillDamage = dataIn.readInt();
            castShotDamage = dataIn.readInt();
            playerStep = dataIn.readInt();
            invincibleMs = dataIn.readLong();
            bigPurchase = dataIn.readBoolean();
            basePlayerStep = dataIn.readInt();
            totalDeaths = dataIn.readInt();
            coins = dataIn.readInt();
            longestCoinChain = dataIn.readInt();
            coinsSpent = dataIn.readInt();
            stream.close();
            dataIn.close();
            System.out.println("读取成功！");
        }
        else
        {
            playerScore = dataIn.readInt();
            upgradeLevel = dataIn.readInt();
            level = dataIn.readInt();
            aRankCount = dataIn.readInt();
            sRankCount = dataIn.readInt();
            playTime = dataIn.readLong();
            coinChain200 = dataIn.readInt();
            coinChain500 = dataIn.readInt();
            coinChain1000 = dataIn.readInt();
            stream.close();
            dataIn.close();
            System.out.println("读取成功！");
            // Restoring a stage other than 0 immediately enters state 5 with target 4 through
            // enterStage.
            if (level != 0)
            {
                enterStage(4, true, 5);
            }
        }
    }

    public final void setPhase(int phase)
    {
        // Levels 0 and 1 take the given phase as state and stamp itemTime with the current time.
        if (level <= 1)
        {
            state = phase;
            itemTime = System.currentTimeMillis();
            return;
        }
        if (level > 1)
        {
            // Later levels ignore phase, load a level-specific message and always end in state 7,
            // even if no message matches.
            switch (level)
            {
                case 2:
                    dialogBox.setText(dialogText[1][44]);
                    break;
                case 3:
                    dialogBox.setText(dialogText[1][92]);
                    break;
                case 4:
                    dialogBox.setText(dialogText[1][134]);
                    break;
                case 5:
                    dialogBox.setText(dialogText[1][167]);
                    break;
                default:
                    break;
            }
            state = 7;
        }
    }

    protected final void queueTransition(int target)
    {
        // Passes the current state, the target and this screen to a new BackgroundWorker; the
        // worker is not kept here.
        new BackgroundWorker(state, target, this, 99);
    }

    protected final void enterStage(int target, boolean immediate, int newState)
    {
        // In the deferred path the state is left as it is. In the immediate path the state changes
        // first, so the worker receives the new state, and input is turned back on.
        if (!immediate)
        {
            new BackgroundWorker(state, target, this, true);
        }
        else
        {
            state = newState;
            inputEnabled = true;
            new BackgroundWorker(state, target, this, false);
        }
    }

    static final int handleOpcode(int opcode, byte[] data, int offset, int first, int second)
    {
        // The table lookup happens before any check, so every opcode must be 100 or above and
        // within colorTable.
        int base = lookupTable(opcode);
        // When first differs from second the opcode only returns its table value and has no side
        // effects.
        if (first != second)
        {
            return base;
        }
        switch (opcode)
        {
            case 100:
            {
                final int countA = 0;
                final int countB = 0;
                final int countC = 0;
                Object placeholder = null;
                break;
            }
            case 101:
            {
                final int countA = 0;
                break;
            }
            case 104:
            {
                short value;
                // Reads two bytes at offset as an unsigned little-endian value, then narrows it to
                // short. Bytes 0x10, 0x27 give 10000, while 0xFF, 0xFF give 65535, which becomes
                // -1.
                startCountdown(value = (short) ((data[offset] & 0xff) + ((data[offset + 1] & 0xff) << 8)));
                break;
            }
            default:
                break;
        }
        return base;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index below 100 or past the end of colorTable.
     */
    static final int lookupTable(int index)
    {
        return colorTable[index - 100];
    }

/*
 * Draws the level's animated background and the effects around the player, keeps a fixed table of
 * active sprites with a stack of freed slots for reuse, and runs level scripts one tick at a time
 * to ease the camera or sprites toward waypoints. It also reads packed resource archives through
 * one shared stream and a byte counter. openResource reads a header and one segment's offset
 * table, seekResource switches segment files and moves to an entry, and readResourceBytes copies
 * the entry out. String tables and sounds load through this reader, and openResource must come
 * before any seek. Sounds stay in memory as streams and become one MIDI player and one WAV player
 * on demand.
 */

    /*
     * 배경 애니메이션 및 플레이어 주변 연출 표시
     */
    private void renderFrame()
    {	
    	
    	// Each level has its own background sprite and timer. For example, levels 0 and 1 step
    	// backdropFrame every 250 ms through 0 to 4, and level 3 steps every 200 ms through 0 to 2.
    	switch(level)
        {
	        default:
	            break;
	
	        case 0:
	        case 1:
	            // Measuring wall-clock time instead of counting calls keeps the animation speed
	            // the same when the frame rate changes.
	            if(System.currentTimeMillis() - frameTime >= 250L)
	            {
	                if(backdropFrame < 4)
	                    backdropFrame++;
	                else
	                    backdropFrame = 0;
	                // The timer restarts from the current time rather than adding the interval, so
	                // a late frame never causes catch-up steps.
	                frameTime = System.currentTimeMillis();
	            }
	            // The two copies are stacked 639 pixels apart, so together they cover the screen
	            // vertically as backdropScrollY changes.
	            sprites[11].drawIndexed(GameCanvas.bufferGraphics, backdropFrame, GameCanvas.canvasWidth / 2 - 10, backdropScrollY - 639, 0, 0, 0);
	            sprites[11].drawIndexed(GameCanvas.bufferGraphics, backdropFrame, GameCanvas.canvasWidth / 2 - 10, backdropScrollY, 0, 0, 0);
	            break;
	
	        case 2:
	            // In levels 2 to 5 the sprite is drawn before the timer check, so a frame advance
	            // shows up on the next call.
	            sprites[29].drawIndexed(GameCanvas.bufferGraphics, backdropFrame, GameCanvas.canvasWidth / 2 - 10, backdropScrollY - 639, 0, 0, 0);
	            sprites[29].drawIndexed(GameCanvas.bufferGraphics, backdropFrame, GameCanvas.canvasWidth / 2 - 10, backdropScrollY, 0, 0, 0);
	            if(System.currentTimeMillis() - frameTime >= 150L)
	            {
	                if(backdropFrame < 1)
	                    backdropFrame++;
	                else
	                    backdropFrame = 0;
	                frameTime = System.currentTimeMillis();
	            }
	            break;
	
	        case 3:
	            sprites[31].drawIndexed(GameCanvas.bufferGraphics, backdropFrame, GameCanvas.canvasWidth / 2 - 10, backdropScrollY - 639, 0, 0, 0);
	            sprites[31].drawIndexed(GameCanvas.bufferGraphics, backdropFrame, GameCanvas.canvasWidth / 2 - 10, backdropScrollY, 0, 0, 0);
	            if(System.currentTimeMillis() - frameTime >= 200L)
	            {
	                if(backdropFrame < 2)
	                    backdropFrame++;
	                else
	                    backdropFrame = 0;
	                frameTime = System.currentTimeMillis();
	            }
	            break;
	
	        case 4:
	            // Level 4 always draws frame 0; backdropFrame still cycles here but is not used for
	            // this sprite.
	            sprites[36].drawIndexed(GameCanvas.bufferGraphics, 0, GameCanvas.canvasWidth / 2 - 10, backdropScrollY - 639, 0, 0, 0);
	            sprites[36].drawIndexed(GameCanvas.bufferGraphics, 0, GameCanvas.canvasWidth / 2 - 10, backdropScrollY, 0, 0, 0);
	            if(System.currentTimeMillis() - frameTime >= 150L)
	            {
	                if(backdropFrame < 1)
	                    backdropFrame++;
	                else
	                    backdropFrame = 0;
	                frameTime = System.currentTimeMillis();
	            }
	            break;
	
	        case 5:
	            sprites[40].drawIndexed(GameCanvas.bufferGraphics, backdropFrame, GameCanvas.canvasWidth / 2 - 10, backdropScrollY - 639, 0, 0, 0);
	            sprites[40].drawIndexed(GameCanvas.bufferGraphics, backdropFrame, GameCanvas.canvasWidth / 2 - 10, backdropScrollY, 0, 0, 0);
	            if(System.currentTimeMillis() - frameTime >= 100L)
	            {
	                if(backdropFrame < 1)
	                    backdropFrame++;
	                else
	                    backdropFrame = 0;
	                frameTime = System.currentTimeMillis();
	            }
	            break;
        }
        // Frame 0 of sprites[56] sits at a fixed offset from the player, and viewY is subtracted
        // to turn world y into screen y.
        sprites[56].drawIndexed(GameCanvas.bufferGraphics, 0, playerSprite.worldX + 30, playerSprite.worldY - viewY + 40, 0, 0, 0);
        // Levels 3, 7 and 11 each add two frame-1 copies. At 3 they sit at x+5 and x+60, 50 below
        // the player's y; at 7 at x and x+65; at 11 at x+15 and x+45, only 10 below.
        switch(upgradeLevel)
        {
            default:
                break;

            case 3:
                sprites[56].drawIndexed(GameCanvas.bufferGraphics, 1, playerSprite.worldX + 5, (playerSprite.worldY - viewY + 40) + 10, 0, 0, 0);
                sprites[56].drawIndexed(GameCanvas.bufferGraphics, 1, playerSprite.worldX + 60, (playerSprite.worldY - viewY + 40) + 10, 0, 0, 0);
                break;

            case 7:
                sprites[56].drawIndexed(GameCanvas.bufferGraphics, 1, (playerSprite.worldX + 30) - 30, (playerSprite.worldY - viewY + 40) + 10, 0, 0, 0);
                sprites[56].drawIndexed(GameCanvas.bufferGraphics, 1, (playerSprite.worldX + 30) + 35, (playerSprite.worldY - viewY + 40) + 10, 0, 0, 0);
                break;

            case 11:
                sprites[56].drawIndexed(GameCanvas.bufferGraphics, 1, (playerSprite.worldX + 30) - 15, (playerSprite.worldY - viewY + 40) - 30, 0, 0, 0);
                sprites[56].drawIndexed(GameCanvas.bufferGraphics, 1, (playerSprite.worldX + 30) + 15, (playerSprite.worldY - viewY + 40) - 30, 0, 0, 0);
                break;
        }
		
		
		
        // 배경 렌더
        switch(storyPhase)
        {
	        default:
	            break;
	            
	        case 0:
	            // Stripes are drawn only while curtainLeftX is right of minus the screen width, so at
	            // least part of them is visible. There are 16 bands of 20 px; even bands start at
	            // curtainLeftX and odd ones at curtainRightX, so the two sets slide independently.
	            if (curtainLeftX > -GameCanvas.canvasWidth)
	            {
	                GameCanvas.bufferGraphics.setColor(1);
	                for(int i = 0; i < 16; i++)
	                    if(i % 2 == 0)
	                        GameCanvas.bufferGraphics.fillRect(curtainLeftX, i * 20, GameCanvas.canvasWidth, 20);
	                    else
	                        GameCanvas.bufferGraphics.fillRect(curtainRightX, i * 20, GameCanvas.canvasWidth, 20);
	
	            }
	            break;
	
	        case 7:
	            // Enemies are drawn only after actors[2] has finished its animation, and those
	            // animated by sprites[4] are skipped.
	            if (actors[2].isAnimDone())
	            {
	                Monster sprite;
	                for(int i = 0; i < enemies.length; i++)
	                    if(enemies[i] != null && enemies[i].animator != sprites[4])
	                    {
	                        sprite = enemies[i];
	                        sprite.paintShots(GameCanvas.bufferGraphics);
	                        sprite.fireAttacks();
	                    }
	
	            }
	            break;
	    }
        // Sprites are drawn after the background so they overwrite it in the buffer.
        renderSprites();
        // Same upgrade levels as the extra sprites above; the overlays are drawn and then stepped,
        // so each call shows the previous frame.
        if(upgradeLevel == 3 || upgradeLevel == 7 || upgradeLevel == 11)
        {
            actors[3].drawFrame(0, 0);
            actors[3].advanceFrame();
            actors[4].drawFrame(0, 0);
            actors[4].advanceFrame();
        }
    }

    // 스프라이트 등록(빈 슬롯이 있으면 재사용)
    public static final void addSprite(Monster sprite)
    {
        // -98 marks a sprite without an objectTypes entry, so removeSprite will not touch
        // objectTypes for it.
        sprite.layer = -98;
        // Freed slots are reused before new ones, which keeps activeCount from growing while holes
        // exist.
        if(freeSlotCount > 0)
        {
            enemies[freeSlots[--freeSlotCount]] = sprite;
            return;
        }
        // When the table is full, the sprite is silently not stored.
        if(activeCount >= maxSprites)
            return;
        else
            enemies[activeCount++] = sprite;
    }

    // 스프라이트 삭제
    public static final void removeSprite(Monster sprite)
    {
        if(sprite == null)
            return;
        
        // Only slots up to activeCount are searched; a sprite that is not found leaves all state
        // unchanged.
        for(int i = 0; i < activeCount; i++)
            if(enemies[i] == sprite)
            {
                if(sprite.layer != -98)
                    objectTypes[sprite.layer] = -99;
                enemies[i].releaseRefs();
                enemies[i] = null;
                // The emptied index goes onto the free stack for addSprite; activeCount stays the
                // same, so later scans still pass over this null slot.
                freeSlots[freeSlotCount++] = i;
                return;
            }

    }

    // 스프라이트 찾기(playerSprite 또는 enemies)
    public static final Monster findSprite(int id)
    {
        // The player is checked first, so an enemy with the same group id is never returned; among
        // enemies the lowest slot wins.
        if(playerSprite != null && playerSprite.group == id)
            return playerSprite;
        for(int i = 0; i < activeCount; i++)
            if(enemies[i] != null && enemies[i].group == id)
                return enemies[i];

        return null;
    }

    // (임시)스프라이트
    public static final void addTempSprite(Monster sprite)
    {
    	// Appends at effectCount with no capacity check; callers must keep the count within
    	// effectList.length.
    	effectList[effectCount++] = sprite;
    }

    public static final void clearTempSprites()
    {
        // Only the reference list is emptied; the sprites stay wherever else they are held.
        for(int i = 0; i < effectCount; i++)
            effectList[i] = null;
        effectCount = 0;
    }

    /**
     * Match by group id; script action type 3 builds ids from spawn type, script and track, so
     * each track finds only its own sprite.
     */
    public static final Monster findTempSprite(int id)
    {
        for(int i = 0; i < effectCount; i++)
            if(effectList[i] != null && effectList[i].group == id)
                return effectList[i];
        return null;
    }

    public static final void updateViewRect(int mode)
    {
        // The mode argument is not used; the rectangle is the camera position plus the base screen
        // size, cast to short.
        viewRect[0] = (short) viewX;
        viewRect[1] = (short) viewY;
        viewRect[2] = (short) (viewX + ScreenSizes.screenWidthBase);
        viewRect[3] = (short) (viewY + ScreenSizes.screenHeightBase);
    }

    // 진행 중인 카운트다운이 없을 때만 절댓값으로 설정
    static final void startCountdown(int value)
    {
        // Example: while countdown is 0, a value of -30 gives 30; a call while 12 ticks remain is
        // ignored; a value of 0 leaves it at 0.
        if(countdown == 0)
        {
            if(value > 0)
                countdown = value;
            else
                countdown = -value;
        }
    }

    // image stuff
    public static final Tile loadSpriteTemplate(int num) throws Exception
    {
     
        // -1 means no template: null is returned without reading. Any other number needs an
        // archive already opened with openResource.
        if(num == -1)
            return null;
        Tile sf = new Tile();
        sf.load(readResourceBytes(num), 0);
        return sf;
    }

    public static final Tile getSpriteTemplate(int num)
    {
        // No bounds or null check; the entry is whatever was stored at that index.
        return sprites[num];
    }

    // 텍스트
    private static void loadStringTable(int num) throws Exception
    {
        // Archive "/8" holds one string table per number. closeResource leaves resourceName set,
        // so reopening "/8" later returns early and seekResource reopens the stream itself.
        openResource("/8");
        byte data[] = readResourceBytes(num);
        closeResource();
   	    parseStringTable(num, data);
    }

    static final void parseStringTable(int type, byte data[])
    {
        if(data == null)
            return;
        try
        {
            ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
            DataInputStream input;
			(input = new DataInputStream(byteInput)).skip(6L);
            int n = input.readShort();
            // The array is stored before the strings are read, so if reading fails partway the
            // table keeps the strings read so far and nulls after them.
            dialogText[type] = new String[n];
            for(int i = 0; i < n; i++)
                dialogText[type][i] = input.readUTF();
           
            input.close();
            byteInput.close();
            return;
        }
        catch(Exception e)
        {
            return;
        }

    }

    static final void openResource(String nameResource)
        throws Exception
    {
        // Opening the same archive again keeps the current position and offset table.
        if(resourceName != null && nameResource.compareTo(resourceName) == 0){
            return;
        } 
        // Closing first resets streamPosition to 0, so the count matches the fresh stream's header
        // position.
        if(resourceStream != null)
            closeResource();
        resourceName = nameResource;
        // With a leading slash, Class.getResourceAsStream resolves the name from the root of the
        // classpath.
        resourceStream = resourceName.getClass().getResourceAsStream(resourceName);
        // 헤더: 전체 항목 수, 분할 파일 수, 분할 파일별 시작 번호
		recordCount = (short) readUnsignedShort();
		recordId = (short) readUnsignedShort();
        recordIds = new short[recordId];
        for(int i = 0; i < recordId; i++){
            recordIds[i] = (short) readUnsignedShort(); 
		}
        // Segment 0's offset table directly follows the header in the base file, so it can be read
        // immediately.
        recordLength = 0;
        readIndexTable();
    }

    // 현재 분할 파일의 항목 오프셋 표 읽기
    private static void readIndexTable()
        throws Exception
    {
		int count;
        // Entry count is the next segment's start minus this one's; the last segment uses
        // recordCount. Example: starts {0, 40} and recordCount 55 give 40 and 15 entries, so 41 and
        // 16 offsets are read.
        if(recordLength == recordId - 1)
            count = recordCount - recordIds[recordLength];
        else
            count = recordIds[recordLength + 1] - recordIds[recordLength];
        recordOffsets = new int[count + 1];
        for(int i = 0; i < count + 1; i++)
            recordOffsets[i] = readLittleEndianInt();

    }

    static final void closeResource()
        throws Exception
    {
        if(resourceStream != null)
        {
            resourceStream.close();
            resourceStream = null;
        }
		// The counter returns to 0 to match a stream that will be reopened from its start.
		streamPosition = 0;
		// Only a request; the VM may ignore it.
		System.gc();
        return;
    }

    // 항목 위치로 이동하고 길이를 반환
    static final int seekResource(int num)
        throws Exception
    {
        int index;
        // Scans backward for the last segment whose starting number is at most num. With starts
        // {0, 40}, entry 45 lands in segment 1 and entry 12 in segment 0.
        for(index = recordId - 1; index >= 0 && recordIds[index] > num; index--) { 
        }
        if(recordLength != index)
        {
            recordLength = index;
            closeResource();
            // Reopening the base file means skipping its header (2 + 2 + 2 per segment bytes) so
            // readIndexTable lands on the offset table; other segment files start with their
            // table.
            if(recordLength == 0)
            {
                resourceStream = resourceName.getClass().getResourceAsStream(resourceName);
                readUnsignedShort();
                readUnsignedShort();
                for(int i = 0; i < recordId; i++){
                    readUnsignedShort(); 
                }
            } else
            {
                resourceStream = resourceName.getClass().getResourceAsStream(new StringBuffer().append(resourceName).append(".").append(recordLength).toString());
            }
            readIndexTable();
        } else
        if(resourceStream == null)
        {
        	// Same segment but the stream was closed, as after closeResource, so it is reopened;
        	// the offset table loaded earlier is still valid.
        	if(recordLength == 0)
        		resourceStream = resourceName.getClass().getResourceAsStream(resourceName);
            else
            	resourceStream = resourceName.getClass().getResourceAsStream(new StringBuffer().append(resourceName).append(".").append(recordLength).toString());
        }
        // Index within the segment: entry 45 in a segment starting at 40 uses recordOffsets[5] and
        // [6].
        int index2 = num - recordIds[recordLength];
        
        // One byte is left out of the length because readUnsignedByte consumes it right after the
        // seek. Offsets 100 and 130 therefore yield 29 bytes starting at 101.
        int length = recordOffsets[index2 + 1] - recordOffsets[index2] - 1;
        skipToOffset(recordOffsets[index2]);
        readUnsignedByte();
        return length;
    }

    static final byte[] readResourceBytes(int nameId)
        throws Exception
    {	
        int length;
        // An entry whose two offsets are equal gives a length of -1 and returns null; offsets one
        // apart give an empty array.
        if((length = seekResource(nameId)) < 0)
            return null;
        byte buffer[];
        readFully(buffer = new byte[length], 0, buffer.length);
        return buffer;
    }

    static final void skipToOffset(int offset)
        throws Exception
    {
        // The stream cannot rewind, so a target behind the current position reopens the file and
        // skips from 0. A target ahead skips only the difference: at 120, offset 300 skips 180,
        // while offset 50 reopens and skips 50.
        if(streamPosition == offset)
            return;
        if(streamPosition > offset)
        {
            closeResource();
            if(recordLength == 0)
            {
                resourceStream = resourceName.getClass().getResourceAsStream(resourceName);
            } else
            {
                resourceStream = resourceName.getClass().getResourceAsStream(new StringBuffer().append(resourceName).append(".").append(recordLength).toString());
            }
        } else
        {
            offset -= streamPosition;
        }
        skipBytes(offset);
    }

    static final void skipBytes(int i)
        throws Exception
    {
		if(i == 0)
            return;
        
        if(recordBytes == null)
        {
            recordBytes = new byte[256];
        }
        // Bytes are discarded through readFully so streamPosition stays accurate. Example: 600 is
        // read as 256, 256, then 88.
        for(; i > 256;i -= 256)
        { 
            readFully(recordBytes, 0, 256);
        }
        if(i > 0)
            readFully(recordBytes, 0, i);
    }

    static final int readUnsignedByte()
        throws Exception
    {
        int data;
        // Only bytes actually read are counted; at end of stream -1 is returned uncounted.
        if((data = resourceStream.read()) >= 0)
        {
            streamPosition++;
        }
        return data;
    }

    static final int readUnsignedShort()
        throws Exception
    {
        // Java evaluates the left operand first, so the first byte is the low half: bytes 0x34
        // then 0x12 give 0x1234.
        return readUnsignedByte() & 0xff | (readUnsignedByte() & 0xff) << 8; 
    }
	
    static final int readLittleEndianInt()
        throws Exception
    {
        // Four bytes, lowest first; a top byte of 0x80 or more makes the result negative.
        return readUnsignedByte() & 0xff 
		| (readUnsignedByte() & 0xff) << 8
		| (readUnsignedByte() & 0xff) << 16
		| (readUnsignedByte() & 0xff) << 24; 
    }

    static final int readFully(byte buffer[], int offset, int length)
        throws Exception
    {
		int pos = offset;
        int remaining = length;
        for(int k = 0; remaining > 0;)
        {	
            // read may return fewer bytes than asked for, so the loop repeats until the requested
            // count has arrived.
            int read = resourceStream.read(buffer, pos, remaining);
            remaining -= read;
            pos += read;
        }
        // The counter advances by the requested length once the whole block is in.
        streamPosition += length;
        return length;
    }

    public static final boolean hasActiveScripts()
    {
        if(isTileLoaded)
            return false;
        if(scriptCounters != null)
        {	
            // Any counter at zero or above is a running script; null counters mean there are none.
            for(int row = 0; row < scriptCounters.length; row++)
                if(scriptCounters[row] >= 0)
                    return true;

        }
        return false;
    }

    private static void  updateSprites()
    {
        // The player and its child and target update on every call; enemies are filtered below.
        playerSprite.updateMotion();
		
		if(playerSprite.child != null)
            playerSprite.child.updateMotion();
		if(playerSprite.target != null)
			playerSprite.target.updateMotion();
		
		// Enemies with flag 256 are skipped. The rest update when viewDistance is below 2 and
		// flag 32 is clear, or whenever flag 16 is set, since && binds tighter than ||.
		for(int i = 0; i < activeCount; ++i)
			if(enemies[i] != null && (enemies[i].flags & 256) == 0)
				if(enemies[i].viewDistance < 2 && (enemies[i].flags & 32) == 0 || (enemies[i].flags & 16) != 0)
				{
					enemies[i].updateMotion();
					// The slot is read again after updateMotion, so a slot emptied during the call
					// is skipped.
					if(enemies[i] != null && enemies[i].child != null)
						enemies[i].child.updateMotion();
					if(enemies[i] != null && enemies[i].target != null)
						enemies[i].target.updateMotion();
				}
    }

    // 진행 중인 스크립트를 한 틱 진행
    public static final void runScripts()
    {
        if(isTileLoaded)
        {
            return;
        } else
        {
            Monster sprite = null;
            // Each running script handles all its tracks once per call; scriptTick is this tick's
            // number, starting at 0, and the counter is incremented for the next call.
            for(int scriptIndex = 0; scriptIndex < scriptIds.length; scriptIndex++)
                if(scriptCounters[scriptIndex] >= 0)
                {
                    boolean finished = true;
                    byte block[][] = scriptData[scriptIndex];
                    short scriptTick = scriptCounters[scriptIndex]++;
                    for(int j = 0; j < block.length; j++)
                    {
                        Monster tmpSprite = null;
                        byte data[] = block[j];
                        // A track whose read position is within its last two bytes is done and
                        // skipped.
                        if(scriptOffsets[scriptIndex][j] >= data.length - 2)
                            continue;
                        // The first byte selects the target: 1 moves the camera below, 2 drives an
                        // existing sprite found by group id, and 3 drives a temporary sprite.
                        byte actionType = data[0];
                        switch(actionType)
                        {
                        default:
                            break;
                        
                        case 2:
                            tmpSprite = findSprite((data[2] & 0xff) + ((data[3] & 0xff) << 8));
                            break;
                        
                        case 3:
                            short spawnType = (short) ((data[2] & 0xff) + ((data[3] & 0xff) << 8));
                            // The id combines spawn type, script and track: type 7 in script 2,
                            // track 1 gives (7<<16)+(2<<8)+1 = 459265. The sprite is spawned once
                            // and found by this id on later ticks.
                            int groupId = (spawnType << 16) + (scriptIndex << 8) + j;
                            tmpSprite = findTempSprite(groupId);
                            if(tmpSprite == null)
                            {
                                playerSprite.spawnChild(0, spawnType, 0, 200);
                                tmpSprite = Monster.spawned;
                                Monster.spawned = null;
                                tmpSprite.group = groupId;
                                tmpSprite.mirrored = false;
                                addTempSprite(tmpSprite);
                            }
                            break;
                        }
                        // A step is a 16-bit tick, a one-byte command count, then the commands.
                        // Most commands apply only once their tick has been reached.
                        int i = scriptOffsets[scriptIndex][j];
                        int targetX = 0;
                        int targetY = 0;
                        int duration = -1;
                        short dataLength = (short) ((data[i] & 0xff) + ((data[i + 1] & 0xff) << 8));
                        i += 2;
                        int p = data[i++];
                        int h = 0;
                        while(h < p) 
                        {
                            byte x = data[i++];
                            int tx, ty;
                            if(x >= 100)
                            {
                                // Opcodes 100 and above are passed to handleOpcode; its return
                                // value is added to i as the argument bytes used.
                                i += handleOpcode(x, data, i, scriptTick, dataLength);
                            }
                            else
                            {
                                switch(x)
                                {
                                case 6:
                                case 13: // '\r'
                                case 16:
                                case 17:
                                case 18:
                                case 19:
                                case 20:
                                case 25:
                                case 26:
                                case 27:
                                case 28:
                                case 29:
                                case 30:
                                case 33: // '!'
                                case 40: // '('
                                // These opcodes, and any unknown one, consume no argument bytes
                                // here, so the next byte is read as the next opcode.
                                default:
                                    break;
        
                                case 22:
                                case 32: // ' '
                                case 42: // '*'
                                    // One-byte action number, read unsigned (-1 becomes 255). It
                                    // applies only once the step's tick is reached, but the byte
                                    // is always consumed.
                                    if(dataLength <= scriptTick)
                                    {
                                        int pos;
                                        if((pos = data[i]) < 0)
                                            pos += 256;
                                        tmpSprite.setAction(pos);
                                    }
                                    i++;
                                    break;
        
                                case 23:
                                case 43: // '+'
                                    // Four argument bytes are always consumed. Bits from the value
                                    // are set in flags only once the tick is reached, and mirrored
                                    // then follows flag bit 0.
                                    if(dataLength <= scriptTick)
                                    {
                                        int pos = (data[i] & 0xff) + ((data[i + 1] & 0xff) << 8) 
                                        + ((data[i + 2] & 0xff) << 16) 
                                        + ((data[i + 3] & 0xff) << 24);
                                        tmpSprite.flags |= (pos >> 16);
                                        tmpSprite.mirrored = (tmpSprite.flags & 1) != 0;
                                    }
                                    i += 4;
                                    break;
        
                                case 24:
                                case 44: // ','
                                    if(dataLength <= scriptTick)
                                    {
                                        // Same layout as opcodes 23 and 43, but the bits are
                                        // cleared from flags.
                                        int pos = (data[i] & 0xff) + ((data[i + 1] & 0xff) << 8) 
                                        + ((data[i + 2] & 0xff) << 16) 
                                        + ((data[i + 3] & 0xff) << 24);
                                        tmpSprite.flags &= ~(pos >> 16);
                                        tmpSprite.mirrored = (tmpSprite.flags & 1) != 0;
                                    }
                                    i += 4;
                                    break;
        
                                case 11:
                                case 12: // '\f'
                                case 21:
                                case 41: // ')'
                                    // Two signed 16-bit coordinates. Opcode 12 treats them as a
                                    // point to centre on; 11 and 12 clamp to the level bounds.
                                    // With halves of 120 and 160, a target of (100, 80) becomes
                                    // (-20, -80) and then clamps to (0, 0).
                                    tx = (short) ((data[i] & 0xff) + ((data[i + 1] & 0xff) << 8));
                                    i += 2;
                                    ty = (short) ((data[i] & 0xff) + ((data[i + 1] & 0xff) << 8));
                                    i += 2;
        
                                    // The test is <=, unlike the other opcodes, so a waypoint
                                    // whose tick is still ahead becomes the target to ease toward.
                                    if(scriptTick <= dataLength)
                                    {
                                        targetX = tx;
                                        targetY = ty;
        
                                        if (x == 12)
                                        {
                                            targetX -= ScreenSizes.halfScreenWidth;
                                            targetY -= ScreenSizes.halfScreenHeight;
                                        }
        
                                        if(x == 11 || x == 12)
                                        {
                                            if(targetX < 0)
                                                targetX = 0;
                                            else
                                            if(targetX > frameMax - ScreenSizes.screenWidthBase)
                                                targetX = frameMax - ScreenSizes.screenWidthBase;
        
                                            if(targetY < 0)
                                                targetY = 0;
                                            else
                                            if(targetY > dataOffset - ScreenSizes.screenHeightBase)
                                                targetY = dataOffset - ScreenSizes.screenHeightBase;
                                        }
        
                                        // duration holds the waypoint's tick, so the easing below
                                        // spreads the remaining distance over the remaining ticks.
                                        duration = dataLength;
                                    }
                                    // A spawned sprite whose first waypoint has tick 0 is placed
                                    // there at once instead of being moved toward it.
                                    if(actionType == 3 && scriptTick == 0)
                                    {
                                        if(dataLength == 0)
                                        {
                                            tmpSprite.worldX = tx;
                                            tmpSprite.worldY = ty;
                                        }
                                    }

                                    break;

                                case 31:
                                    // Four argument bytes, always consumed.
                                    i += 2;
                                    i += 2;
                                    break;
        
                                case 34: // '"'
                                case 35: // '#'
                                case 36: // '$'
                                    // Opcodes 34 to 36 first look up a sprite by 16-bit id, then
                                    // fall through to the shared argument skip.
                                    tx = (data[i] & 0xff) + ((data[i + 1] & 0xff) << 8);
                                    i += 2;
                                    sprite = findSprite(tx);
        
                                case 37: // '%'
                                case 38: // '&'
                                case 39: // '''
                                    // 인자 개수(1~3)만큼 건너뜀
                                    int enemyParams = (x - 34) % 3 + 1;
                                    int enemyX = 0;
                                    int enemyY = 0;
                                    int enemyAction = 0;
                                    if(enemyParams >= 1)
                                    {
                                        i += 2;
                                    }
                                    if(enemyParams >= 2)
                                    {
                                        i += 2;
                                    }
                                    if(enemyParams >= 3)
                                    {
                                        i += 2;
                                    }
                                    if (sprite != null)
                                    {
                                        sprite = null;
                                    }
                                    break;
                                }
                            }
                            h++;
                        }
                        // Once the step's tick is reached or passed, the position moves past it
                        // and the next tick reads the next step; before that, the same step is
                        // read again.
                        if(dataLength == scriptTick)
                            scriptOffsets[scriptIndex][j] = i;
                        else
                        if(dataLength < scriptTick)
                            scriptOffsets[scriptIndex][j] = i;
                        // The script finishes only if every track is past its end; a type-3 track
                        // that ends passes its sprite to removeSprite.
                        if(scriptOffsets[scriptIndex][j] < data.length - 2)
                            finished = false;
                        else
                        if(actionType == 3)
                            removeSprite(tmpSprite);
                        // Easing moves by the remaining distance over the remaining ticks plus
                        // one. Camera at 0 with target 100 at tick 4 moves 20 at tick 0, then 80/4
                        // = 20 at tick 1; at the target tick it divides by 1 and lands exactly.
                        if(duration >= 0)
                        {
                            if(actionType == 1)
                            {
                                viewX += (targetX - viewX) / (duration - scriptTick + 1);
                                viewY += (targetY - viewY) / (duration - scriptTick + 1);
                            } else
                            {
                                tmpSprite.worldX += (targetX - tmpSprite.worldX) / (duration - scriptTick + 1);
                                tmpSprite.worldY += (targetY - tmpSprite.worldY) / (duration - scriptTick + 1);
                                tmpSprite.isInView();
                            }
                            
                        }
                    }

                    if(finished)
                        stopScript(scriptIndex);
                }

        }
    }

    public static final void parseScripts(byte data[])
    {
        int pos = 0;
        // Layout: a one-byte script count; per script a 16-bit id, a one-byte track count and 2
        // skipped bytes; per track 2 skipped bytes and a 16-bit step count; per step a 2-byte
        // tick, a one-byte command count and one byte per command.
        short count = (short) data[pos++];
        scriptData = new byte[count][][];
        scriptIds = new short[count];
        scriptOffsets = new int[count][];
        for(int y = 0; y < count; y++)
        {
            scriptIds[y] = (short) ((data[pos] & 0xff) + ((data[pos + 1] & 0xff) << 8));
            pos += 2;
            byte subCount = data[pos++];
            pos += 2;
            scriptData[y] = new byte[subCount][];
            scriptOffsets[y] = new int[subCount];
            for(int x = 0; x < subCount; x++)
            {
                pos++;
                pos++;
                short dataLen = (short) ((data[pos] & 0xff) + ((data[pos + 1] & 0xff) << 8));
                pos += 2;
                for(int i = 0; i < dataLen; i++)
                {
                    pos += 2;
                    byte actions = data[pos++];
                    for(int k = 0; k < actions; k++)
                    {
                        pos++;
                    }

                }

            }

        }
    }

    public static final void clearScripts()
    {
        // With counters null, hasActiveScripts reports false afterwards.
        scriptData = (byte[][][]) null;
        scriptIds = null;
        scriptCounters = null;
        scriptOffsets = (int[][]) null;
    }

    public static final void stopScript(int index)
    {
        // -2 is below zero, which is all that runScripts and hasActiveScripts test to treat the
        // script as stopped; its temporary sprites are dropped as well.
        scriptCounters[index] = -2;
        clearTempSprites();
    }

    /**
     * Empty overrides, so touch input has no effect on this screen.
     */
    protected final void pointerPressed(int x, int y)
    {
    }

    protected final void pointerReleased(int x, int y)
    {
    }

	/**
	 * Reads the first five entries of resource "/9" into in-memory streams.
	 */
	private static void  loadSounds()
	{
	    try
	    {
	        openResource("/9");
	        // Entries 0 to 4 of "/9" are wrapped in ByteArrayInputStream so they can be rewound
	        // and reused for every new player. Any failure is swallowed, leaving those sounds
	        // unloaded.
	        for(int i = 0; i < 5; i++)
	        {
	            byte data[];
	            if((data = readResourceBytes(i)) != null){
	                streams[i] = new ByteArrayInputStream(data);
	            }
	        }
	        closeResource();
	    }
	    catch (Exception x) {}
	}

	/**
	 *  Construct the appropriate player object for the given sound.
	 *  
	 * @param type The sound to load (<5 == MIDI music, >=5 == WAV effect)
	 */
	private static void  createSoundPlayer(int type)
	{
	    try
	    {	
	        InputStream byteInput;
	        (byteInput = streams[type]).reset();
	        // The type decides between MIDI music in bgmPlayer and WAV effects in sfxPlayer;
	        // realize is called here so start has less to do later.
	        if (type < 5)
	        {
	            bgmPlayer = Manager.createPlayer(byteInput, "audio/midi");
	            bgmPlayer.realize();
	        }
	        else
	        {
	            sfxPlayer = Manager.createPlayer(byteInput, "audio/x-wav");
	            sfxPlayer.realize();
	        }
	        byteInput.close();
	    }
	    catch (Exception x) {}
	}

	/**
	 * Play a sound.
	 * 
	 * @param channel Channel stopped before the current player is replaced (0 == music, else effects)
	 * @param type The sound to play (-1 == nothing, <5 == music, >=5 == effect)
	 * @param loop Loop count passed to the player
	 * @param force Replace the player even while it is playing
	 */
	public static final void  playSound(int channel, int type, int loop,
			boolean force)
	{
	    if (type == -1 || !soundEnabled)
	        return;
	    Player mplayer;
	    if (type < 5)
	        mplayer = bgmPlayer;
	    else
	        mplayer = sfxPlayer;
		// 400 is Player.STARTED: without force, a sound already playing on that player is not
		// interrupted.
		if (!force && mplayer != null && mplayer.getState() == 400)
		{
			return;
		}
	    if(mplayer != null)
	    {
	    	// The old player is stopped through the given channel and then closed before a
	    	// replacement is built.
	    	stopPlayer( channel );
	        mplayer.close();
	        System.gc();
	    }
	    createSoundPlayer(type);
	    // The field is read again because createSoundPlayer stored the new player there.
	    if(type < 5) 
	        mplayer = bgmPlayer;
	    else
	        mplayer = sfxPlayer;
	    try
		{
	        // The loop count is passed straight to the player; under MMAPI, -1 means repeat
	        // without end.
	        mplayer.setLoopCount( loop );
	        mplayer.start();
		}
		catch(Exception error) {}
	}

	public static final void  stopAllSounds()
	{
		// Channel 0 is music and 1 is effects.
		stopPlayer( 0 );
		stopPlayer( 1 );
	}

	/**
	 * Stop the music on the specified channel.
	 * 
	 */
	public static final void  stopPlayer(final int nChannel)
	{
	    try
	    {
	        Player mplayer;
	        if(nChannel == 0)
	            mplayer = bgmPlayer;
	        else
	            mplayer = sfxPlayer;
	        if(mplayer == null){
	            return;
	        } else{
	            // 400 is STARTED and 300 is PREFETCHED: a playing sound is stopped first, and a
	            // prefetched player is deallocated, releasing what prefetch acquired. Exceptions
	            // are ignored.
	            if(mplayer.getState() == 400) 
	                mplayer.stop();
	            if(mplayer.getState() == 300){
					mplayer.deallocate();
	            }
	        }
	    }
	    catch(Exception x) {}
	}

	/**
	 * Garbage collect
	 */
	public static final void  collectGarbage()
	{
	    // Only a request; the VM decides whether to collect.
	    System.gc();
	}
}
