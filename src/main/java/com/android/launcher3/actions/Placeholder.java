/*
 * Declares an empty public class with no fields or methods.
 */
package com.android.launcher3.actions;

public class Placeholder {
}
