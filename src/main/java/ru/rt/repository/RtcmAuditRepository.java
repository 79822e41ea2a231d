package ru.rt.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmAuditRecord;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmAuditRecord} по стандартным методам выполняет операции CRUD.
 * </p>
 */
@Repository
public interface RtcmAuditRepository extends JpaRepository<RtcmAuditRecord, Long> {
}
