/*
 * A self-typed generic interface binding a provider and a listener, each returning a ViewBinding.
 */
package app.capture;

public interface ValueBinder<TVal, TPre, TSelf extends ValueBinder<TVal, TPre, TSelf>> {
    public ViewBinding bindProvider(DeviceStorageDisclosureViewHolder provider);

    public ViewBinding bindListener(ValueListener listener);
}
