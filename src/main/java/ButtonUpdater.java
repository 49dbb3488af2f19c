/**
 * Positions and animates the dialogue speaker actor (GameScreen.actors[41..49]) chosen by the dialogue box's speakerId.
 */
public final class ButtonUpdater {

    /**
     * Runs once per frame. The dialogue box's speakerId picks which single speaker actor is placed and
     * animated; any mode outside 0..8 does nothing. Modes 7 and 8 map to actors 49 and 48, not in
     * ascending order, so keep that pairing if modes are renumbered.
     */
    public static final void updateSpeaker() {
        // Holds the actors index for the current speakerId. Every case assigns it before use, so
        // it needs no initial value. For speakerId 0..6 the index is 41 plus the id, for example
        // speakerId 4 gives actors[45], but each case sets it directly rather than by formula.
        int speaker;

        // speakerAction works as a one-shot command: values 0..6 select an action once and then switch
        // to 10, the steady state that draws and animates. Any other value, including a command
        // the current speaker has no case for, leaves the speaker untouched and undrawn.
        switch (GameScreen.dialogBox.speakerId) {
            // Placement runs before the action switch, so the actor is repositioned on every frame
            // its speakerId is current, even when speakerAction has no case below and nothing is
            // drawn.
            case 0:
                // SPEAKER 0
                speaker = 41;
                // Speaker 0 alone sits at x 40; every other speaker uses 190. All share the same y,
                // 260 below viewY, so moving viewY moves the whole row.
                GameScreen.actors[speaker].worldX = 40;
                // worldX is a fixed value with no viewX term while worldY adds viewY, so only the
                // vertical position follows the view; with viewY 0 the actor sits at y 260.
                GameScreen.actors[speaker].worldY = GameScreen.viewY + 260;

                // Speaker 0 accepts actions 0..6, the widest range of any speaker.
                switch (GameScreen.dialogBox.speakerAction) {
                    // On the frame a command is taken, setAction runs and speakerAction becomes 10
                    // but drawFrame is not called, so the new action first shows on the following
                    // frame.
                    case 0:
                        GameScreen.actors[speaker].setAction(0);
                        // Writing 10 is what makes the command one-shot: without it setAction
                        // would be called again on every frame and the drawing case would never be
                        // reached.
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 1:
                        GameScreen.actors[speaker].setAction(1);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 2:
                        GameScreen.actors[speaker].setAction(2);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 3:
                        GameScreen.actors[speaker].setAction(3);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 4:
                        GameScreen.actors[speaker].setAction(4);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 5:
                        GameScreen.actors[speaker].setAction(5);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 6:
                        GameScreen.actors[speaker].setAction(6);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    // speakerAction is shared by all speakers, so if speakerId changes while it is
                    // 10, the new speaker is drawn at once with whatever action it last had, with
                    // no setAction call. A command written before the switch goes to whichever
                    // speaker is current.
                    case 10:
                        // Drawing comes before advanceFrame, so the frame shown is the one reached
                        // by the previous call, and the step taken here appears on the next frame.
                        GameScreen.actors[speaker].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        // Action 0 keeps looping while the pool is still typing (pageState() != 0).
                        // Any other action, or action 0 once the page is shown, advances until
                        // isAnimDone, after which only non-zero actions keep advancing. As a result
                        // action 0 holds on its last frame once the page is fully shown.
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[speaker].actionId == 0) && GameScreen.actors[speaker].isAnimDone()) {
                            // Example: with action 0, pageState() returning 0 and isAnimDone()
                            // true, the outer test passes and this check fails, leaving the frame
                            // where it is. In the same state action 2 still advances, so any
                            // non-zero action steps on every frame.
                            if (GameScreen.actors[speaker].actionId != 0) {
                                GameScreen.actors[speaker].advanceFrame();
                            }
                        } else {
                            // Reached while the animation is not done, or for action 0 while
                            // pageState() is non-zero; both step one frame per call.
                            GameScreen.actors[speaker].advanceFrame();
                        }
                        break;
                    // Values 7..9, 11 and above, and negatives land here. speakerAction keeps its
                    // value, so the actor is still placed by the lines above but is neither drawn
                    // nor changed until another value is written.
                    default:
                        break;
                }
                // Each outer case ends in break; without it control would fall into the next
                // speaker's case and place, and possibly animate, a second actor in the same
                // frame.
                break;

