/*
 * Provides a coroutine scope whose context is either the main dispatcher (no-argument constructor)
 * or a context the caller supplies; kind records which constructor ran and affects only how
 * toString prints the scope.
 */
package com.fenvaro.lib.photos.editor.widget;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineScopeHolder implements CoroutineScope {
    /**
     * 0 for the main-dispatcher scope, 1 for a supplied context; only toString reads it.
     */
    public final int kind;
    public final CoroutineContext coroutineContext;

    public CoroutineScopeHolder() {
        this.kind = 0;
        this.coroutineContext = Dispatchers.getMain();
    }

    public CoroutineScopeHolder(CoroutineContext coroutineContext) {
        super();
        this.kind = 1;
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    public String toString() {
        switch (this.kind){
            case 1:
                return "CoroutineScope(coroutineContext=" + this.coroutineContext + ')';
            default:
                return super.toString();
        }
    }
}
