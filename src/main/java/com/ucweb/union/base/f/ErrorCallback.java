package com.ucweb.union.base.f;

/**
 * Error callback that a reply parser may take; the parser never calls it.
 */
public interface ErrorCallback {
}
