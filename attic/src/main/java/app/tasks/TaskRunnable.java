// Library internals (Firebase Analytics/measurement, Play services Tasks, WorkManager, coroutines) moved out of src/main/java/app/tasks/TaskRunnable.java; not built.
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.SparseArray;
import app.async.CompleteListener;
import app.async.ContinuationTask;
import app.async.FailureListener;
import app.async.SuccessContinuation;
import app.async.SuccessListener;
import app.async.TaskCompletionSource;
import app.async.TaskExecutors;
import app.async.TaskFailure;
import app.async.TaskResult;
import app.async.TaskSource;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.v4_2;
import concurrent.TaskExecutor;
import coroutine.EmptyContext;
import dispatch.BoundedDispatcher;
import formatting.ToStringBuilder;
import formatting.ValueHolder;
import processing.ItemProcessor;
import work.WorkItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
    /**
     * Always kind 4, which adds the runnable to the engine's pending tasks and then starts an
     * upload cycle.
     */
    public TaskRunnable(MeasurementEngine engine, Runnable runnable) {
        kind = 4;
        // The engine goes in argument and the runnable in target, which are the two slots that
        // kind 4 casts back when it runs.
        argument = engine;
        target = runnable;
    }

    /**
     * Reads the listener and calls it while holding the delegate lock, so the listener cannot
     * change between the null check and the call. A result without an exception throws
     * NullPointerException from checkNotNull instead of reaching the listener.
     */
    private final void deliverFailure() {
        // target holds the TaskSource, whose delegate object serves as the lock and whose listener
        // is cast to FailureListener, while argument holds the finished TaskResult.
        TaskSource taskSource = (TaskSource)target;
        synchronized (taskSource.delegate) {
            if (taskSource.listener != null) {
                TaskResult taskResult = (TaskResult)argument;
                ((FailureListener)taskSource.listener).onFailure(Preconditions.checkNotNull(taskResult.getException()));
            }
            return;
        }
    }

    /**
     * Uses the same locking as deliverFailure. With a null listener the result is dropped.
     */
    private final void deliverSuccess() {
        // target and argument are cast the same way as in deliverFailure, and getResult is called
        // only when a listener is present.
        TaskSource taskSource = (TaskSource)target;
        synchronized (taskSource.delegate) {
            if (taskSource.listener != null) {
                ((SuccessListener)taskSource.listener).onSuccess(((TaskResult)argument).getResult());
            }
            return;
        }
    }

        // Zero is the id sent for a null screen in kind 2.
        long screenId = 0L;
        /**
         * Counts the tasks that the default kind runs in this call and is compared with 16 in its
         * loop condition, so each run starts counting from zero.
         */
        int dispatched = 0;
        // Cleared only when the proposed consent source does not outrank the stored one.
        int consentAccepted = 1;
            /**
             * Kind 0: target is the EventManager and argument is the DmaConsent to apply.
             */
            case 0:
                {
                    EventManager manager = (EventManager)this.target;
                    PreferenceStore preferences = manager.preferences();
                    DmaConsent consent = (DmaConsent)this.argument;
                    preferences.checkOnWorkerThread();
                    DmaConsent stored = preferences.getDmaConsent();
                    // Consent from a source that does not beat the stored one is neither written
                    // nor synced. It is only logged below.
                    if (ConsentRules.canOverride(consent.source, stored.source)) {
                        SharedPreferences.Editor editor = preferences.getPreferences().edit();
                        // Only the settings string is written here, under the dma_consent_settings
                        // key.
                        editor.putString("dma_consent_settings", consent.settings);
                        // apply() writes asynchronously, so the in-memory preferences hold the
                        // value before it reaches disk.
                        editor.apply();
                    } else {
                        consentAccepted = 0;
                    }
                    if (consentAccepted != 0) {
                        Logger logger = manager.logger();
                        // This reads argument again rather than reusing consent, and both refer to
                        // the same object.
                        DmaConsent accepted = (DmaConsent)this.argument;
                        logger.debug.logWith(accepted, "Setting DMA consent. consent");
                        // Pushes consent over the service connection only when the flag is on and
                        // the service supports it. Otherwise it falls back to a consent refresh.
                        if (manager.config().isEnabled(null, Flags.dmaConsentSync) && manager.serviceClient().supportsConsentSync()) {
                            ServiceClient client = manager.serviceClient();
                            // The worker-thread and initialization checks come before the sync
                            // task is handed to runWhenConnected.
                            client.checkOnWorkerThread();
                            client.checkInitialized();
                            client.runWhenConnected(new ConsentSyncTask(client, 0));
                        } else {
                            manager.serviceClient().refreshConsent(false);
                        }
                    } else {
                        Logger logger = manager.logger();
                        Integer source = ((DmaConsent)this.argument).source;
                        // The proposed source is logged, not the stored one it lost to.
                        logger.notice.logWith(source, "Lower precedence consent source ignored, proposed source");
                    }
                    return;
                }
            /**
             * Kind 1 passes the Boolean argument and true to updateEnabled, and a null argument
             * goes through unchanged.
             */
            case 1:
                ((EventManager)this.target).updateEnabled((Boolean)this.argument, true);
                return;
            /**
             * Kind 2: target is the ServiceClient and argument is the ScreenInfo, which may be
             * null.
             */
            case 2:
                {
                    ServiceClient client = (ServiceClient)this.target;
                    ServiceBinder service = client.service;
                    // With no bound service the screen is dropped after the error is logged, and
                    // the idle timer is not reset.
                    if (service == null) {
                        client.logger().error.log("Failed to send current screen to service");
                    } else {
                        try {
                            ScreenInfo screen = (ScreenInfo)this.argument;
                            String name;
                            String className;
                            String packageName;
                            // A null screen still reports the package name, with id 0 and a null
                            // name and class.
                            if (screen == null) {
                                packageName = client.context().getPackageName();
                                name = null;
                                className = null;
                            } else {
                                screenId = screen.id;
                                name = screen.name;
                                className = screen.className;
                                packageName = client.context().getPackageName();
                            }
                            // For example, a screen with id 42, name Home and class HomeActivity
                            // sends 42, Home, HomeActivity and the package name, while a null
                            // screen sends 0, null, null and the package name.
                            service.setCurrentScreen(screenId, name, className, packageName);
                            // The idle timer is reset only after a successful send. A
                            // RemoteException is logged and swallowed.
                            client.resetIdleTimer();
                        } catch (RemoteException e) {
                            client.logger().error.logWith(e, "Failed to send current screen to the service");
                        }
                    }
                    return;
                }
            /**
             * Kind 3: target is a ConnectionHandler whose client is used, and argument is the
             * ComponentName that disconnected, which appears only in the log message.
             */
            case 3:
                {
                    ServiceClient client = ((ConnectionHandler)this.target).client;
                    ComponentName component = (ComponentName)this.argument;
                    client.checkOnWorkerThread();
                    // Only the first disconnect of a live connection clears it and reconnects.
                    // Later calls, with service already null, do nothing.
                    if (client.service != null) {
                        client.service = null;
                        client.logger().debug.logWith(component, "Disconnected from device MeasurementService");
                        client.checkOnWorkerThread();
                        // reconnect is called only after service has been set to null, so a
                        // repeated disconnect reaching this case skips the block above.
                        client.reconnect();
                    }
                    return;
                }
            /**
             * Kind 4 is the kind the public constructor builds. verifyState on the engine runs
             * before the worker check and before the task is queued.
             */
            case 4:
                {
                    ((MeasurementEngine)this.argument).verifyState();
                    MeasurementEngine engine = (MeasurementEngine)this.argument;
                    Runnable task = (Runnable)this.target;
                    engine.worker().checkOnWorkerThread();
                    // The list is created lazily on first use.
                    if (engine.pendingTasks == null) {
                        engine.pendingTasks = new ArrayList<>();
                    }
                    // Tasks are appended, so the list keeps the order in which kind 4 runnables
                    // ran. runUploadCycle then follows every add, even when the list already held
                    // tasks.
                    engine.pendingTasks.add(task);
                    ((MeasurementEngine)this.argument).runUploadCycle();
                    return;
                }
            /**
             * Kind 5 builds the engine's upload components in a fixed order and then starts the
             * engine.
             */
            case 5:
                {
                    MeasurementEngine engine = (MeasurementEngine)this.target;
                    engine.worker().checkOnWorkerThread();
                    // The order matters: the settings provider is set before UploadSettings is
                    // built, and eventStore is assigned before prepare() below reads it.
                    engine.networkMonitor = new NetworkMonitor(engine);
                    // Each component here is constructed and initialized before its engine field
                    // is assigned, so these fields are never set to a component whose initialize
                    // has not returned.
                    EventStore eventStore = new EventStore(engine);
                    eventStore.initialize();
                    engine.eventStore = eventStore;
                    // checkNotNull throws NullPointerException if settingsProvider is null, which
                    // stops setup before UploadSettings is created.
                    engine.settings().provider = Preconditions.checkNotNull(engine.settingsProvider);
                    UploadSettings uploadSettings = new UploadSettings(engine);
                    uploadSettings.initialize();
                    engine.uploadSettings = uploadSettings;
                    UploadValidator validator = new UploadValidator(engine);
                    validator.initialize();
                    engine.validator = validator;
                    SessionStore sessionStore = new SessionStore(engine);
                    sessionStore.initialize();
                    engine.sessionStore = sessionStore;
                    UploadScheduler uploadScheduler = new UploadScheduler(engine);
                    uploadScheduler.initialize();
                    engine.uploadScheduler = uploadScheduler;
                    // ConnectivityReceiver is stored without an initialize call, unlike the
                    // components above it.
                    engine.connectivityReceiver = new ConnectivityReceiver(engine);
                    // A count mismatch is only logged. The engine is marked initialized either
                    // way.
                    if (engine.initializedCount != engine.componentCount) {
                        // For example, with componentCount 5 and initializedCount 4 the error logs
                        // 4 and 5, and setup still continues to prepare and startup.
                        Logger logger = engine.logger();
                        Integer initialized = engine.initializedCount;
                        Integer expected = engine.componentCount;
                        logger.error.logWithPair(initialized, expected, "Not all upload components initialized");
                    }
                    engine.initialized = true;
                    engine.worker().checkOnWorkerThread();
                    EventStore store = engine.eventStore;
                    // The store is checked and prepared on the worker thread before the init time
                    // is read.
                    MeasurementEngine.requireInitialized(store);
                    store.prepare();
                    // Zero means never set, so the first start records the current time and later
                    // starts keep it.
                    if (engine.uploadSettings.initTime.get() == 0L) {
                        engine.uploadSettings.initTime.set(engine.clock().currentTimeMillis());
                    }
                    // startup runs last, after the event store is prepared and the init time is
                    // recorded.
                    engine.startup();
                    return;
                }
            /**
             * Kind 6: target is the ContinuationTask and argument is the finished source task.
             */
            case 6:
                {
                    ContinuationTask continuationTask = (ContinuationTask)this.target;
                    // A canceled source cancels the continuation's result without calling the
                    // continuation.
                    if (((TaskCompletionSource)this.argument).canceled) {
                        continuationTask.result.setCanceled();
                        return;
                    }
                    Object value;
                    try {
                        // then receives the finished task itself, so the continuation can inspect
                        // either a successful or a failed task.
                        value = continuationTask.continuation.then((TaskResult)this.argument);
                    } catch (TaskFailure failure) {
                        // A TaskFailure is unwrapped to its cause when that cause is an Exception,
                        // so listeners see the original error. Any other cause leaves the
                        // TaskFailure itself as the error.
                        if (failure.getCause() instanceof Exception) {
                            continuationTask.result.setException((Exception)failure.getCause());
                            return;
                        }
                        continuationTask.result.setException(failure);
                        return;
                    } catch (Exception e) {
                        // Any other Exception, including a RuntimeException or
                        // CancellationException, becomes the failure unchanged.
                        continuationTask.result.setException(e);
                        return;
                    }
                    // A null from then is passed to setResult as it is. Unlike kind 7, a null
                    // return is not an error here.
                    continuationTask.result.setResult(value);
                    return;
                }
            /**
             * Kind 7: the continuation returns a task whose outcome becomes the continuation's
             * own.
             */
            case 7:
                {
                    ContinuationTask continuationTask = (ContinuationTask)this.target;
                    TaskResult next;
                    try {
                        next = (TaskResult)continuationTask.continuation.then((TaskResult)this.argument);
                    } catch (TaskFailure failure) {
                        // Exceptions from then are mapped the same way as in kind 6.
                        if (failure.getCause() instanceof Exception) {
                            continuationTask.result.setException((Exception)failure.getCause());
                            return;
                        }
                        continuationTask.result.setException(failure);
                        return;
                    } catch (Exception e) {
                        continuationTask.result.setException(e);
                        return;
                    }
                    // The continuation must return a task. A null return fails the result with
                    // NullPointerException.
                    if (next == null) {
                        // This failure goes through the ContinuationTask's onFailure rather than
                        // result.setException.
                        continuationTask.onFailure(new NullPointerException("Continuation returned null"));
                    } else {
                        // Success, failure and cancel listeners on the returned task make its
                        // outcome the outcome of this continuation.
                        TaskExecutor executor = TaskExecutors.immediate;
                        // All three listeners use the same executor and the same ContinuationTask
                        // as receiver, so whichever way next completes, exactly that outcome is
                        // forwarded.
                        next.addSuccessListener(executor, continuationTask);
                        next.addFailureListener(executor, continuationTask);
                        next.addCancelListener(executor, continuationTask);
                    }
                    return;
                }
            /**
             * Kind 8 gives the complete listener the whole TaskResult, whether it succeeded or
             * failed.
             */
            case 8:
                // Calls onComplete under the delegate lock, as deliverFailure and deliverSuccess
                // do.
                synchronized (((TaskSource)this.target).delegate) {
                    Object listener = ((TaskSource)this.target).listener;
                    if (listener != null) {
                        ((CompleteListener)listener).onComplete((TaskResult)this.argument);
                    }
                    return;
                }
            /**
             * Kinds 9 and 10 hand the result to the failure and success listeners through the
             * helpers above.
             */
            case 9:
                deliverFailure();
                return;
            case 10:
                deliverSuccess();
                return;
            /**
             * Kind 11: target is a TaskSource whose delegate is the SuccessContinuation, and
             * argument is the finished task whose result feeds it.
             */
            case 11:
                {
                    TaskSource taskSource = (TaskSource)this.target;
                    TaskResult next;
                    Exception error;
                    try {
                        // The continuation is the source's delegate and receives the result value
                        // rather than the task.
                        next = ((SuccessContinuation)taskSource.delegate).then(((TaskResult)this.argument).getResult());
                    } catch (TaskFailure failure) {
                        error = failure;
                        if (error.getCause() instanceof Exception) {
                            error = (Exception)error.getCause();
                        }
                        taskSource.onFailure(error);
                        return;
                    } catch (CancellationException e) {
                        // A CancellationException thrown by the continuation cancels the source
                        // instead of failing it, whereas kinds 6 and 7 treat it as an ordinary
                        // failure.
                        taskSource.onCanceled();
                        return;
                    } catch (Exception e) {
                        taskSource.onFailure(e);
                        return;
                    }
                    // The returned task's outcome is forwarded through the immediate executor. A
                    // null return fails with NullPointerException.
                    if (next != null) {
                        TaskExecutor executor = TaskExecutors.immediate;
                        next.addSuccessListener(executor, taskSource);
                        next.addFailureListener(executor, taskSource);
                        next.addCancelListener(executor, taskSource);
                        return;
                    }
                    error = new NullPointerException("Continuation returned null");
                    taskSource.onFailure(error);
                    return;
                }
            /**
             * Kind 12: target is the Callable to run and argument is the TaskCompletionSource that
             * receives its value or failure.
             */
            case 12:
                // An Exception becomes the failure directly. Other Throwables, such as Errors, are
                // wrapped in RuntimeException because setException takes an Exception.
                try {
                    ((TaskCompletionSource)this.argument).setResult(((Callable)this.target).call());
                } catch (Exception e) {
                    ((TaskCompletionSource)this.argument).setException(e);
                } catch (Throwable e) {
                    ((TaskCompletionSource)this.argument).setException(new RuntimeException(e));
                }
                return;
            /**
             * Kind 13: target is the registration and argument is the pending value whose outcome
             * decides success or failure.
             */
            case 13:
                {
                    v4_2 registration = (v4_2)this.target;
                    Object pending = this.argument;
                    Throwable cause = null;
                    boolean failed = false;
                    // An ExecutionException is unwrapped to its cause. A RuntimeException or Error
                    // is kept as it is.
                    try {
                        // The call's result is not kept. Only whether it throws decides which
                        // branch runs below.
                        com.bumptech.glide.c_2.k((Future)pending);
                    } catch (ExecutionException e) {
                        cause = e.getCause();
                        failed = true;
                    } catch (RuntimeException e) {
                        cause = e;
                        failed = true;
                    } catch (Error e) {
                        cause = e;
                        failed = true;
                    }
                    // The pending flag is cleared on every outcome, failure or success.
                    if (failed) {
                        ((EventManager)registration.w).checkOnWorkerThread();
                        // The pending flag is cleared before either failure path, so the next
                        // trigger can be registered.
                        EventManager manager = (EventManager)registration.w;
                        manager.triggerRegistrationPending = false;
                        // Without persistence, a failed trigger is dropped and the next trigger is
                        // tried at once.
                        if (!manager.config().isEnabled(null, Flags.triggerUriPersistence)) {
                            ((EventManager)registration.w).registerNextTrigger();
                            ((EventManager)registration.w).logger().error.logWith(cause, "registerTriggerAsync failed with throwable");
                            return;
                        }
                        ((EventManager)registration.w).triggerQueue().add((TriggerUri)registration.v_2);
                        EventManager retrying = (EventManager)registration.w;
                        // The failed trigger has been put back in the queue above. Delays double
                        // from 1 second: 1, 2, 4 … 64. After the 64-second retry the delay is 128,
                        // so the next failure resets it to 1, schedules nothing and leaves the
                        // trigger queued.
                        if (retrying.retryDelaySeconds > 64) {
                            retrying.retryDelaySeconds = 1;
                            Logger logger = retrying.logger();
                            LogValue appId = Logger.wrap(((EventManager)registration.w).identity().getAppId());
                            LogValue error = Logger.wrap(cause.toString());
                            logger.warn.logWithPair(appId, error, "registerTriggerAsync failed. May try later. App ID, throwable");
                            return;
                        }
                        Logger logger = retrying.logger();
                        LogValue appId = Logger.wrap(((EventManager)registration.w).identity().getAppId());
                        LogValue delay = Logger.wrap(String.valueOf(((EventManager)registration.w).retryDelaySeconds));
                        LogValue error = Logger.wrap(cause.toString());
                        logger.warn.logWithArgs("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delay, error);
                        EventManager scheduled = (EventManager)registration.w;
                        // For example, a delay of 8 schedules 8000 ms here and then doubles to 16
                        // for the next failure.
                        int delaySeconds = scheduled.retryDelaySeconds;
                        // The RetryTask is created on the first scheduled retry and reused after
                        // that.
                        if (scheduled.retryTask == null) {
                            scheduled.retryTask = new RetryTask(scheduled, (AppContext)scheduled.app, 0);
                        }
                        // Converts seconds to milliseconds, so a delay of 8 schedules 8000.
                        scheduled.retryTask.schedule(delaySeconds * 1000);
                        // Back off exponentially before the next attempt.
                        ((EventManager)registration.w).retryDelaySeconds <<= 1;
                        return;
                    }
                    ((EventManager)registration.w).checkOnWorkerThread();
                    // With persistence on, success stores the trigger's timestamp by source and
                    // resets the backoff to 1 second before moving to the next trigger.
                    if (((EventManager)registration.w).config().isEnabled(null, Flags.triggerUriPersistence)) {
                        // The stored array is read, updated and written back through preferences
                        // as a whole.
                        SparseArray array = ((EventManager)registration.w).preferences().getTriggerUris();
                        TriggerUri trigger = (TriggerUri)registration.v_2;
                        // There is one entry per source, so a later trigger from the same source
                        // replaces the earlier timestamp.
                        array.put(trigger.source, trigger.timestamp);
                        ((EventManager)registration.w).preferences().setTriggerUris(array);
                        EventManager manager = (EventManager)registration.w;
                        manager.triggerRegistrationPending = false;
                        // Resetting the delay means a later failure starts its backoff again at 1
                        // second.
                        manager.retryDelaySeconds = 1;
                        Logger logger = manager.logger();
                        String uri = ((TriggerUri)registration.v_2).uri;
                        logger.info.logWith(uri, "Successfully registered trigger URI");
                        ((EventManager)registration.w).registerNextTrigger();
                    } else {
                        // Without persistence no timestamp is saved and retryDelaySeconds is left
                        // as it was, and the next trigger starts before the success is logged.
                        EventManager manager = (EventManager)registration.w;
                        manager.triggerRegistrationPending = false;
                        manager.registerNextTrigger();
                        Logger logger = ((EventManager)registration.w).logger();
                        String uri = ((TriggerUri)registration.v_2).uri;
                        logger.info.logWith(uri, "registerTriggerAsync ran. uri");
                    }
                    return;
                }
            /**
             * Kind 14 passes target and argument to ItemProcessor.process as the processor and its
             * WorkItem.
             */
            case 14:
                ItemProcessor.process((ItemProcessor)this.target, (WorkItem)this.argument);
                return;
            /**
             * The default kind: target is the BoundedDispatcher and argument is the task to run
             * first.
             */
            default:
                {
                    // Runs queued tasks, handing the worker back to the dispatcher after 16 in a row when it asks for it.
                    BoundedDispatcher dispatcher;
                    do {
                        try {
                            ((Runnable)this.argument).run();
                        } catch (Throwable e) {
                            // A throwing task is reported and does not end the loop.
                            com.bumptech.glide.e_2.u(EmptyContext.INSTANCE, e);
                        }
                        dispatcher = (BoundedDispatcher)this.target;
                        AtomicIntegerFieldUpdater updater = BoundedDispatcher.RUNNING_WORKERS;
                        Runnable next = dispatcher.nextTask();
                        // An empty queue ends this worker.
                        if (next == null) {
                            return;
                        }
                        // The next task is stored in argument so this same runnable runs it,
                        // either in the next iteration or after dispatch.
                        this.argument = next;
                    } while (++dispatched < 16 || !dispatcher.delegate.needsDispatch());
                    // dispatch receives this runnable with the unrun task in argument, so that
                    // task is not lost when the worker yields.
                    dispatcher.delegate.dispatch(dispatcher, this);
                    return;
                }
        // Only kind 13 adds the registration. Every other kind uses Object.toString.
            case 13:
                /**
                 * The registration is wrapped in a ValueHolder created with 0 and linked in as the
                 * builder's last entry before toString renders it.
                 */
                ToStringBuilder builder = new ToStringBuilder(TaskRunnable.class.getSimpleName());
                v4_2 registration = (v4_2)this.target;
                ValueHolder holder = new ValueHolder(0);
                // Appends the holder to the builder's linked list by linking it after last and
                // then moving last to it.
                builder.last.next = holder;
                builder.last = holder;
                holder.value = registration;
                return builder.toString();
