package app.capture;

/**
 * A {@link ValueBinder} that can be mapped with a {@link Transformer}.
 *
 * @param <TSelf> self type
 */
public interface Mapper<TVal, TPre, TSelf extends Mapper<TVal, TPre, TSelf>> extends ValueBinder<TVal, TPre, TSelf> {

    /**
     * Returns a ProgramBuilder, not TSelf, so mapping ends the self-typed chain.
     */
    public ProgramBuilder map(final Transformer transformer);

}
