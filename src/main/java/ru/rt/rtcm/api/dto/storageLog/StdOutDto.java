/*
 * One event's log text, with its created and updated times as strings.
 */
package ru.rt.rtcm.api.dto.storageLog;

import lombok.Data;

@Data
public class StdOutDto {
    private Long eventId;
    private String logs;
    private String created;
    private String updated;
}
