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
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class GameScreen extends GameCanvas implements Runnable, ScreenSizes, StringTable
{
    boolean paused = false;
    boolean gameOver = false;
    boolean boostUsed = false;
    boolean startPressed = false;
    static boolean debugMode = false;
    boolean alertShown = false;
    long lastUpdateTime;

    static int gameMode = 1;
    int frame;
    int displayHp;
    int coins;
    int comboType;
    int coinCount;
    int scrollX;
    int scrollY;
    String levelName;

    static int maxLives = 5;
    boolean isWin = false;
    boolean isSaving;
    static boolean autoFire;
    boolean firstRun = true;
    static int animFrame = 0;
    // 배경 애니메이션 타이머
    static long frameTime;
    /**
     * Frame index cycled by renderFrame; each level wraps it at its own limit, so it restarts from
     * whatever value the previous level left.
     */
    static int animFrame2;
    static long elapsedMs;
    static boolean buyFlashEnabled = false;

    static String bestText;
    static int selectedSkill;
    static boolean inputEnabled = true;

    static Monster playerSprite;

    // 스프라이트/타일
    public static Tile[] sprites;
    // 게임 오브젝트
    public static Monster[] actors;
    // 레벨 인덱스(0~5)
    static int level;
    // 배경 모드
    static int backgroundMode;
    /**
     * Vertical position of the level background; it is drawn here and again 639 pixels higher.
     */
    static int hudOffsetY;
    /**
     * Only the values 3, 7 and 11 change drawing, adding extra sprites and the actors 3 and 4
     * overlays in renderFrame.
     */
    static int upgradeLevel;
    /**
     * Left edge of the even stripes in background mode 0; dragY plays the same role for the odd
     * stripes.
     */
    int dragX;
    int dragY;

    // 동시 연출 최대치
    public static int dataVersion;

    /**
     * Slots 0 to activeCount-1 are in use but may hold null after removeSprite, so every scan
     * checks for null.
     */
    public static Monster[] enemies;

    /**
     * Marks how far the slots have ever been filled; the code shown never lowers it, so removals
     * leave holes rather than shrinking the range.
     */
    public static int activeCount;

    // 비어 있는 enemies 슬롯 번호 스택
    public static int[] effectTimers;

    /**
     * Number of freed slot indices waiting on the stack; zero means addSprite must append instead.
     */
    public static int effectIndex;

    // 이펙트/임시 스프라이트
    public static Monster[] effectList;

    public static int effectCount;

    /**
     * Indexed by a sprite's layer; removeSprite sets the entry to -99 unless the layer is the -98
     * marker.
     */
    public static byte[] objectTypes;

    // 카메라 위치
    public static int attackX;

    public static int attackY;

    /**
     * View rectangle as left, top, right and bottom, filled by updateViewRect.
     */
    public static short[] frameOffsets;

    /**
     * Zero means no countdown is running; startCountdown only sets a new value then.
     */
    static int countdown;

    /**
     * Level width used to clamp camera targets for opcodes 11 and 12, so the view never passes the
     * right edge.
     */
    public static int frameMax;

    /**
     * Level height used in the same clamp, for the bottom edge.
     */
    private static int headerSize;

    /**
     * First index is the table number passed to parseStringTable; the second is the string's
     * position in that table.
     */
    protected static String[][] dialogText;

    /**
     * Name of the open archive; openResource returns early for the same name, and closeResource
     * keeps it, so later seeks can reopen the file.
     */
    private static String resourcePath;

    /**
     * Segment 0 is the base file, and segment n is the path followed by "." and n; every reader in
     * this class consumes from this one stream.
     */
    private static InputStream resourceStream;

    /**
     * Bytes consumed from the current stream since it was opened; closeResource resets it to 0,
     * and skipToOffset uses it to decide between skipping forward and reopening.
     */
    private static int resourceLength;

    /**
     * Total entry count from the archive header; it ends the range of the last segment.
     */
    private static short indexEnd;

    /**
     * Offsets for the current segment, one more than its entry count, so entry k runs from [k] to
     * [k+1].
     */
    private static int[] entryOffsets;

    /**
     * Number of segment files that make up the archive.
     */
    private static short indexSegmentCount;

    /**
     * First entry number held by each segment, in ascending order as seekResource's backward scan
     * requires.
     */
    private static short[] resourceIds;

    /**
     * Segment whose offset table is loaded in entryOffsets.
     */
    private static int currentSegment;

    /**
     * Scratch buffer for discarding bytes, created at 256 bytes on first use and kept afterwards.
     */
    private static byte[] resourceBuffer;

    /**
     * Per script and per track, the byte data runScripts reads; a track's first byte selects what
     * it drives.
     */
    public static byte[][][] scriptData;

    /**
     * Its length sets how many scripts runScripts walks.
     */
    public static short[] scriptIds;

    /**
     * Per script tick count: zero or more means running, and stopScript sets -2.
     */
    public static short[] scriptCounters;

    /**
     * Per track read position into its data; a track is done once this reaches data.length - 2.
     */
    public static int[][] scriptOffsets;

    /**
     * While true, runScripts does nothing and hasActiveScripts reports false.
     */
    public static boolean isTileLoaded;

    // 사운드
    public static Player bgmPlayer;
    /**
     * Holds the current effect player for sound types 5 and above; each playSound of such a type
     * closes and replaces it.
     */
    public static Player sfxPlayer;

    /**
     * When false, playSound returns at once, but the stop methods still work.
     */
    public static boolean soundEnabled;

    /**
     * Sound data indexed by sound type, filled by loadSounds; createSoundPlayer rewinds an entry
     * before each use, so one buffer serves any number of plays.
     */
    private static InputStream[] streams;

    /*
     * 배경 애니메이션 및 플레이어 주변 연출 표시
     */
    private void renderFrame()
    {	
    	
    	// Each level has its own background sprite and timer. For example, levels 0 and 1 step
    	// animFrame2 every 250 ms through 0 to 4, and level 3 steps every 200 ms through 0 to 2.
    	switch(level)
        {
	        default:
	            break;
	
	        case 0: // '\0'
	        case 1: // '\001'
	            // Measuring wall-clock time instead of counting calls keeps the animation speed
	            // the same when the frame rate changes.
	            if(System.currentTimeMillis() - frameTime >= 250L)
	            {
	                if(animFrame2 < 4)
	                    animFrame2++;
	                else
	                    animFrame2 = 0;
	                // The timer restarts from the current time rather than adding the interval, so
	                // a late frame never causes catch-up steps.
	                frameTime = System.currentTimeMillis();
	            }
	            // The two copies are stacked 639 pixels apart, so together they cover the screen
	            // vertically as hudOffsetY changes.
	            sprites[11].draw(GameCanvas.bufferGraphics, animFrame2, GameCanvas.screenWidth2 / 2 - 10, hudOffsetY - 639, 0, 0, 0);
	            sprites[11].draw(GameCanvas.bufferGraphics, animFrame2, GameCanvas.screenWidth2 / 2 - 10, hudOffsetY, 0, 0, 0);
	            break;
	
	        case 2: // '\002'
	            // In levels 2 to 5 the sprite is drawn before the timer check, so a frame advance
	            // shows up on the next call.
	            sprites[29].draw(GameCanvas.bufferGraphics, animFrame2, GameCanvas.screenWidth2 / 2 - 10, hudOffsetY - 639, 0, 0, 0);
	            sprites[29].draw(GameCanvas.bufferGraphics, animFrame2, GameCanvas.screenWidth2 / 2 - 10, hudOffsetY, 0, 0, 0);
	            if(System.currentTimeMillis() - frameTime >= 150L)
	            {
	                if(animFrame2 < 1)
	                    animFrame2++;
	                else
	                    animFrame2 = 0;
	                frameTime = System.currentTimeMillis();
	            }
	            break;
	
	        case 3: // '\003'
	            sprites[31].draw(GameCanvas.bufferGraphics, animFrame2, GameCanvas.screenWidth2 / 2 - 10, hudOffsetY - 639, 0, 0, 0);
	            sprites[31].draw(GameCanvas.bufferGraphics, animFrame2, GameCanvas.screenWidth2 / 2 - 10, hudOffsetY, 0, 0, 0);
	            if(System.currentTimeMillis() - frameTime >= 200L)
	            {
	                if(animFrame2 < 2)
	                    animFrame2++;
	                else
	                    animFrame2 = 0;
	                frameTime = System.currentTimeMillis();
	            }
	            break;
	
	        case 4: // '\004'
	            // Level 4 always draws frame 0; animFrame2 still cycles here but is not used for
	            // this sprite.
	            sprites[36].draw(GameCanvas.bufferGraphics, 0, GameCanvas.screenWidth2 / 2 - 10, hudOffsetY - 639, 0, 0, 0);
	            sprites[36].draw(GameCanvas.bufferGraphics, 0, GameCanvas.screenWidth2 / 2 - 10, hudOffsetY, 0, 0, 0);
	            if(System.currentTimeMillis() - frameTime >= 150L)
	            {
	                if(animFrame2 < 1)
	                    animFrame2++;
	                else
	                    animFrame2 = 0;
	                frameTime = System.currentTimeMillis();
	            }
	            break;
	
	        case 5: // '\005'
	            sprites[40].draw(GameCanvas.bufferGraphics, animFrame2, GameCanvas.screenWidth2 / 2 - 10, hudOffsetY - 639, 0, 0, 0);
	            sprites[40].draw(GameCanvas.bufferGraphics, animFrame2, GameCanvas.screenWidth2 / 2 - 10, hudOffsetY, 0, 0, 0);
	            if(System.currentTimeMillis() - frameTime >= 100L)
	            {
	                if(animFrame2 < 1)
	                    animFrame2++;
	                else
	                    animFrame2 = 0;
	                frameTime = System.currentTimeMillis();
	            }
	            break;
        }
        // Frame 0 of sprites[56] sits at a fixed offset from the player, and attackY is subtracted
        // to turn world y into screen y.
        sprites[56].draw(GameCanvas.bufferGraphics, 0, playerSprite.posX2 + 30, playerSprite.posY2 - attackY + 40, 0, 0, 0);
        // Levels 3, 7 and 11 each add two frame-1 copies. At 3 they sit at x+5 and x+60, 50 below
        // the player's y; at 7 at x and x+65; at 11 at x+15 and x+45, only 10 below.
        switch(upgradeLevel)
        {
            default:
                break;

            case 3: // '\003'
                sprites[56].draw(GameCanvas.bufferGraphics, 1, playerSprite.posX2 + 5, (playerSprite.posY2 - attackY + 40) + 10, 0, 0, 0);
                sprites[56].draw(GameCanvas.bufferGraphics, 1, playerSprite.posX2 + 60, (playerSprite.posY2 - attackY + 40) + 10, 0, 0, 0);
                break;

            case 7: // '\007'
                sprites[56].draw(GameCanvas.bufferGraphics, 1, (playerSprite.posX2 + 30) - 30, (playerSprite.posY2 - attackY + 40) + 10, 0, 0, 0);
                sprites[56].draw(GameCanvas.bufferGraphics, 1, (playerSprite.posX2 + 30) + 35, (playerSprite.posY2 - attackY + 40) + 10, 0, 0, 0);
                break;

            case 11: // '\013'
                sprites[56].draw(GameCanvas.bufferGraphics, 1, (playerSprite.posX2 + 30) - 15, (playerSprite.posY2 - attackY + 40) - 30, 0, 0, 0);
                sprites[56].draw(GameCanvas.bufferGraphics, 1, (playerSprite.posX2 + 30) + 15, (playerSprite.posY2 - attackY + 40) - 30, 0, 0, 0);
                break;
        }
		
		
		
        // 배경 렌더
        switch(backgroundMode)
        {
	        default:
	            break;
	            
	        case 0:
	            // Stripes are drawn only while dragX is right of minus the screen width, so at
	            // least part of them is visible. There are 16 bands of 20 px; even bands start at
	            // dragX and odd ones at dragY, so the two sets slide independently.
	            if (dragX > -GameCanvas.screenWidth2)
	            {
	                GameCanvas.bufferGraphics.setColor(1);
	                for(int i = 0; i < 16; i++)
	                    if(i % 2 == 0)
	                        GameCanvas.bufferGraphics.fillRect(dragX, i * 20, GameCanvas.screenWidth2, 20);
	                    else
	                        GameCanvas.bufferGraphics.fillRect(dragY, i * 20, GameCanvas.screenWidth2, 20);
	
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
	                        sprite.paint2(GameCanvas.bufferGraphics);
	                        sprite.drawEffects();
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
        if(effectIndex > 0)
        {
            enemies[effectTimers[--effectIndex]] = sprite;
            return;
        }
        // When the table is full, the sprite is silently not stored.
        if(activeCount >= dataVersion)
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
                effectTimers[effectIndex++] = i;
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
        frameOffsets[0] = (short) attackX;
        frameOffsets[1] = (short) attackY;
        frameOffsets[2] = (short) (attackX + ScreenSizes.screenWidthBase);
        frameOffsets[3] = (short) (attackY + ScreenSizes.screenHeightBase);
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
        // Archive "/8" holds one string table per number. closeResource leaves resourcePath set,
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
            ByteArrayInputStream byte_input = new ByteArrayInputStream(data);
            DataInputStream input;
			(input = new DataInputStream(byte_input)).skip(6L);
            int n = input.readShort();
            // The array is stored before the strings are read, so if reading fails partway the
            // table keeps the strings read so far and nulls after them.
            dialogText[type] = new String[n];
            for(int i = 0; i < n; i++)
                dialogText[type][i] = input.readUTF();
           
            input.close();
            byte_input.close();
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
        if(resourcePath != null && nameResource.compareTo(resourcePath) == 0){
            return;
        } 
        // Closing first resets resourceLength to 0, so the count matches the fresh stream's header
        // position.
        if(resourceStream != null)
            closeResource();
        resourcePath = nameResource;
        // With a leading slash, Class.getResourceAsStream resolves the name from the root of the
        // classpath.
        resourceStream = resourcePath.getClass().getResourceAsStream(resourcePath);
        // 헤더: 전체 항목 수, 분할 파일 수, 분할 파일별 시작 번호
		indexEnd = (short) readUnsignedShort();
		indexSegmentCount = (short) readUnsignedShort();
        resourceIds = new short[indexSegmentCount];
        for(int i = 0; i < indexSegmentCount; i++){
            resourceIds[i] = (short) readUnsignedShort(); 
		}
        // Segment 0's offset table directly follows the header in the base file, so it can be read
        // immediately.
        currentSegment = 0;
        readIndexTable();
    }

    // 현재 분할 파일의 항목 오프셋 표 읽기
    private static void readIndexTable()
        throws Exception
    {
		int count;
        // Entry count is the next segment's start minus this one's; the last segment uses
        // indexEnd. Example: starts {0, 40} and indexEnd 55 give 40 and 15 entries, so 41 and 16
        // offsets are read.
        if(currentSegment == indexSegmentCount - 1)
            count = indexEnd - resourceIds[currentSegment];
        else
            count = resourceIds[currentSegment + 1] - resourceIds[currentSegment];
        entryOffsets = new int[count + 1];
        for(int i = 0; i < count + 1; i++)
            entryOffsets[i] = readLittleEndianInt();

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
		resourceLength = 0;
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
        for(index = indexSegmentCount - 1; index >= 0 && resourceIds[index] > num; index--) { 
        }
        if(currentSegment != index)
        {
            currentSegment = index;
            closeResource();
            // Reopening the base file means skipping its header (2 + 2 + 2 per segment bytes) so
            // readIndexTable lands on the offset table; other segment files start with their
            // table.
            if(currentSegment == 0)
            {
                resourceStream = resourcePath.getClass().getResourceAsStream(resourcePath);
                readUnsignedShort();
                readUnsignedShort();
                for(int i = 0; i < indexSegmentCount; i++){
                    readUnsignedShort(); 
                }
            } else
            {
                resourceStream = resourcePath.getClass().getResourceAsStream(new StringBuffer().append(resourcePath).append(".").append(currentSegment).toString());
            }
            readIndexTable();
        } else
        if(resourceStream == null)
        {
        	// Same segment but the stream was closed, as after closeResource, so it is reopened;
        	// the offset table loaded earlier is still valid.
        	if(currentSegment == 0)
        		resourceStream = resourcePath.getClass().getResourceAsStream(resourcePath);
            else
            	resourceStream = resourcePath.getClass().getResourceAsStream(new StringBuffer().append(resourcePath).append(".").append(currentSegment).toString());
        }
        // Index within the segment: entry 45 in a segment starting at 40 uses entryOffsets[5] and
        // [6].
        int index2 = num - resourceIds[currentSegment];
        
        int start = entryOffsets[index2];
        // One byte is left out of the length because readUnsignedByte consumes it right after the
        // seek. Offsets 100 and 130 therefore yield 29 bytes starting at 101.
        int length = entryOffsets[index2 + 1] - entryOffsets[index2] - 1;
        skipToOffset(start);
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
        if(resourceLength == offset)
            return;
        if(resourceLength > offset)
        {
            closeResource();
            if(currentSegment == 0)
            {
                resourceStream = resourcePath.getClass().getResourceAsStream(resourcePath);
            } else
            {
                resourceStream = resourcePath.getClass().getResourceAsStream(new StringBuffer().append(resourcePath).append(".").append(currentSegment).toString());
            }
        } else
        {
            offset -= resourceLength;
        }
        skipBytes(offset);
    }

    static final void skipBytes(int i)
        throws Exception
    {
		if(i == 0)
            return;
        
        if(resourceBuffer == null)
        {
            resourceBuffer = new byte[256];
        }
        // Bytes are discarded through readFully so resourceLength stays accurate. Example: 600 is
        // read as 256, 256, then 88.
        for(; i > 256;i -= 256)
        { 
            readFully(resourceBuffer, 0, 256);
        }
        if(i > 0)
            readFully(resourceBuffer, 0, i);
    }

    static final int readUnsignedByte()
        throws Exception
    {
        int data;
        // Only bytes actually read are counted; at end of stream -1 is returned uncounted.
        if((data = resourceStream.read()) >= 0)
        {
            resourceLength++;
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
        resourceLength += length;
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
		
		// Enemies with flag 256 are skipped. The rest update when distanceToPlayer is below 2 and
		// flag 32 is clear, or whenever flag 16 is set, since && binds tighter than ||.
		for(int i = 0; i < activeCount; ++i)
			if(enemies[i] != null && (enemies[i].flags & 256) == 0)
				if(enemies[i].distanceToPlayer < 2 && (enemies[i].flags & 32) == 0 || (enemies[i].flags & 16) != 0)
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
            // Each running script handles all its tracks once per call; arg_state is this tick's
            // number, starting at 0, and the counter is incremented for the next call.
            for(int arg_x = 0; arg_x < scriptIds.length; arg_x++)
                if(scriptCounters[arg_x] >= 0)
                {
                    boolean finished = true;
                    byte block[][] = scriptData[arg_x];
                    short arg_state = scriptCounters[arg_x]++;
                    for(int j = 0; j < block.length; j++)
                    {
                        Monster tmpSprite = null;
                        byte data[] = block[j];
                        // A track whose read position is within its last two bytes is done and
                        // skipped.
                        if(scriptOffsets[arg_x][j] >= data.length - 2)
                            continue;
                        // The first byte selects the target: 1 moves the camera below, 2 drives an
                        // existing sprite found by group id, and 3 drives a temporary sprite.
                        byte actionType = data[0];
                        switch(actionType)
                        {
                        default:
                            break;
                        
                        case 2: // '\002'
                            int id = (data[2] & 0xff) + ((data[3] & 0xff) << 8);
                            tmpSprite = findSprite(id);
                            break;
                        
                        case 3: // '\003'
                            short spawnType = (short) ((data[2] & 0xff) + ((data[3] & 0xff) << 8));
                            // The id combines spawn type, script and track: type 7 in script 2,
                            // track 1 gives (7<<16)+(2<<8)+1 = 459265. The sprite is spawned once
                            // and found by this id on later ticks.
                            int group_id = (spawnType << 16) + (arg_x << 8) + j;
                            tmpSprite = findTempSprite(group_id);
                            if(tmpSprite == null)
                            {
                                playerSprite.spawnChild(0, spawnType, 0, 200);
                                tmpSprite = Monster.spawned;
                                Monster.spawned = null;
                                tmpSprite.group = group_id;
                                tmpSprite.mirrored = false;
                                addTempSprite(tmpSprite);
                            }
                            break;
                        }
                        // A step is a 16-bit tick, a one-byte command count, then the commands.
                        // Most commands apply only once their tick has been reached.
                        int i = scriptOffsets[arg_x][j];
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
                                int incrementBy = handleOpcode(x, data, i, arg_state, dataLength);
                                i += incrementBy;
                            }
                            else
                            {
                                switch(x)
                                {
                                case 6: // '\006'
                                case 13: // '\r'
                                case 16: // '\020'
                                case 17: // '\021'
                                case 18: // '\022'
                                case 19: // '\023'
                                case 20: // '\024'
                                case 25: // '\031'
                                case 26: // '\032'
                                case 27: // '\033'
                                case 28: // '\034'
                                case 29: // '\035'
                                case 30: // '\036'
                                case 33: // '!'
                                case 40: // '('
                                // These opcodes, and any unknown one, consume no argument bytes
                                // here, so the next byte is read as the next opcode.
                                default:
                                    break;
        
                                case 22: // '\026'
                                case 32: // ' '
                                case 42: // '*'
                                    // One-byte action number, read unsigned (-1 becomes 255). It
                                    // applies only once the step's tick is reached, but the byte
                                    // is always consumed.
                                    if(dataLength <= arg_state)
                                    {
                                        int pos;
                                        if((pos = data[i]) < 0)
                                            pos += 256;
                                        tmpSprite.setAction(pos);
                                    }
                                    i++;
                                    break;
        
                                case 23: // '\027'
                                case 43: // '+'
                                    // Four argument bytes are always consumed. Bits from the value
                                    // are set in flags only once the tick is reached, and mirrored
                                    // then follows flag bit 0.
                                    if(dataLength <= arg_state)
                                    {
                                        int pos = (data[i] & 0xff) + ((data[i + 1] & 0xff) << 8) 
                                        + (data[i + 2] & 0xff) << 16 
                                        + ((data[i + 3] & 0xff) << 24);
                                        tmpSprite.flags |= (pos >> 16);
                                        tmpSprite.mirrored = (tmpSprite.flags & 1) != 0;
                                    }
                                    i += 4;
                                    break;
        
                                case 24: // '\030'
                                case 44: // ','
                                    if(dataLength <= arg_state)
                                    {
                                        // Same layout as opcodes 23 and 43, but the bits are
                                        // cleared from flags.
                                        int pos = (data[i] & 0xff) + ((data[i + 1] & 0xff) << 8) 
                                        + (data[i + 2] & 0xff) << 16 
                                        + ((data[i + 3] & 0xff) << 24);
                                        tmpSprite.flags &= ~(pos >> 16);
                                        tmpSprite.mirrored = (tmpSprite.flags & 1) != 0;
                                    }
                                    i += 4;
                                    break;
        
                                case 11: // '\013'
                                case 12: // '\f'
                                case 21: // '\025'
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
                                    if(arg_state <= dataLength)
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
                                            if(targetY > headerSize - ScreenSizes.screenHeightBase)
                                                targetY = headerSize - ScreenSizes.screenHeightBase;
                                        }
        
                                        // duration holds the waypoint's tick, so the easing below
                                        // spreads the remaining distance over the remaining ticks.
                                        duration = dataLength;
                                    }
                                    // A spawned sprite whose first waypoint has tick 0 is placed
                                    // there at once instead of being moved toward it.
                                    if(actionType == 3 && arg_state == 0)
                                    {
                                        if(dataLength == 0)
                                        {
                                            tmpSprite.posX2 = tx;
                                            tmpSprite.posY2 = ty;
                                        }
                                    }

                                    break;

                                case 31: // '\037'
                                    if(dataLength == arg_state)
                                    {
                                        i += 2;
                                        i += 2;
                                    }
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
                        if(dataLength == arg_state)
                            scriptOffsets[arg_x][j] = i;
                        else
                        if(dataLength < arg_state)
                            scriptOffsets[arg_x][j] = i;
                        // The script finishes only if every track is past its end; a type-3 track
                        // that ends passes its sprite to removeSprite.
                        if(scriptOffsets[arg_x][j] < data.length - 2)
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
                                attackX += (targetX - attackX) / (duration - arg_state + 1);
                                attackY += (targetY - attackY) / (duration - arg_state + 1);
                            } else
                            {
                                tmpSprite.posX2 += (targetX - tmpSprite.posX2) / (duration - arg_state + 1);
                                tmpSprite.posY2 += (targetY - tmpSprite.posY2) / (duration - arg_state + 1);
                                tmpSprite.checkPlayerHit();
                            }
                            
                        }
                    }

                    if(finished)
                        stopScript(arg_x);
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
	        InputStream byte_input;
	        (byte_input = streams[type]).reset();
	        // The type decides between MIDI music in bgmPlayer and WAV effects in sfxPlayer;
	        // realize is called here so start has less to do later.
	        if (type < 5)
	        {
	            bgmPlayer = Manager.createPlayer(byte_input, "audio/midi");
	            bgmPlayer.realize();
	        }
	        else
	        {
	            sfxPlayer = Manager.createPlayer(byte_input, "audio/x-wav");
	            sfxPlayer.realize();
	        }
	        byte_input.close();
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
