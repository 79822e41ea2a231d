/*
 * Fetches the storage log entries recorded for one event and wraps them in an RtcmStorageLogModel.
 */
package ru.rt.core.service.impl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import ru.rt.core.service.RtcmStorageLogsService;
import ru.rt.exceptions.NotFoundException;
import ru.rt.repository.RtcmStorageLogsRepository;
import ru.rt.rtcm.api.dto.storageLog.RtcmStorageLogModel;
import ru.rt.rtcm.api.entity.RtcmEvents;
import ru.rt.rtcm.api.entity.RtcmStorageLogs;

@Service
public class RtcmStorageLogsServiceImpl implements RtcmStorageLogsService {
    private static final Logger log = LoggerFactory.getLogger(RtcmStorageLogsServiceImpl.class);
    private final RtcmStorageLogsRepository storageLogsRepository;

    public RtcmStorageLogsServiceImpl(RtcmStorageLogsRepository storageLogsRepository) {
        this.storageLogsRepository = storageLogsRepository;
    }

    @Override
    public RtcmStorageLogModel findLogsByEventsId(Long eventsId) {
        List<RtcmStorageLogs> byEventsId = storageLogsRepository.findByEventsId(eventsId);
        // An empty list counts as not found, so callers never receive a model without entries. The
        // exception names RtcmEvents because the lookup key is the event id.
        if(byEventsId.isEmpty()) {
            throw new NotFoundException(String.format("Not found Storage logs list with events id: %s",eventsId), RtcmEvents.class);
        } else {
            log.debug("In findLogsByEventsId() - Successfully found Storage logs list with events id: [{}]", eventsId);
            // The repository list goes into the model as it is, keeping the order the repository
            // returned.
            RtcmStorageLogModel model = new RtcmStorageLogModel();
            model.setLogsList(byEventsId);
            return model;
        }
    }
}
