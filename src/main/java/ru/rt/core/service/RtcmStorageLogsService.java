/*
 * Fetches the stored log model that belongs to an events id.
 */
package ru.rt.core.service;

import ru.rt.rtcm.api.dto.storageLog.RtcmStorageLogModel;

public interface RtcmStorageLogsService {

    RtcmStorageLogModel findLogsByEventsId(Long eventsId);
}
