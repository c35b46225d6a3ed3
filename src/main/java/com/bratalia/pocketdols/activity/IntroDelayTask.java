/*
 * Runs one second after each intro icon move ends and starts the next move, until ActIntro reports
 * the main screen launched. The moves cycle as 700 ms up, 700 ms down, 2000 ms up, 2000 ms down,
 * then repeat the 2000 ms pair.
 */
package com.bratalia.pocketdols.activity;

final class IntroDelayTask implements Runnable {
    final ActIntro activity;
    final long delay;
    final boolean isLong;

    @Override
    public final void run() {
        if(ActIntro.isMainLaunched(activity))
            return;
        if (delay == ActIntro.getShortDelay(activity)) {
            // isLong holds the leftAnimation flag of the move that just ended: true after a down
            // move, so the next move goes up.
            if (isLong) {
                activity.animateIntro(ActIntro.getLongDelay(activity), false);
            } else {
                ActIntro.animateIntroStep(activity, ActIntro.getShortDelay(activity), true);
            }
        } else if (delay == ActIntro.getLongDelay(activity)) {
            if (isLong) {
                activity.animateIntro(ActIntro.getLongDelay(activity), false);
            } else {
                ActIntro.animateIntroStep(activity, ActIntro.getLongDelay(activity), true);
            }
        }
    }

    IntroDelayTask(ActIntro activity, long delay, boolean isLong) {
        this.activity = activity;
        this.delay = delay;
        this.isLong = isLong;
    }
}
