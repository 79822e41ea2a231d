/*
 * Carries an id and a value, with Lombok accessors and both constructors.
 */
package ru.rt.rtcm.api.dto.config;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RtcmRequestConfigUIDto {
    private Long id;
    private String value;
}
