/*
 * Three SDK event kinds: configuration applied, network change, CPU usage.
 */
package app.capture;

public enum SdkEvent {
   CONFIG_APPLIED,
   NETWORK_CHANGED,
   CPU_USAGE;
}
