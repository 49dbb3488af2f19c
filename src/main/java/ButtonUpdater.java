/**
 * Positions and animates the HUD button actor (GameScreen.actors[41..49]) chosen by the bullet pool's mode.
 */
public final class ButtonUpdater {

    /**
     * Runs once per frame. The bullet pool's mode picks which single button actor is placed and
     * animated; any mode outside 0..8 does nothing. Modes 7 and 8 map to actors 49 and 48, not in
     * ascending order, so keep that pairing if modes are renumbered.
     */
    public static final void updateButtons() {
        int button;

        // delay works as a one-shot command: values 0..6 select an action once and then switch
        // to 10, the steady state that draws and animates. Any other value, including a command
        // the current button has no case for, leaves the button untouched and undrawn.
        switch (GameScreen.dialogBox.speed) {
            case 0:
                // BUTTON 0
                button = 41;
                // Button 0 alone sits at x 40; every other button uses 190. All share the same y,
                // 260 below viewY, so moving viewY moves the whole HUD row.
                GameScreen.actors[button].worldX = 40;
                GameScreen.actors[button].worldY = GameScreen.viewY + 260;

                // Button 0 accepts actions 0..6, the widest range of any button.
                switch (GameScreen.dialogBox.delay) {
                    case 0:
                        GameScreen.actors[button].setAction(0);
                        // Switching to 10 right away means setAction runs only on the frame the
                        // command arrives, so the animation is not restarted every frame.
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 1:
                        GameScreen.actors[button].setAction(1);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 2:
                        GameScreen.actors[button].setAction(2);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 3:
                        GameScreen.actors[button].setAction(3);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 4:
                        GameScreen.actors[button].setAction(4);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 5:
                        GameScreen.actors[button].setAction(5);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 6:
                        GameScreen.actors[button].setAction(6);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 10:
                        // Drawing comes before the frame advance, so the frame shown is the one
                        // current when the frame starts.
                        GameScreen.actors[button].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        // Action 0 keeps looping while the pool is still typing (pageState() != 0).
                        // Any other action, or action 0 once the page is shown, advances until
                        // isAnimDone, after which only non-zero actions keep advancing. As a result
                        // action 0 holds on its last frame once the page is fully shown.
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[button].actionId == 0) && GameScreen.actors[button].isAnimDone()) {
                            if (GameScreen.actors[button].actionId != 0) {
                                GameScreen.actors[button].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[button].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 1:
                // BUTTON 1
                button = 42;
                GameScreen.actors[button].worldX = 190;
                GameScreen.actors[button].worldY = GameScreen.viewY + 260;

                // Button 1 accepts actions 0..4; delay 5 or 6 is ignored here and stays set.
                switch (GameScreen.dialogBox.delay) {
                    case 0:
                        GameScreen.actors[button].setAction(0);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 1:
                        GameScreen.actors[button].setAction(1);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 2:
                        GameScreen.actors[button].setAction(2);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 3:
                        GameScreen.actors[button].setAction(3);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 4:
                        GameScreen.actors[button].setAction(4);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 10:
                        GameScreen.actors[button].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[button].actionId == 0) && GameScreen.actors[button].isAnimDone()) {
                            if (GameScreen.actors[button].actionId != 0) {
                                GameScreen.actors[button].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[button].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 2:
                // BUTTON 2
                button = 43;
                GameScreen.actors[button].worldX = 190;
                GameScreen.actors[button].worldY = GameScreen.viewY + 260;

                // Buttons 2, 3 and 4 accept actions 0..2.
                switch (GameScreen.dialogBox.delay) {
                    case 0:
                        GameScreen.actors[button].setAction(0);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 1:
                        GameScreen.actors[button].setAction(1);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 2:
                        GameScreen.actors[button].setAction(2);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 10:
                        GameScreen.actors[button].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[button].actionId == 0) && GameScreen.actors[button].isAnimDone()) {
                            if (GameScreen.actors[button].actionId != 0) {
                                GameScreen.actors[button].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[button].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 3:
                // BUTTON 3
                button = 44;
                GameScreen.actors[button].worldX = 190;
                GameScreen.actors[button].worldY = GameScreen.viewY + 260;

                switch (GameScreen.dialogBox.delay) {
                    case 0:
                        GameScreen.actors[button].setAction(0);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 1:
                        GameScreen.actors[button].setAction(1);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 2:
                        GameScreen.actors[button].setAction(2);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 10:
                        GameScreen.actors[button].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[button].actionId == 0) && GameScreen.actors[button].isAnimDone()) {
                            if (GameScreen.actors[button].actionId != 0) {
                                GameScreen.actors[button].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[button].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 4:
                // BUTTON 4
                button = 45;
                GameScreen.actors[button].worldX = 190;
                GameScreen.actors[button].worldY = GameScreen.viewY + 260;

                switch (GameScreen.dialogBox.delay) {
                    case 0:
                        GameScreen.actors[button].setAction(0);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 1:
                        GameScreen.actors[button].setAction(1);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 2:
                        GameScreen.actors[button].setAction(2);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 10:
                        GameScreen.actors[button].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[button].actionId == 0) && GameScreen.actors[button].isAnimDone()) {
                            if (GameScreen.actors[button].actionId != 0) {
                                GameScreen.actors[button].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[button].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 5:
                // BUTTON 5
                button = 46;
                GameScreen.actors[button].worldX = 190;
                GameScreen.actors[button].worldY = GameScreen.viewY + 260;

                // Buttons 5 and 6 accept only actions 0 and 1.
                switch (GameScreen.dialogBox.delay) {
                    case 0:
                        GameScreen.actors[button].setAction(0);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 1:
                        GameScreen.actors[button].setAction(1);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 10:
                        GameScreen.actors[button].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[button].actionId == 0) && GameScreen.actors[button].isAnimDone()) {
                            if (GameScreen.actors[button].actionId != 0) {
                                GameScreen.actors[button].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[button].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 6:
                // BUTTON 6
                button = 47;
                GameScreen.actors[button].worldX = 190;
                GameScreen.actors[button].worldY = GameScreen.viewY + 260;

                switch (GameScreen.dialogBox.delay) {
                    case 0:
                        GameScreen.actors[button].setAction(0);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 1:
                        GameScreen.actors[button].setAction(1);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 10:
                        GameScreen.actors[button].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[button].actionId == 0) && GameScreen.actors[button].isAnimDone()) {
                            if (GameScreen.actors[button].actionId != 0) {
                                GameScreen.actors[button].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[button].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 7:
                // BUTTON 7
                button = 49;
                GameScreen.actors[button].worldX = 190;
                GameScreen.actors[button].worldY = GameScreen.viewY + 260;

                // Buttons 7 and 8 accept actions 0..2.
                switch (GameScreen.dialogBox.delay) {
                    case 0:
                        GameScreen.actors[button].setAction(0);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 1:
                        GameScreen.actors[button].setAction(1);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 2:
                        GameScreen.actors[button].setAction(2);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 10:
                        GameScreen.actors[button].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[button].actionId == 0) && GameScreen.actors[button].isAnimDone()) {
                            if (GameScreen.actors[button].actionId != 0) {
                                GameScreen.actors[button].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[button].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 8:
                // BUTTON 8
                button = 48;
                GameScreen.actors[button].worldX = 190;
                GameScreen.actors[button].worldY = GameScreen.viewY + 260;

                switch (GameScreen.dialogBox.delay) {
                    case 0:
                        GameScreen.actors[button].setAction(0);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 1:
                        GameScreen.actors[button].setAction(1);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 2:
                        GameScreen.actors[button].setAction(2);
                        GameScreen.dialogBox.delay = 10;
                        break;
                    case 10:
                        GameScreen.actors[button].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[button].actionId == 0) && GameScreen.actors[button].isAnimDone()) {
                            if (GameScreen.actors[button].actionId != 0) {
                                GameScreen.actors[button].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[button].advanceFrame();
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
