// Stand-in for Fabric Loader's entrypoint interface; in use the loader supplies it.
package net.fabricmc.api;

public interface ModInitializer {

    void onInitialize();
}
