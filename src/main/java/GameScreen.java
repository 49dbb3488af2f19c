/*
 * Holds the state of the main game screen as fields: flags, counters, timers, menu and shop text,
 * map grids, sprite and effect arrays, resource-reading buffers and sound players. Instance fields
 * belong to one screen object. The many static fields are shared by every instance and keep their
 * values while the class stays loaded, so creating a new GameScreen does not reset them. Fields
 * with no initializer start at Java defaults (false, 0, 0L, or null for arrays, objects and
 * strings). Indexing a null array such as sprites or hitBoxes before it is allocated throws
 * NullPointerException.
 */
import java.io.InputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

/** 游戏主界面类，负责游戏主要逻辑、状态管理和渲染 */
final class GameScreen extends GameCanvas implements Runnable, ScreenSizes
, StringTable
{
    /**
     * Has no initializer, so it stays null until something assigns it, unlike camera and hero,
     * which each get a fresh Monster per screen.
     */
    Monster engine;
    // 关于界面文本
    String[] contactLines = new String[]{"逗战胜佛", "开发商：示例工作室", "客服电话：", "000-00000000", "客服邮箱：", "support@", "studio.example", "感谢您的支持~ ~"};
    /**
     * These flags are written out as false even though that is already the Java default for
     * boolean fields.
     */
    boolean isLoaded = false;
    boolean hasKey0 = false;
    boolean paused = false;
    boolean gameOver4 = false;
    boolean boostUsed = false;
    boolean dirty = false;
    boolean isBgmPlaying = false;
    /**
     * Four slots, valid indexes 0 to 3, all false at construction.
     */
    boolean[] achievementsDone = new boolean[4];
    boolean blinkFlag = false;
    /**
     * Fifteen entries, index 0 through 14; any index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] itemCosts = new int[]{
        200, 100, 150, 150, 300, 300, 200, 150, 200, 400, 300, 600, 300, 500, 10};
        
    boolean bonusFlag = false;
    long bonusTime2;
    static boolean debugMode = false;
    boolean alertShown = false;
    long startTime;
    /**
     * Static and starting at 1, so its value carries over from one GameScreen instance to the next
     * instead of resetting.
     */
    static int stage = 1;
    int hp;
    int coins;
    int comboType;
    int coinCount2;
    int cameraX;
    int cameraY;
    int combo2;
    String levelName;
    int energy;
    Monster camera = new Monster();
    int menuIndex;
    /**
     * Copies GameCanvas.screenHeight2 once, when the object is built; later changes to that static
     * are not seen here.
     */
    int screenHeight3 = GameCanvas.screenHeight2;
    int coinCount;
    static int maxLives = 5;
    boolean actionPending = false;
    boolean isWin;
    static boolean autoFire;
    boolean active = true;
    int frameCount = 0;
    int fadeCounter;
    /**
     * Starts at -100 rather than the default 0.
     */
    int offsetY2 = -100;
    int panelSpeed = 5;
    int jumpHeight = 10;
    /**
     * Nine {x, y} pairs laid out as a 3 by 3 grid with 80 between columns and 100 between rows;
     * entry i sits at column i % 3 and row i / 3, so index 4 gives {80, 100} and index 8 gives
     * {160, 200}.
     */
    int[][] layoutPositions = {{0, 0}, {80, 0}, {160, 0}, {0, 100}, {80, 100}, {160, 100}, {0, 200}, {80, 200}, {160, 200}};
    boolean bigPurchase = false;
    boolean stateFlag;
    int layoutStage;
    long bestTime;
    int pageIndex;
    long elapsedTicks;
    boolean gameOver;
    int difficulty;
    private long deadline;
    static boolean autoPlay;
    static boolean isSettingsOpen;
    static boolean fireRequested;
    static int bonusSlot1 = 0;
    static int animFrame = 0;
    static int bonusSlot3 = 0;
    static boolean awardPending = false;
    int bossHp;
    long playTime;
    int bossX;
    int aRankCount;
    static long bonusTime;
    static long totalCoins;
    /**
     * 17 is Graphics.TOP (16) OR Graphics.HCENTER (1), the MIDP anchor for placing text by its top
     * centre.
     */
    int anchor = 17;
    int enemyCount;
    int bulletCount;
    /**
     * Static, so one bulletPool is shared by all instances, while enemyPool and effectPool are
     * created per screen.
     */
    static TypewriterText bulletPool = new TypewriterText();
    TypewriterText enemyPool = new TypewriterText();
    TypewriterText effectPool = new TypewriterText();
    static long frameTime;
    static int animFrame2;
    static long elapsedMs;
    static boolean isSaving = false;
    static long elapsedMillis;
    static String scoreText;
    static String bestText;
    static int selectedSkill;
    static int menuPage;
    static int menuDelay;
    static boolean finishedFlag = false;
    static int itemCount;
    static boolean inputEnabled = true;
    static int killCount;
    int scrollStart;
    static int comboA;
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
    private static int[] tempValues = new int[66];
    static boolean gameOver2;
    static int musicId;
    static int livingCount;
    static int mapId;
    static int levelId;
    static Monster animator;
    static boolean gameRunning;
    static int speed;
    static int bossPhase;
    static Monster playerSprite;
    static BulletManager board;
    /**
     * In MIDP these arguments are FACE_SYSTEM (0), STYLE_PLAIN (0) and SIZE_SMALL (8); the font is
     * fetched once per screen object.
     */
    Font font = Font.getFont(0, 0, 8);
    public static Tile sprites[];
    public static int spriteCount;
    private static Graphics clipGraphics;
    public static Monster actors[];
    int state;
    int itemY;
    long itemTime;
    int charWidth;
    int lineHeight;
    /**
     * A one-element array holding 64, so the only valid index is 0.
     */
    int startLevel[] = {
        64
    };
    static String menuLabels[];
    static String itemNames[];
    static int achieved[][];
    static int stats[][];
    static int itemCursorA;
    static int colCount;
    static int gridSize;
    static int itemPrices[];
    static int mapLayer1[][];
    static int cellPositions[][];
    static int mapLayer3[][];
    static int mapLayer4[][];
    static int mapLayer5[][];
    static int cellStates[][];
    static int mapLayer7[][];
    static int bossHpMax;
    static int bossAtk;
    static int bossDef;
    static int bossSpeed;
    static int screenSub;
    static int rewardSelect;
    static int cursorP;
    static int cursorQ;
    static int cursorR;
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
    static int gfxX;
    static int cellScroll;
    static int cellSelect;
    static int gfxWidth;
    static long blinkTime;
    static int blinkFrame;
    static int hintCursor;
    static int mode;
    static String marker;
    static int goldSlotA;
    static int goldSlotB;
    int attackLevel;
    int cursorY;
    int cursorFrame;
    int dropState = -1;
    static int screenState;
    static short cooldownA;
    static short cooldownB;
    static boolean gameOver3;
    static boolean cleared;
    static String playerFirstName;
    static String playerLastName;
    static int menuRow;
    static int bestCombo;
    static int menuCount;
    static int deaths;
    static int combo;
    static int bestCombo2;
    static int level;
    static boolean cooldownFlag;
    static int backgroundMode;
    static int exitDelay;
    static int scrollAmount;
    static int resetY;
    static int hudOffsetY;
    static int bonusTimer;
    /**
     * Player size as width 28 by height 38, both per instance.
     */
    int playerWidth = 28;
    int playerHeight = 38;
    static int hudX;
    static int curLives;
    static int baseLives;
    static int coinBalance;
    static int upgradeLevel;
    static boolean battleMusicOn;
    static int cameraRows;
    static int hitBoxes[][];
    static int hitBoxesAlt[][];
    int dragX;
    int dragY;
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
    static int btnWidth;
    static int btnHeight;
    static int btnX;
    static int btnY;
    static int btnCount;
    static int btnGap;
    static boolean endFlag;
    static int damage;
    static int attackStep;
    static int lastBtn;
    static boolean inTransition;
    long dragStart;
    /**
     * Declared as a long literal so arithmetic with the other long time fields does not narrow to
     * int.
     */
    long bossRespawnMs = 5000L;
    static int idleCount;
    static int respawnTimes[];
    static boolean isRespawning;
    static int idleTicks;
    static int respawnMax;
    static int respawnDelays[];
    static int respawnIndex;
    static int doorGrid[][];
    static int gridTiles[][];
    static int rowSpeed[];
    static int rowDelay[];
    static int rowOffsetA[];
    static int rowOffsetB[];
    static int rowOffsetC[];
    static int scrollSpeed;
    static int scrollMax;
    static int scrollMapA[][];
    static int scrollMapB[][];
    static int scrollIndex;
    static long scrollTime;
    static boolean active2;
    static int scrollStepX;
    static int levelIndex;
    Monster hero = new Monster();
    /**
     * Raw bytes for the data reader; dataOffset, readBuffer, recordOffsets and recordBytes are
     * private statics used with it, so only code inside GameScreen can move the read position.
     */
    private static byte[] dataBytes;
    public static boolean isDataLoaded;
    public static int dataVersion;
    public static Monster enemies[];
    public static int activeCount;
    public static Monster drawList[];
    public static int drawCount;
    public static int effectTimers[];
    public static int effectIndex;
    public static int effectMax;
    public static Monster effectList[];
    public static int effectCount;
    public static byte objectTypes[];
    public static int attackX;
    public static int attackY;
    public static short frameOffsets[];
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

}
