/*
 * Drops any log event whose formatted message contains a fixed text by attaching one shared Log4j
 * filter to each configured logger and to the root logger. It also exposes an on/off switch for
 * skipping feature painting, read once from a system property when the class loads. The filter
 * takes effect only after init is called, and any failure during setup is silently ignored.
 */
package me.brabetix.seedgenfix;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.filter.AbstractFilter;

public final class SeedGenPostProcessFix {

    private static final String MESSAGE = "Trying to mark a block for post processing";
    /**
     * The property defaults to "true", and only "false" in any letter case turns skipping off; for
     * example, "FALSE" gives false, while "no" or "0" gives true.
     */
    private static final boolean SKIP_FEATURE_PAINTING = !"false".equalsIgnoreCase(System.getProperty("seedgenfix.skipFeaturePainting", "true"));

    private SeedGenPostProcessFix() {
    }

    public static boolean skipFeaturePainting() {
        return SKIP_FEATURE_PAINTING;
    }

    public static void init() {
        try {
            // Attach a filter dropping the post-processing message to every configured logger and the root logger
            final LoggerContext context = (LoggerContext) LogManager.getContext(false);
            final Configuration configuration = context.getConfiguration();
            final AbstractFilter messageFilter = new AbstractFilter() {
                @Override
                public Result filter(final LogEvent event) {
                    try {
                        // The null check and the catch keep this filter from ever throwing; if
                        // formatting the message fails, the event falls through to NEUTRAL.
                        if (event.getMessage() != null && event.getMessage().getFormattedMessage().contains(MESSAGE)) {
                            return Result.DENY;
                        }
                    } catch (final Throwable ignored) {
                    }
                    // NEUTRAL leaves the decision to other filters and the logger's level.
                    return Result.NEUTRAL;
                }
            };

            // Only loggers present in this configuration when init runs get the filter.
            for (final LoggerConfig loggerConfig : configuration.getLoggers().values()) {
                loggerConfig.addFilter(messageFilter);
            }
            configuration.getRootLogger().addFilter(messageFilter);
        } catch (final Throwable ignored) {
        }
    }
}
