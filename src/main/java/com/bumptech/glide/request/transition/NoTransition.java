/*
 * Supplies one shared Transition that does nothing, either directly through get() or through a
 * factory whose build returns that same instance whatever the data source or first-resource flag.
 */
package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.DataSource;

/**
 * 此类用于不希望进行淡入或交叉淡入等过渡的情况
 */
public class NoTransition<R> implements Transition<R> {

    /** 所有调用的实例 */
    static final NoTransition<?> NO_ANIMATION = new NoTransition<>();
    private static final TransitionFactory<?> FACTORY = new Factory<>();

    /** 工厂方法 */
    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) FACTORY;
    }

    /** 不做过渡的实例，Glide 自身的类调用 */
    @SuppressWarnings("unchecked")
    public static <R> Transition<R> get() {
        return (Transition<R>) NO_ANIMATION;
    }

    @Override
    public boolean transition(Object current,ViewAdapter adapter) {
        // Returning false tells the caller this transition did not put the resource in place, so
        // the caller must set it itself.
        return false;
    }

    /** 工厂实现 */
    public static class Factory<R> implements TransitionFactory<R> {
        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NO_ANIMATION;
        }
    }
}
