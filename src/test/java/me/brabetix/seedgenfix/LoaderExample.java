// Does Fabric Loader's part and no more.
package me.brabetix.seedgenfix;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import me.brabetix.seedgenfix.mixin.PaintedChunksMixin;
import net.fabricmc.api.ModInitializer;
import org.apache.logging.log4j.LogManager;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class LoaderExample {

    public static void main(final String[] args) throws Exception {
        // Reads the first main entrypoint class name from fabric.mod.json on the classpath, builds
        // that class through its public no-argument constructor and calls onInitialize.
        final String entrypoint = new JsonParser().parse(new InputStreamReader(
                LoaderExample.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitialize();

        // Each argument is logged at error level only after initialization, so a run shows which
        // messages still reach the log once setup is done.
        for (final String arg : args) {
            LogManager.getLogger().error(arg);
        }

        System.out.println(atCancelled() ? "at returns null" : "at runs its body");
    }

    /** Runs the injector as Mixin would at the head of {@code at}. */
    static boolean atCancelled() throws Exception {
        // The second argument makes the callback cancellable; without it, Mixin throws when the
        // injector cancels.
        final CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>("at", true);
        final Method injector = PaintedChunksMixin.class.getDeclaredMethod(
                "seedgenfix$skipGroundFeaturePainting", CallbackInfoReturnable.class);
        injector.setAccessible(true);
        injector.invoke(new PaintedChunksMixin(), cir);
        // True only if the injector cancelled the callback, which main reports as at returning
        // null.
        return cir.isCancelled();
    }
}
