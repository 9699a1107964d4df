package app.capture;


/*
 * CPU thread pool and its logger.
 */
public final class ExecutorConstants {
  /**
   * Created once when the class loads and shared by every caller.
   */
  public static final ThreadPool cpuThreadPool = new ThreadPool(1);
  public static final Logger logger = new Logger("CPUThreadPool");
}
