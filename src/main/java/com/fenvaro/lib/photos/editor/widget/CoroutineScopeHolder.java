package com.fenvaro.lib.photos.editor.widget;

import app.coroutine.J;
import app.coroutine.w_2;

/**
 * Kind 0 holds a fixed context; kind 1 wraps the context passed in and is the only kind whose
 * toString shows it.
 */
public final class CoroutineScopeHolder implements w_2 {
    public final int kind;
    public final Mb.k_2 coroutineContext;

    public CoroutineScopeHolder() {
        this.kind = 0;
        // touches J so that its static state is initialized first
        ic.f dispatcher = J.a;
        this.coroutineContext = ic.e_2.c;
    }

    public CoroutineScopeHolder(Mb.k_2 coroutineContext) {
        super();
        this.kind = 1;
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final Mb.k_2 J() {
        switch (this.kind){
            case 0:
                return (ic.e_2)this.coroutineContext;
            default:
                return this.coroutineContext;
        }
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
