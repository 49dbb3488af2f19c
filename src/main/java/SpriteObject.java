/*
 * Models a projectile or beam that moves along an angle on each update and draws itself on each
 * paint. init chooses the art by kind. Kind 0 draws from GameScreen.sprites[15] or, above upgrade
 * level 7, a beam fixed to the player; kind 4 uses the shared GameScreen.actors[8]; any other kind
 * points its own shotAnim at GameScreen.sprites[22], with an action picked from kind. update moves
 * the object and clears alive once it leaves its bounds. After that, paint and update do nothing
 * for it until init is called again.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A moving object that draws either a shared sprite or its own shotAnim, depending on kind.
 */
public final class SpriteObject extends Trig {
    /**
     * Screen position in pixels; for a kind 0 beam, paint overwrites it from the player's position
     * every frame.
     */
    int x;
    int y;
    /**
     * Fed to Trig.sin for the horizontal step and to Trig.cos for the vertical step in update.
     */
    int angle;
    /**
     * update lets x run 30 pixels past this before the object dies.
     */
    int rightBound;
    /**
     * update kills the object once y goes below this value.
     */
    int bottomBound;
    int kind;
    int spriteId;
    /**
     * Passed straight to drawIndexed, and only used for kind 0 at upgrade level 7 or below.
     */
    int drawFlags;
    /**
     * Read only for kind 0 above upgrade level 7: 4 centres a beam on the player, 1 and 2 offset
     * it left and right, and any other value draws nothing.
     */
    int variant;
    /**
     * Set whenever a beam variant is drawn; beamTop is always reset to 0 there.
     */
    int beamX;
    int beamTop;
    /**
     * Starts as four shorts; paint either fills it through indexedBounds or replaces it with the
     * array that buildBounds returns.
     */
    short[] frameData;
    double speed;
    boolean alive;
    /**
     * Each object owns its animator, so objects of the same kind can be on different frames.
     */
    Monster shotAnim;

    /**
     * alive keeps its default of false here, so an object built this way is neither moved nor
     * drawn until init runs.
     */
    public SpriteObject() {
        frameData = new short[4];
        shotAnim = new Monster();
    }

    public SpriteObject(int x, int y, int angle, int rightBound, int bottomBound, double speed, int reserved, String s, int kind, int spriteId, int drawFlags, int variant) {
        frameData = new short[4];
        shotAnim = new Monster();
        init(x, y, angle, rightBound, bottomBound, speed, reserved, s, kind, spriteId, drawFlags, variant);
    }

    /**
     * Can be called again on an existing object so it can be reused; every call sets alive back to
     * true and resets the fields.
     */
    public final void init(int x, int y, int angle, int rightBound, int bottomBound, double speed, int reserved, String s, int kind, int spriteId, int drawFlags, int variant) {
        this.x = x;
        this.y = y;
        this.angle = angle;
        alive = true;
        this.rightBound = rightBound;
        this.bottomBound = bottomBound;
        this.speed = speed;
        this.kind = kind;
        this.spriteId = spriteId;
        this.drawFlags = drawFlags;
        this.variant = variant;
        // Kinds 0 and 4 draw shared art in paint, so shotAnim is left unconfigured for them.
        if (kind != 0 && kind != 4) {
            shotAnim.animator = GameScreen.sprites[22];
            // Kind 4 is skipped when actions are numbered, so the actions stay contiguous: kinds
            // 1, 2 and 3 give actions 0 to 2, kind 5 gives 3, and kind 29 gives 27. A negative
            // kind gets the animator but no action.
            if (kind <= 3 && kind > 0) {
                shotAnim.setAction(kind - 1);
            } else if (kind >= 5) {
                shotAnim.setAction(kind - 2);
            }
        }
    }

