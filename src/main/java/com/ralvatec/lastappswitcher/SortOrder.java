/*
 * Three-valued ordering setting with the constants NONE, ORDERED and UNORDERED.
 */
package com.ralvatec.lastappswitcher;

enum SortOrder {
    NONE,
    ORDERED,
    UNORDERED;
}
