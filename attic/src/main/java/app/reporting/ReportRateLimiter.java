/*
 * Tracks a congestion level for a bounded, single-threaded queue and sends crash reports through
 * DataTransport. The constructor sizes both the queue and the "full" threshold from the configured
 * capacity, and turns the step length from seconds into milliseconds. availableTokens returns a
 * level from 0 to 100. It moves one unit for each whole step that has passed, rising while the
 * queue is full and falling otherwise. sendReport passes the report at HIGHEST priority to the
 * transport. A ReportSendCallback then settles the caller's task, and it is told whether the
 * limiter was created less than two seconds earlier.
 */
package app.reporting;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.internal.measurement.v4_2;

import g7.a_2;

import i7.d2_2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import p5.i_2;

import r4.o_2;

public final class ReportRateLimiter {
    public final double base;
    public final o_2 transport;
    public final v4_2 timeSource;
    public final ThreadPoolExecutor executor;
    public final ArrayBlockingQueue queue;
    /**
     * Step length in milliseconds. A configured step of 60 seconds becomes 60000.
     */
    public final long stepMillis;
    public final int maxQueueSize;
    public final double capacity;
    public int level;
    public long lastUpdateTime;
    public final long startTimeMs;

    public ReportRateLimiter(o_2 transport, n7.a_2 rateLimitConfig, v4_2 registrationTask) {
        double d = rateLimitConfig.d;
        long stepSeconds = rateLimitConfig.f;
        this.capacity = d;
        this.base = rateLimitConfig.e;
        this.stepMillis = stepSeconds * 1000;
        this.transport = transport;
        this.timeSource = registrationTask;
        this.startTimeMs = SystemClock.elapsedRealtime();
        // The capacity is truncated to an int, so 10.9 gives a queue bound of 10.
        // ArrayBlockingQueue throws IllegalArgumentException when the bound is below 1.
        int i = (int) this.capacity;
        this.maxQueueSize = i;
        ArrayBlockingQueue arrayBlockingQueue = new ArrayBlockingQueue(i);
        this.queue = arrayBlockingQueue;
        // One core thread and one maximum thread, so tasks run one at a time. Once the queue holds
        // maxQueueSize waiting tasks, the default abort policy rejects further submissions.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, arrayBlockingQueue);
        this.level = 0;
        this.lastUpdateTime = 0L;
    }

    public final int availableTokens() {
        // On the first call the timestamp is set to now, so zero steps have elapsed and the level
        // stays at its stored value.
        if (this.lastUpdateTime == 0) {
            this.lastUpdateTime = System.currentTimeMillis();
        }
        // number of whole steps since the last change
        int min = (int) ((System.currentTimeMillis() - this.lastUpdateTime) / this.stepMillis);
        
        // the level rises (up to 100) while the queue is full and falls (down to 0) otherwise
        int currentLevel;
        // With level 5, a 60000 ms step and 150000 ms elapsed, min is 2. A full queue gives 7;
        // otherwise the level becomes 3.
        boolean isQueueFull = (this.queue.size() == this.maxQueueSize);
        if (isQueueFull) {
            currentLevel = Math.min(100, this.level + min);
		} else {
			currentLevel = Math.max(0, this.level - min);
		}

        int previousLevel = this.level;
		// The timestamp moves only when the level changes. While the level is pinned, for example
		// at 0 with a non-full queue, elapsed time keeps building up. When the level does change,
		// any leftover partial step is dropped.
		if (previousLevel != currentLevel) {
			this.level = currentLevel;
			this.lastUpdateTime = System.currentTimeMillis();
		}
        
		return currentLevel;
    }

    public final void sendReport(a_2 report, i_2 taskSource) {
        StringBuilder sb = new StringBuilder("Sending report through Google DataTransport: ");
        sb.append(report.b);
        String sb2 = sb.toString();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", sb2, null);
        }

        // true during the first two seconds after this limiter was created
        boolean recentlyStarted = SystemClock.elapsedRealtime() - this.startTimeMs < 2000;
        d2_2 crashReport = report.a;
        o4.c_2 priority = o4.c_2.HIGHEST;
        // The callback carries the caller's task source, so that task completes only when the
        // transport reports back.
        this.transport.a(new o4.a_2(crashReport, priority), new ReportSendCallback(this, taskSource, recentlyStarted, report));
    }
}
