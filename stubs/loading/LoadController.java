// Stand-in for the Adform tracking SDK's LoadController (SDK-internal, package unknown; kept as `loading`
// as the project's tracking/ code imports it). Written from the project's callers only.
package loading;

/** Holds the current Load and whether batching is running. */
public class LoadController {

    private Load load;
    private boolean running;

    public LoadController(Load load) {
        this.load = load;
    }

    public synchronized void setLoad(Load load) {
        this.load = load;
    }

    public synchronized Load getLoad() {
        return load;
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }
}
