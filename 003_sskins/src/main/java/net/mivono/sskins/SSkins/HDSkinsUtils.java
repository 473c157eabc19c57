/*
 * Keeps a shared map from player name to HD skin data, which PlayerInfoMixin reads to swap the
 * skin and model type.
 */
package net.mivono.sskins.SSkins;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

import net.minecraft.class_156;
import net.minecraft.class_2960;

public class HDSkinsUtils {
    /**
     * Public, mutable and synchronized; the initializer adds no entries, so the map starts
     * empty.
     */
    public static Map<String, Data> HD_SKIN_MAP = class_156.method_654(Collections.synchronizedMap(Maps.newHashMap()), map -> {

    });
    public record Data(String name, ModelType type, class_2960 skinResource) {}
    /**
     * Each id is the model string that PlayerInfoMixin writes into class_640's field; WIDE uses
     * "default".
     */
    public enum ModelType {
        SLIM("slim"),
        WIDE("default");

        public final String id;

        private ModelType(String value) {
            this.id = value;
        }

        public String getId() {
            return id;
        }
    }
}
