package com.ralvatec.lastappswitcher;

/**
 * Final and without members, so it carries no state or behavior.
 */
public final class ResourceAttrs {
}
