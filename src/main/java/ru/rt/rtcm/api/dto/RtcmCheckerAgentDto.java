package ru.rt.rtcm.api.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
* Класс - описание для хранения статуса проверки
*/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RtcmCheckerAgentDto {
    /**
     * статус проверки
     */
    private int status;
}
