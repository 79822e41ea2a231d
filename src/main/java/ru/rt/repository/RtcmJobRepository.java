package ru.rt.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmActionUI;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmActionUI} по стандартным методам выполняет операции CRUD.
 * </p>
 */
@Repository
public interface RtcmJobRepository extends JpaRepository<RtcmActionUI, Long> {
}
