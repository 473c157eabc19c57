/*
 * Writes one startup line through its own logger when the client side of the mod initializes, and
 * does no other setup.
 */
package net.mivono.sskins;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DimensionSSkinsClient implements ClientModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("DimensionSSkins-Client Loading..");

    @Override
    public void onInitializeClient() {
        LOGGER.info("DimensionSSkins-Client Mod is started!");
    }
}
