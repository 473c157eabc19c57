package net.mivono.sskins;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forge mod class. It only holds the logger and the backend address.
 */
@Mod("sskins")
public class DimensionUtils {
    public static final Logger LOGGER = LoggerFactory.getLogger("DimensionUtils Loading..");
    /**
     * Read once when this class initializes, so sskins.backend has to be set before then.
     */
    public static final String BACKEND_IP = System.getProperty("sskins.backend", "https://texture-host.example");
}
