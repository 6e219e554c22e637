/*
 * Groups a logging level, a set of filters and a LogHandler into one value whose final fields are
 * set only by the constructor.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

public final class LogConfig {
    public final Level level;
    public final Set filters;
    public final LogHandler handler;

    public LogConfig(Level level, Set filters, LogHandler handler) {
        this.level = level;
        this.filters = filters;
        this.handler = handler;
    }
}
