/**
 * Renders one frame of a state-driven game into bufferGraphics and advances its animations and
 * timed sequences in the same call. It covers menus and info pages, loading screens, stage play
 * with HUD, dialog, results and world-map travel, an animated tile sequence and a scrolling end
 * text. paintScreen switches on state, then inside on menuSelection, level, bossPattern,
 * pauseMenu, dialogStage or resultStep, reading and writing mostly static fields shared with input
 * code and classes such as BulletManager and Monster. Request flags like confirmPressed,
 * pendingAction, weaponSwitchRequested, reviveRequested and pauseToggleRequested are consumed and
 * cleared in the frame that sees them. A stage hands over by clearing stageReady, which makes the
 * end of the stage branch load nextState and nextLevel through enterStage, and pauseDelta is added
 * back to enemy and stage timers in frozen frames.
 */
final class GameScreen extends GameCanvas implements Runnable, ScreenSizes, StringTable {
   /**
    * Animation drawn full-screen in states 0 and 1, and at offset (-32, -50) in state 13, where
    * its end starts state 9.
    */
   Monster engine;
   /**
    * When true, the exit confirmation (menuSelection 9992) draws one extra line of text under the
    * question.
    */
   boolean networkOnExit = false;
   /**
    * These three gate the key-hint text in dialog stages 9, 6 and 5 respectively; the text only
    * appears while isPausedShort() also holds.
    */
   boolean showZeroHint = false;
   boolean showHashHint = false;
   boolean showStarHint = false;
   /**
    * Set outside this method; the stage branch consumes it near its end by restoring HP and MP,
    * lowering the weapon level by one, restarting the intro and then clearing it.
    */
   boolean reviveRequested = false;
   /**
    * Set outside this method; handled once per frame in the stage branch, which toggles
    * dialogActive only when tutorialDone, updating, no menu open and pauseMenu 0 all hold, and
    * clears the flag whether or not it acted.
    */
   boolean pauseToggleRequested = false;
   /**
    * When true, the item list (pauseMenu 62) also draws infoTyper's description text.
    */
   boolean showItemInfo = false;
   /**
    * All four entries must be true for the message drawn after every state at the very end of
    * paintScreen.
    */
   boolean[] cheatKeys = new boolean[4];
   boolean blinkFlag = false;
   /**
    * Prices drawn in the item list of pauseMenu 62; list row r reads itemCosts[r - 1], so row 0
    * shows no price and the 15 entries serve rows 1 to 15.
    */
   int[] itemCosts = new int[]{200, 100, 150, 150, 300, 300, 200, 150, 200, 400, 300, 600, 300, 500, 10};
   static boolean debugMode = false;
   /**
    * While true, every enemy in levels 1–5 that finishes its sprites[4] animation gets drop type 3
    * regardless of its own dropKind; the 30000 ms expiry from dropBoostStart is checked only at
    * such a moment, so with no deaths the flag stays set.
    */
   boolean dropBoostActive = false;
   long dropBoostStart;
   int hp;
   int coins;
   String lastRank;
   int sRankCount;
   /**
    * Animation drawn below the scrolling text in states 10 to 12; state 11 starts its action 1 and
    * state 12 waits for that action to finish.
    */
   Monster creditsSprite = new Monster();
   int titleCount;
   /**
    * Top y of the scrolling text in state 10; it starts at the screen height and drops by one
    * pixel per frame, so the text rises from below the screen.
    */
   int creditsY = screenHeight2;
   /**
    * Value 1 requests enterStage(4, true, 3) from the prompt screens and the stage branch, or a
    * return to state 2 from state 12; every handler resets it to 0 so the request fires once.
    */
   int pendingAction;
   boolean weaponSwitchRequested = false;
   boolean startResultTask;
   /**
    * Read by result step 4 once the player has flown off the top: 1 returns to state 2 with score,
    * level and weapon reset, 0 moves on to the next level.
    */
   int endMode = 0;
   /**
    * Fade progress of puzzle step 30, from 0 to 250 in steps of 25; fadeLevel / 25 picks one of
    * sprites[30] to sprites[40] as the tile overlay.
    */
   int fadeLevel;
   /**
    * Vertical position and speed of the piece dropped in puzzle steps 22 to 27; it starts above
    * the screen at -100 with speed 5.
    */
   int dropY = -100;
   int dropSpeed = 5;
   /**
    * Pixels a sliding piece moves per frame in puzzle steps 10 to 21; with 10, a move of 100 px
    * takes ten frames.
    */
   int puzzleSpeed = 10;
   /**
    * Origins of a 3×3 grid of 80×100 cells; entries 0 to 7 are moved by puzzle steps 10 to 21,
    * entry 8 is never moved.
    */
   int[][] puzzlePositions = new int[][]{{0, 0}, {80, 0}, {160, 0}, {0, 100}, {80, 100}, {160, 100}, {0, 200}, {80, 200}, {160, 200}};
   /**
    * Latched true the first time the long pause in menu 26 draws without blinkFlag; from then on
    * that screen shows its button panel, and hint cursor 2 in menu 20 stays on frame 6.
    */
   boolean bigPurchase = false;
   /**
    * Result step 1 waits for this together with four elapsed seconds; nothing in this method sets
    * it.
    */
   boolean resultTaskDone;
   /**
    * Step counter of state 9: 0–8 reveal cells, 9 holds the full picture, 10–21 slide pieces,
    * 22–27 drop and bounce a piece, 28–30 run the last animation and fade.
    */
   int puzzleStep;
   long puzzleTime;
   /**
    * Shifted forward by pauseDelta in frozen frames, together with stageStartTime, so time spent
    * paused does not count toward them.
    */
   long waveTimer;
   static boolean fullPower;
   static boolean canSwitchWeapon;
   /**
    * Three award icon slots filled first-free-first with a medal index; the icon drawn is frame
    * 240 plus that index, and all three clear together 2500 ms after bonusStartTime.
    */
   static int bonusType1 = 0;
   static int bonusType2 = 0;
   static int bonusType3 = 0;
   static boolean awardPending = false;
   int aRankCount;
   static long bonusStartTime;
   static long totalCoins;
   /**
    * Player frame on the world map, stepping 17, 18, 19, 20 and back to 17 every 100 ms.
    */
   int mapFrame = 17;
   /**
    * Player position on the world map during result steps 5 and 6, moved along BulletManager.angle
    * toward the next node.
    */
   int mapX;
   int mapY;
   /**
    * Shared typewriter used for dialog, menu text and the end text; hintTyper holds the random tip
    * of the loading screens and infoTyper item and panel descriptions.
    */
   static TypewriterText textTyper = new TypewriterText();
   TypewriterText hintTyper = new TypewriterText();
   TypewriterText infoTyper = new TypewriterText();
   /**
    * Background animation clock and frame of state 7; each level cycles its own frame count at its
    * own interval.
    */
   static long scrollTime;
   static int scrollFrame;
   static long lastTickTime;
   static boolean tickFlag = false;
   /**
    * Time of the last arrow toggle in menu 20; arrowFrame flips between 0 and 1 whenever 300 ms
    * have passed.
    */
   static long blinkTime;
   static String scoreText;
   static String bestText;
   static int menuPage;
   static int menuSelection;
   /**
    * Set by input; the dialog block reads it once per stage frame and always clears it, so one
    * press advances text at most one step.
    */
   static boolean confirmPressed = false;
   /**
    * Transition code passed with nextState to enterStage when stageReady is false; the stage
    * branch then loads that state and sets stageReady back to true in the same frame.
    */
   static int nextTransition;
   static boolean stageReady = true;
   /**
    * Kills counted toward rank; the rank and result screen use killCount * 100 / totalEnemies as
    * an integer percentage.
    */
   static int killCount;
   int totalEnemies;
   static int maxCombo;
   long resultTime;
   long mapTime;
   /**
    * Coordinates written by bossPattern cases 1, 2 and 8 as random draw positions for actors[7],
    * and read by cases 4, 6 and 7 as base values and ranges for posX2 and posY2.
    */
   static int effectX1;
   static int effectY1;
   static int effectCount;
   static int effectX3;
   static int effectX2;
   static int effectY2;
   /**
    * -1 or 0 draw nothing; 1 to 8 select a scripted actors[7] sequence in levels 1–5, and
    * effectCount counts its completed cycles until the sequence ends.
    */
   static int bossPattern = -1;
   /**
    * rankReady turns on the result sequence in the stage branch; resultStep selects its stage, 0
    * to 6.
    */
   static boolean rankReady;
   static int resultStep;
   /**
    * Percentage shown on loading states 3 and 5, both as a nine-frame picture and as a bar of two
    * pixels per percent.
    */
   static int loadProgress;
   static Monster worldMap;
   static boolean gameRunning;
   /**
    * Milliseconds added to enemy timestamps, stageStartTime and waveTimer in each frame in which
    * play is frozen.
    */
   static int pauseDelta;
   static int stageBonus;
   static Monster playerSprite;
   static BulletManager board;
   public static Tile[] sprites;
   public static Monster[] actors;
   /**
    * state selects the branch of paintScreen; nextState is the state entered when stageReady is
    * cleared.
    */
   int state;
   int nextState;
   int charWidth;
   int lineHeight;
   /**
    * medals[i][0] == 1 marks medal i earned; reaching 10 and 25 earned titles grants medals 4 and
    * 5 once each.
    */
   static int[][] medals;
   static int[][] medalData;
   static int priceIndex;
   static int medalScroll;
   static int medalCursor;
   static int[] itemPrices;
   static int[][] statPositions;
   static int[][] shopPositions;
   static int[][] modePositions;
   static int[][] weaponPositions;
   static int[][] skillPositions;
   static int[][] shopItems;
   /**
    * achieved[i][0] == 1 marks title i earned; the 25 rows map to title frames 74 to 98 in both
    * the title list and the result panel.
    */
   static int[][] achieved;
   static int arrowFrame;
   static int titleScroll;
   static int titleCursor;
   static int infoPage;
   static int statCursor;
   static int weaponCursor;
   static int modeCursor;
   static int skillCursor;
   int randomIndex;
   static int itemScroll;
   static int itemCursor;
   static int settingsCursor;
   static long hintFrameTime;
   static int hintFrame;
   static int hintCursor;
   static int pauseMenu;
   static String rank;
   static int bossIndexA;
   static int bossIndexB;
   int nextLevel;
   int popupX;
   int popupY;
   int popupType = -1;
   static int hitEffectX;
   /**
    * resultTimer counts down one per frame to a floor of 3 while the title panel is shown; both
    * values are reset to 10000 and 3000 on revive and on stage load.
    */
   static short resultDelay;
   static short resultTimer;
   static boolean introShown;
   static boolean revived;
   static String titlePrefix;
   static String titleSuffix;
   static int score;
   static int bestCombo;
   static int dropType;
   /**
    * 1 draws a boss bar in levels 1, 2, 3 and 5; 2 draws one only in level 4.
    */
   static int bossBarType;
   static int comboCounter;
   static int playTime;
   /**
    * 0 is the stage without HUD or boss patterns; 1 to 5 are the numbered stages chained by result
    * step 4.
    */
   static int level;
   static boolean menuOpen;
   static int dialogStage;
   /**
    * Subtracted from the per-frame y step of the fly-out in result step 2; dialog stages 13 and 19
    * set it to 5, stages 14–17, 20 and 21 to 0.
    */
   static int flyOffset;
   static int bgScrollY;
   static int maxHp;
   /**
    * HUD width of the HP bar is curHp / (maxHp / 50); the MP bar is drawn one pixel per point of
    * curMp.
    */
   static int curHp;
   static int maxMp;
   static int curMp;
   /**
    * Values 0 to 11 form three groups of four: the group is weaponMode / 4 and the level within it
    * is weaponMode % 4, as used by switching and revive.
    */
   static int weaponMode;
   static boolean dialogActive;
   /**
    * Top-left corners of five buttons 35 px apart, shared by the pause menu and the menu-26 panel;
    * the highlight of the selected one is always drawn at x 27.
    */
   int[][] buttonPos = new int[][]{{27, 70}, {27, 105}, {27, 140}, {27, 175}, {27, 210}};
   static int pauseCursor;
   static int leftSoftKey;
   /**
    * Frames drawn as the left and right soft-key labels; a stage load sets them to 34 and 27.
    */
   static int rightSoftKey;
   static boolean effectsActive;
   static boolean introActive;
   long stageStartTime;
   static int introStep;
   static boolean tutorialDone;
   Monster hero = new Monster();
   public static Monster[] enemies;
   public static int attackX;
   public static int attackY;
   protected static String[][] dialogText;
   /**
    * Index range into dialogText[1] for the running conversation; confirms walk labelStart up
    * toward labelEnd.
    */
   public static int labelStart;
   public static int labelEnd;

