/*
 * Declares a final class that has no fields or methods.
 */
package com.evbero.photocollege;

public final class EmptyHolder {
}
