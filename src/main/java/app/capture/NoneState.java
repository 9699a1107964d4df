/*
 * A Labeled value labelled NONE, with null as its second argument.
 */
package app.capture;

public final class NoneState extends Labeled {
    
    public NoneState() {
        super("NONE", null);
    }
}
