package net.mivono.sskins.SSkins;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;

public class HDSkinsUtils {
    /**
     * The map is written from the background thread and read from the render thread, so it is
     * synchronized.
     */
    public static Map<String, Data> HD_SKIN_MAP = Util.m_137469_(Collections.synchronizedMap(Maps.newHashMap()), map -> {});
    public record Data(String name, ModelType type, ResourceLocation skinResource) {}
    public enum ModelType {
        SLIM("slim"),
        WIDE("default");
        /**
         * The id is the model name the player entry reports in place of the vanilla one.
         */
        ModelType(String id) {
            this.id = id;
        }
        public final String id;
        public String getId() {
            return this.id;
        }
    }
}
