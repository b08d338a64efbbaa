package di.provider;

import javax.inject.Provider;

/**
 * 惰性初始化 单例模式
 */
public final class SingletonProvider<T> implements Provider<T> {

    // 表示尚未初始化的标记对象
    private static final Object UNINITIALIZED = new Object();

    /**
     * 当 cachedValue 为 UNINITIALIZED 时，
     * 说明还没有初始化
     * 否则缓存的是已经获取到的值
     */
    private volatile Object cachedValue = UNINITIALIZED;

    /**
     * 代理的对象
     */
    private volatile Provider<T> delegate;

    /**
     * 构造器
     *
     * @param delegate 传入的对象
     */
    private SingletonProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * 用于实例化 SingletonProvider
     *
     * @param delegate 被包装的 Provider
     * @param <P>      delegate 必须是一个Provider 泛型包装类
     * @param <T>      delegate 返回的对象
     * @return 如果delegate 已经是一个 SingletonProvider 实例，
     * 那么直接返回 delegate 否则返回新的实例
     */
    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> wrap(P delegate) {
        // 检查 delegate 不为 null
        Preconditions.checkNotNull(delegate);
        // Wrapping an existing SingletonProvider again would stack a second cache on top of the
        // first, so it is returned as is.
        if (delegate instanceof SingletonProvider) {
            return delegate;
        }
        return new SingletonProvider<>(delegate);
    }

    /**
     * 如果 vc 不是 UNINITIALIZED，说明已经有了值，
     * 这时如果 vc 和 result 不相同，
     * 说明被递归调用并返回了不同的结果，抛出异常
     * 否则直接返回 result
     *
     * @param vc     第一次的值
     * @param result 当前的值
     * @return 返回result
     */
    public static Object checkResultsMatch(Object vc, Object result) {
        // Values are compared by reference, not with equals.
        if (vc != UNINITIALIZED && vc != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning" + " different results: " + vc + " & " + result + ". This is likely due to a circular dependency.");
        }
        return result;
    }

    @Override
    public T get() {
        Object vc = cachedValue;
        // 如果没有初始化
        if (vc == UNINITIALIZED) {
            // Double-checked locking. cachedValue is re-read under the lock because another thread
            // may have filled it while this one waited.
            synchronized (this) {
                vc = cachedValue;
                if (vc == UNINITIALIZED) {
                    // The lock is reentrant, so if delegate.get() calls back into this get() on
                    // the same thread, the inner call sets cachedValue first.
                    vc = delegate.get();
                    // If a recursive call already stored a value, this one must be the same
                    // object, or checkResultsMatch throws.
                    cachedValue = checkResultsMatch(cachedValue, vc);
                    // Once cachedValue is set, delegate is never read again, so it is released.
                    delegate = null;
                }
            }
        }
        @SuppressWarnings("unchecked")
        T t = (T) vc;
        return t;
    }
}
