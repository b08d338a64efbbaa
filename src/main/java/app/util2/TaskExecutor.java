/*
 * Runs background work on a shared, bounded thread pool, and posts work to the main thread through
 * a Handler bound to the main Looper.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static final String tag = TaskExecutor.class.getName();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is cpuCount - 1 clamped to the range 2 to 4. For example, 8 CPUs give 4 core
     * threads and a maximum of 17; 1 CPU gives 2 and 3.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    private static final int maxPoolSize = cpuCount * 2 + 1;
    /**
     * Capacity 128. ThreadPoolExecutor starts threads beyond the core count only when a task meets
     * a full queue.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "DRefresh #" + counter.getAndIncrement());
        }
    };

    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
        corePoolSize, maxPoolSize,
        30, TimeUnit.SECONDS,
        workQueue,
        threadFactory
    );

    static {
        // Core threads also end after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable command) {
        // 队列已满或线程池已关闭时丢弃任务
        if (executor.getQueue().size() == 128 || executor.isShutdown()) {
            return;
        }
        executor.execute(command);
    }

    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    public static void postDelayed(Runnable r, long delay) {
        // Runs r on the main thread after delay milliseconds; post uses a delay of 0.
        mainHandler.postDelayed(r, delay);
    }
}
