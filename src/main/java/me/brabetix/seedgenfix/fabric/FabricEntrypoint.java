/*
 * Runs the log filter setup when Fabric initializes the mod.
 */
package me.brabetix.seedgenfix.fabric;

import me.brabetix.seedgenfix.SeedGenPostProcessFix;

import net.fabricmc.api.ModInitializer;

public final class FabricEntrypoint implements ModInitializer {

    @Override
    public void onInitialize() {
        SeedGenPostProcessFix.init();
    }
}