   // Draws the current screen and advances its animations.
   protected final void paintScreen() {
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
         this.drawOutlinedString(211, 11, 111, 255, 255, 240, "\u662f\u5426\u8fdb\u5165\u6559\u5b66\u5173", screenWidth2 / 2 - this.charWidth * 3 - this.charWidth / 2, screenHeight2 / 2 - this.lineHeight / 2);
         this.drawOutlinedString(211, 11, 111, 255, 255, 240, "(\u5b58\u6863\u4f1a\u88ab\u6e05\u7a7a,\u91d1\u5e01\u4fdd\u7559)", screenWidth2 / 2 - this.charWidth * 5 - this.charWidth / 2, screenHeight2 / 2 + this.lineHeight / 2);
         this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u662f", 0, screenHeight2 - this.lineHeight);
         this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u5426", screenWidth2 - this.charWidth, screenHeight2 - this.lineHeight);
         // Input signals the choice by setting pendingAction to 1; this frame then enters state 4
         // with transition 3 and resets the request so it runs once.
         switch(this.pendingAction) {
         case 1:
            this.enterStage(4, true, 3);
            this.pendingAction = 0;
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
         this.engine.drawFrame(0, 0);
         this.engine.advanceFrame();
         break;
      case 1:
         this.fillScreen(1);
         this.engine.drawFrame(0, 0);
         this.engine.advanceFrame();
         break;
      case 2:
         // In state 2 the menu page is chosen by menuSelection rather than by a nested state
         // value.
         switch(menuSelection) {
         case 20:
            // Toggles the arrow frame between 0 and 1 at most once per 300 ms, independent of the
            // paint rate.
            if(System.currentTimeMillis() - blinkTime > 300L) {
               if(arrowFrame == 0) {
                  arrowFrame = 1;
               } else {
                  arrowFrame = 0;
               }

               blinkTime = System.currentTimeMillis();
            }

            sprites[10].paintFrame(bufferGraphics, arrowFrame, 118, 320, 0, 0, 0);
            // hintCursor chooses a pair of frames: one picture at (119, 97) and one caption at
            // (33, 267); some cursors animate the picture.
            switch(hintCursor) {
            case 0:
               sprites[10].paintFrame(bufferGraphics, 2, 119, 97, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 11, 33, 267, 0, 0, 0);
               break;
            case 1:
               // Cycles frames 3, 4, 5, then back to 3 every 150 ms; a start value below 3 first
               // counts up to 5 before entering the cycle.
               if(System.currentTimeMillis() - hintFrameTime > 150L) {
                  if(hintFrame < 5) {
                     ++hintFrame;
                  } else {
                     hintFrame = 3;
                  }

                  hintFrameTime = System.currentTimeMillis();
               }

               sprites[10].paintFrame(bufferGraphics, hintFrame, 119, 97, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 12, 33, 267, 0, 0, 0);
               break;
            case 2:
               // Before bigPurchase is latched the picture alternates frames 9 and 10 every 150
               // ms; afterwards it stays on frame 6 with caption 28.
               if(!this.bigPurchase) {
                  if(System.currentTimeMillis() - hintFrameTime > 150L) {
                     if(hintFrame == 10) {
                        hintFrame = 9;
                     } else {
                        hintFrame = 10;
                     }

                     hintFrameTime = System.currentTimeMillis();
                  }

                  sprites[10].paintFrame(bufferGraphics, hintFrame, 119, 97, 0, 0, 0);
                  sprites[10].paintFrame(bufferGraphics, 27, 33, 267, 0, 0, 0);
                  break;
               }

               sprites[10].paintFrame(bufferGraphics, 6, 119, 97, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 28, 33, 267, 0, 0, 0);
               break;
            case 3:
               sprites[10].paintFrame(bufferGraphics, 6, 119, 97, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 13, 33, 267, 0, 0, 0);
               break;
            case 4:
               sprites[10].paintFrame(bufferGraphics, 7, 119, 97, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 32, 33, 267, 0, 0, 0);
               break;
            case 5:
               sprites[10].paintFrame(bufferGraphics, 8, 119, 97, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 15, 33, 267, 0, 0, 0);
               break;
            case 6:
               sprites[10].paintFrame(bufferGraphics, 6, 119, 97, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 34, 33, 267, 0, 0, 0);
               break;
            case 7:
               sprites[10].paintFrame(bufferGraphics, 6, 119, 97, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 35, 33, 267, 0, 0, 0);
               break;
            case 8:
               // Same 9/10 alternation as cursor 2 before a purchase, with caption frame 16.
               if(System.currentTimeMillis() - hintFrameTime > 150L) {
                  if(hintFrame == 10) {
                     hintFrame = 9;
                  } else {
                     hintFrame = 10;
                  }

                  hintFrameTime = System.currentTimeMillis();
               }

               sprites[10].paintFrame(bufferGraphics, hintFrame, 119, 97, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 16, 33, 267, 0, 0, 0);
               break;
            default:
               break;
            }

            switch(this.pendingAction) {
            case 1:
               this.enterStage(4, true, 3);
               this.pendingAction = 0;
               break screen;
            default:
               break screen;
            }
         case 22:
            bufferGraphics.setColor(1);
            bufferGraphics.fillRect(0, 0, screenWidth2, screenHeight2);
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(12, 5, 220, 310);
            // infoPage picks a sub-page: 220 statistics, 221 title list, 222 medal list.
            switch(infoPage) {
            case 220:
               actors[0].animator.paintFrame(bufferGraphics, 48, 0, 0, 0, 0, 0);
               actors[0].animator.paintFrame(bufferGraphics, 48, 0, 0, 0, 0, 0);
               // drawText takes the string, x, y and two further ints; every call here converts
               // numbers with string concatenation.
               this.drawText("" + this.coins, 110, 62, 121, 108);
               this.drawText("" + this.hp, 125, 85, 121, 108);
               this.drawText("" + totalCoins, 125, 108, 121, 108);
               this.drawText("" + bestCombo, 110, 133, 121, 108);
               // playTime is divided by 1000 before display, so 125000 shows as 125.
               this.drawText("" + playTime / 1000, 145, 156, 121, 108);

               // Each stat button is drawn in its normal frame 160 + 2i, then the selected one is
               // drawn again with the next frame, 160 + 2 * statCursor + 1, as highlight.
               for(int i = 0; i < statPositions.length; ++i) {
                  actors[0].animator.paintFrame(bufferGraphics, 160 + i * 2, statPositions[i][0], statPositions[i][1], 0, 0, 0);
               }

               actors[0].animator.paintFrame(bufferGraphics, 160 + statCursor * 2 + 1, statPositions[statCursor][0], statPositions[statCursor][1], 0, 0, 0);
               break screen;
            case 221:
               actors[0].animator.paintFrame(bufferGraphics, 50, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(29, 37, 185, 170);
               bufferGraphics.fillRect(15, 215, 210, 65);
               actors[0].animator.paintFrame(bufferGraphics, 201, 0, 0, 0, 0, 0);
               // The cursor frame 38 moves 25 px per titleCursor step, matching the 25 px row
               // pitch below.
               actors[0].animator.paintFrame(bufferGraphics, 38, 30, 47 + titleCursor * 25, 0, 0, 0);
               bufferGraphics.setColor(-1);
               textTyper.drawStatic(bufferGraphics, 22, 225, 200, 150);

               // Shows six rows from titleScroll; titleScroll + 6 must stay within achieved. With
               // titleScroll 0 both branches compute the same y, because row - titleScroll equals
               // row.
               for(int row = titleScroll; row < titleScroll + 6; ++row) {
                  if(titleScroll <= 0) {
                     actors[0].animator.paintFrame(bufferGraphics, 74 + row, 45, 50 + row * 25, 0, 0, 0);
                     // Frame 148 at x 153 is overlaid on rows whose title is earned.
                     if(achieved[row][0] == 1) {
                        actors[0].animator.paintFrame(bufferGraphics, 148, 153, 50 + (row - titleScroll) * 25, 0, 0, 0);
                     }
                  } else {
                     actors[0].animator.paintFrame(bufferGraphics, 74 + row, 45, 50 + (row - titleScroll) * 25, 0, 0, 0);
                     if(achieved[row][0] == 1) {
                        actors[0].animator.paintFrame(bufferGraphics, 148, 153, 50 + (row - titleScroll) * 25, 0, 0, 0);
                     }
                  }
               }

               break screen;
            case 222:
               actors[0].animator.paintFrame(bufferGraphics, 51, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(29, 37, 185, 170);
               bufferGraphics.fillRect(16, 215, 210, 65);
               actors[0].animator.paintFrame(bufferGraphics, 201, 0, 0, 0, 0, 0);

               // Six medal rows from medalScroll at a 23 px pitch, medal frame 240 + row, with
               // frame 148 over earned ones; medalScroll + 6 must stay within medals.
               for(int row = medalScroll; row < medalScroll + 6; ++row) {
                  actors[0].animator.paintFrame(bufferGraphics, 240 + row, 65, 56 + (row - medalScroll) * 23, 0, 0, 0);
                  if(medals[row][0] == 1) {
                     actors[0].animator.paintFrame(bufferGraphics, 148, 145, (row - medalScroll) * 23 + 56, 0, 0, 0);
                  }
               }

               actors[0].animator.paintFrame(bufferGraphics, 38, 45, 53 + medalCursor * 23, 0, 0, 0);
               bufferGraphics.setColor(-1);
               textTyper.drawStatic(bufferGraphics, 23, 230, 200, 50);
               actors[0].animator.paintFrame(bufferGraphics, 223, 30, 290, 0, 0, 0);
               // Shows the price of the entry priceIndex selects from itemPrices.
               this.drawText("" + itemPrices[priceIndex], 95, 293, 109, 108);
               break screen;
            default:
               break screen;
            }
         case 23:
            bufferGraphics.setColor(1);
            bufferGraphics.fillRect(0, 0, screenWidth2, screenHeight2);
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(12, 5, 220, 310);
            // drawFrame on Monster objects is called with negated coordinates throughout; (0, 0)
            // puts actors[0] at the origin.
            actors[0].drawFrame(0, 0);
            actors[0].advanceFrame();
            sprites[13].paintFrame(bufferGraphics, leftSoftKey, 13, 292, 0, 0, 0);
            sprites[13].paintFrame(bufferGraphics, rightSoftKey, screenWidth2 - 49, 292, 0, 0, 0);
            break screen;
         case 24:
            bufferGraphics.setColor(1);
            bufferGraphics.fillRect(0, 0, screenWidth2, screenHeight2);
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(12, 5, 220, 310);
            switch(menuPage) {
            // The braces scope the local rows array to this case.
            case 240: {
               actors[0].animator.paintFrame(bufferGraphics, 46, 0, 0, 0, 0, 0);
               int[][] rows = new int[][]{{27, 60}, {27, 95}, {27, 130}, {27, 165}, {27, 200}};

               // Same normal/highlight pattern as the stat page: frame 149 + 2i for each row, then
               // 149 + 2 * settingsCursor + 1 over the selected one.
               for(int i = 0; i < rows.length; ++i) {
                  actors[0].animator.paintFrame(bufferGraphics, 149 + i * 2, rows[i][0], rows[i][1], 0, 0, 0);
               }

               actors[0].animator.paintFrame(bufferGraphics, 149 + settingsCursor * 2 + 1, rows[settingsCursor][0], rows[settingsCursor][1], 0, 0, 0);
               break screen;
            }
            case 241:
               actors[0].animator.paintFrame(bufferGraphics, 47, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(16, 40, 210, 245);
               actors[0].animator.paintFrame(bufferGraphics, 199, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(255, 255, 0);
               // The anchor 20 is TOP | LEFT of the MIDP Graphics anchors (16 | 4), so x and y
               // give the top-left of the text; labels go in yellow at even lines, descriptions in
               // white at odd lines.
               bufferGraphics.drawString("\u65b9\u5411\u952e\u62162,4,6,8\u952e\uff1a", 25, 55, 20);
               bufferGraphics.drawString("\u4e2d\u952e\u62165\u952e\uff1a", 25, 55 + this.lineHeight * 2, 20);
               bufferGraphics.drawString("1\u952e\uff1a", 25, 55 + this.lineHeight * 4, 20);
               bufferGraphics.drawString("*\u952e\uff1a", 25, 55 + this.lineHeight * 6, 20);
               bufferGraphics.drawString("#\u952e\uff1a", 25, 55 + this.lineHeight * 7, 20);
               bufferGraphics.drawString("0\u952e\uff1a", 25, 55 + this.lineHeight * 8, 20);
               bufferGraphics.setColor(-1);
               bufferGraphics.drawString("\u63a7\u5236\u4e3b\u89d2\u79fb\u52a8", 25, 55 + this.lineHeight, 20);
               bufferGraphics.drawString("\u706b\u529b\u5f00\u5173", 25, 55 + this.lineHeight * 3, 20);
               bufferGraphics.drawString("\u706b\u529b\u5207\u6362(\u9700\u8d2d\u4e70\u83b7\u5f97)", 25, 55 + this.lineHeight * 5, 20);
               bufferGraphics.drawString("\u4e00\u67f1\u64ce\u5929", 25 + this.charWidth * 3, 55 + this.lineHeight * 6, 20);
               bufferGraphics.drawString("\u91d1\u521a\u4e0d\u574f", 25 + this.charWidth * 3, 55 + this.lineHeight * 7, 20);
               bufferGraphics.drawString("\u7334\u5c71\u7334\u6d77", 25 + this.charWidth * 3, 55 + this.lineHeight * 8, 20);
               break screen;
            case 242:
               actors[0].animator.paintFrame(bufferGraphics, 54, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(40, 32, 160, 121);
               bufferGraphics.fillRect(40, 162, 160, 121);
               actors[0].animator.paintFrame(bufferGraphics, 197, 0, 0, 0, 0, 0);

               for(int i = 0; i < modePositions.length; ++i) {
                  actors[0].animator.paintFrame(bufferGraphics, 68 + i, modePositions[i][0], modePositions[i][1], 0, 0, 0);
               }

               // The cursor moves 33 px per modeCursor step; the bottom caption frame is 39 +
               // modeCursor from sprites[15].
               actors[0].animator.paintFrame(bufferGraphics, 38, 65, 50 + modeCursor * 33, 0, 0, 0);
               sprites[15].paintFrame(bufferGraphics, 39 + modeCursor, 110, 310, 0, 0, 0);
               sprites[0].paintFrame(bufferGraphics, 0, 115, 265, 0, 0, 0);
               sprites[1].paintFrame(bufferGraphics, 0, 76, 271, 0, 0, 0);
               sprites[1].paintFrame(bufferGraphics, 0, 154, 271, 0, 0, 0);
               break screen;
            case 243:
               actors[0].animator.paintFrame(bufferGraphics, 19, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(40, 32, 160, 121);
               bufferGraphics.fillRect(40, 162, 160, 121);
               actors[0].animator.paintFrame(bufferGraphics, 197, 0, 0, 0, 0, 0);

               for(int i = 0; i < weaponPositions.length; ++i) {
                  actors[0].animator.paintFrame(bufferGraphics, 63 + i, weaponPositions[i][0], weaponPositions[i][1], 0, 0, 0);
               }

               actors[0].animator.paintFrame(bufferGraphics, 165, 55, 137, 0, 0, 0);
               // The cursor moves 21 px per weaponCursor step, the pitch of the weapon rows.
               actors[0].animator.paintFrame(bufferGraphics, 38, 70, 37 + weaponCursor * 21, 0, 0, 0);
               // actors[2] is drawn at negated half-screen coordinates, shifted 10 px further by
               // the extra -10 on y.
               actors[2].drawFrame(-screenWidth2 / 2, -screenHeight2 / 2 - 10);
               actors[2].advanceFrame();
               bufferGraphics.setColor(-1);
               textTyper.drawStatic(bufferGraphics, 46, 185, 150, 150);
               break screen;
            case 244:
               actors[0].animator.paintFrame(bufferGraphics, 20, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(16, 39, 210, 245);
               actors[0].animator.paintFrame(bufferGraphics, 198, 0, 0, 0, 0, 0);

               for(int i = 0; i < skillPositions.length; ++i) {
                  actors[0].animator.paintFrame(bufferGraphics, 71 + i, skillPositions[i][0], skillPositions[i][1], 0, 0, 0);
               }

               actors[0].animator.paintFrame(bufferGraphics, 38, 20, 55 + skillCursor * 32, 0, 0, 0);
               bufferGraphics.setColor(-1);
               textTyper.drawStatic(bufferGraphics, 25, 165, 82, 150);
               sprites[0].paintFrame(bufferGraphics, 0, 167, 260, 0, 0, 0);
               sprites[1].paintFrame(bufferGraphics, 0, 128, 266, 0, 0, 0);
               sprites[1].paintFrame(bufferGraphics, 0, 206, 266, 0, 0, 0);
               // Each skill cursor adds its own sprites[60] preview over the shared frames drawn
               // above; other cursor values add nothing.
               switch(skillCursor) {
               case 0:
                  sprites[60].paintFrame(bufferGraphics, 0, 167, 160, 0, 0, 0);
                  sprites[60].paintFrame(bufferGraphics, 0, 128, 196, 0, 0, 0);
                  sprites[60].paintFrame(bufferGraphics, 0, 206, 196, 0, 0, 0);
                  break screen;
               case 1:
                  sprites[60].paintFrame(bufferGraphics, 2, 163, 210, 0, 0, 0);
                  break screen;
               case 2:
                  sprites[60].paintFrame(bufferGraphics, 1, 167, 200, 0, 0, 0);
                  break screen;
               default:
                  break screen;
               }
            case 245:
               actors[0].animator.paintFrame(bufferGraphics, 164, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(16, 39, 210, 245);
               actors[0].animator.paintFrame(bufferGraphics, 199, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(255, 255, 0);
               // The rank table text repeats the thresholds applied by dialog stages 12 and 18:
               // kill percentage, then minimum HP and MP per rank.
               bufferGraphics.drawString("\u7b49\u7ea7", 30, 50, 20);
               bufferGraphics.drawString("S", 37, 80, 20);
               bufferGraphics.drawString("A", 37, 110, 20);
               bufferGraphics.drawString("B", 37, 140, 20);
               bufferGraphics.drawString("C", 37, 170, 20);
               bufferGraphics.drawString("D", 37, 200, 20);
               bufferGraphics.drawString("E", 37, 230, 20);
               bufferGraphics.setColor(0, 255, 0);
               bufferGraphics.drawString("\u51fb\u6740\u7387", 80, 50, 20);
               bufferGraphics.drawString("100%", 80, 80, 20);
               bufferGraphics.drawString("98%+", 80, 110, 20);
               bufferGraphics.drawString("94%+", 80, 140, 20);
               bufferGraphics.drawString("90%+", 80, 170, 20);
               bufferGraphics.drawString("80%+", 80, 200, 20);
               bufferGraphics.drawString("0%+", 80, 230, 20);
               bufferGraphics.setColor(255, 0, 0);
               bufferGraphics.drawString("HP", 140, 50, 20);
               bufferGraphics.drawString("50+", 140, 80, 20);
               bufferGraphics.drawString("40+", 140, 110, 20);
               bufferGraphics.drawString("20+", 140, 140, 20);
               bufferGraphics.drawString("15+", 140, 170, 20);
               bufferGraphics.drawString("10+", 140, 200, 20);
               bufferGraphics.drawString("0+", 140, 230, 20);
               bufferGraphics.setColor(0, 255, 255);
               bufferGraphics.drawString("MP", 180, 50, 20);
               bufferGraphics.drawString("50+", 180, 80, 20);
               bufferGraphics.drawString("20+", 180, 110, 20);
               bufferGraphics.drawString("5+", 180, 140, 20);
               bufferGraphics.drawString("0+", 180, 170, 20);
               bufferGraphics.drawString("0+", 180, 200, 20);
               bufferGraphics.drawString("0+", 180, 230, 20);
               break screen;
            default:
               break screen;
            }
         case 26:
            bufferGraphics.setColor(1);
            bufferGraphics.fillRect(0, 0, screenWidth2, screenHeight2);
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(12, 5, 220, 310);
            actors[0].animator.paintFrame(bufferGraphics, 55, 0, 0, 0, 0, 0);
            bufferGraphics.setColor(7, 56, 73);
            bufferGraphics.fillRect(50, 102, 138, 98);
            actors[0].animator.paintFrame(bufferGraphics, 195, 10, 20, 0, 0, 0);
            bufferGraphics.setColor(-1);
            textTyper.drawStatic(bufferGraphics, 58, 117, 121, 90);
            // During the long pause the first draw without blinkFlag shows frame 226 and latches
            // bigPurchase; with blinkFlag set frame 297 is shown instead.
            if(this.isPausedLong()) {
               if(!this.blinkFlag) {
                  sprites[13].paintFrame(bufferGraphics, 226, 57, 140, 0, 0, 0);
                  this.bigPurchase = true;
               } else {
                  sprites[13].paintFrame(bufferGraphics, 297, 57, 140, 0, 0, 0);
               }
            }

            // After the long pause ends and bigPurchase is latched, a five-button panel is drawn,
            // normal frames 228 + 2i and highlight 229 + 2 * pauseCursor.
            if(!this.isPausedLong() && this.bigPurchase) {
               sprites[13].paintFrame(bufferGraphics, 227, 0, 0, 0, 0, 0);

               for(int i = 0; i < this.buttonPos.length; ++i) {
                  sprites[13].paintFrame(bufferGraphics, i * 2 + 228, this.buttonPos[i][0], this.buttonPos[i][1], 0, 0, 0);
               }

               sprites[13].paintFrame(bufferGraphics, pauseCursor * 2 + 229, 27, this.buttonPos[pauseCursor][1], 0, 0, 0);
            }

            switch(this.pendingAction) {
            case 1:
               this.enterStage(4, true, 3);
               this.pendingAction = 0;
               break screen;
            default:
               break screen;
            }
         case 27:
            this.fillScreenRgb(26, 198, 250);
            actors[0].animator.paintFrame(bufferGraphics, 193, 0, 0, 0, 0, 0);
            actors[0].animator.paintFrame(bufferGraphics, 30, screenWidth2 - 40, screenHeight2 - 27, 0, 0, 0);
            bufferGraphics.setColor(1);

            // Lines of contactLines are spaced lineHeight + 5 apart, with the block shifted up by
            // six lineHeights from the vertical center.
            for(int i = 0; i < this.contactLines.length; ++i) {
               bufferGraphics.drawString(this.contactLines[i], screenWidth2 / 2 - this.charWidth * 4, screenHeight2 / 2 + (this.lineHeight + 5) * i - this.lineHeight * 6, 20);
            }

            break screen;
         case 28:
            bufferGraphics.setColor(1);
            bufferGraphics.fillRect(0, 0, screenWidth2, screenHeight2);
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(12, 5, 220, 310);
            break screen;
         case 9992:
            this.fillScreen(1);
            this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u786e\u8ba4\u8981\u9000\u51fa\u5417\uff1f", screenWidth2 / 2 - this.charWidth * 3 - this.charWidth / 2, screenHeight2 / 2);
            // networkOnExit adds a second line one lineHeight plus 3 px below the question.
            if(this.networkOnExit) {
               this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\uff08\u9000\u51fa\u4f1a\u8fdb\u884c\u8054\u7f51\uff09", screenWidth2 / 2 - this.charWidth * 4, screenHeight2 / 2 + this.lineHeight + 3);
            }

            this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u662f", 3, screenHeight2 - this.lineHeight - 3);
            this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u5426", screenWidth2 - this.charWidth - 3, screenHeight2 - this.lineHeight - 3);
            break screen;
         case 9993:
            this.fillScreen(1);
            sprites[65].paintFrame(bufferGraphics, 0, 0, 0, 0, 0, 0);
            bufferGraphics.setColor(-1);
            // Three lines of text share the same x, one lineHeight apart, over the sprites[65]
            // background.
            bufferGraphics.drawString("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", screenWidth2 / 2 - this.charWidth * 3 - this.charWidth / 2, screenHeight2 / 2 - this.lineHeight, 20);
            bufferGraphics.drawString("\u5c3d\u5728\u6e38\u620f\u9891\u9053", screenWidth2 / 2 - this.charWidth * 3 - this.charWidth / 2, screenHeight2 / 2, 20);
            bufferGraphics.drawString("gamechannel.example", screenWidth2 / 2 - this.charWidth * 3 - this.charWidth / 2, screenHeight2 / 2 + this.lineHeight, 20);
            this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u786e\u5b9a", 3, screenHeight2 - this.lineHeight - 3);
            this.drawOutlinedString(0, 0, 0, 255, 255, 255, "\u9000\u51fa", screenWidth2 - this.charWidth * 2 - 3, screenHeight2 - this.lineHeight - 3);
            break screen;
         default:
            break screen;
         }
      case 3:
         this.fillScreen(1);
         // loadProgress is bucketed in steps of 11 into frames 0 to 8: 0–11 is frame 0, 12–22
         // frame 1, and 89–100 frame 8; values above 100 draw no frame.
         if(loadProgress <= 11) {
            sprites[59].paintFrame(bufferGraphics, 0, 44, 25, 0, 0, 0);
         } else if(loadProgress > 11 && loadProgress <= 22) {
            sprites[59].paintFrame(bufferGraphics, 1, 44, 25, 0, 0, 0);
         } else if(loadProgress > 22 && loadProgress <= 33) {
            sprites[59].paintFrame(bufferGraphics, 2, 44, 25, 0, 0, 0);
         } else if(loadProgress > 33 && loadProgress <= 44) {
            sprites[59].paintFrame(bufferGraphics, 3, 44, 25, 0, 0, 0);
         } else if(loadProgress > 44 && loadProgress <= 55) {
            sprites[59].paintFrame(bufferGraphics, 4, 44, 25, 0, 0, 0);
         } else if(loadProgress > 55 && loadProgress <= 66) {
            sprites[59].paintFrame(bufferGraphics, 5, 44, 25, 0, 0, 0);
         } else if(loadProgress > 66 && loadProgress <= 77) {
            sprites[59].paintFrame(bufferGraphics, 6, 44, 25, 0, 0, 0);
         } else if(loadProgress > 77 && loadProgress <= 88) {
            sprites[59].paintFrame(bufferGraphics, 7, 44, 25, 0, 0, 0);
         } else if(loadProgress > 88 && loadProgress <= 100) {
            sprites[59].paintFrame(bufferGraphics, 8, 44, 25, 0, 0, 0);
         }

         // drawDigits draws totalCoins from its decimal string.
         this.drawDigits(totalCoins + "", 118, 187);
         this.hero.animator.paintFrame(bufferGraphics, 177, 9, 307, 0, 0, 0);
         bufferGraphics.setColor(255, 0, 0);
         // The bar grows two pixels per percent, reaching 200 px at 100.
         bufferGraphics.fillRect(20, 310, loadProgress * 2, 2);
         bufferGraphics.setColor(-1);
         this.hintTyper.drawStatic(bufferGraphics, 20, 240, 200, 60);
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
            // bossPattern drives actors[7] effects over the stage; patterns 2, 4, 6, 7 and 8 end
            // by awarding the matching enemies, stopping play and opening a dialog.
            switch(bossPattern) {
            case 1:
               // Each time the effect animation ends, one of actions 1 or 2 is picked at random
               // and two new draw positions are rolled.
               if(actors[7].isAnimDone()) {
                  if((random.nextInt() >>> 1) % 2 == 0) {
                     actors[7].setAction(1);
                  } else {
                     actors[7].setAction(2);
                  }

                  // (random.nextInt() >>> 1) % n lies in 0..n-1, so effectX1 falls in
                  // screenWidth2-100 .. screenWidth2-61; with a width of 240 that is 140 to 179.
                  effectX1 = (random.nextInt() >>> 1) % 40 + screenWidth2 - 100;
                  effectY1 = (random.nextInt() >>> 1) % 30 + 100;
                  effectX2 = (random.nextInt() >>> 1) % 40 + screenWidth2 - 75;
                  effectY2 = (random.nextInt() >>> 1) % 30 + 140;
                  // effectCount only advances while updating, so a paused game does not finish the
                  // pattern; at 10 cycles pattern 1 stops.
                  if(updating) {
                     ++effectCount;
                  }

                  if(effectCount >= 10) {
                     bossPattern = -1;
                  }
               }

               // Two copies of the same animation are drawn per frame at the two rolled positions.
               actors[7].drawFrame(-effectX1, -effectY1);
               actors[7].drawFrame(-effectX2, -effectY2);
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
                  effectX1 = (random.nextInt() >>> 1) % (screenWidth2 - 40) + 20;
                  effectY1 = (random.nextInt() >>> 1) % (screenHeight2 / 2 - 40) + 40;
                  effectX2 = (random.nextInt() >>> 1) % (screenWidth2 - 40) + 20;
                  effectY2 = (random.nextInt() >>> 1) % (screenHeight2 / 2 - 40) + 40;
                  if(updating) {
                     ++effectCount;
                  }

                  // After five cycles every enemy of typeId 4 adds its maxHealth to score and
                  // switches to the sprites[4] death animation; play stops, bullets clear and
                  // dialog labels 35 to 43 run in stage 12, which ends in the rank.
                  if(effectCount >= 5) {
                     for(int i = 0; i < enemies.length; ++i) {
                        if(enemies[i] != null && enemies[i].typeId == 4) {
                           score += enemies[i].maxHealth;
                           enemies[i].animator = sprites[4];
                           enemies[i].setAction(1);
                        }
                     }

                     ++killCount;
                     bossPattern = -1;
                     effectCount = -1;
                     gameRunning = false;
                     board.clear();
                     labelStart = 35;
                     labelEnd = 43;
                     textTyper.setText(dialogText[1][labelStart]);
                     dialogStage = 12;
                     dialogActive = true;
                  }
               }

               actors[7].drawFrame(-effectX1, -effectY1);
               actors[7].drawFrame(-effectX2, -effectY2);
               if(updating) {
                  actors[7].advanceFrame();
               }
               break;
            case 3:
               // Pattern 3 plays at a fixed position; every finished animation counts once, and
               // after three it switches to pattern 0.
               actors[7].drawFrame(-effectX1, -effectY1);
               if(updating) {
                  actors[7].advanceFrame();
               }

               if(actors[7].isAnimDone()) {
                  ++effectCount;
                  if(effectCount >= 3) {
                     bossPattern = 0;
                  }
               }
               break;
            case 4:
               // Each cycle picks action 0 or 2 and rolls posX2 and posY2 as base plus offset plus
               // a random amount below effectX1 or effectY1; ten cycles end the pattern for typeId
               // 7 enemies with labels 88 to 91.
               if(actors[7].isAnimDone()) {
                  if((random.nextInt() >>> 1) % 2 == 0) {
                     actors[7].setAction(0);
                     actors[7].posX2 = effectX2 + 10 + (random.nextInt() >>> 1) % effectX1;
                     actors[7].posY2 = effectY2 + 15 + (random.nextInt() >>> 1) % effectY1;
                  } else {
                     actors[7].setAction(2);
                     actors[7].posX2 = effectX2 + 10 + (random.nextInt() >>> 1) % effectX1;
                     actors[7].posY2 = effectY2 + 15 + (random.nextInt() >>> 1) % effectY1;
                  }

                  if(updating) {
                     ++effectCount;
                  }

                  if(effectCount >= 10) {
                     for(int i = 0; i < enemies.length; ++i) {
                        if(enemies[i] != null && enemies[i].typeId == 7) {
                           score += enemies[i].maxHealth;
                           enemies[i].animator = sprites[4];
                           enemies[i].setAction(1);
                        }
                     }

                     ++killCount;
                     bossPattern = -1;
                     effectCount = -1;
                     gameRunning = false;
                     board.clear();
                     labelStart = 88;
                     labelEnd = 91;
                     textTyper.setText(dialogText[1][labelStart]);
                     dialogStage = 18;
                     dialogActive = true;
                  }
               }

               // Unlike patterns 1–3, this one is drawn at attackX and attackY, and its target
               // lies in posX2 and posY2.
               actors[7].drawFrame(attackX, attackY);
               if(updating) {
                  actors[7].advanceFrame();
               }
               break;
            case 5:
               actors[7].drawFrame(-effectX1, -effectY1);
               if(updating) {
                  actors[7].advanceFrame();
               }

               if(actors[7].isAnimDone()) {
                  ++effectCount;
                  if(effectCount >= 3) {
                     bossPattern = 0;
                  }
               }
               break;
            case 6:
               if(actors[7].isAnimDone()) {
                  if((random.nextInt() >>> 1) % 2 == 0) {
                     actors[7].setAction(0);
                     actors[7].posX2 = effectX2 + 10 + (random.nextInt() >>> 1) % effectX1;
                     actors[7].posY2 = effectY2 + 15 + (random.nextInt() >>> 1) % effectY1;
                  } else {
                     actors[7].setAction(2);
                     actors[7].posX2 = effectX2 + 10 + (random.nextInt() >>> 1) % effectX1;
                     actors[7].posY2 = effectY2 + 15 + (random.nextInt() >>> 1) % effectY1;
                  }

                  if(updating) {
                     ++effectCount;
                  }

                  // Same flow as pattern 4 for typeId 12 enemies, opening labels 131 to 133 in
                  // dialog stage 18.
                  if(effectCount >= 10) {
                     for(int i = 0; i < enemies.length; ++i) {
                        if(enemies[i] != null && enemies[i].typeId == 12) {
                           score += enemies[i].maxHealth;
                           enemies[i].animator = sprites[4];
                           enemies[i].setAction(1);
                        }
                     }

                     ++killCount;
                     bossPattern = -1;
                     effectCount = -1;
                     gameRunning = false;
                     board.clear();
                     labelStart = 131;
                     labelEnd = 133;
                     textTyper.setText(dialogText[1][labelStart]);
                     dialogStage = 18;
                     dialogActive = true;
                  }
               }

               actors[7].drawFrame(attackX, attackY);
               if(updating) {
                  actors[7].advanceFrame();
               }
               break;
            case 7:
               if(actors[7].isAnimDone()) {
                  // The effectX1 != 0 test keeps the modulo from dividing by zero; when effectX1
                  // is 0 no action or target is set, but the cycle still counts.
                  if((random.nextInt() >>> 1) % 2 == 0 && effectX1 != 0) {
                     actors[7].setAction(0);
                     // The x base is chosen at random between effectX2 and effectX3, so targets
                     // fall in one of two bands.
                     if((random.nextInt() >>> 1) % 2 == 0) {
                        actors[7].posX2 = effectX2 + 10 + (random.nextInt() >>> 1) % effectX1;
                     } else {
                        actors[7].posX2 = effectX3 + 10 + (random.nextInt() >>> 1) % effectX1;
                     }

                     actors[7].posY2 = effectY2 + (random.nextInt() >>> 1) % effectY1;
                  } else if(effectX1 != 0) {
                     actors[7].setAction(2);
                     if((random.nextInt() >>> 1) % 2 == 0) {
                        actors[7].posX2 = effectX2 + 10 + (random.nextInt() >>> 1) % effectX1;
                     } else {
                        actors[7].posX2 = effectX3 + 10 + (random.nextInt() >>> 1) % effectX1;
                     }

                     actors[7].posY2 = effectY2 + (random.nextInt() >>> 1) % effectY1;
                  }

                  if(updating) {
                     ++effectCount;
                  }

                  if(effectCount >= 10) {
                     // Only the enemy at bossIndexA adds score, but both bossIndexA and bossIndexB
                     // enter the death animation; bossPattern 10000 matches no case, so effects
                     // stop without the -1 reset.
                     score += enemies[bossIndexA].maxHealth;
                     enemies[bossIndexA].animator = sprites[4];
                     enemies[bossIndexA].setAction(1);
                     enemies[bossIndexB].animator = sprites[4];
                     enemies[bossIndexB].setAction(1);
                     ++killCount;
                     bossPattern = 10000;
                     effectCount = -1;
                     gameRunning = false;
                     board.clear();
                     labelStart = 158;
                     labelEnd = 166;
                     textTyper.setText(dialogText[1][labelStart]);
                     dialogStage = 18;
                     dialogActive = true;
                  }
               }

               actors[7].drawFrame(attackX, attackY);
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
                  // at once instead of animating, bossPattern becomes 0 and labels 205 to 217 run.
                  effectX1 = (random.nextInt() >>> 1) % (screenWidth2 - 40) + 20;
                  effectY1 = (random.nextInt() >>> 1) % (screenHeight2 / 2 - 40) + 40;
                  effectX2 = (random.nextInt() >>> 1) % (screenWidth2 - 40) + 20;
                  effectY2 = (random.nextInt() >>> 1) % (screenHeight2 / 2 - 40) + 40;
                  if(updating) {
                     ++effectCount;
                  }

                  if(effectCount >= 10) {
                     for(int i = 0; i < enemies.length; ++i) {
                        if(enemies[i] != null && enemies[i].typeId == 18) {
                           score += enemies[i].maxHealth;
                           removeSprite(enemies[i]);
                        }
                     }

                     ++killCount;
                     bossPattern = 0;
                     effectCount = -1;
                     gameRunning = false;
                     board.clear();
                     labelStart = 205;
                     labelEnd = 217;
                     textTyper.setText(dialogText[1][labelStart]);
                     dialogStage = 18;
                     dialogActive = true;
                  }
               }

               actors[7].drawFrame(-effectX1, -effectY1);
               actors[7].drawFrame(-effectX2, -effectY2);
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
            if(BulletManager.hitLatched && weaponMode <= 7 && actors[5] != null) {
               actors[5].drawFrame(-BulletManager.lastHitX, -BulletManager.lastHitY);
               actors[5].advanceFrame();
               if(actors[5].isAnimDone()) {
                  BulletManager.hitLatched = false;
               }
            } else if(BulletManager.hitLatched && weaponMode > 7 && actors[6] != null) {
               // For modes 8–11 the effect's x follows the player; other high modes keep the last
               // hitEffectX.
               switch(weaponMode) {
               case 8:
               case 9:
               case 10:
               case 11:
                  hitEffectX = -playerSprite.posX2;
                  break;
               default:
                  break;
               }

               actors[6].drawFrame(hitEffectX, -BulletManager.lastHitY - 25);
               actors[6].advanceFrame();
               if(actors[6].isAnimDone()) {
                  BulletManager.hitLatched = false;
               }
            }

            // In levels 1–5 each finished death animation takes its drop type from the enemy's own
            // dropKind, unless the drop boost forces type 3.
            for(int i = 0; i < enemies.length; ++i) {
               if(enemies[i] != null && enemies[i].animator == sprites[4] && enemies[i].isAnimDone()) {
                  dropType = enemies[i].dropKind;
                  if(this.dropBoostActive) {
                     dropType = 3;
                     if(System.currentTimeMillis() - this.dropBoostStart >= 30000L) {
                        this.dropBoostActive = false;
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
            if(effectsActive) {
               this.updateEffects();
            }

            if(introActive) {
               this.updateIntro();
            }
         }

         // A popup type shows one sprites[13] frame, x clamped so the 64 px-wide frame stays on
         // screen, and is hidden once checkIntervalA(500) reports true.
         switch(this.popupType) {
         case 1:
            if(this.popupX >= screenWidth2 - 64) {
               this.popupX = screenWidth2 - 64;
            }

            sprites[13].paintFrame(bufferGraphics, 166, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.popupType = -1;
            }
            break;
         case 2:
            if(this.popupX >= screenWidth2 - 64) {
               this.popupX = screenWidth2 - 64;
            }

            sprites[13].paintFrame(bufferGraphics, 167, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.popupType = -1;
            }
            break;
         case 3:
            if(this.popupX >= screenWidth2 - 64) {
               this.popupX = screenWidth2 - 64;
            }

            sprites[13].paintFrame(bufferGraphics, 171, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.popupType = -1;
            }
            break;
         case 4:
            if(this.popupX >= screenWidth2 - 64) {
               this.popupX = screenWidth2 - 64;
            }

            sprites[13].paintFrame(bufferGraphics, 168, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.popupType = -1;
            }
            break;
         case 5:
            if(this.popupX >= screenWidth2 - 64) {
               this.popupX = screenWidth2 - 64;
            }

            sprites[13].paintFrame(bufferGraphics, 169, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.popupType = -1;
            }
            break;
         case 6:
            if(this.popupX >= screenWidth2 - 64) {
               this.popupX = screenWidth2 - 64;
            }

            sprites[13].paintFrame(bufferGraphics, 170, this.popupX, this.popupY, 0, 0, 0);
            if(this.checkIntervalA(500L)) {
               this.popupType = -1;
            }
            break;
         default:
            break;
         }

         // The HUD is drawn only in levels 1–5 while gameRunning and updating, so pause menus and
         // dialogs paused through updating hide it.
         if(level != 0 && gameRunning && updating) {
            if(bossBarType == 1) {
               bufferGraphics.setColor(1);
               bufferGraphics.fillRect(13, 17, 200, 5);
               bufferGraphics.setColor(255, 0, 0);
               if(level == 1) {
                  // The boss bar is 200 px wide and the health is divided per level; with
                  // savedHealth 30000 and divisor 150 the red part fills all 200 px, at 15000
                  // half.
                  bufferGraphics.fillRect(13, 17, Monster.savedHealth / 150, 5);
                  sprites[13].paintFrame(bufferGraphics, 177, 3, 17, 0, 0, 0);
               } else if(level == 2) {
                  bufferGraphics.fillRect(13, 17, Monster.phaseHealth / 120, 5);
                  sprites[13].paintFrame(bufferGraphics, 177, 3, 17, 0, 0, 0);
               } else if(level == 3) {
                  bufferGraphics.fillRect(13, 17, Monster.phaseHealth / 150, 5);
                  sprites[13].paintFrame(bufferGraphics, 177, 3, 17, 0, 0, 0);
               } else if(level == 5) {
                  bufferGraphics.fillRect(13, 17, Monster.phaseHealth / 150, 5);
                  sprites[13].paintFrame(bufferGraphics, 177, 3, 17, 0, 0, 0);
               }
            } else if(bossBarType == 2 && level == 4) {
               bufferGraphics.setColor(1);
               bufferGraphics.fillRect(13, 17, 200, 5);
               bufferGraphics.setColor(255, 0, 0);
               bufferGraphics.fillRect(13, 17, Monster.goldHealth / 150, 5);
               sprites[13].paintFrame(bufferGraphics, 177, 3, 17, 0, 0, 0);
            }

            sprites[13].paintFrame(bufferGraphics, 11, 0, 288, 0, 0, 0);
            sprites[13].paintFrame(bufferGraphics, 34, 3, 297, 0, 0, 0);
            sprites[13].paintFrame(bufferGraphics, 27, screenWidth2 - 40, 297, 0, 0, 0);
            bufferGraphics.setColor(255, 0, 0);
            // HP is scaled to 50 px: with maxHp 100 the divisor is 2, so curHp 80 draws 40 px.
            bufferGraphics.fillRect(62, 301, curHp / (maxHp / 50), 4);
            bufferGraphics.setColor(0, 0, 255);
            bufferGraphics.fillRect(62, 311, curMp, 4);
            sprites[13].paintFrame(bufferGraphics, 105, 3, 3, 0, 0, 0);
            sprites[13].paintFrame(bufferGraphics, 106, screenWidth2 / 2, 3, 0, 0, 0);
            this.drawText(scoreText, 40, 5, 109, 108);
            this.drawText(bestText, 185, 5, 121, 108);
            // actors[53] plays only while attackY lies inside a per-level window, 225 to 550 for
            // level 1, 185 to 500 for level 2, 200 to 550 for the rest.
            switch(level) {
            case 1:
               if(attackY >= 225 && attackY <= 550) {
                  actors[53].drawFrame(-80, -135);
                  actors[53].advanceFrame();
               }
               break;
            case 2:
               if(attackY >= 185 && attackY <= 500) {
                  actors[53].drawFrame(-80, -135);
                  actors[53].advanceFrame();
               }
               break;
            case 3:
               if(attackY >= 200 && attackY <= 550) {
                  actors[53].drawFrame(-80, -135);
                  actors[53].advanceFrame();
               }
               break;
            case 4:
               if(attackY >= 200 && attackY <= 550) {
                  actors[53].drawFrame(-80, -135);
                  actors[53].advanceFrame();
               }

               System.out.println(attackY);
               break;
            case 5:
               if(attackY >= 200 && attackY <= 550) {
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
            // Dialog stages share one pattern: update buttons unless textTyper.speed is 9, draw
            // the overlay, and type the current label while labelStart has not passed labelEnd.
            switch(dialogStage) {
            case 1:
               if(textTyper.speed != 9) {
                  ButtonUpdater.updateButtons();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  // The text box starts 59 px above the bottom in these stages and 54 px in stages
                  // 11 to 22, two lines plus one pixel tall.
                  textTyper.drawTyped(bufferGraphics, 20, screenHeight2 - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 3:
               bufferGraphics.setColor(-1);
               if(textTyper.speed != 9) {
                  ButtonUpdater.updateButtons();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  bufferGraphics.setColor(-1);
                  textTyper.drawTyped(bufferGraphics, 20, screenHeight2 - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 4:
            case 8:
               if(textTyper.speed != 9) {
                  ButtonUpdater.updateButtons();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  bufferGraphics.setColor(-1);
                  textTyper.drawTyped(bufferGraphics, 20, screenHeight2 - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 5:
               // Stages 5, 6 and 9 wait for a specific key: a picture and, when its show flag is
               // set, a hint are drawn while isPausedShort() holds.
               if(this.isPausedShort()) {
                  sprites[13].paintFrame(bufferGraphics, 298, 57, 140, 0, 0, 0);
                  if(this.showStarHint) {
                     this.drawOutlinedString(211, 11, 111, 255, 255, 240, "\u8bf7\u6309\u201c*\u201d\u952e", screenWidth2 / 2 - this.charWidth * 3 - this.charWidth / 2 + 20, screenHeight2 / 2 - 7);
                  }
               }

               // The colour is re-rolled every frame, each channel 0 to 255, so the outlined HUD
               // slot flickers to draw the eye.
               bufferGraphics.setColor((random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256);
               bufferGraphics.drawRect(136, 298, 19, 19);
               bufferGraphics.setColor(-1);
               if(textTyper.speed != 9) {
                  ButtonUpdater.updateButtons();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  bufferGraphics.setColor(-1);
                  textTyper.drawTyped(bufferGraphics, 20, screenHeight2 - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 6:
               if(this.isPausedShort()) {
                  sprites[13].paintFrame(bufferGraphics, 298, 57, 140, 0, 0, 0);
                  if(this.showHashHint) {
                     this.drawOutlinedString(211, 11, 111, 255, 255, 240, "\u8bf7\u6309\u201c#\u201d\u952e", screenWidth2 / 2 - this.charWidth * 3 - this.charWidth / 2 + 20, screenHeight2 / 2 - 7);
                  }
               }

               bufferGraphics.setColor((random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256);
               bufferGraphics.drawRect(157, 298, 19, 19);
               if(textTyper.speed != 9) {
                  ButtonUpdater.updateButtons();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  bufferGraphics.setColor(-1);
                  textTyper.drawTyped(bufferGraphics, 20, screenHeight2 - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 9:
               if(this.isPausedShort()) {
                  sprites[13].paintFrame(bufferGraphics, 298, 57, 140, 0, 0, 0);
                  if(this.showZeroHint) {
                     this.drawOutlinedString(211, 11, 111, 255, 255, 240, "\u8bf7\u6309\u201c0\u201d\u952e", screenWidth2 / 2 - this.charWidth * 3 - this.charWidth / 2 + 20, screenHeight2 / 2 - 7);
                  }
               }

               bufferGraphics.setColor((random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256, (random.nextInt() >>> 1) % 256);
               bufferGraphics.drawRect(115, 298, 19, 19);
               bufferGraphics.setColor(-1);
               if(textTyper.speed != 9) {
                  ButtonUpdater.updateButtons();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  textTyper.drawTyped(bufferGraphics, 20, screenHeight2 - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 10:
               bufferGraphics.setColor(-1);
               if(textTyper.speed != 9) {
                  ButtonUpdater.updateButtons();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  textTyper.drawTyped(bufferGraphics, 20, screenHeight2 - 59, 210, this.lineHeight * 2 + 1);
               }
               break;
            case 11:
               if(textTyper.speed != 9) {
                  ButtonUpdater.updateButtons();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  textTyper.drawTyped(bufferGraphics, 20, screenHeight2 - 54, 210, this.lineHeight * 2 + 1);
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
               if(textTyper.speed != 9) {
                  ButtonUpdater.updateButtons();
               }

               this.drawOverlay();
               if(labelStart <= labelEnd) {
                  textTyper.drawTyped(bufferGraphics, 20, screenHeight2 - 54, 210, this.lineHeight * 2 + 1);
               }
               break;
            default:
               break;
            }
         }

         // Pause overlays draw while updating is false, the player is not in action 4 and
         // pauseMenu is set; pauseMenu selects the page.
         if(!updating && playerSprite.actionId != 4 && pauseMenu >= 1) {
            switch(pauseMenu) {
            case 6:
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(17, 45, 205, 215);
               actors[10].drawFrame(-10, -40);
               actors[10].advanceFrame();
               sprites[13].paintFrame(bufferGraphics, leftSoftKey, 3, 297, 0, 0, 0);
               sprites[13].paintFrame(bufferGraphics, rightSoftKey, screenWidth2 - 40, 297, 0, 0, 0);

               // Same normal/highlight pattern as the menus: frames 1 + 2i per button, then 2 + 2
               // * pauseCursor over the selected one.
               for(int i = 0; i < this.buttonPos.length; ++i) {
                  sprites[13].paintFrame(bufferGraphics, i * 2 + 1, this.buttonPos[i][0], this.buttonPos[i][1], 0, 0, 0);
               }

               sprites[13].paintFrame(bufferGraphics, pauseCursor * 2 + 2, 27, this.buttonPos[pauseCursor][1], 0, 0, 0);
               break;
            case 61:
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(17, 55, 205, 215);
               actors[10].drawFrame(-12, -50);
               actors[10].advanceFrame();
               sprites[13].paintFrame(bufferGraphics, leftSoftKey, 3, 297, 0, 0, 0);
               sprites[13].paintFrame(bufferGraphics, rightSoftKey, screenWidth2 - 40, 297, 0, 0, 0);
               break;
            case 62:
               bufferGraphics.setColor(1);
               bufferGraphics.fillRect(0, 0, screenWidth2, screenHeight2);
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(12, 5, 220, 310);
               sprites[13].paintFrame(bufferGraphics, 53, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(40, 32, 160, 121);
               bufferGraphics.fillRect(40, 162, 160, 121);
               sprites[13].paintFrame(bufferGraphics, 197, 0, 0, 0, 0, 0);

               // Seven visible rows from itemScroll; shopItems[row][0] decides the look: 2 draws
               // frame 296 with a price, row 6 in state 1 frame 296 without one, other rows their
               // own frame 280 + row with a price.
               for(int row = itemScroll; row < 7 + itemScroll; ++row) {
                  if(shopItems[row][0] == 2) {
                     sprites[13].paintFrame(bufferGraphics, 296, shopPositions[row - itemScroll][0], shopPositions[row - itemScroll][1], 0, 0, 0);
                     if(row >= 1) {
                        this.drawText("" + this.itemCosts[row - 1], 153, 42 + (row - itemScroll) * 16, 121, 108);
                     }
                  } else if(row == 6 && shopItems[row][0] == 1) {
                     sprites[13].paintFrame(bufferGraphics, 296, shopPositions[row - itemScroll][0], shopPositions[row - itemScroll][1], 0, 0, 0);
                  } else {
                     sprites[13].paintFrame(bufferGraphics, 280 + row, shopPositions[row - itemScroll][0], shopPositions[row - itemScroll][1], 0, 0, 0);
                     if(row >= 1) {
                        this.drawText("" + this.itemCosts[row - 1], 153, 42 + (row - itemScroll) * 16, 121, 108);
                     }
                  }

                  // State 1 additionally draws frame 224 85 px to the right of the row.
                  if(shopItems[row][0] == 1) {
                     sprites[13].paintFrame(bufferGraphics, 224, shopPositions[row - itemScroll][0] + 85, shopPositions[row - itemScroll][1], 0, 0, 0);
                  }
               }

               // The cursor moves 16 px per itemCursor step, the row pitch of the list.
               sprites[13].paintFrame(bufferGraphics, 38, 48, 37 + itemCursor * 16, 0, 0, 0);
               bufferGraphics.setColor(-1);
               if(this.showItemInfo) {
                  this.infoTyper.drawStatic(bufferGraphics, 47, 177, 150, 120);
               }

               sprites[18].paintFrame(bufferGraphics, 11, 90, 308, 0, 0, 0);
               this.drawText("" + this.coins, 105, 296, 121, 108);
               // During the long pause frame 226 is drawn while blinkFlag is clear, frame 297
               // while it is set.
               if(this.isPausedLong()) {
                  if(!this.blinkFlag) {
                     sprites[13].paintFrame(bufferGraphics, 226, 57, 140, 0, 0, 0);
                     break;
                  }

                  sprites[13].paintFrame(bufferGraphics, 297, 57, 140, 0, 0, 0);
               }
               break;
            case 63:
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(12, 5, 220, 310);
               sprites[13].paintFrame(bufferGraphics, 47, 0, 0, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(16, 40, 210, 245);
               bufferGraphics.setColor(24, 192, 248);
               bufferGraphics.fillRect(186, 292, 41, 20);
               sprites[13].paintFrame(bufferGraphics, 199, 0, 0, 0, 0, 0);
               sprites[13].paintFrame(bufferGraphics, 30, 191, 291, 0, 0, 0);
               bufferGraphics.setColor(255, 255, 0);
               bufferGraphics.drawString("\u65b9\u5411\u952e\u62162,4,6,8\u952e\uff1a", 25, 55, 20);
               bufferGraphics.drawString("\u4e2d\u952e\u62165\u952e\uff1a", 25, 55 + this.lineHeight * 2, 20);
               bufferGraphics.drawString("1\u952e\uff1a", 25, 55 + this.lineHeight * 4, 20);
               bufferGraphics.drawString("*\u952e\uff1a", 25, 55 + this.lineHeight * 6, 20);
               bufferGraphics.drawString("#\u952e\uff1a", 25, 55 + this.lineHeight * 7, 20);
               bufferGraphics.drawString("0\u952e\uff1a", 25, 55 + this.lineHeight * 8, 20);
               bufferGraphics.setColor(-1);
               bufferGraphics.drawString("\u63a7\u5236\u4e3b\u89d2\u79fb\u52a8", 25, 55 + this.lineHeight, 20);
               bufferGraphics.drawString("\u706b\u529b\u5f00\u5173", 25, 55 + this.lineHeight * 3, 20);
               bufferGraphics.drawString("\u706b\u529b\u5207\u6362(\u9700\u8d2d\u4e70\u83b7\u5f97)", 25, 55 + this.lineHeight * 5, 20);
               bufferGraphics.drawString("\u4e00\u67f1\u64ce\u5929", 25 + this.charWidth * 3, 55 + this.lineHeight * 6, 20);
               bufferGraphics.drawString("\u91d1\u521a\u4e0d\u574f", 25 + this.charWidth * 3, 55 + this.lineHeight * 7, 20);
               bufferGraphics.drawString("\u7334\u5c71\u7334\u6d77", 25 + this.charWidth * 3, 55 + this.lineHeight * 8, 20);
               break;
            case 9991:
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(18, 55, 203, 215);
               sprites[13].paintFrame(bufferGraphics, 13, 10, 50, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(50, 131, 139, 102);
               sprites[13].paintFrame(bufferGraphics, 195, 10, 50, 0, 0, 0);
               bufferGraphics.setColor(-1);
               this.infoTyper.drawStatic(bufferGraphics, 65, 138, 115, 100);
               sprites[13].paintFrame(bufferGraphics, 22, 23, 246, 0, 0, 0);
               sprites[13].paintFrame(bufferGraphics, 30, 182, 246, 0, 0, 0);
               break;
            default:
               break;
            }

            // Shift enemy timers by the time spent paused.
            for(int i = 0; i < enemies.length; ++i) {
               // Only enemies for which checkPlayerHit() holds and whose health is above zero are
               // shifted; moving each timestamp forward by pauseDelta means a 500 ms pause adds
               // 500 ms to every pending timer.
               if(enemies[i] != null && enemies[i].checkPlayerHit() && enemies[i].health > 0) {
                  for(int j = 0; j < enemies[i].timeStamps.length; ++j) {
                     enemies[i].timeStamps[j] += (long)pauseDelta;
                  }
               }
            }

            this.stageStartTime += (long)pauseDelta;
            this.waveTimer += (long)pauseDelta;
         }

         // While gameRunning is false, as during dialogs and results, the same shift applies even
         // if the pause overlay is not open.
         if(!gameRunning) {
            for(int i = 0; i < enemies.length; ++i) {
               if(enemies[i] != null && enemies[i].checkPlayerHit() && enemies[i].health > 0) {
                  for(int j = 0; j < enemies[i].timeStamps.length; ++j) {
                     enemies[i].timeStamps[j] += (long)pauseDelta;
                  }
               }
            }

            this.waveTimer += (long)pauseDelta;
            this.stageStartTime += (long)pauseDelta;
         }

         // When the player is in action 4 and play is frozen, a panel shows the title earned,
         // counts titles and may grant medals.
         if(playerSprite.actionId == 4 && !updating) {
            bufferGraphics.setColor(26, 198, 250);
            bufferGraphics.fillRect(18, 55, 203, 215);
            // The timer counts down once per frame but never below 3; a negative value hides the
            // panel.
            if(resultTimer >= 0) {
               if(resultTimer > 3) {
                  --resultTimer;
               }

               sprites[13].paintFrame(bufferGraphics, 13, 10, 50, 0, 0, 0);
               bufferGraphics.setColor(1);
               bufferGraphics.drawString("\u83b7\u5f97\u79f0\u53f7\uff1a", 50, 70, 20);
               // The title is found by comparing titlePrefix + titleSuffix with 25 fixed strings;
               // the n-th match draws frame 74 + n and marks achieved[n], and no match draws no
               // title.
               if((titlePrefix + titleSuffix).equals("\u5b71\u5f31\u7684\u5c0f\u7334\u5b50")) {
                  sprites[13].paintFrame(bufferGraphics, 74, 55, 95, 0, 0, 0);
                  achieved[0][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5b71\u5f31\u7684\u5f3c\u9a6c\u6e29")) {
                  sprites[13].paintFrame(bufferGraphics, 75, 55, 95, 0, 0, 0);
                  achieved[1][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5b71\u5f31\u7684\u7f8e\u7334\u738b")) {
                  sprites[13].paintFrame(bufferGraphics, 76, 55, 95, 0, 0, 0);
                  achieved[2][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5b71\u5f31\u7684\u9f50\u5929\u5927\u5723")) {
                  sprites[13].paintFrame(bufferGraphics, 77, 55, 95, 0, 0, 0);
                  achieved[3][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5b71\u5f31\u7684\u6597\u6218\u80dc\u4f5b")) {
                  sprites[13].paintFrame(bufferGraphics, 78, 55, 95, 0, 0, 0);
                  achieved[4][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5e73\u5eb8\u7684\u5c0f\u7334\u5b50")) {
                  sprites[13].paintFrame(bufferGraphics, 79, 55, 95, 0, 0, 0);
                  achieved[5][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5e73\u5eb8\u7684\u5f3c\u9a6c\u6e29")) {
                  sprites[13].paintFrame(bufferGraphics, 80, 55, 95, 0, 0, 0);
                  achieved[6][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5e73\u5eb8\u7684\u7f8e\u7334\u738b")) {
                  sprites[13].paintFrame(bufferGraphics, 81, 55, 95, 0, 0, 0);
                  achieved[7][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5e73\u5eb8\u7684\u9f50\u5929\u5927\u5723")) {
                  sprites[13].paintFrame(bufferGraphics, 82, 55, 95, 0, 0, 0);
                  achieved[8][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5e73\u5eb8\u7684\u6597\u6218\u80dc\u4f5b")) {
                  sprites[13].paintFrame(bufferGraphics, 83, 55, 95, 0, 0, 0);
                  achieved[9][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5584\u6218\u7684\u5c0f\u7334\u5b50")) {
                  sprites[13].paintFrame(bufferGraphics, 84, 55, 95, 0, 0, 0);
                  achieved[10][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5584\u6218\u7684\u5f3c\u9a6c\u6e29")) {
                  sprites[13].paintFrame(bufferGraphics, 85, 55, 95, 0, 0, 0);
                  achieved[11][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5584\u6218\u7684\u7f8e\u7334\u738b")) {
                  sprites[13].paintFrame(bufferGraphics, 86, 55, 95, 0, 0, 0);
                  achieved[12][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5584\u6218\u7684\u9f50\u5929\u5927\u5723")) {
                  sprites[13].paintFrame(bufferGraphics, 87, 55, 95, 0, 0, 0);
                  achieved[13][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5584\u6218\u7684\u6597\u6218\u80dc\u4f5b")) {
                  sprites[13].paintFrame(bufferGraphics, 88, 55, 95, 0, 0, 0);
                  achieved[14][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5f3a\u5927\u7684\u5c0f\u7334\u5b50")) {
                  sprites[13].paintFrame(bufferGraphics, 89, 55, 95, 0, 0, 0);
                  achieved[15][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5f3a\u5927\u7684\u5f3c\u9a6c\u6e29")) {
                  sprites[13].paintFrame(bufferGraphics, 90, 55, 95, 0, 0, 0);
                  achieved[16][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5f3a\u5927\u7684\u7f8e\u7334\u738b")) {
                  sprites[13].paintFrame(bufferGraphics, 91, 55, 95, 0, 0, 0);
                  achieved[17][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5f3a\u5927\u7684\u9f50\u5929\u5927\u5723")) {
                  sprites[13].paintFrame(bufferGraphics, 92, 55, 95, 0, 0, 0);
                  achieved[18][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u5f3a\u5927\u7684\u6597\u6218\u80dc\u4f5b")) {
                  sprites[13].paintFrame(bufferGraphics, 93, 55, 95, 0, 0, 0);
                  achieved[19][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u65e0\u654c\u7684\u5c0f\u7334\u5b50")) {
                  sprites[13].paintFrame(bufferGraphics, 94, 55, 95, 0, 0, 0);
                  achieved[20][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u65e0\u654c\u7684\u5f3c\u9a6c\u6e29")) {
                  sprites[13].paintFrame(bufferGraphics, 95, 55, 95, 0, 0, 0);
                  achieved[21][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u65e0\u654c\u7684\u7f8e\u7334\u738b")) {
                  sprites[13].paintFrame(bufferGraphics, 96, 55, 95, 0, 0, 0);
                  achieved[22][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u65e0\u654c\u7684\u9f50\u5929\u5927\u5723")) {
                  sprites[13].paintFrame(bufferGraphics, 97, 55, 95, 0, 0, 0);
                  achieved[23][0] = 1;
               } else if((titlePrefix + titleSuffix).equals("\u65e0\u654c\u7684\u6597\u6218\u80dc\u4f5b")) {
                  sprites[13].paintFrame(bufferGraphics, 98, 55, 95, 0, 0, 0);
                  achieved[24][0] = 1;
               }

               // titleCount is recomputed from achieved every frame the panel is shown.
               this.titleCount = 0;

               for(int i = 0; i < achieved.length; ++i) {
                  if(achieved[i][0] == 1) {
                     ++this.titleCount;
                  }
               }

               // At 25 titles medal 5 is granted once with 3000000 coins; below that, 10 titles
               // grant medal 4 once with 5000000 coins. The else-if means a count already at 25
               // does not grant medal 4 here.
               if(this.titleCount >= 25) {
                  if(medals[5][0] == 0) {
                     medals[5][0] = 1;
                     bonusStartTime = System.currentTimeMillis();
                     awardPending = true;
                     // The medal index goes into the first empty of the three award slots; with
                     // all three full it is not shown, though the coins are still added.
                     if(bonusType1 == 0) {
                        bonusType1 = 5;
                     } else if(bonusType2 == 0) {
                        bonusType2 = 5;
                     } else if(bonusType3 == 0) {
                        bonusType3 = 5;
                     }

                     totalCoins += 3000000L;
                  }
               } else if(this.titleCount >= 10 && medals[4][0] == 0) {
                  medals[4][0] = 1;
                  bonusStartTime = System.currentTimeMillis();
                  awardPending = true;
                  if(bonusType1 == 0) {
                     bonusType1 = 4;
                  } else if(bonusType2 == 0) {
                     bonusType2 = 4;
                  } else if(bonusType3 == 0) {
                     bonusType3 = 4;
                  }

                  totalCoins += 5000000L;
               }

               sprites[13].paintFrame(bufferGraphics, 11, 0, 288, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(50, 131, 139, 102);
               sprites[13].paintFrame(bufferGraphics, 195, 10, 50, 0, 0, 0);
               sprites[13].paintFrame(bufferGraphics, 34, 3, 297, 0, 0, 0);
               sprites[13].paintFrame(bufferGraphics, 27, screenWidth2 - 40, 297, 0, 0, 0);
               bufferGraphics.setColor(255, 0, 0);
               // Here HP is drawn one pixel per point, without the maxHp / 50 scaling of the HUD
               // bar.
               bufferGraphics.fillRect(62, 301, curHp, 4);
               bufferGraphics.setColor(0, 0, 255);
               bufferGraphics.fillRect(62, 311, curMp, 4);
               bufferGraphics.setColor(-1);
               textTyper.drawStatic(bufferGraphics, 65, 140, 115, 100);
               if(this.isPausedLong() && this.blinkFlag) {
                  sprites[13].paintFrame(bufferGraphics, 297, 57, 140, 0, 0, 0);
               }

               sprites[18].paintFrame(bufferGraphics, 11, 90, 263, 0, 0, 0);
               this.drawText("" + this.coins, 105, 251, 121, 108);
            }
         }

         // Award icons stay for 2500 ms from bonusStartTime, then all three slots and the flag
         // clear in that frame, which still draws them once more.
         if(awardPending) {
            if(System.currentTimeMillis() - bonusStartTime >= 2500L) {
               bonusType1 = 0;
               bonusType2 = 0;
               bonusType3 = 0;
               awardPending = false;
            }

            sprites[13].paintFrame(bufferGraphics, 225, 50, 120, 0, 0, 0);
            if(bonusType1 != 0) {
               sprites[13].paintFrame(bufferGraphics, 240 + bonusType1, 115, 150, 0, 0, 0);
            }

            if(bonusType2 != 0) {
               sprites[13].paintFrame(bufferGraphics, 240 + bonusType2, 115, 170, 0, 0, 0);
            }

            if(bonusType3 != 0) {
               sprites[13].paintFrame(bufferGraphics, 240 + bonusType3, 115, 190, 0, 0, 0);
            }
         }

         // A switch request advances the weapon group while keeping its level: modes 0–3 and 4–7
         // add 4, modes 8–11 subtract 8, so 2 becomes 6, then 10, then 2 again.
         if(this.weaponSwitchRequested && gameRunning) {
            if(canSwitchWeapon && this.state == 4) {
               // Bullets are cleared and stateSlots[1] reset before the mode changes.
               board.clear();
               board.stateSlots[1] = 0;
               if(weaponMode <= 3) {
                  weaponMode += 4;
               } else if(weaponMode <= 7 && weaponMode >= 4) {
                  weaponMode += 4;
               } else if(weaponMode > 7 && weaponMode <= 11) {
                  weaponMode -= 8;
               }

               // Modes 8 to 11 prepare the actors[6] hit animation for the new group; mode 11 also
               // sets actors[9].
               switch(weaponMode) {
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
            this.weaponSwitchRequested = false;
         }

         // One confirm press advances the dialog by the first step that applies: finish typing the
         // page, else turn to the next page, else move to the next label or end the stage.
         if(confirmPressed) {
            switch(dialogStage) {
            case 1:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               // The equality test comes before the increment, so at labelEnd the next confirm
               // only moves to stage 2 without loading new text.
               if(labelStart == labelEnd) {
                  ++dialogStage;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  textTyper.setText(dialogText[1][labelStart]);
               }
               break;
            case 3:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               // Here the increment comes first, so the last label is loaded and shown while the
               // dialog has already switched to stage 6.
               ++labelStart;
               textTyper.setText(dialogText[1][labelStart]);
               if(labelStart == labelEnd) {
                  dialogStage = 6;
               }
               break;
            case 4:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               ++labelStart;
               textTyper.setText(dialogText[1][labelStart]);
               if(labelStart == labelEnd) {
                  dialogStage = 5;
               }
               break;
            // Stages 5, 6 and 9 only page through the current label; leaving them is handled
            // outside this block.
            case 5:
            case 6:
            case 9:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
               }
               break;
            case 8:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               ++labelStart;
               textTyper.setText(dialogText[1][labelStart]);
               if(labelStart == labelEnd) {
                  dialogStage = 9;
               }
               break;
            case 10:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               // Stage 10 ends one label early: reaching labelEnd - 1 requests state 4 level 1
               // with transition 5 through stageReady.
               if(labelStart == labelEnd - 1) {
                  this.nextLevel = 1;
                  this.nextState = 4;
                  nextTransition = 5;
                  stageReady = false;
               }

               if(labelStart != labelEnd - 1) {
                  ++labelStart;
                  textTyper.setText(dialogText[1][labelStart]);
               }
               break;
            case 11:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               // At labelEnd - 1 stage 11 hands control back to play: dialog off, game running,
               // stateSlots[1] reset.
               if(labelStart == labelEnd - 1) {
                  dialogStage = -1;
                  gameRunning = true;
                  dialogActive = false;
                  board.stateSlots[1] = 0;
                  break;
               }

               if(labelStart != labelEnd - 1) {
                  ++labelStart;
                  textTyper.setText(dialogText[1][labelStart]);
               }
               break;
            case 12:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               // Stage 12 ends by grading the stage. The percentage is killCount * 100 /
               // totalEnemies in integers, so 49 of 50 gives 98, which with HP 40 and MP 20 or
               // more ranks A; S needs exactly 100 with HP and MP both at least 50.
               if(labelStart == labelEnd) {
                  dialogStage = -1;
                  if(killCount * 100 / this.totalEnemies == 100 && curHp >= 50 && curMp >= 50) {
                     rank = "S";
                     ++this.sRankCount;
                  } else if(killCount * 100 / this.totalEnemies >= 98 && curHp >= 40 && curMp >= 20) {
                     rank = "A";
                     ++this.aRankCount;
                  } else if(killCount * 100 / this.totalEnemies >= 94 && curHp >= 20 && curMp >= 5) {
                     rank = "B";
                  } else if(killCount * 100 / this.totalEnemies >= 90 && curHp >= 15) {
                     rank = "C";
                  } else if(killCount * 100 / this.totalEnemies >= 80 && curHp >= 10) {
                     rank = "D";
                  } else {
                     rank = "E";
                  }

                  // Setting rankReady with resultStep 0 starts the result sequence in this same
                  // branch further down.
                  this.lastRank = rank;
                  resultStep = 0;
                  this.resultTime = System.currentTimeMillis();
                  rankReady = true;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  textTyper.setText(dialogText[1][labelStart]);
               }
               break;
            case 13:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               // Stages 13 and 19 resume play with flyOffset 5; stages 14–17, 20 and 21 resume
               // with flyOffset 0 and clear revived.
               if(labelStart == labelEnd) {
                  dialogStage = -1;
                  dialogActive = false;
                  flyOffset = 5;
                  gameRunning = true;
                  board.stateSlots[1] = 0;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  textTyper.setText(dialogText[1][labelStart]);
               }
               break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 20:
            case 21:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               if(labelStart == labelEnd) {
                  dialogStage = -1;
                  dialogActive = false;
                  flyOffset = 0;
                  revived = false;
                  gameRunning = true;
                  board.stateSlots[1] = 0;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  textTyper.setText(dialogText[1][labelStart]);
               }
               break;
            case 18:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               // Stage 18 grades exactly like stage 12.
               if(labelStart == labelEnd) {
                  dialogStage = -1;
                  if(killCount * 100 / this.totalEnemies == 100 && curHp >= 50 && curMp >= 50) {
                     rank = "S";
                     ++this.sRankCount;
                  } else if(killCount * 100 / this.totalEnemies >= 98 && curHp >= 40 && curMp >= 20) {
                     rank = "A";
                     ++this.aRankCount;
                  } else if(killCount * 100 / this.totalEnemies >= 94 && curHp >= 20 && curMp >= 5) {
                     rank = "B";
                  } else if(killCount * 100 / this.totalEnemies >= 90 && curHp >= 15) {
                     rank = "C";
                  } else if(killCount * 100 / this.totalEnemies >= 80 && curHp >= 10) {
                     rank = "D";
                  } else {
                     rank = "E";
                  }

                  this.lastRank = rank;
                  resultStep = 0;
                  this.resultTime = System.currentTimeMillis();
                  rankReady = true;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  textTyper.setText(dialogText[1][labelStart]);
               }
               break;
            case 19:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               if(labelStart == labelEnd) {
                  dialogStage = -1;
                  dialogActive = false;
                  flyOffset = 5;
                  gameRunning = true;
                  board.stateSlots[1] = 0;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  textTyper.setText(dialogText[1][labelStart]);
               }
               break;
            case 22:
               if(textTyper.pageState() != 0) {
                  textTyper.showAll();
                  break;
               }

               if(textTyper.getStatus() != -1) {
                  textTyper.nextPage();
                  break;
               }

               // Stage 22 resumes play and sets both bossIndexA and bossIndexB enemies to phase 5.
               if(labelStart == labelEnd) {
                  dialogStage = -1;
                  dialogActive = false;
                  gameRunning = true;
                  enemies[bossIndexA].phase = 5;
                  enemies[bossIndexB].phase = 5;
                  board.stateSlots[1] = 0;
                  break;
               }

               if(labelStart != labelEnd) {
                  ++labelStart;
                  textTyper.setText(dialogText[1][labelStart]);
               }
               break;
            default:
               break;
            }

            // Cleared after every dialog stage, including ones that ignore it.
            confirmPressed = false;
         }

         switch(this.pendingAction) {
         case 1:
            this.enterStage(4, true, 3);
            this.pendingAction = 0;
            break;
         default:
            break;
         }

         // The result sequence only runs while updating; resultStep moves through 0 start, 1 score
         // panel, 2 aim, 3 fly toward the bottom center, 4 fly up, 5 map travel and 6 wait.
         if(rankReady && updating) {
            resultSteps:
            switch(resultStep) {
            case 0:
               // Step 0 only arms the background task so step 1 starts it once.
               this.startResultTask = true;
               resultStep = 1;
               break;
            case 1:
               bufferGraphics.setColor(26, 198, 250);
               bufferGraphics.fillRect(18, 40, 202, 210);
               sprites[13].paintFrame(bufferGraphics, 17, 10, 32, 0, 0, 0);
               bufferGraphics.setColor(7, 56, 73);
               bufferGraphics.fillRect(40, 75, 84, 85);
               sprites[13].paintFrame(bufferGraphics, 196, 10, 32, 0, 0, 0);
               sprites[49].paintFrame(bufferGraphics, 13, 81, 158, 0, 0, 0);
               // Score rows show the value, a fixed 100 and the product: HP 40 gives 4000.
               this.drawText(curHp + "", 55, 190, 121, 108);
               this.drawText(curMp + "", 55, 226, 109, 108);
               this.drawText("100", 100, 190, 121, 108);
               this.drawText("100", 100, 226, 109, 108);
               this.drawText(curHp * 100 + "", 155, 190, 121, 108);
               this.drawText(curMp * 100 + "", 155, 226, 109, 108);
               this.drawText(killCount * 100 / this.totalEnemies + "%", 177, 76, 121, 108);
               this.drawText(maxCombo + "", 192, 104, 121, 108);
               this.drawText(rank + "", 187, 132, 121, 108);
               // The BackgroundWorker with id 1 is created once, and the flag is cleared to avoid
               // repeated starts on later frames.
               if(this.startResultTask) {
                  new BackgroundWorker(1, this);
                  this.startResultTask = false;
               }

               // The panel holds at least 4000 ms from resultTime and until resultTaskDone is
               // true, whichever comes later.
               if(System.currentTimeMillis() - this.resultTime >= 4000L && this.resultTaskDone) {
                  resultStep = 2;
               }
               break;
            case 2:
               // When the player is off center and on screen, an angle toward the bottom center is
               // computed; otherwise it goes straight to step 4.
               if(playerSprite.posX2 != screenWidth2 / 2 && playerSprite.posY2 - attackY <= screenHeight2) {
                  BulletManager.computeAngle(playerSprite.posX2, playerSprite.posY2 - attackY, screenWidth2 / 2, screenHeight2);
                  // The fixed-point cosine and sine of that angle divided by 1000 become the
                  // per-frame x and y steps; flyOffset is subtracted from the y step.
                  board.sweepX = Trig.cosFixed(BulletManager.angle) / 1000;
                  board.cycleIndex = Trig.sinFixed(BulletManager.angle) / 1000 - flyOffset;
                  resultStep = 3;
                  break;
               }

               resultStep = 4;
               break;
            case 3:
               playerSprite.posX2 += board.sweepX;
               playerSprite.posY2 += board.cycleIndex;
               // Step 3 stops once the player passes the horizontal center from its side or leaves
               // the bottom of the screen.
               if(board.sweepX > 0) {
                  if(playerSprite.posY2 - attackY < screenHeight2 && playerSprite.posX2 < screenWidth2 / 2) {
                     break;
                  }

                  resultStep = 4;
                  break;
               }

               if(playerSprite.posY2 - attackY < screenHeight2 && playerSprite.posX2 > screenWidth2 / 2) {
                  break;
               }

               resultStep = 4;
               break;
            case 4:
               // Step 4 lifts the player 10 px per frame; the outcome is decided once it is more
               // than 10 px above the top.
               playerSprite.posY2 -= 10;
               // With endMode 1 everything resets to the state-2 menu with level 0 and weapon 0.
               if(playerSprite.posY2 - attackY < -10 && this.endMode == 1) {
                  this.nextLevel = 0;
                  this.nextState = 2;
                  nextTransition = 3;
                  weaponMode = 0;
                  score = 0;
                  level = 0;
                  updating = true;
                  tutorialDone = true;
                  gameRunning = true;
                  this.enterStage(2, true, 3);
                  break;
               }

               // With endMode 0 level n leads to state 4 at level n + 1 with transition 5; level 5
               // leads to state 2 with transition 3.
               if(playerSprite.posY2 - attackY < -10 && this.endMode == 0) {
                  board.clear();
                  this.nextState = 4;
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
                     this.nextState = 2;
                     this.nextLevel = 0;
                     nextTransition = 3;
                     break;
                  default:
                     break;
                  }

                  // For another stage, the world map action is set by the next level, and map
                  // travel starts at the finished level's node.
                  if(this.nextState != 2) {
                     switch(this.nextLevel) {
                     case 0:
                     case 1:
                        worldMap.setAction(0);
                        break;
                     case 2:
                        worldMap.setAction(1);
                        break;
                     case 3:
                        worldMap.setAction(2);
                        break;
                     case 4:
                        worldMap.setAction(3);
                        break;
                     case 5:
                        worldMap.setAction(4);
                        break;
                     default:
                        break;
                     }

                     this.resultTime = System.currentTimeMillis();
                     // Each level starts at its node and aims at the next: level 1 goes from (140,
                     // 285) to (67, 210), level 2 to (215, 130), level 3 to (103, 100), level 4 to
                     // (65, 40).
                     switch(level) {
                     case 1:
                        this.mapX = 140;
                        this.mapY = 285;
                        BulletManager.computeAngle(this.mapX, this.mapY, 67, 210);
                        break;
                     case 2:
                        this.mapX = 67;
                        this.mapY = 210;
                        BulletManager.computeAngle(this.mapX, this.mapY, 215, 130);
                        break;
                     case 3:
                        this.mapX = 215;
                        this.mapY = 130;
                        BulletManager.computeAngle(this.mapX, this.mapY, 103, 100);
                        break;
                     case 4:
                        this.mapX = 103;
                        this.mapY = 100;
                        BulletManager.computeAngle(this.mapX, this.mapY, 65, 40);
                        break;
                     default:
                        break;
                     }
                  }

                  // After level 5 the game resets and switches to the scrolling end text in state
                  // 10 instead of map travel.
                  if(level == 5) {
                     resetGame();
                     textTyper.setText(StringTable.textLines[0]);
                     this.infoTyper.setText(StringTable.textLines[49]);
                     this.state = 10;
                  }

                  if(level != 5) {
                     resultStep = 5;
                  }
               }
               break;
            case 5:
               // Step 5 moves the player marker along the angle each frame and stops at the
               // target's y, since every path leads upward: level 1 stops once mapY is 210 or
               // less.
               if(this.nextState != 2) {
                  worldMap.drawFrame(0, 0);
                  worldMap.advanceFrame();
                  switch(level) {
                  case 1:
                     if(this.checkIntervalA(100L)) {
                        if(this.mapFrame < 20) {
                           ++this.mapFrame;
                        } else {
                           this.mapFrame = 17;
                        }
                     }

                     this.mapX += Trig.cosFixed(BulletManager.angle) / 1000;
                     this.mapY += Trig.sinFixed(BulletManager.angle) / 1000;
                     if(this.mapY <= 210) {
                        this.resultTime = this.mapTime = System.currentTimeMillis();
                        resultStep = 6;
                     }

                     playerSprite.animator.paintFrame(bufferGraphics, this.mapFrame, this.mapX, this.mapY, 0, 0, 0);
                     break resultSteps;
                  case 2:
                     if(this.checkIntervalA(100L)) {
                        if(this.mapFrame < 20) {
                           ++this.mapFrame;
                        } else {
                           this.mapFrame = 17;
                        }
                     }

                     this.mapX += Trig.cosFixed(BulletManager.angle) / 1000;
                     this.mapY += Trig.sinFixed(BulletManager.angle) / 1000;
                     if(this.mapY <= 130) {
                        this.resultTime = this.mapTime = System.currentTimeMillis();
                        resultStep = 6;
                     }

                     playerSprite.animator.paintFrame(bufferGraphics, this.mapFrame, this.mapX, this.mapY, 0, 0, 0);
                     break resultSteps;
                  case 3:
                     if(this.checkIntervalA(100L)) {
                        if(this.mapFrame < 20) {
                           ++this.mapFrame;
                        } else {
                           this.mapFrame = 17;
                        }
                     }

                     this.mapX += Trig.cosFixed(BulletManager.angle) / 1000;
                     this.mapY += Trig.sinFixed(BulletManager.angle) / 1000;
                     if(this.mapY <= 100) {
                        this.resultTime = this.mapTime = System.currentTimeMillis();
                        resultStep = 6;
                     }

                     playerSprite.animator.paintFrame(bufferGraphics, this.mapFrame, this.mapX, this.mapY, 0, 0, 0);
                     break resultSteps;
                  case 4:
                     if(this.checkIntervalA(100L)) {
                        if(this.mapFrame < 20) {
                           ++this.mapFrame;
                        } else {
                           this.mapFrame = 17;
                        }
                     }

                     this.mapX += Trig.cosFixed(BulletManager.angle) / 1000;
                     this.mapY += Trig.sinFixed(BulletManager.angle) / 1000;
                     if(this.mapY <= 40) {
                        this.resultTime = this.mapTime = System.currentTimeMillis();
                        resultStep = 6;
                     }

                     playerSprite.animator.paintFrame(bufferGraphics, this.mapFrame, this.mapX, this.mapY, 0, 0, 0);
                     break resultSteps;
                  case 5:
                     if(this.checkIntervalA(100L)) {
                        if(this.mapFrame < 20) {
                           ++this.mapFrame;
                        } else {
                           this.mapFrame = 17;
                        }
                     }

                     this.mapX += Trig.cosFixed(BulletManager.angle) / 1000;
                     this.mapY += Trig.sinFixed(BulletManager.angle) / 1000;
                     if(this.mapY <= 210) {
                        this.resultTime = this.mapTime = System.currentTimeMillis();
                        resultStep = 6;
                     }

                     playerSprite.animator.paintFrame(bufferGraphics, this.mapFrame, this.mapX, this.mapY, 0, 0, 0);
                     break resultSteps;
                  default:
                     break resultSteps;
                  }
               }

               // With nextState 2 the step grants 100000 coins and asks for the state load at
               // once.
               totalCoins += 100000L;
               gameRunning = true;
               stageReady = false;
               break;
            case 6:
               // Step 6 keeps the marker animating at its destination and, once
               // checkIntervalA(2000) reports true, clears stageReady to load the next stage.
               worldMap.drawFrame(0, 0);
               worldMap.advanceFrame();
               playerSprite.animator.paintFrame(bufferGraphics, this.mapFrame, this.mapX, this.mapY, 0, 0, 0);
               if(this.checkIntervalB(100L)) {
                  if(this.mapFrame < 20) {
                     ++this.mapFrame;
                  } else {
                     this.mapFrame = 17;
                  }
               }

               if(this.checkIntervalA(2000L)) {
                  gameRunning = true;
                  stageReady = false;
               }
               break;
            default:
               break;
            }
         }

         // A revive lowers the weapon level by one within its group, leaving 0, 4 and 8 unchanged,
         // then restores HP and MP, clears the score and combo, centers the player and restarts
         // the intro at step 2.
         if(this.reviveRequested) {
            if(weaponMode > 0 && weaponMode <= 3) {
               --weaponMode;
            } else if(weaponMode > 4 && weaponMode <= 7) {
               --weaponMode;
            } else if(weaponMode > 8 && weaponMode <= 11) {
               --weaponMode;
            }

            board.stateSlots[1] = 0;
            resultTimer = 10000;
            resultDelay = 3000;
            curHp = maxHp;
            curMp = maxMp;
            revived = true;
            score = 0;
            scoreText = "" + score;
            comboCounter = 0;
            playerSprite.setAction(0);
            playerSprite.posX2 = screenWidth2 / 2;
            updating = true;
            this.stageStartTime = System.currentTimeMillis();
            introActive = true;
            introStep = 2;
            introShown = true;
            this.updateIntro();
            // With fullPower the weapon returns to the top level of its group, 3, 7 or 11.
            if(fullPower) {
               if(weaponMode <= 3) {
                  weaponMode = 3;
               } else if(weaponMode > 3 && weaponMode <= 7) {
                  weaponMode = 7;
               } else if(weaponMode > 7 && weaponMode < 11) {
                  weaponMode = 11;
               }
            }

            gameRunning = true;
            this.reviveRequested = false;
         }

         // Only while no menu is open and play is updating does the toggle flip dialogActive;
         // opening it also clears all bullets.
         if(this.pauseToggleRequested) {
            if(dialogActive && tutorialDone && updating && !menuOpen && pauseMenu == 0) {
               dialogActive = false;
               board.stateSlots[1] = 0;
            } else if(!dialogActive && tutorialDone && updating && !menuOpen && pauseMenu == 0) {
               dialogActive = true;
               board.clear();
               board.stateSlots[1] = 0;
            }

            this.pauseToggleRequested = false;
         }

         // The stage load resets per-stage values, HP and MP to 50, picks one of ten tips for the
         // loading screen, moves level to nextLevel and calls enterStage, then sets stageReady so
         // it runs once.
         if(!stageReady) {
            leftSoftKey = 34;
            rightSoftKey = 27;
            updating = false;
            this.randomIndex = (random.nextInt() >>> 1) % 10;
            this.hintTyper.setText(this.tipTexts[this.randomIndex]);
            curHp = 50;
            curMp = 50;
            resultTimer = 10000;
            resultDelay = 3000;
            pauseCursor = 0;
            pauseMenu = 0;
            level = this.nextLevel;
            this.enterStage(this.nextState, true, nextTransition);
            stageReady = true;
         }
         break;
      // State 5 draws the same loading screen as state 3.
      case 5:
         this.fillScreen(1);
         if(loadProgress <= 11) {
            sprites[59].paintFrame(bufferGraphics, 0, 44, 25, 0, 0, 0);
         } else if(loadProgress > 11 && loadProgress <= 22) {
            sprites[59].paintFrame(bufferGraphics, 1, 44, 25, 0, 0, 0);
         } else if(loadProgress > 22 && loadProgress <= 33) {
            sprites[59].paintFrame(bufferGraphics, 2, 44, 25, 0, 0, 0);
         } else if(loadProgress > 33 && loadProgress <= 44) {
            sprites[59].paintFrame(bufferGraphics, 3, 44, 25, 0, 0, 0);
         } else if(loadProgress > 44 && loadProgress <= 55) {
            sprites[59].paintFrame(bufferGraphics, 4, 44, 25, 0, 0, 0);
         } else if(loadProgress > 55 && loadProgress <= 66) {
            sprites[59].paintFrame(bufferGraphics, 5, 44, 25, 0, 0, 0);
         } else if(loadProgress > 66 && loadProgress <= 77) {
            sprites[59].paintFrame(bufferGraphics, 6, 44, 25, 0, 0, 0);
         } else if(loadProgress > 77 && loadProgress <= 88) {
            sprites[59].paintFrame(bufferGraphics, 7, 44, 25, 0, 0, 0);
         } else if(loadProgress > 88 && loadProgress <= 100) {
            sprites[59].paintFrame(bufferGraphics, 8, 44, 25, 0, 0, 0);
         }

         this.drawDigits(totalCoins + "", 118, 187);
         this.hero.animator.paintFrame(bufferGraphics, 177, 9, 307, 0, 0, 0);
         bufferGraphics.setColor(255, 0, 0);
         bufferGraphics.fillRect(20, 310, loadProgress * 2, 2);
         bufferGraphics.setColor(-1);
         this.hintTyper.drawStatic(bufferGraphics, 20, 240, 200, 60);
         break;
      case 7:
         switch(level) {
         case 0:
         case 1:
            // Levels 0 and 1 cycle five background frames every 100 ms; level 2 two frames every
            // 150 ms, level 3 three every 200 ms, level 4 a fixed frame, level 5 two every 100 ms.
            if(System.currentTimeMillis() - scrollTime >= 100L) {
               if(scrollFrame < 4) {
                  ++scrollFrame;
               } else {
                  scrollFrame = 0;
               }

               scrollTime = System.currentTimeMillis();
            }

            // Two copies drawn 639 px apart let the background scroll by bgScrollY with no gap.
            sprites[11].paintFrame(bufferGraphics, scrollFrame, screenWidth2 / 2 - 10, bgScrollY - 639, 0, 0, 0);
            sprites[11].paintFrame(bufferGraphics, scrollFrame, screenWidth2 / 2 - 10, bgScrollY, 0, 0, 0);
            break;
         case 2:
            sprites[29].paintFrame(bufferGraphics, scrollFrame, screenWidth2 / 2 - 10, bgScrollY - 639, 0, 0, 0);
            sprites[29].paintFrame(bufferGraphics, scrollFrame, screenWidth2 / 2 - 10, bgScrollY, 0, 0, 0);
            if(System.currentTimeMillis() - scrollTime >= 150L) {
               if(scrollFrame < 1) {
                  ++scrollFrame;
               } else {
                  scrollFrame = 0;
               }

               scrollTime = System.currentTimeMillis();
            }
            break;
         case 3:
            sprites[31].paintFrame(bufferGraphics, scrollFrame, screenWidth2 / 2 - 10, bgScrollY - 639, 0, 0, 0);
            sprites[31].paintFrame(bufferGraphics, scrollFrame, screenWidth2 / 2 - 10, bgScrollY, 0, 0, 0);
            if(System.currentTimeMillis() - scrollTime >= 200L) {
               if(scrollFrame < 2) {
                  ++scrollFrame;
               } else {
                  scrollFrame = 0;
               }

               scrollTime = System.currentTimeMillis();
            }
            break;
         case 4:
            sprites[36].paintFrame(bufferGraphics, 0, screenWidth2 / 2 - 10, bgScrollY - 639, 0, 0, 0);
            sprites[36].paintFrame(bufferGraphics, 0, screenWidth2 / 2 - 10, bgScrollY, 0, 0, 0);
            if(System.currentTimeMillis() - scrollTime >= 150L) {
               if(scrollFrame < 1) {
                  ++scrollFrame;
               } else {
                  scrollFrame = 0;
               }

               scrollTime = System.currentTimeMillis();
            }
            break;
         case 5:
            sprites[40].paintFrame(bufferGraphics, scrollFrame, screenWidth2 / 2 - 10, bgScrollY - 639, 0, 0, 0);
            sprites[40].paintFrame(bufferGraphics, scrollFrame, screenWidth2 / 2 - 10, bgScrollY, 0, 0, 0);
            if(System.currentTimeMillis() - scrollTime >= 100L) {
               if(scrollFrame < 1) {
                  ++scrollFrame;
               } else {
                  scrollFrame = 0;
               }

               scrollTime = System.currentTimeMillis();
            }
            break;
         default:
            break;
         }

         // Fills 15 columns by 20 rows of 16 px tiles, 240 × 320, with frame 14 of sprites[24].
         for(int i = 0; i < 20; ++i) {
            for(int j = 0; j < 15; ++j) {
               sprites[24].paintFrame(bufferGraphics, 14, j * 16, i * 16, 0, 0, 0);
            }
         }

         sprites[13].paintFrame(bufferGraphics, 193, 0, 0, 0, 0, 0);
         sprites[13].paintFrame(bufferGraphics, 194, screenWidth2 - 39, screenHeight2 - 27, 0, 0, 0);
         bufferGraphics.setColor(-1);
         // The text area is inset by one character width and one line height.
         textTyper.drawStatic(bufferGraphics, this.charWidth, this.lineHeight, screenWidth2 - this.charWidth * 2, screenHeight2 - this.lineHeight);
         break;
      case 8:
         this.fillScreen(1);
         // Two outlined lines centered by charWidth multiples in a plain state with no input
         // handling here.
         this.drawOutlinedString(0, 0, 0, 255, 255, 255, "-\u6e38\u620f\u6682\u505c-", screenWidth2 / 2 - this.charWidth * 2 - 5, screenHeight2 / 2 - this.lineHeight / 2);
         this.drawOutlinedString(0, 0, 0, 255, 255, 0, "-\u6309\u4efb\u610f\u952e\u7ee7\u7eed-", screenWidth2 / 2 - this.charWidth * 3 - 5, screenHeight2 / 2 + this.lineHeight);
         break;
      case 9:
         // The sequence only advances while updating, so it freezes when play is not updating.
         if(updating) {
            this.fillScreen(1);
            switch(this.puzzleStep) {
            // Step 0 shows eight cells from sprites[61]; the ninth cell at (160, 200) stays empty
            // until step 29.
            case 0:
               sprites[61].paintFrame(bufferGraphics, 1, 0, 0, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 2, 80, 0, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 8, 160, 0, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 7, 0, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 4, 80, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 5, 80, 200, 0, 0, 0);
               break;
            case 1:
               sprites[61].paintFrame(bufferGraphics, 2, 80, 0, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 8, 160, 0, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 7, 0, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 4, 80, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 5, 80, 200, 0, 0, 0);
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

               sprites[10].paintFrame(bufferGraphics, 21, 0, 0, 0, 0, 0);
               break;
            case 2:
               sprites[61].paintFrame(bufferGraphics, 8, 160, 0, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 7, 0, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 4, 80, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 21, 0, 0, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-120, -105);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].paintFrame(bufferGraphics, 20, 80, 0, 0, 0, 0);
               break;
            case 3:
               sprites[61].paintFrame(bufferGraphics, 7, 0, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 4, 80, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 20, 80, 0, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-200, -105);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].paintFrame(bufferGraphics, 23, 160, 0, 0, 0, 0);
               break;
            case 4:
               sprites[61].paintFrame(bufferGraphics, 4, 80, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 20, 80, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 23, 160, 0, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-40, -200);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].paintFrame(bufferGraphics, 24, 0, 100, 0, 0, 0);
               break;
            case 5:
               sprites[61].paintFrame(bufferGraphics, 6, 160, 100, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 20, 80, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 23, 160, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 24, 0, 100, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-120, -200);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].paintFrame(bufferGraphics, 18, 80, 100, 0, 0, 0);
               break;
            case 6:
               sprites[61].paintFrame(bufferGraphics, 3, 0, 200, 0, 0, 0);
               sprites[61].paintFrame(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 20, 80, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 23, 160, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 24, 0, 100, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 18, 80, 100, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-200, -200);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].paintFrame(bufferGraphics, 25, 160, 100, 0, 0, 0);
               break;
            case 7:
               sprites[61].paintFrame(bufferGraphics, 5, 80, 200, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 20, 80, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 23, 160, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 24, 0, 100, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 18, 80, 100, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 25, 160, 100, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-40, -299);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].paintFrame(bufferGraphics, 22, 0, 200, 0, 0, 0);
               break;
            case 8:
               sprites[10].paintFrame(bufferGraphics, 21, 0, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 20, 80, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 23, 160, 0, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 24, 0, 100, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 18, 80, 100, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 25, 160, 100, 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 22, 0, 200, 0, 0, 0);
               if(!actors[3].isAnimDone()) {
                  actors[3].drawFrame(-120, -299);
               }

               if(!actors[3].isAnimDone()) {
                  actors[3].advanceFrame();
                  break;
               }

               sprites[10].paintFrame(bufferGraphics, 19, 80, 200, 0, 0, 0);
               break;
            // Step 9 draws all revealed pieces at their current puzzlePositions, the starting
            // point for the slides.
            case 9:
               sprites[10].paintFrame(bufferGraphics, 21, this.puzzlePositions[0][0], this.puzzlePositions[0][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 20, this.puzzlePositions[1][0], this.puzzlePositions[1][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 23, this.puzzlePositions[2][0], this.puzzlePositions[2][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 24, this.puzzlePositions[3][0], this.puzzlePositions[3][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 18, this.puzzlePositions[4][0], this.puzzlePositions[4][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 25, this.puzzlePositions[5][0], this.puzzlePositions[5][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 22, this.puzzlePositions[6][0], this.puzzlePositions[6][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 19, this.puzzlePositions[7][0], this.puzzlePositions[7][1], 0, 0, 0);
               break;
            // Steps 10 to 21 each slide one piece toward a target by puzzleSpeed per frame, then
            // snap it exactly there and move on: piece 5 goes from y 100 to 200 in ten frames.
            case 10:
               if(this.puzzlePositions[5][1] < 200) {
                  this.puzzlePositions[5][1] += this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[5][1] = 200;
               this.puzzleStep = 11;
               break;
            case 11:
               if(this.puzzlePositions[2][1] < 100) {
                  this.puzzlePositions[2][1] += this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[2][1] = 100;
               this.puzzleStep = 12;
               break;
            case 12:
               if(this.puzzlePositions[1][0] < 160) {
                  this.puzzlePositions[1][0] += this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[1][0] = 160;
               this.puzzleStep = 13;
               break;
            case 13:
               if(this.puzzlePositions[4][1] > 0) {
                  this.puzzlePositions[4][1] -= this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[4][1] = 0;
               this.puzzleStep = 14;
               break;
            case 14:
               if(this.puzzlePositions[7][1] > 100) {
                  this.puzzlePositions[7][1] -= this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[7][1] = 100;
               this.puzzleStep = 15;
               break;
            case 15:
               if(this.puzzlePositions[6][0] < 80) {
                  this.puzzlePositions[6][0] += this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[6][0] = 80;
               this.puzzleStep = 16;
               break;
            case 16:
               if(this.puzzlePositions[3][1] < 200) {
                  this.puzzlePositions[3][1] += this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[3][1] = 200;
               this.puzzleStep = 17;
               break;
            case 17:
               if(this.puzzlePositions[0][1] < 100) {
                  this.puzzlePositions[0][1] += this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[0][1] = 100;
               this.puzzleStep = 18;
               break;
            case 18:
               if(this.puzzlePositions[4][0] > 0) {
                  this.puzzlePositions[4][0] -= this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[4][0] = 0;
               this.puzzleStep = 19;
               break;
            case 19:
               if(this.puzzlePositions[7][1] > 0) {
                  this.puzzlePositions[7][1] -= this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[7][1] = 0;
               this.puzzleStep = 20;
               break;
            case 20:
               if(this.puzzlePositions[6][1] > 100) {
                  this.puzzlePositions[6][1] -= this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[6][1] = 100;
               this.puzzleStep = 21;
               break;
            case 21:
               if(this.puzzlePositions[5][0] > 80) {
                  this.puzzlePositions[5][0] -= this.puzzleSpeed;
                  break;
               }

               this.puzzlePositions[5][0] = 80;
               this.puzzleStep = 22;
               break;
            case 22:
               // Step 22 drops a piece from -100 to 200, speeding up by 3 per frame while under
               // 25, clamped at 200.
               if(this.dropY < 200) {
                  this.dropY += this.dropSpeed;
                  if(this.dropSpeed < 25) {
                     this.dropSpeed += 3;
                  }

                  if(this.dropY > 200) {
                     this.dropY = 200;
                  }
                  break;
               }

               this.dropSpeed = 25;
               this.dropY = 200;
               this.puzzleStep = 23;
               break;
            // Step 23 bounces: y decreases by the speed while the speed drops by 3, so the piece
            // rises, slows, turns and falls until it passes 200, when it snaps to 200.
            case 23:
               this.dropY -= this.dropSpeed;
               this.dropSpeed -= 3;
               if(this.dropY > 200 && this.dropSpeed != 25) {
                  this.dropY = 200;
                  this.puzzleStep = 24;
               }
               break;
            case 24:
               // Step 23 leaves dropY at 200, so this branch is skipped and only speed 18 is set
               // for the next bounce; step 26 likewise just sets speed 10.
               if(this.dropY < 200) {
                  this.dropY += this.dropSpeed;
                  if(this.dropSpeed < 18) {
                     this.dropSpeed += 3;
                  }
                  break;
               }

               this.dropSpeed = 18;
               this.dropY = 200;
               this.puzzleStep = 25;
               break;
            case 25:
               this.dropY -= this.dropSpeed;
               this.dropSpeed -= 3;
               if(this.dropY > 200 && this.dropSpeed != 18) {
                  this.dropY = 200;
                  this.puzzleStep = 26;
               }
               break;
            case 26:
               if(this.dropY < 200) {
                  this.dropY += this.dropSpeed;
                  if(this.dropSpeed < 10) {
                     this.dropSpeed += 3;
                  }
                  break;
               }

               this.dropSpeed = 10;
               this.dropY = 200;
               this.puzzleStep = 27;
               break;
            case 27:
               // Step 27 restarts the 350 ms clock that advances steps 28 and 29.
               this.puzzleTime = System.currentTimeMillis();
               this.dropY = 200;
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

               sprites[10].paintFrame(bufferGraphics, 26, 80, 200, 0, 0, 0);
               break;
            default:
               break;
            }

            // Steps 10 and later draw nothing of their own except step 28, so all eight pieces are
            // drawn here every frame at their current positions.
            if(this.puzzleStep >= 10) {
               sprites[10].paintFrame(bufferGraphics, 21, this.puzzlePositions[0][0], this.puzzlePositions[0][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 20, this.puzzlePositions[1][0], this.puzzlePositions[1][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 23, this.puzzlePositions[2][0], this.puzzlePositions[2][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 24, this.puzzlePositions[3][0], this.puzzlePositions[3][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 18, this.puzzlePositions[4][0], this.puzzlePositions[4][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 25, this.puzzlePositions[5][0], this.puzzlePositions[5][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 22, this.puzzlePositions[6][0], this.puzzlePositions[6][1], 0, 0, 0);
               sprites[10].paintFrame(bufferGraphics, 19, this.puzzlePositions[7][0], this.puzzlePositions[7][1], 0, 0, 0);
               // From step 29 the ninth piece appears at (160, 200).
               if(this.puzzleStep >= 29) {
                  sprites[10].paintFrame(bufferGraphics, 26, 160, 200, 0, 0, 0);
               }

               // The dropped piece is drawn at x 240 only during steps 22 to 27.
               if(this.puzzleStep >= 22 && this.puzzleStep <= 27) {
                  sprites[61].paintFrame(bufferGraphics, 8, 240, this.dropY, 1, 0, 0);
               }
            }

            sprites[61].paintFrame(bufferGraphics, 0, 0, 1, 0, 0, 0);
            sprites[13].paintFrame(bufferGraphics, 194, screenWidth2 - 36, screenHeight2 - 20, 0, 0, 0);
            // Step 30 fades with overlays sprites[30] to sprites[40]; the draw precedes the
            // increment, so 250 draws sprites[40] before the branch ends the sequence and switches
            // to state 2.
            if(this.puzzleStep == 30) {
               for(int i = 0; i < 20; ++i) {
                  for(int j = 0; j < 15; ++j) {
                     sprites[30 + this.fadeLevel / 25].paintFrame(bufferGraphics, 0, j * 16, i * 16, 0, 0, 0);
                  }
               }

               if(this.fadeLevel < 250) {
                  this.fadeLevel += 25;
               } else {
                  this.fadeLevel = 250;
                  this.puzzleStep = 31;
                  this.state = 2;
               }
            }

            // Every 350 ms steps below 10 advance, and steps 28 and 29 advance, ending at 30;
            // actors[3] is restarted with action 9 for the next cell.
            if(System.currentTimeMillis() - this.puzzleTime >= 350L) {
               if(this.puzzleStep < 10) {
                  ++this.puzzleStep;
               }

               if(this.puzzleStep >= 28 && this.puzzleStep < 30) {
                  ++this.puzzleStep;
               }

               actors[3].setAction(9);
               this.puzzleTime = System.currentTimeMillis();
            }
         }
         break;
      case 10:
         this.fillScreen(1);
         bufferGraphics.setColor(-1);
         // End text starts at creditsY; the remaining lines follow, placed by the typed line count
         // so they sit below it.
         textTyper.drawStatic(bufferGraphics, 31, this.creditsY, 180, 200);
         bufferGraphics.drawString(StringTable.textLines[1], 31, this.creditsY + this.lineHeight * (textTyper.lineCount + 1), 20);

         for(int i = 2; i < 28; ++i) {
            bufferGraphics.drawString(StringTable.textLines[i], screenWidth2 / 2 - this.charWidth * 3, this.creditsY + this.lineHeight * (textTyper.lineCount + 1 + i), 20);
         }

         bufferGraphics.drawString(StringTable.textLines[29], screenWidth2 / 2 - this.charWidth * 3, this.creditsY + this.lineHeight * (textTyper.lineCount + 30), 20);

         for(int i = 30; i < 49; ++i) {
            bufferGraphics.drawString(StringTable.textLines[i], 31, this.creditsY + this.lineHeight * (textTyper.lineCount + 2 + i), 20);
         }

         // Scrolling continues while the bottom marker y, creditsY + lineHeight * (lineCount +
         // 62), is still 50 or more; once it rises above 50 state 11 starts.
         if(-(this.creditsY + this.lineHeight * (textTyper.lineCount + 2 + 60)) <= -50) {
            --this.creditsY;
         } else {
            this.resultTime = System.currentTimeMillis();
            this.state = 11;
         }

         this.creditsSprite.drawFrame(-31, -(this.creditsY + this.lineHeight * (textTyper.lineCount + 2 + 60)));
         this.creditsSprite.advanceFrame();
         break;
      case 11:
         this.fillScreen(1);
         // State 11 holds the animation for 2000 ms, then starts its action 1 and goes to state
         // 12.
         if(System.currentTimeMillis() - this.resultTime >= 2000L) {
            this.resultTime = System.currentTimeMillis();
            this.creditsSprite.setAction(1);
            this.state = 12;
         }

         this.creditsSprite.drawFrame(-31, -(this.creditsY + this.lineHeight * (textTyper.lineCount + 2 + 60)));
         this.creditsSprite.advanceFrame();
         break;
      case 12:
         this.fillScreen(1);
         this.creditsSprite.drawFrame(-31, -(this.creditsY + this.lineHeight * (textTyper.lineCount + 2 + 60)));
         if(!this.creditsSprite.isAnimDone()) {
            this.creditsSprite.advanceFrame();
         }

         // State 12 waits for the animation to end and 3500 ms to pass, then requests the return
         // through pendingAction.
         if(this.creditsSprite.isAnimDone() && System.currentTimeMillis() - this.resultTime >= 3500L) {
            this.pendingAction = 1;
         }

         // Returning to state 2 resets weapon, score and level and marks the tutorial as done.
         switch(this.pendingAction) {
         case 1:
            this.nextLevel = 0;
            this.nextState = 2;
            nextTransition = 3;
            weaponMode = 0;
            score = 0;
            level = 0;
            updating = true;
            tutorialDone = true;
            gameRunning = true;
            level = 0;
            this.enterStage(2, true, 3);
            this.pendingAction = 0;
            break screen;
         default:
            break screen;
         }
      case 13:
         this.fillScreen(1);
         this.engine.drawFrame(-32, -50);
         this.engine.advanceFrame();
         // When the animation ends, the puzzle clock and step are reset before entering state 9.
         if(this.engine.isAnimDone()) {
            this.puzzleTime = System.currentTimeMillis();
            this.puzzleStep = 0;
            this.enterStage(9, true, 3);
         }
         break;
      default:
         break;
      }

      // Drawn on top of every state while all four cheat keys stay true.
      if(this.cheatKeys[0] && this.cheatKeys[1] && this.cheatKeys[2] && this.cheatKeys[3]) {
         bufferGraphics.setColor(255, 0, 0);
         bufferGraphics.drawString("\u4f5c\u5f0a\u6210\u529f\uff01\u91d1\u5e01+500", screenWidth2 / 2 - this.charWidth * 5, screenHeight2 - this.lineHeight * 5, 20);
      }

      // Leaves the graphics colour red after the frame.
      bufferGraphics.setColor(255, 0, 0);
   }
}
