/*
 * Shared state between the background loader and the skin hook: a thread-safe map from player name
 * to downloaded skin data, and the two arm models the backend can select.
 */
package net.mivono.sskins.SSkins;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_8685;

public class HDSkinsUtils {
    /**
     * One downloaded skin: the player name, its arm model and the identifier of the registered
     * texture.
     */
    public record Data(String name, ModelType type, class_2960 skinResource) {
    }
    /**
     * Wrapped with Collections.synchronizedMap because loader tasks write entries while the
     * getSkin hook reads them; the consumer passed to class_156.method_654 is empty.
     */
    public static Map<String, Data> HD_SKIN_MAP = class_156.method_654(Collections.synchronizedMap(Maps.newHashMap()), (map) -> {
    });

    /**
     * SLIM is chosen for the backend type alex and WIDE for steve. model is the value placed in
     * the texture record, while id is only a string label.
     */
    public enum ModelType {
        SLIM("slim", class_8685.class_7920.field_41122),
        WIDE("default", class_8685.class_7920.field_41123);

        public final String id;
        public final class_8685.class_7920 model;

        ModelType(String id, class_8685.class_7920 model) {
            this.id = id;
            this.model = model;
        }

        public String getId() {
            return this.id;
        }
        public class_8685.class_7920 getModel() {
            return this.model;
        }
    }
}
