/*
 * Callback type; the subclass stored in MaestroConfig receives MaestroState values through
 * newState.
 */
package io.dravoza.jericho.bridge;

abstract class MaestroStateListener {
    public abstract void newState(MaestroState state);
}
