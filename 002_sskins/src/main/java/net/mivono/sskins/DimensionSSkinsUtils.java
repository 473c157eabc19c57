/*
 * Holds the mod's shared logger and the backend base address. The address is read once, when the
 * class loads, from the system property sskins.backend, with a built-in default. Server-side
 * initialization does nothing.
 */
package net.mivono.sskins;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DimensionSSkinsUtils implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("DimensionSSkinsUtils Loading..");
    public static final String BACKEND_IP = System.getProperty("sskins.backend", "https://skins-backend.example");

    @Override
    public void onInitialize() {
    }
}
