// Stand-in for NPAW Youbora's AdAdapter (com.nicepeopleatwork:youboralib): not served by the registry.
package com.npaw.youbora.lib6.adapter;

/** The adapter of an ads player. */
public class AdAdapter<T> extends PlayerAdapter<T> {
    public AdAdapter(T player) { super(player); }
}
