package app.capture;

/** Lambda that runs the wrapped block and returns Unit. */
public final class UnitAction extends cx.s_2 implements bx.a_2 {
  public final bx.a_2<qw.g0_2> action;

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
    return qw.g0_2.a;
  }
}
