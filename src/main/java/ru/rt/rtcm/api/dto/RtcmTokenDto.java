package ru.rt.rtcm.api.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Класс - описатель для ответа с токеном
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RtcmTokenDto {
    /**
     * JWT токен
     */
    private String token;
}
