/*
 * Declares one action, operate, with no arguments and no result, for implementations to carry out.
 */
package com.yy.user.component;

public interface IStrategy {

    public void operate();
}
