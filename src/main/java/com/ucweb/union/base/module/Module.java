/*
 * Implementations register their services in start; the interface declares nothing else.
 */
package com.ucweb.union.base.module;

/**
 * A part of the SDK that registers its services when the SDK starts.
 */
public interface Module {
    void start();
}