            // speakerId 1 places actors[42] at x 190. From here on the cases repeat speaker 0's
            // logic and differ only in the actor index and in which commands 0..6 they take.
            case 1:
                // SPEAKER 1
                speaker = 42;
                GameScreen.actors[speaker].worldX = 190;
                GameScreen.actors[speaker].worldY = GameScreen.viewY + 260;

                // Speaker 1 accepts actions 0..4; speakerAction 5 or 6 is ignored here and stays set.
                switch (GameScreen.dialogBox.speakerAction) {
                    case 0:
                        GameScreen.actors[speaker].setAction(0);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 1:
                        GameScreen.actors[speaker].setAction(1);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 2:
                        GameScreen.actors[speaker].setAction(2);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 3:
                        GameScreen.actors[speaker].setAction(3);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    // 4 is the highest command speaker 1 takes. A 5 or 6 is never turned into 10,
                    // so the speaker stays undrawn until the dialogue box writes a value it
                    // handles.
                    case 4:
                        GameScreen.actors[speaker].setAction(4);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    // The same draw and advance rule appears in all nine speaker cases, so a
                    // change to it has to be repeated in each to keep the speakers alike.
                    case 10:
                        GameScreen.actors[speaker].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[speaker].actionId == 0) && GameScreen.actors[speaker].isAnimDone()) {
                            if (GameScreen.actors[speaker].actionId != 0) {
                                GameScreen.actors[speaker].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[speaker].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            // speakerId 2 places actors[43]; a command of 3..6 sent while it is current goes to
            // default and stays pending.
            case 2:
                // SPEAKER 2
                speaker = 43;
                GameScreen.actors[speaker].worldX = 190;
                GameScreen.actors[speaker].worldY = GameScreen.viewY + 260;

                // Speakers 2, 3 and 4 accept actions 0..2.
                switch (GameScreen.dialogBox.speakerAction) {
                    case 0:
                        GameScreen.actors[speaker].setAction(0);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 1:
                        GameScreen.actors[speaker].setAction(1);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 2:
                        GameScreen.actors[speaker].setAction(2);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 10:
                        GameScreen.actors[speaker].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[speaker].actionId == 0) && GameScreen.actors[speaker].isAnimDone()) {
                            if (GameScreen.actors[speaker].actionId != 0) {
                                GameScreen.actors[speaker].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[speaker].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            // Example: with viewY at 100, speakerId 3 places actors[44] at (190, 360).
            case 3:
                // SPEAKER 3
                speaker = 44;
                GameScreen.actors[speaker].worldX = 190;
                GameScreen.actors[speaker].worldY = GameScreen.viewY + 260;

                switch (GameScreen.dialogBox.speakerAction) {
                    case 0:
                        GameScreen.actors[speaker].setAction(0);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 1:
                        GameScreen.actors[speaker].setAction(1);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 2:
                        GameScreen.actors[speaker].setAction(2);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 10:
                        GameScreen.actors[speaker].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[speaker].actionId == 0) && GameScreen.actors[speaker].isAnimDone()) {
                            if (GameScreen.actors[speaker].actionId != 0) {
                                GameScreen.actors[speaker].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[speaker].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            // speakerId 4 places actors[45] and takes the same three commands as speakers 2 and 3.
            case 4:
                // SPEAKER 4
                speaker = 45;
                GameScreen.actors[speaker].worldX = 190;
                GameScreen.actors[speaker].worldY = GameScreen.viewY + 260;

                switch (GameScreen.dialogBox.speakerAction) {
                    case 0:
                        GameScreen.actors[speaker].setAction(0);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 1:
                        GameScreen.actors[speaker].setAction(1);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 2:
                        GameScreen.actors[speaker].setAction(2);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 10:
                        GameScreen.actors[speaker].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[speaker].actionId == 0) && GameScreen.actors[speaker].isAnimDone()) {
                            if (GameScreen.actors[speaker].actionId != 0) {
                                GameScreen.actors[speaker].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[speaker].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            // speakerId 5 places actors[46].
            case 5:
                // SPEAKER 5
                speaker = 46;
                GameScreen.actors[speaker].worldX = 190;
                GameScreen.actors[speaker].worldY = GameScreen.viewY + 260;

                // Speakers 5 and 6 accept only actions 0 and 1.
                switch (GameScreen.dialogBox.speakerAction) {
                    case 0:
                        GameScreen.actors[speaker].setAction(0);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 1:
                        GameScreen.actors[speaker].setAction(1);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    // With only commands 0 and 1 handled, a speakerAction of 2..6 sent to speaker
                    // 5 or 6 never becomes 10, so this drawing case is skipped.
                    case 10:
                        GameScreen.actors[speaker].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        // For speaker 5, action 1 steps on every frame, while action 0 holds its
                        // last frame once pageState() is 0 and the animation is done.
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[speaker].actionId == 0) && GameScreen.actors[speaker].isAnimDone()) {
                            if (GameScreen.actors[speaker].actionId != 0) {
                                GameScreen.actors[speaker].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[speaker].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            // speakerId 6 places actors[47], the last id whose actor index equals 41 plus the id.
            case 6:
                // SPEAKER 6
                speaker = 47;
                GameScreen.actors[speaker].worldX = 190;
                GameScreen.actors[speaker].worldY = GameScreen.viewY + 260;

                switch (GameScreen.dialogBox.speakerAction) {
                    case 0:
                        GameScreen.actors[speaker].setAction(0);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 1:
                        GameScreen.actors[speaker].setAction(1);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 10:
                        GameScreen.actors[speaker].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[speaker].actionId == 0) && GameScreen.actors[speaker].isAnimDone()) {
                            if (GameScreen.actors[speaker].actionId != 0) {
                                GameScreen.actors[speaker].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[speaker].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            // 41 plus 7 would give 48, but this case uses actors[49]; the mapping lives only in
            // these case bodies.
            case 7:
                // SPEAKER 7
                speaker = 49;
                GameScreen.actors[speaker].worldX = 190;
                GameScreen.actors[speaker].worldY = GameScreen.viewY + 260;

                // Speakers 7 and 8 accept actions 0..2.
                switch (GameScreen.dialogBox.speakerAction) {
                    case 0:
                        GameScreen.actors[speaker].setAction(0);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 1:
                        GameScreen.actors[speaker].setAction(1);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 2:
                        GameScreen.actors[speaker].setAction(2);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 10:
                        GameScreen.actors[speaker].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[speaker].actionId == 0) && GameScreen.actors[speaker].isAnimDone()) {
                            if (GameScreen.actors[speaker].actionId != 0) {
                                GameScreen.actors[speaker].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[speaker].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            // speakerId 8 takes actors[48], so across the nine cases each of actors[41..49]
            // belongs to exactly one speakerId.
            case 8:
                // SPEAKER 8
                speaker = 48;
                GameScreen.actors[speaker].worldX = 190;
                // Speakers 1..8 share x 190 and y viewY + 260. Only one speakerId is handled per
                // call, so only one of them is drawn at that spot on a given frame.
                GameScreen.actors[speaker].worldY = GameScreen.viewY + 260;

                switch (GameScreen.dialogBox.speakerAction) {
                    case 0:
                        GameScreen.actors[speaker].setAction(0);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 1:
                        GameScreen.actors[speaker].setAction(1);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 2:
                        GameScreen.actors[speaker].setAction(2);
                        GameScreen.dialogBox.speakerAction = 10;
                        break;
                    case 10:
                        GameScreen.actors[speaker].drawFrame(GameScreen.viewX, GameScreen.viewY);
                        if (!(GameScreen.dialogBox.pageState() != 0 && GameScreen.actors[speaker].actionId == 0) && GameScreen.actors[speaker].isAnimDone()) {
                            if (GameScreen.actors[speaker].actionId != 0) {
                                GameScreen.actors[speaker].advanceFrame();
                            }
                        } else {
                            GameScreen.actors[speaker].advanceFrame();
                        }
                        break;
                    default:
                        break;
                }
                break;

            // Unlike an unhandled speakerAction, an unhandled speakerId skips placement too.
            // speakerAction is left as it is, so a command written now waits until a speakerId
            // 0..8 is current and is then applied to that speaker.
            default:
                break;
        }
    }
}
