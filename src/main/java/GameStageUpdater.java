/**
 * Drives one actor per call, picked by the HUD's stage (0 to 8) from the shared GameScreen.actors
 * array, which it pins to a fixed screen spot below the camera. The HUD's step acts as a small
 * state machine: a step below 10 asks for the variant with that same number, and the method then
 * moves step to 10. Step 10 is the running state, where the actor is updated against the camera
 * and finished once input arrives, its status turns nonzero or it stops being active. Stage, step,
 * camera values and the actor array are all static state on GameScreen shared with the rest of the
 * game, so the caller must set stage and step before calling.
 */
public final class GameStageUpdater {

    /**
     * Places the actor of the current stage, applies a pending variant and
     * updates it, finishing it when it is done or no longer active.
     */
    public static void updateStage() {
        // Each stage case maps to its own actor slot: stages 0 to 6 use slots 41 to 47, stage 7
        // uses slot 49 and stage 8 uses slot 48, so the last two are swapped relative to stage
        // order. A stage outside 0 to 8 reaches the default branch and nothing is touched.
        switch (GameScreen.hud.stage) {
            case 0:
                // Position is rewritten on every call, before the step is examined, so the actor
                // follows the camera even in steps that do nothing else. Only stage 0 uses an x of
                // 40; every other stage uses 190.
                GameScreen.actors[41].posX = 40;
                // The y offset is relative to cameraY2, so with cameraY2 = 100 the actor sits at y
                // = 360 and moves by the same amount as the camera on each call.
                GameScreen.actors[41].posY = GameScreen.cameraY2 + 260;

                // Stage 0 accepts variant requests for steps 0 to 6; any step from 7 to 9, or
                // above 10, falls to the default branch and leaves the actor unchanged.
                switch (GameScreen.hud.step) {
                    // Each variant case passes its own step number as the variant and then sets
                    // step to 10, so setVariant runs once per request. The case returns at once,
                    // so update is not called until the next call.
                    case 0:
                        GameScreen.actors[41].setVariant(0);
                        GameScreen.hud.step = 10;
                        return;
                    case 1:
                        GameScreen.actors[41].setVariant(1);
                        GameScreen.hud.step = 10;
                        return;
                    case 2:
                        GameScreen.actors[41].setVariant(2);
                        GameScreen.hud.step = 10;
                        return;
                    case 3:
                        GameScreen.actors[41].setVariant(3);
                        GameScreen.hud.step = 10;
                        return;
                    case 4:
                        GameScreen.actors[41].setVariant(4);
                        GameScreen.hud.step = 10;
                        return;
                    case 5:
                        GameScreen.actors[41].setVariant(5);
                        GameScreen.hud.step = 10;
                        return;
                    case 6:
                        GameScreen.actors[41].setVariant(6);
                        GameScreen.hud.step = 10;
                        return;
                    // Step 10 is shared by every stage. The actor is advanced with GameScreen.X
                    // and cameraY2, and the finish checks below read the status and activity that
                    // result from this update.
                    case 10:
                        GameScreen.actors[41].update(GameScreen.X, GameScreen.cameraY2);
                        // Read together with the next check, finish is called when the actor is
                        // inactive, when its status is nonzero, or when getAction returns nonzero
                        // while status is zero. For example, status 0, action 1, active true
                        // finishes here; status 0, action 0, active true calls nothing. getAction
                        // is evaluated first, and isActive only when the left side is false.
                        if (GameScreen.hud.getAction() != 0 && GameScreen.actors[41].status == 0 || !GameScreen.actors[41].isActive()) {
                            GameScreen.actors[41].finish();
                            return;
                        }
                        // This catches a nonzero status that the first test let through. With
                        // status 2, action 0 and active true, the first test is false and finish
                        // runs here, so at most one finish happens per call.
                        if (GameScreen.actors[41].status != 0) {
                            GameScreen.actors[41].finish();
                        }
                        // Step is not changed after finishing, so while step stays 10 each later
                        // call updates and tests the same actor again.
                        return;
                    // Steps with no case, such as 7 to 9 or above 10, do nothing beyond the
                    // positioning done above.
                    default:
                        return;
                }
            // Stage 1 drives slot 42 at x 190 and accepts variants 0 to 4.
            case 1:
                GameScreen.actors[42].posX = 190;
                GameScreen.actors[42].posY = GameScreen.cameraY2 + 260;

                switch (GameScreen.hud.step) {
                    case 0:
                        GameScreen.actors[42].setVariant(0);
                        GameScreen.hud.step = 10;
                        return;
                    case 1:
                        GameScreen.actors[42].setVariant(1);
                        GameScreen.hud.step = 10;
                        return;
                    case 2:
                        GameScreen.actors[42].setVariant(2);
                        GameScreen.hud.step = 10;
                        return;
                    case 3:
                        GameScreen.actors[42].setVariant(3);
                        GameScreen.hud.step = 10;
                        return;
                    case 4:
                        GameScreen.actors[42].setVariant(4);
                        GameScreen.hud.step = 10;
                        return;
                    // Same running logic as stage 0, applied to slot 42.
                    case 10:
                        GameScreen.actors[42].update(GameScreen.X, GameScreen.cameraY2);
                        if (GameScreen.hud.getAction() != 0 && GameScreen.actors[42].status == 0 || !GameScreen.actors[42].isActive()) {
                            GameScreen.actors[42].finish();
                            return;
                        }
                        if (GameScreen.actors[42].status != 0) {
                            GameScreen.actors[42].finish();
                        }
                        return;
                    default:
                        return;
                }
            // Stage 2 drives slot 43 and accepts variants 0 to 2; step 10 follows the shared
            // pattern.
            case 2:
                GameScreen.actors[43].posX = 190;
                GameScreen.actors[43].posY = GameScreen.cameraY2 + 260;

                switch (GameScreen.hud.step) {
                    case 0:
                        GameScreen.actors[43].setVariant(0);
                        GameScreen.hud.step = 10;
                        return;
                    case 1:
                        GameScreen.actors[43].setVariant(1);
                        GameScreen.hud.step = 10;
                        return;
                    case 2:
                        GameScreen.actors[43].setVariant(2);
                        GameScreen.hud.step = 10;
                        return;
                    case 10:
                        GameScreen.actors[43].update(GameScreen.X, GameScreen.cameraY2);
                        if (GameScreen.hud.getAction() != 0 && GameScreen.actors[43].status == 0 || !GameScreen.actors[43].isActive()) {
                            GameScreen.actors[43].finish();
                            return;
                        }
                        if (GameScreen.actors[43].status != 0) {
                            GameScreen.actors[43].finish();
                        }
                        return;
                    default:
                        return;
                }
            // Stage 3 drives slot 44 and accepts variants 0 to 2. For example, stage 3 with step 2
            // places slot 44 at (190, cameraY2 + 260), applies variant 2 and sets step to 10.
            case 3:
                GameScreen.actors[44].posX = 190;
                GameScreen.actors[44].posY = GameScreen.cameraY2 + 260;

                switch (GameScreen.hud.step) {
                    case 0:
                        GameScreen.actors[44].setVariant(0);
                        GameScreen.hud.step = 10;
                        return;
                    case 1:
                        GameScreen.actors[44].setVariant(1);
                        GameScreen.hud.step = 10;
                        return;
                    case 2:
                        GameScreen.actors[44].setVariant(2);
                        GameScreen.hud.step = 10;
                        return;
                    case 10:
                        GameScreen.actors[44].update(GameScreen.X, GameScreen.cameraY2);
                        if (GameScreen.hud.getAction() != 0 && GameScreen.actors[44].status == 0 || !GameScreen.actors[44].isActive()) {
                            GameScreen.actors[44].finish();
                            return;
                        }
                        if (GameScreen.actors[44].status != 0) {
                            GameScreen.actors[44].finish();
                        }
                        return;
                    default:
                        return;
                }
            // Stage 4 drives slot 45 and accepts variants 0 to 2.
            case 4:
                GameScreen.actors[45].posX = 190;
                GameScreen.actors[45].posY = GameScreen.cameraY2 + 260;

                switch (GameScreen.hud.step) {
                    case 0:
                        GameScreen.actors[45].setVariant(0);
                        GameScreen.hud.step = 10;
                        return;
                    case 1:
                        GameScreen.actors[45].setVariant(1);
                        GameScreen.hud.step = 10;
                        return;
                    case 2:
                        GameScreen.actors[45].setVariant(2);
                        GameScreen.hud.step = 10;
                        return;
                    case 10:
                        GameScreen.actors[45].update(GameScreen.X, GameScreen.cameraY2);
                        if (GameScreen.hud.getAction() != 0 && GameScreen.actors[45].status == 0 || !GameScreen.actors[45].isActive()) {
                            GameScreen.actors[45].finish();
                            return;
                        }
                        if (GameScreen.actors[45].status != 0) {
                            GameScreen.actors[45].finish();
                        }
                        return;
                    default:
                        return;
                }
            // Stage 5 drives slot 46 and accepts only variants 0 and 1, so a step of 2 to 9 leaves
            // the actor placed but otherwise idle.
            case 5:
                GameScreen.actors[46].posX = 190;
                GameScreen.actors[46].posY = GameScreen.cameraY2 + 260;

                switch (GameScreen.hud.step) {
                    case 0:
                        GameScreen.actors[46].setVariant(0);
                        GameScreen.hud.step = 10;
                        return;
                    case 1:
                        GameScreen.actors[46].setVariant(1);
                        GameScreen.hud.step = 10;
                        return;
                    case 10:
                        GameScreen.actors[46].update(GameScreen.X, GameScreen.cameraY2);
                        if (GameScreen.hud.getAction() != 0 && GameScreen.actors[46].status == 0 || !GameScreen.actors[46].isActive()) {
                            GameScreen.actors[46].finish();
                            return;
                        }
                        if (GameScreen.actors[46].status != 0) {
                            GameScreen.actors[46].finish();
                        }
                        return;
                    default:
                        return;
                }
            // Stage 6 drives slot 47 and accepts only variants 0 and 1.
            case 6:
                GameScreen.actors[47].posX = 190;
                GameScreen.actors[47].posY = GameScreen.cameraY2 + 260;

                switch (GameScreen.hud.step) {
                    case 0:
                        GameScreen.actors[47].setVariant(0);
                        GameScreen.hud.step = 10;
                        return;
                    case 1:
                        GameScreen.actors[47].setVariant(1);
                        GameScreen.hud.step = 10;
                        return;
                    case 10:
                        GameScreen.actors[47].update(GameScreen.X, GameScreen.cameraY2);
                        if (GameScreen.hud.getAction() != 0 && GameScreen.actors[47].status == 0 || !GameScreen.actors[47].isActive()) {
                            GameScreen.actors[47].finish();
                            return;
                        }
                        if (GameScreen.actors[47].status != 0) {
                            GameScreen.actors[47].finish();
                        }
                        return;
                    default:
                        return;
                }
            // Stage 7 drives slot 49, not 48, and accepts variants 0 to 2.
            case 7:
                GameScreen.actors[49].posX = 190;
                GameScreen.actors[49].posY = GameScreen.cameraY2 + 260;

                switch (GameScreen.hud.step) {
                    case 0:
                        GameScreen.actors[49].setVariant(0);
                        GameScreen.hud.step = 10;
                        return;
                    case 1:
                        GameScreen.actors[49].setVariant(1);
                        GameScreen.hud.step = 10;
                        return;
                    case 2:
                        GameScreen.actors[49].setVariant(2);
                        GameScreen.hud.step = 10;
                        return;
                    case 10:
                        GameScreen.actors[49].update(GameScreen.X, GameScreen.cameraY2);
                        if (GameScreen.hud.getAction() != 0 && GameScreen.actors[49].status == 0 || !GameScreen.actors[49].isActive()) {
                            GameScreen.actors[49].finish();
                            return;
                        }
                        if (GameScreen.actors[49].status != 0) {
                            GameScreen.actors[49].finish();
                        }
                        return;
                    default:
                        return;
                }
            // Stage 8 drives slot 48 and accepts variants 0 to 2, mirroring stage 7 with the other
            // slot.
            case 8:
                GameScreen.actors[48].posX = 190;
                GameScreen.actors[48].posY = GameScreen.cameraY2 + 260;

                switch (GameScreen.hud.step) {
                    case 0:
                        GameScreen.actors[48].setVariant(0);
                        GameScreen.hud.step = 10;
                        return;
                    case 1:
                        GameScreen.actors[48].setVariant(1);
                        GameScreen.hud.step = 10;
                        return;
                    case 2:
                        GameScreen.actors[48].setVariant(2);
                        GameScreen.hud.step = 10;
                        return;
                    // Running step for slot 48, using the same finish rules as every other stage.
                    case 10:
                        GameScreen.actors[48].update(GameScreen.X, GameScreen.cameraY2);
                        if (GameScreen.hud.getAction() != 0 && GameScreen.actors[48].status == 0 || !GameScreen.actors[48].isActive()) {
                            GameScreen.actors[48].finish();
                            return;
                        }
                        if (GameScreen.actors[48].status != 0) {
                            GameScreen.actors[48].finish();
                        }
                        return;
                    default:
                        return;
                }
            // Any stage other than 0 to 8 returns without positioning or updating any actor.
            default:
                return;
        }
    }
}
