/*
 * Receives the DataTransport outcome for one report and completes the caller's task with it. A
 * failure fails the task straight away. On success, when waitForResult is set, a new thread is
 * started with the limiter and a latch. The callback blocks for up to two seconds on that latch
 * before completing the task with the report.
 */
package app.reporting;

import g.q0_2;

import g7.a0_2;
import g7.a_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import o4.f_2;

import p5.i_2;

public final class ReportSendCallback implements f_2 {
    public final ReportRateLimiter sender;
    public final a_2 report;
    public final i_2 taskSource;
    public final boolean waitForResult;

    public ReportSendCallback(ReportRateLimiter reportRateLimiter, i_2 taskSource, boolean waitForResult, a_2 report) {
        this.sender = reportRateLimiter;
        this.taskSource = taskSource;
        this.waitForResult = waitForResult;
        this.report = report;
    }

    @Override
    public final void a(Exception exc) {
        ReportRateLimiter reportRateLimiter = this.sender;
        reportRateLimiter.getClass();
        // A non-null exception means the send failed. The task is failed and the report is never
        // delivered as a result.
        if (exc != null) {
            this.taskSource.c(exc);
            return;
        }
        if (this.waitForResult) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // Only the started thread holds the latch, so the wait ends early only if that thread
            // counts it down. Otherwise it times out after two seconds.
            new Thread(new q0_2(reportRateLimiter, 15, countDownLatch)).start();
            // wait up to two seconds without giving up on interrupts; the interrupt flag is restored afterwards
            boolean interrupted = false;
            try {
                ExecutorService executorService = a0_2.a;
                long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                long deadline = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        // A timeout and a count-down both leave the loop. The return value of
                        // await is not checked.
                        countDownLatch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException unused) {
                        // After an interrupt the remaining time is measured against the fixed
                        // deadline, so the total wait never goes past two seconds. A negative
                        // remainder makes await return at once.
                        remainingNanos = deadline - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Reached on every successful send, whether or not the wait ran.
        this.taskSource.d(this.report);
    }
}
