package ru.rt.rtcm.api.dto.storageLog;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Logs of a run, keyed by the event id.
 */
@Data
public class RtcmStorageLogDto {
    private Map<Long, List<Stdout>> stdout;

    @Data
    public static class Stdout {
        private String logs;
        private String created;
        private String updated;
    }
}
