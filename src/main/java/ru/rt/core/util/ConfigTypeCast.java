/*
 * Converts between raw configuration text and typed values: castValue parses a stored string into
 * a Java object chosen by its ConfigType using Jackson, and checkType maps a runtime value, such
 * as one read with org.json, to the ConfigType it should be stored under. The two are not
 * inverses: BigDecimal values are typed STRING, and both JSON and MAP yield a Jackson tree.
 */
package ru.rt.core.util;

import api.enums.config.ConfigType;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.rt.exceptions.NotFoundException;

public class ConfigTypeCast {
    private ConfigTypeCast() {
    }

    public static Object castValue(String value, ConfigType type) {
        // A new ObjectMapper is made per call; in every parsing branch a failure is printed and
        // result stays null, so callers get null rather than an exception.
        ObjectMapper mapper = new ObjectMapper();
        Object result = null;
        switch (type) {
            case INTEGER:
                try {
                    // Numbers are read as Long, so "42" gives 42L even though the type is named
                    // INTEGER.
                    result = mapper.readValue(value, Long.class);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                break;
            case STRING:
            case SSH:
                result = value;
                break;
            case JSON:
            case MAP:
                JsonFactory jsonFactory = mapper.getFactory();
                JsonParser jsonParser = null;
                try {
                    jsonParser = jsonFactory.createParser(String.valueOf(value));
                    // Yields a Jackson JsonNode tree, e.g. {"a":1} becomes an ObjectNode rather
                    // than a Map.
                    result = mapper.readTree(jsonParser);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case LIST:
                try {
                    result = mapper.readValue(value, List.class);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                break;
            case BOOLEAN:
                try {
                    result = mapper.readValue(value, Boolean.class);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                break;
            case OPTION:
                try {
                    result = mapper.readValue(value, Map.class);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        return result;
    }

    /**
     * The checks run in order, so the first match wins; a null value fails every instanceof,
     * reaches the "null" check because String.valueOf(null) is "null", and is typed STRING, while
     * any other unmatched value, e.g. a Double, throws NotFoundException.
     */
    public static <T> ConfigType checkType(T value) {
        if (value instanceof Integer
                ||
                value instanceof Long

        ) {
            return ConfigType.INTEGER;
        } else if (value instanceof String
                ||
                value instanceof BigDecimal
        ) {
            return ConfigType.STRING;
        } else if (value instanceof Boolean) {
            return ConfigType.BOOLEAN;
        } else if (value instanceof JSONArray) {
            return ConfigType.LIST;
        } else if (value instanceof JSONObject) {
            return ConfigType.JSON;
        } else if (String.valueOf(value).equalsIgnoreCase("null")) {
            return ConfigType.STRING;
        } else {
            throw new NotFoundException("Not found variable type ");
        }
    }


}
