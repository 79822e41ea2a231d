/*
 * Checks both directions of ConfigTypeCast. castValue turns a raw string into the Java value for a
 * ConfigType, and checkType maps an already parsed value back to a ConfigType.
 */
package ru.rt.core.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import api.enums.config.ConfigType;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import ru.rt.exceptions.NotFoundException;

class ConfigTypeCastTest {

    @Test
    void castsEachTypeToItsJavaValue() {
        // INTEGER yields a Long (42L), not an Integer.
        assertThat(ConfigTypeCast.castValue("42", ConfigType.INTEGER)).isEqualTo(42L);
        assertThat(ConfigTypeCast.castValue("text", ConfigType.STRING)).isEqualTo("text");
        assertThat(ConfigTypeCast.castValue("-----BEGIN KEY", ConfigType.SSH)).isEqualTo("-----BEGIN KEY");
        assertThat(ConfigTypeCast.castValue("true", ConfigType.BOOLEAN)).isEqualTo(true);
        // A LIST keeps mixed element types, here a String and an Integer.
        assertThat(ConfigTypeCast.castValue("[\"a\",1]", ConfigType.LIST)).isEqualTo(List.of("a", 1));
        assertThat(((JsonNode) ConfigTypeCast.castValue("{\"a\":{\"b\":2}}", ConfigType.JSON)).path("a").path("b").asInt()).isEqualTo(2);
        // MAP yields a JsonNode just like JSON, while OPTION on the next line yields a plain Map
        // of lists.
        assertThat(ConfigTypeCast.castValue("{\"a\":1}", ConfigType.MAP)).isInstanceOf(JsonNode.class);
        assertThat(ConfigTypeCast.castValue("{\"values\":[\"x\"]}", ConfigType.OPTION)).isEqualTo(Map.of("values", List.of("x")));
        // An unparsable integer gives null rather than an exception, whereas GROUP on the next
        // line throws IllegalStateException.
        assertThat(ConfigTypeCast.castValue("not a number", ConfigType.INTEGER)).isNull();
        assertThatThrownBy(() -> ConfigTypeCast.castValue("null", ConfigType.GROUP)).isInstanceOf(IllegalStateException.class);
    }

    @Test
    void infersTheTypeOfAParsedValue() {
        assertThat(ConfigTypeCast.checkType(1)).isEqualTo(ConfigType.INTEGER);
        // Both Integer and Long map to INTEGER.
        assertThat(ConfigTypeCast.checkType(1L)).isEqualTo(ConfigType.INTEGER);
        assertThat(ConfigTypeCast.checkType("a")).isEqualTo(ConfigType.STRING);
        // A BigDecimal falls back to STRING, and so does null.
        assertThat(ConfigTypeCast.checkType(new BigDecimal("1.5"))).isEqualTo(ConfigType.STRING);
        assertThat(ConfigTypeCast.checkType(null)).isEqualTo(ConfigType.STRING);
        assertThat(ConfigTypeCast.checkType(true)).isEqualTo(ConfigType.BOOLEAN);
        assertThat(ConfigTypeCast.checkType(new JSONArray("[1]"))).isEqualTo(ConfigType.LIST);
        assertThat(ConfigTypeCast.checkType(new JSONObject("{}"))).isEqualTo(ConfigType.JSON);
        // A Double has no mapping and raises NotFoundException.
        assertThatThrownBy(() -> ConfigTypeCast.checkType(1.5d)).isInstanceOf(NotFoundException.class);
    }
}
