/*
 * Default hooks that do nothing, so OPApplication's creation runs only its own steps.
 */
package com.syvevia.opalib.app;

public class OPApplicationListener implements OPApplicationBaseListener {

    @Override
    public void preAppCreate() {}

    @Override
    public void postAppCreate() {}

}
