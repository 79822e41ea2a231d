package ru.rt.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmStorageLogs;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmStorageLogs} по стандартным методам выполняет операции CRUD.
 * </p>
 */
@Repository
public interface RtcmStorageLogsRepository extends JpaRepository<RtcmStorageLogs, Long> {

    /**
     * All log entries of one event, or an empty list if there are none.
     */
    List<RtcmStorageLogs> findByEventsId(Long eventsId);
}
