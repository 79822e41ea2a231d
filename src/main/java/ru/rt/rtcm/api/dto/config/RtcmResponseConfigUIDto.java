/*
 * Carries one configuration entry for the UI: current, default and previous values as untyped
 * objects, plus its type, options, read-only flag and description.
 */
package ru.rt.rtcm.api.dto.config;

import api.enums.config.ConfigType;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(buildMethodName = "build", builderMethodName = "builder")
@AllArgsConstructor
@NoArgsConstructor
public class RtcmResponseConfigUIDto {
    private Long id;
    private Object options;
    private String subName;
    private Boolean readOnly;
    private String description;
    private ConfigType typeValue;
    private Object value;
    private Object defaultValue;
    private Object previousValue;
    /**
     * Stored as an Integer, unlike the Boolean readOnly.
     */
    private Integer required;
}
