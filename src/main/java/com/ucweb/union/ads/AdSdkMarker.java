/*
 * Empty final class with no members or behaviour of its own.
 */
package com.ucweb.union.ads;

public final class AdSdkMarker
{}