    /**
     * Kinds outside 0 to 29 fall to default and draw nothing. Every case checks alive first, so a
     * dead object is skipped.
     */
    public final void paint(Graphics g) {
        switch (kind) {
            default:
                break;

            case 0:
                if (alive) {
                    // At upgrade level 7 or below, variant is ignored: one indexed frame is drawn,
                    // and its bounds are written into the existing frameData array.
                    if (GameScreen.upgradeLevel <= 7) {
                        GameScreen.sprites[15].drawIndexed(g, spriteId, x, y, drawFlags, 0, 0);
                        GameScreen.sprites[15].indexedBounds(frameData, spriteId, 0, 0, 0, 0);
                    } else if (variant == 4 && !GameScreen.holdFire) {
                        x = GameScreen.playerSprite.worldX;
                        // The beam is anchored 23 pixels above the player, in screen terms after
                        // subtracting viewY.
                        y = GameScreen.playerSprite.worldY - GameScreen.viewY - 23;
                        beamX = GameScreen.playerSprite.worldX;
                        beamTop = 0;
                        GameScreen.actors[6].drawFrame(-x, -y);
                        // The shared beam animators advance only while GameCanvas.updating is
                        // true; otherwise the same frame is redrawn.
                        if (GameCanvas.updating) {
                            GameScreen.actors[6].advanceFrame();
                        }
                    } else if (variant == 1 && !GameScreen.holdFire) {
                        // Variants 1 and 2 sit 25 pixels either side of the player, and 45 pixels
                        // up plus viewY.
                        x = GameScreen.playerSprite.worldX - 25;
                        y = (GameScreen.playerSprite.worldY - 45) - GameScreen.viewY;
                        // Example: with player worldX 120, worldY 300 and viewY 0, this gives x
                        // 95, y 255 and beamX 100. Variant 2 gives x 145 and beamX 145.
                        beamX = GameScreen.playerSprite.worldX - 20;
                        beamTop = 0;
                        GameScreen.actors[9].drawFrame(-x, -y);
                        if (GameCanvas.updating) {
                            GameScreen.actors[9].advanceFrame();
                        }
                    } else if (variant == 2 && !GameScreen.holdFire) {
                        x = GameScreen.playerSprite.worldX + 25;
                        y = (GameScreen.playerSprite.worldY - 45) - GameScreen.viewY;
                        beamX = GameScreen.playerSprite.worldX + 25;
                        beamTop = 0;
                        GameScreen.actors[9].drawFrame(-x, -y);
                        if (GameCanvas.updating) {
                            GameScreen.actors[9].advanceFrame();
                        }
                    }
                }
                break;

            case 1:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    // Unlike the kind 0 beams, shotAnim advances on every paint, whether or not
                    // GameCanvas.updating is set.
                    shotAnim.advanceFrame();
                    // frameData is replaced with the shotAnim's bounds after each frame. Kinds 1
                    // to 29, except 4, all behave the same way.
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 2:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 3:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 4:
                if (alive) {
                    // All kind 4 objects draw the one GameScreen.actors[8], so with several alive
                    // it is drawn at each position and advanceFrame is called once per object per
                    // paint.
                    GameScreen.actors[8].drawFrame(-x, -y);
                    GameScreen.actors[8].advanceFrame();
                    frameData = GameScreen.actors[8].buildBounds();
                }
                break;

            case 5:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }

                break;

            case 6:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 7:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 8:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 9:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 10:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 11:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 12:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 13:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 14:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 15:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 16:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 17:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 18:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 19:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 20:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 21:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 22:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 23:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 24:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 25:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 26:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 27:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 28:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }
                break;

            case 29:
                if (alive) {
                    shotAnim.drawFrame(-x, -y);
                    shotAnim.advanceFrame();
                    frameData = shotAnim.buildBounds();
                }

                break;
        }
    }

    public final void update() {
        if (alive) {
            // The step is sin or cos of angle divided by 1000, times speed, then truncated to int.
            // It is skipped once alive is false.
            x = (int) (x + ((Trig.sin(angle) / 1000) * speed));
            // The move happens before the bounds test, so the last position may already be off
            // screen; paint then skips it because alive is false.
            y = (int) (y + ((Trig.cos(angle) / 1000) * speed));
            // In this case (aliveEnemyCount 1, level 2, kind not 0) there is no check on the top edge, so
            // the object can go above the screen and stay alive.
            if (GameScreen.aliveEnemyCount == 1 && GameScreen.level == 2 && kind != 0) {
                // Example: with rightBound 240 and bottomBound 320, the object survives for x from
                // -30 to 270, and dies once y exceeds 320.
                if (x < -30 || x > rightBound + 30 || y > bottomBound) {
                    if (shotAnim != null) {
                        // Releases the animator's references when the object leaves the area.
                        shotAnim.releaseRefs();
                    }
                    alive = false;
                }
            } else if (x < -30 || y < -10 || x > rightBound + 30 || y > bottomBound) {
                alive = false;
                if (shotAnim != null) {
                    shotAnim.releaseRefs();
                }
            }
        }
    }
}
