/*
 * Runs the in-game screen's level lifecycle. runLoadStep is called with rising step numbers. It
 * reads the level resource, flags which sprite templates the level records use, loads and prepares
 * those templates, binds them to the fixed actors pool and finally builds the level's sprites from
 * dataBuffer. renderSprites collects visible sprites into drawList in posY2 order, paints the
 * board and the per-enemy overlays, and handles the player last. saveState and loadState write and
 * read one of two fixed binary records, picked by whether bossHp is 0, so their field order must
 * stay identical. Most state is static and shared with the board and the sprite classes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;

final class GameScreen extends BaseCanvas implements Runnable, ScreenSizes, StringTable
{
    boolean paused = false;
    boolean gameOver4 = false;
    /**
     * Picks the save record layout: 0 selects the global progress record in saveState and
     * loadState, and any other value selects the per-stage record.
     */
    int bossHp;
    int aRankCount;
    boolean boostUsed = false;
    boolean dirty = false;
    static boolean debugMode = false;
    boolean alertShown = false;
    static int stage = 1;
    int hp;
    int coins;
    int combo2;
    String text;
    int energy;
    int menuIndex;
    /**
     * Copied from BaseCanvas.screenHeight2 once, when the screen is constructed; later changes to
     * that field are not seen here.
     */
    int screenHeight3 = BaseCanvas.screenHeight2;
    int coinCount;
    static int maxLives = 5;
    static boolean autoFire;
    boolean bigPurchase = false;
    boolean gameOver;
    int difficulty;
    static boolean autoPlay;
    static boolean isSettingsOpen;
    static boolean fireRequested;
    long playTime;
    int bossX;
    static long totalCoins;
    /**
     * Message holder whose text setPhase replaces with a per-level dialogText entry for levels 2
     * to 5.
     */
    static MessageBox bulletPool = new MessageBox();
    static boolean inputEnabled = true;
    /**
     * renderSprites draws enemy effects only while this is 0 or below.
     */
    static int attackPattern = -1;
    /**
     * One flag per sprite slot (66 slots). enableSprites sets an entry to 1, resetGame clears them
     * all, and the slot steps of runLoadStep load a template only where the flag is 1.
     */
    private static int[] enabledFlags = new int[66];
    /**
     * Progress marker that runLoadStep raises from 5 to 85 as loading advances; steps 3 to 68 all
     * leave it at 25.
     */
    static int levelId;
    static boolean gameRunning;
    /**
     * The first typeId 0 sprite that parseScript finds. renderSprites handles it after everything
     * else, and step 70 reads its posY2.
     */
    static Monster playerSprite;
    static Board board;
    /**
     * Pool of 55 Monster objects created in load step 70; fixed indexes are tied to fixed
     * templates there.
     */
    public static Monster[] actors;
    static int bonusTimer;
    /**
     * Default of 5000, kept in the global save record as a long.
     */
    long bossRespawnMs = 5000L;
    static boolean active2;
    /**
     * Entry 0 of the level resource. It is a run of records, each a count byte followed by that
     * many 16-bit little-endian values; enableSprites and parseScript both walk it this way.
     */
    private static byte[] dataBuffer;
    /**
     * Bounds how many drawList entries resetGame clears.
     */
    public static int dataVersion;
    /**
     * Level sprites added through addSprite; activeCount is the number of leading slots in use.
     */
    public static Monster[] enemies;
    public static int activeCount;
    /**
     * Rebuilt every frame by renderSprites, ordered by ascending posY2; drawCount is its fill
     * level.
     */
    public static Monster[] drawList;
    public static int drawCount;
    public static int effectIndex;
    public static Monster[] effectList;
    public static int effectCount;
    public static int frameIndex;
    public static Monster extraSprite;
    /**
     * Target of the byte writes queued in indexTable and applied by flushPending.
     */
    private static byte[] headerBytes;
    /**
     * Stack of queued header writes read from the top down; indexSize is the top position, and
     * entry 0 is never read.
     */
    static int[] indexTable;
    static int indexSize;
    protected static String[][] dialogText;

    /**
     * Opens the resource named by pathSuffixes[level] and reads entries 0 and 1. It closes the
     * resource before keeping entry 0 as dataBuffer and passing entry 1 to parseScripts, so both
     * arrays are fully in memory first.
     */
    private static void loadLevel(int index) throws Exception
    {
        openResource(pathSuffixes[level]);
        byte[] header = readResourceBytes(0);
        byte[] body = readResourceBytes(1);
        closeResource();
        dataBuffer = header;
        parseScripts(body);
    }

    // Writes the queued (value, index) pairs back into headerBytes.
    static final void flushPending()
    {
        // Each pass pops two entries: the top one is the headerBytes index and the one below it is
        // the byte value. Example: indexSize 2 with table[2]=7 and table[1]=40 sets headerBytes[7]
        // to 40 and leaves indexSize at 0.
        while (indexSize > 0)
        {
            int index = indexTable[indexSize--];
            headerBytes[index] = (byte) indexTable[indexSize--];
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
        effectIndex = 0;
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
        dataBuffer = null;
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
            enabledFlags[i] = 0;
        }
        for (int i = 0; i < dataVersion; i++)
        {
            if (drawList[i] != null)
            {
                // The animator link is cut on each drawList entry before the entry itself is
                // dropped, so none of them keeps referring to a template.
                drawList[i].animator = null;
                drawList[i] = null;
            }
        }
        if (extraSprite != null)
        {
            extraSprite.animator = null;
        }
        extraSprite = null;
        collectGarbage();
    }

    // Marks every sprite slot referenced by the level data as needed.
    private static void enableSprites()
    {
        // Records hold at most 35 values; a larger count byte would run past this array.
        short[] values = new short[35];
        int i = 0;
        while (i < dataBuffer.length)
        {
            byte count = dataBuffer[i++];
            for (int j = 0; j < count; j++)
            {
                // Little-endian pair: the low byte is masked to 0-255 and the high byte stays
                // signed. Bytes 0x34, 0x12 give 52 + 4608 = 4660 (0x1234), and a high byte of 0xFF
                // gives a negative value.
                values[j] = (short) ((dataBuffer[i++] & 0xff) + (dataBuffer[i++] << 8));
            }
            // Only values[0] of each record matters here. It indexes FRAME_MAP, an entry of -1
            // flags nothing, and ids past the table's end are skipped.
            if (values[0] < Monster.FRAME_MAP.length
                    && Monster.FRAME_MAP[values[0]] != -1)
            {
                enabledFlags[Monster.FRAME_MAP[values[0]]] = 1;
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
                levelId = 5;
                return false;
            }
            if (step == 1)
            {
                loadLevel(0);
                levelId = 10;
                return false;
            }
            if (step == 2)
            {
                // Resource "/1" is opened here and stays open through the slot steps until step 70
                // closes it.
                openResource("/1");
                enableSprites();
                levelId = 15;
                return false;
            }
            // Steps 3 to 68 map to slots 0 to 65, one slot per call, so every enabledFlags entry
            // is visited once; for example step 15 handles slot 12.
            if (step < 69)
            {
                int slot = step - 3;
                if (enabledFlags[slot] == 1)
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
                levelId = 25;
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
                levelId = 30;
                sprites[18] = loadSpriteTemplate(18);
                sprites[18].loadAction(0, 0, -1, -1);
                sprites[18].prepare();
                levelId = 35;
                levelId = 40;
                sprites[49] = loadSpriteTemplate(49);
                sprites[49].loadAction(0, 0, -1, -1);
                sprites[49].prepare();
                actors[41].animator = sprites[49];
                actors[41].setAction(0);
                levelId = 45;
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
                        levelId = 50;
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
                        levelId = 50;
                        sprites[11] = loadSpriteTemplate(11);
                        sprites[11].loadAction(0, 0, -1, -1);
                        sprites[11].prepare();
                        sprites[23] = loadSpriteTemplate(23);
                        sprites[23].loadAction(0, 0, -1, -1);
                        sprites[23].prepare();
                        actors[8].animator = sprites[23];
                        actors[8].setAction(0);
                        levelId = 55;
                        break;
                    case 2:
                        sprites[42] = loadSpriteTemplate(42);
                        sprites[42].loadAction(0, 0, -1, -1);
                        sprites[42].prepare();
                        actors[44].animator = sprites[42];
                        actors[44].setAction(0);
                        levelId = 50;
                        sprites[29] = loadSpriteTemplate(29);
                        sprites[29].loadAction(0, 0, -1, -1);
                        sprites[29].prepare();
                        sprites[57] = loadSpriteTemplate(57);
                        sprites[57].loadAction(0, 0, -1, -1);
                        sprites[57].prepare();
                        actors[51].animator = sprites[57];
                        actors[51].setAction(0);
                        levelId = 55;
                        break;
                    case 3:
                        sprites[46] = loadSpriteTemplate(46);
                        sprites[46].loadAction(0, 0, -1, -1);
                        sprites[46].prepare();
                        actors[45].animator = sprites[46];
                        actors[45].setAction(0);
                        levelId = 50;
                        sprites[31] = loadSpriteTemplate(31);
                        sprites[31].loadAction(0, 0, -1, -1);
                        sprites[31].prepare();
                        sprites[58] = loadSpriteTemplate(58);
                        sprites[58].loadAction(0, 0, -1, -1);
                        sprites[58].prepare();
                        actors[52].animator = sprites[58];
                        actors[52].setAction(0);
                        levelId = 55;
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
                        levelId = 50;
                        sprites[50] = loadSpriteTemplate(50);
                        sprites[50].loadAction(0, 0, -1, -1);
                        sprites[50].prepare();
                        actors[47].animator = sprites[50];
                        actors[47].setAction(0);
                        sprites[36] = loadSpriteTemplate(36);
                        sprites[36].loadAction(0, 0, -1, -1);
                        sprites[36].prepare();
                        levelId = 55;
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
                        levelId = 50;
                        sprites[44] = loadSpriteTemplate(44);
                        sprites[44].loadAction(0, 0, -1, -1);
                        sprites[44].prepare();
                        actors[49].animator = sprites[44];
                        actors[49].setAction(0);
                        sprites[40] = loadSpriteTemplate(40);
                        sprites[40].loadAction(0, 0, -1, -1);
                        sprites[40].prepare();
                        levelId = 55;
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
                levelId = 60;
                sprites[13] = loadSpriteTemplate(13);
                sprites[13].loadAction(0, 0, -1, -1);
                sprites[13].prepare();
                actors[10].animator = sprites[13];
                // Actors 10 and 53 share template 13 but run different actions, 5 and 130.
                actors[10].setAction(5);
                actors[53].animator = sprites[13];
                actors[53].setAction(130);
                levelId = 65;
                sprites[6] = loadSpriteTemplate(6);
                sprites[6].loadAction(0, 0, -1, -1);
                sprites[6].prepare();
                actors[0].animator = sprites[6];
                actors[0].setAction(0);
                // Actor 0 is placed at the horizontal center of the bottom screen edge.
                actors[0].posX2 = BaseCanvas.screenWidth2 / 2;
                actors[0].posY2 = BaseCanvas.screenHeight2;
                levelId = 70;
                sprites[5] = loadSpriteTemplate(5);
                sprites[5].loadAction(0, 0, -1, -1);
                sprites[5].prepare();
                actors[2].animator = sprites[5];
                actors[2].setAction(2);
                actors[2].posX2 = 5;
                actors[2].posY2 = 40;
                sprites[1] = loadSpriteTemplate(1);
                sprites[1].loadAction(0, 0, -1, -1);
                sprites[1].prepare();
                actors[3].animator = sprites[1];
                actors[3].setAction(0);
                // Actors 3 and 4 take row 0 of hitBoxes and hitBoxesAlt as they are now; the loops
                // below rewrite those rows afterwards.
                actors[3].posX2 = hitBoxes[0][0];
                actors[3].posY2 = hitBoxes[0][1];
                actors[4].animator = sprites[1];
                actors[4].setAction(0);
                actors[4].posX2 = hitBoxesAlt[0][0];
                actors[4].posY2 = hitBoxesAlt[0][1];
                levelId = 75;
                // Rows are filled from the end, so x falls toward row 0. With cameraRows 3: i=0
                // sets row 2 to 113 and i=2 sets row 0 to 111. This needs cameraRows to equal
                // hitBoxes.length and playerSprite to be set already.
                for (int i = 0; i < hitBoxes.length; i++)
                {
                    hitBoxes[cameraRows - 1 - i][0] = 113 - i;
                    hitBoxes[cameraRows - 1 - i][1] = playerSprite.posY2 - attackY;
                }
                for (int i = 0; i < hitBoxesAlt.length; i++)
                {
                    // The alternate boxes run the other way, with row i at x 113+i, and share the
                    // same y of playerSprite.posY2 - attackY.
                    hitBoxesAlt[i][0] = 113 + i;
                    hitBoxesAlt[i][1] = playerSprite.posY2 - attackY;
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
                levelId = 80;
                sprites[24] = loadSpriteTemplate(24);
                // setActionParam is called before loadAction, the same order used for template 56
                // below.
                sprites[24].setActionParam(0, 180);
                sprites[24].loadAction(0, 0, -1, -1);
                sprites[24].prepare();
                sprites[56] = loadSpriteTemplate(56);
                sprites[56].setActionParam(0, 100);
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
                levelId = 85;
                closeResource();
                return false;
            }
            if (step == 71)
            {
                // The sprites are built only after all templates exist, from the dataBuffer that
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
        while (i < dataBuffer.length)
        {
            byte count = dataBuffer[i++];
            for (int j = 0; j < count; j++)
            {
                values[j] = (short) ((dataBuffer[i++] & 0xff) + (dataBuffer[i++] << 8));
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

    // Inserts the sprite into drawList, keeping it ordered by posY2.
    private static void insertSorted(Monster sprite)
    {
        int i;
        // Stops at the first entry whose posY2 is not smaller, so a new sprite goes before
        // existing ones with equal posY2. Inserting 20 into 10,20,30 gives 10,20(new),20,30.
        for (i = 0; i < drawCount && drawList[i].posY2 < sprite.posY2; i++)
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
            // An enemy is queued when it is alive and either passes checkPlayerHit or has flag
            // 0x10 or 0x100 set.
            if (enemies[i] != null && (sprite = enemies[i]).alive
                    && (sprite.checkPlayerHit() || (sprite.flags & 0x10) != 0 || (sprite.flags & 0x100) != 0)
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
                // '\200' is the octal char literal 128, the same bit written as 128 below. A
                // sprite with that flag set is left out of the draw list.
                if (effectList[i] != null && (sprite = effectList[i]).checkPlayerHit() && (sprite.flags & '\200') == 0)
                {
                    insertSorted(sprite);
                }
            }
        }
        if ((playerSprite.flags & '\200') == 0)
        {
            insertSorted(playerSprite);
        }
        // First pass over every queued sprite except the player, together with its visible target.
        // The board paint and the enemy overlays come next, and the player's pass comes last.
        for (int i = 0; i < drawCount; i++)
        {
            Monster sprite;
            if ((sprite = drawList[i]) != playerSprite)
            {
                sprite.updateHits();
                if (sprite.target != null && sprite.target.checkPlayerHit() && (sprite.target.flags & 128) == 0)
                {
                    sprite.target.updateHits();
                }
            }
        }
        board.paint(BaseCanvas.bufferGraphics);
        if (level != 0 && gameRunning)
        {
            // Walks the whole enemies array, not just activeCount, so it has to skip null slots
            // itself.
            for (int i = 0; i < enemies.length; i++)
            {
                // Effects need a live enemy with health above 0 that is not using template 4 or
                // 18. BaseCanvas.updating, active2 and gameRunning must be set, attackPattern must
                // be 0 or below, and the enemy's posY2 - attackY must be at least its threshold.
                if (enemies[i] != null && enemies[i].animator != sprites[4] && enemies[i].animator != sprites[18]
                        && BaseCanvas.updating && active2
                        && enemies[i].posY2 - attackY >= enemies[i].threshold && enemies[i].alive
                        && enemies[i].health > 0 && gameRunning && attackPattern <= 0)
                {
                    enemies[i].drawEffects();
                }
                // paint2 depends only on the threshold test, so dead enemies past the threshold
                // are still painted.
                if (enemies[i] != null && enemies[i].posY2 - attackY >= enemies[i].threshold)
                {
                    enemies[i].paint2(BaseCanvas.bufferGraphics);
                }
            }
        }
        for (int i = 0; i < drawCount; i++)
        {
            Monster sprite;
            if ((sprite = drawList[i]) == playerSprite)
            {
                sprite.updateHits();
                if (sprite.target != null && sprite.target.checkPlayerHit() && (sprite.target.flags & 128) == 0)
                {
                    sprite.target.updateHits();
                }
            }
        }
    }

    // Writes the global progress record when bossHp is 0, otherwise the current stage record.
    public final byte[] saveState() throws IOException
    {
        Object placeholder = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(stream);
        // Global record: one int per row of mapLayer7, achieved and cellStates, then 69 bytes of
        // scalars. Stage record: eight ints and one long, 40 bytes. loadState must read the same
        // order.
        if (bossHp == 0)
        {
            int i;
            for (i = 0; i < mapLayer7.length; i++)
            {
                // Only column 0 of each row is stored.
                dataStream.writeInt(mapLayer7[i][0]);
            }
            for (i = 0; i < achieved.length; i++)
            {
                dataStream.writeInt(achieved[i][0]);
            }
            for (i = 0; i < cellStates.length; i++)
            {
                dataStream.writeInt(cellStates[i][0]);
            }
            dataStream.writeInt(bestCombo2);
            dataStream.writeInt(bestCombo);
            dataStream.writeInt(hudX);
            dataStream.writeBoolean(isSettingsOpen);
            dataStream.writeBoolean(fireRequested);
            dataStream.writeBoolean(autoPlay);
            dataStream.writeLong(totalCoins);
            dataStream.writeBoolean(gameOver);
            dataStream.writeInt(difficulty);
            dataStream.writeInt(damage);
            dataStream.writeInt(scrollMax);
            dataStream.writeInt(bonusTimer);
            dataStream.writeLong(bossRespawnMs);
            dataStream.writeBoolean(bigPurchase);
            dataStream.writeInt(maxLives);
            dataStream.writeInt(bossX);
            dataStream.writeInt(coins);
            dataStream.writeInt(hp);
            dataStream.writeInt(combo2);
        }
        else
        {
            dataStream.writeInt(menuRow);
            dataStream.writeInt(upgradeLevel);
            dataStream.writeInt(level);
            dataStream.writeInt(aRankCount);
            dataStream.writeInt(energy);
            dataStream.writeLong(playTime);
            dataStream.writeInt(coinCount2);
            dataStream.writeInt(cameraX);
            dataStream.writeInt(cameraY);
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
        // bossHp must have the value it had when the data was saved. Otherwise the other layout is
        // read, which misreads fields or fails with an end-of-stream IOException on short data.
        if (bossHp == 0)
        {
            int i;
            for (i = 0; i < mapLayer7.length; i++)
            {
                mapLayer7[i][0] = dataIn.readInt();
            }
            for (i = 0; i < achieved.length; i++)
            {
                achieved[i][0] = dataIn.readInt();
            }
            for (i = 0; i < cellStates.length; i++)
            {
                cellStates[i][0] = dataIn.readInt();
            }
            // Once cellStates is restored, a value of 2 in row 6 switches skillDescriptions[6] to
            // the text at index 16.
            if (cellStates[6][0] == 2)
            {
                skillDescriptions[6] = skillDescriptions[16];
            }
            bestCombo2 = dataIn.readInt();
            bestCombo = dataIn.readInt();
            hudX = dataIn.readInt();
            isSettingsOpen = dataIn.readBoolean();
            fireRequested = dataIn.readBoolean();
            autoPlay = dataIn.readBoolean();
            totalCoins = dataIn.readLong();
            gameOver = dataIn.readBoolean();
            difficulty = dataIn.readInt();
            damage = dataIn.readInt();
            scrollMax = dataIn.readInt();
            bonusTimer = dataIn.readInt();
            bossRespawnMs = dataIn.readLong();
            bigPurchase = dataIn.readBoolean();
            maxLives = dataIn.readInt();
            bossX = dataIn.readInt();
            coins = dataIn.readInt();
            hp = dataIn.readInt();
            combo2 = dataIn.readInt();
            stream.close();
            dataIn.close();
            System.out.println("读取成功！");
        }
        else
        {
            menuRow = dataIn.readInt();
            upgradeLevel = dataIn.readInt();
            level = dataIn.readInt();
            aRankCount = dataIn.readInt();
            energy = dataIn.readInt();
            playTime = dataIn.readLong();
            coinCount2 = dataIn.readInt();
            cameraX = dataIn.readInt();
            cameraY = dataIn.readInt();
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
                    bulletPool.setText(dialogText[1][44]);
                    break;
                case 3:
                    bulletPool.setText(dialogText[1][92]);
                    break;
                case 4:
                    bulletPool.setText(dialogText[1][134]);
                    break;
                case 5:
                    bulletPool.setText(dialogText[1][167]);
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

    static int menuRow;
    static int upgradeLevel;
    static int level;
    /**
     * Row count that load step 70 uses to fill hitBoxes backwards.
     */
    static int cameraRows;
    static int[][] hitBoxes;
    static int[][] hitBoxesAlt;
    static int damage;
    int cameraX;
    int cameraY;
    /**
     * Vertical offset subtracted from posY2 in the threshold tests and hit-box rows.
     */
    public static int attackY;
    static int scrollMax;
    /**
     * Template table indexed by slot 0 to 65; resetGame clears every slot except 59.
     */
    public static SpriteData[] sprites;
    private static Graphics clipGraphics;
    long itemTime;
    int coinCount2;
    static int[][] achieved;
    static int[][] cellStates;
    /**
     * Screen state that setPhase, enterStage and the save code set.
     */
    int state;
    static int[][] mapLayer7;
    static int bestCombo2;
    static int bestCombo;
    static int hudX;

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
     * Indexed by opcode minus 100, so opcode 104 reads entry 4.
     */
    static int[] colorTable;

    /**
     * Throws ArrayIndexOutOfBoundsException for an index below 100 or past the end of colorTable.
     */
    static final int lookupTable(int index)
    {
        return colorTable[index - 100];
    }

}
