/*
 * Lombok data holder for one history record of a configuration entry: common config id, name,
 * string value, type and description, built by builder or set field by field.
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
public class RtcmCustomConfigHistoryDto {
    private Long commonConfigId;
    private String configName;
    private String value;
    private ConfigType configType;
    private String description;
}
