/*
 * Hooks that OPApplication.onCreate calls before and after its setup steps.
 */
package com.syvevia.opalib.app;

public interface OPApplicationBaseListener {
    void preAppCreate();
    void postAppCreate();
}
