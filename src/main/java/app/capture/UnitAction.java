package app.capture;

/** Lambda that runs the wrapped block and returns Unit. */
public final class UnitAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
  public final kotlin.jvm.functions.Function0<kotlin.Unit> action;

  /**
   * The wrapped block's own result is discarded.
   */
  public UnitAction(ActionBlock action) {
    super(0);
    this.action = action;
  }

  @Override
  public final Object invoke() {
    action.invoke();
    return kotlin.Unit.INSTANCE;
  }
}
