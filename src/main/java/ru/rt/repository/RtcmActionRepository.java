package ru.rt.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmAction;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmAction} по стандартным методам выполняет операции CRUD.
 * </p>
 */
@Repository
public interface RtcmActionRepository extends JpaRepository<RtcmAction, Long> {
}
