/*
 * Checks three behaviours of the mod. After FabricEntrypoint runs, the root logger's filters must
 * reject only events whose message contains the post-processing text. The mixin injector must
 * cancel by default. The skipFeaturePainting flag must follow a system property read during class
 * initialization, which skipWith triggers afresh for each value in an isolated class loader.
 */
package me.brabetix.seedgenfix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.stream.Stream;
import me.brabetix.seedgenfix.fabric.FabricEntrypoint;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.SimpleMessage;
import org.junit.Test;

public class SeedGenFixTest {

    @Test
    public void entrypointFiltersOnlyThePostProcessingMessage() {
        // Must run first, because the assertions below read filters from the root logger
        // configuration of the current context.
        new FabricEntrypoint().onInitialize();
        final LoggerConfig root = LoggerContext.getContext(false).getConfiguration().getRootLogger();
        final Log4jLogEvent.Builder event = Log4jLogEvent.newBuilder();
        // An event with no message set is not filtered.
        assertFalse(root.isFiltered(event.build()));
        // The match is on a substring, so text before and after the phrase still gets the event
        // filtered.
        assertTrue(root.isFiltered(event.setMessage(new SimpleMessage("a Trying to mark a block for post processing b")).build()));
        assertFalse(root.isFiltered(event.setMessage(new SimpleMessage("Preparing")).build()));
    }

    @Test
    public void injectorCancelsAtByDefault() throws Exception {
        assertTrue(LoaderExample.atCancelled());
    }

    @Test
    public void onlyFalseInAnyCaseTurnsSkippingOff() throws Exception {
        // "FALSE" turns skipping off, so the comparison ignores case, while "no" leaves it on.
        assertFalse(skipWith("FALSE"));
        assertTrue(skipWith("no"));
    }

    /** The flag is read once, as the class loads. */
    private static boolean skipWith(final String value) throws Exception {
        System.setProperty("seedgenfix.skipFeaturePainting", value);
        final URL[] jars = Stream.of(SeedGenPostProcessFix.class, LoggerContext.class)
                .map(c -> c.getProtectionDomain().getCodeSource().getLocation()).toArray(URL[]::new);
        // With the platform loader as parent, the mod class cannot resolve to the test's
        // already-initialised copy, so its static setup rereads the property.
        try (URLClassLoader loader = new URLClassLoader(jars, ClassLoader.getPlatformClassLoader())) {
            return (Boolean) loader.loadClass(SeedGenPostProcessFix.class.getName())
                    .getMethod("skipFeaturePainting").invoke(null);
        } finally {
            // Cleared in finally so the property cannot leak into later tests, even when loading
            // fails.
            System.clearProperty("seedgenfix.skipFeaturePainting");
        }
    }
}
