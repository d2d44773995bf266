package com.google.common.util.concurrent;

/**
 * Declares no members of its own, so everything comes from AbstractFuture.
 */
public final class s_2 extends AbstractFuture<Object> {}
