/*
 * Start/stop lifecycle on top of java.util.Observable: start and stop flip the state and call the
 * hooks onStart and onStop once per transition, scheduleTask posts runnables to an Android Handler
 * only while running, and stop removes everything pending on that handler. new Handler() needs a
 * Looper, so instances must be built on a thread that has one.
 */
package tracking;

import android.os.Handler;

import java.util.Observable;

import util.Utils;

public abstract class ScheduledService extends Observable {


    public enum State2 {
        STOPPED(0),
        RUNNING(1);

        private int code;

        State2(int code) {
            this.code = code;
        }
    }

    /**
     * Transient, so it may be null after deserialisation; getHandler recreates it.
     */
    private transient Handler handler = new Handler();
    protected State2 state = State2.STOPPED;
    protected int taskCount;

    protected abstract void onStart();
    protected abstract void onStop();

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public void scheduleTask(Runnable task, long delay) {
        Utils.log("scheduleTask");
        if (task == null) {
            return;
        }
        Utils.log("#" + taskCount + " scheduleTask: " + task + " in " + delay + "millis");
        // Tasks given while stopped are dropped but still counted; start resets the count.
        taskCount++;
        if (state == State2.RUNNING) {
            getHandler().postDelayed(task, delay);
        }
    }

    public void start() {
        if (state == State2.RUNNING) {
            Utils.log("Service already running");
        } else {
            taskCount = 0;
            // The state is set before onStart so tasks scheduled from inside onStart are posted.
            state = State2.RUNNING;
            onStart();
        }

    }

    public void stop() {
        if (state == State2.STOPPED) {
            Utils.log("Service already stopped ");
        } else {
            state = State2.STOPPED;
            cancelPending();
            onStop();
        }

    }


    protected void cancelPending() {
        // A null token removes every callback and message on this handler, not only the tasks
        // posted here.
        getHandler().removeCallbacksAndMessages(null);
    }
}
