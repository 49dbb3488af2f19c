/**
 * Carries out a scene load or a level start on a separate thread that each constructor starts at
 * once, with this object as its Runnable. The two scene constructors leave taskType at 0. With
 * subMode 0, run loads targetScene through owner.setScene and times the load; unless skipDelay is
 * set, it pads the wait to two seconds before calling owner.setPhase. With a non-zero subMode it
 * only loads the scene and then raises the static finished flag, which every constructor clears.
 * Task type 1 calls owner.startLevel and then sets owner.resultSaved. Because finished is static,
 * all workers share one flag, and a newer worker resets it.
 */
public final class BackgroundWorker extends Thread {
    int targetScene;
    int subMode;
    long startTime;
    static boolean finished = false;
    GameScreen owner;
    boolean skipDelay = true;
    int taskType;

    public BackgroundWorker(int taskType, GameScreen screen) {
        this.taskType = taskType;
        owner = screen;
        finished = false;
        new Thread(this).start();
    }

    public BackgroundWorker(int id, int scene, GameScreen screen, boolean skip) {
        skipDelay = skip;
        targetScene = scene;
        owner = screen;
        startTime = System.currentTimeMillis();
        finished = false;
        new Thread(this).start();
    }

    public BackgroundWorker(int id, int scene, GameScreen screen, int sub) {
        subMode = sub;
        targetScene = scene;
        owner = screen;
        finished = false;
        new Thread(this).start();
    }

    public final void loadScene() {
        owner.setScene(targetScene);
    }

    public final void run() {
        if (taskType == 0) {
            if (subMode == 0) {
                startTime = System.currentTimeMillis();
                loadScene();
                startTime = System.currentTimeMillis() - startTime;
                // keep the loading screen up for at least two seconds unless skipping
                if (startTime < 2000L && !skipDelay) {
                    try {
                        Thread.sleep(2000L - startTime);
                        owner.setPhase(targetScene);
                        System.gc();
                        return;
                    } catch (InterruptedException interruptedexception) {
                        interruptedexception.printStackTrace();
                        return;
                    }
                }
                owner.setPhase(targetScene);
                System.gc();
                return;
            } else {
                loadScene();
                System.gc();
                subMode = 0;
                finished = true;
                return;
            }
        }
        if (taskType == 1) {
            owner.startLevel();
            System.gc();
            owner.resultSaved = true;
            taskType = 0;
        }
    }
}
